/*
 * One high-score record of score, date and names, kept as a semicolon-separated line. toString
 * writes the score, the date in milliseconds and then any names, and the String constructor reads
 * that form back.
 */
package unnamed;

import java.util.Date;

public final class HighScoreEntry
        implements Orderable {
    private int score;
    private Date date;
    private String[] names;

    public HighScoreEntry(final int score, final Date date, final String[] names) {
        this.score = score;
        // A missing date becomes the moment of construction.
        this.date = ((date != null) ? date : new Date());
        this.names = names;
    }

    public HighScoreEntry(final String line) {
        // "420;5000;p1;p2" yields score 420, a date at millisecond 5000 and names {p1, p2}; a line
        // with only a score leaves date and names null.
        final String[] split = StringUtils.split(line, ";");
        this.score = Integer.parseInt(split[0]);
        if (split.length > 1) {
            this.date = new Date(Long.parseLong(split[1]));
        }
        if (split.length > 2) {
            this.names = new String[split.length - 2];
            for (int i = 2; i < split.length; ++i) {
                this.names[i - 2] = split[i];
            }
        }
    }

    public final int getScore() {
        return this.score;
    }

    @Override
    public final int compareTo(final Object other) {
        // Positive when the other score is higher, so ordering by this result puts higher scores
        // first.
        return ((HighScoreEntry)other).score - this.score;
    }

    public final Date getDate() {
        return this.date;
    }

    public final String[] getNames() {
        return this.names;
    }

    @Override
    public final String toString() {
        return Integer.toString(this.score) + ";" + Long.toString(this.date.getTime()) + ((this.names != null && this.names.length > 0) ? (";" + StringUtils.join(this.names, ";")) : "");
    }
}
