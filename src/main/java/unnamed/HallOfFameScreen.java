/*
 * High-score screen built from "screen/hof.xml". On initialize, and after a type 1 event that
 * empties the stored table, it rewrites every row from the loaded entries. Rows are matched by
 * name, "s1" and "l1" for the first, up to getMaxEntries, and rows past the stored entries show
 * ".." placeholders.
 */
package unnamed;

import java.text.DateFormat;

public final class HallOfFameScreen
        extends HighScoreTable {
    public HallOfFameScreen() {
        super("screen/hof.xml");
    }

    private void refreshList() {
        final ItemGroup list = (ItemGroup) this.findComponent("list");
        final ButtonList entries = HighScoreTable.load();
        final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        for (int i = 0; i < getMaxEntries(); ++i) {
            final TextLabel textLabel = (TextLabel) list.findByName("s" + (i + 1));
            final LocalizedStringLabel localizedLabel = (LocalizedStringLabel) list.findByName("l" + (i + 1));
            if (i < entries.size()) {
                final HighScoreEntry entry = entries.getEntry(i);
                textLabel.setText(Integer.toString(entry.getScore()));
                // Only the first stored name is shown, next to the entry date in short date and
                // time style, lowercased.
                localizedLabel.formatWith(new Object[]{entry.getNames()[0], dateFormat.format(entry.getDate()).toLowerCase()});
            } else {
                textLabel.setText("..");
                localizedLabel.setKey(".. ..");
            }
        }
    }

    @Override
    public final boolean handleEvent(final BaseGameEvent event) {
        switch (event.getType()) {
            case 1: {
                HighScoreTable.clear();
                this.refreshList();
                return true;
            }
            default: {
                return super.handleEvent(event);
            }
        }
    }

    @Override
    public final void initialize() {
        super.initialize();
        this.refreshList();
    }
}
