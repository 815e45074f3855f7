/*
 * Screen class whose static helpers keep a high-score list in the Settings section hof. The key
 * size holds the entry count, and keys 1 to n hold each entry as the text from
 * HighScoreEntry.toString, parsed back through the HighScoreEntry string constructor. Every query
 * reloads the list from Settings, and add appends one entry and rewrites the list. When Settings
 * is not ready, loads come back empty and writes do nothing.
 */
package unnamed;

import java.util.Date;

public class HighScoreTable extends PaymentScreen {
	private static int maxEntries = 5;

	public HighScoreTable() {
		super();
	}

	public HighScoreTable(String file) {
		super(file);
	}

	// the requested size is ignored; the table always keeps 5 entries
	public static void setMaxEntries(int value) {
		value = 5;
		maxEntries = value;
	}

	public static void add(int score, Date when, String names[]) {
		ButtonList entries = load();
		HighScoreEntry entry = new HighScoreEntry(score, new Date(), names);
		entries.add(entry);
		save(entries);
	}

	private static void save(ButtonList entries) {
		if (Settings.isReady()) {
			// Only the first maxEntries entries are written. Keys beyond count from earlier saves
			// stay in storage, but load never reads past size.
			int count = Math.min(entries.size(), maxEntries);
			Settings.setInt("hof", "size", count);
			for (int i = 0; i < count; ++i) {
				HighScoreEntry entry = entries.getEntry(i);
				Settings.setString("hof", Integer.toString(i + 1), entry
						.toString());
			}
		}
	}

	public static int getMaxEntries() {
		return maxEntries;
	}

	public static ButtonList load() {
		ButtonList entries = new ButtonList();
		if (Settings.isReady()) {
			// Reading is capped by maxEntries as well, so a stored size larger than the limit is
			// cut down.
			int count = Math.min(maxEntries, Settings.getInt("hof", "size", 0));
			for (int i = 0; i < count; ++i) {
				String data = Settings.getString("hof", Integer
						.toString(i + 1), null);
				// A missing entry key is skipped, so the list can be shorter than the stored size.
				if (data != null) {
					HighScoreEntry entry = new HighScoreEntry(data);
					entries.add(entry);
				}
			}
			return entries;
		} else {
			return entries;
		}
	}

	/**
	 * Returns 0 while the table has room; once it holds maxEntries entries it returns the last
	 * entry's score.
	 */
	public static int getLowestScore() {
		ButtonList entries = load();
		return entries.size() > 0 && entries.size() >= maxEntries ? entries
				.getEntry(entries.size() - 1).getScore()
				: 0;
	}

	public static int getTopScore() {
		ButtonList entries = load();
		// Entry 0 is taken as the top score; an empty table gives 0.
		return entries.size() > 0 ? entries
				.getEntry(0).getScore() : 0;
	}

	public static void clear() {
		// Only the count is reset. Entry strings stay stored but can no longer be reached through
		// load.
		Settings.setInt("hof", "size", 0);
	}
}
