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

	/**
	 * The date argument is not used, and the entry is stamped with the current time.
	 */
	public static void add(int score, Date when, String name[]) {
		ButtonList buttons = load();
		Date now = new Date();
		HighScoreEntry entry = new HighScoreEntry(score, now, name);
		buttons.add(entry);
		save(buttons);
	}

	private static void save(ButtonList buttons) {
		// When Settings isn't ready, nothing is saved and load returns an empty list.
		if (Settings.isReady()) {
			// The layout is a count under hof/size and entries under the keys "1" to count. Only
			// the first maxEntries entries in list order are kept.
			int count = Math.min(buttons.size(), maxEntries);
			Settings.setInt("hof", "size", count);
			for (int i = 0; i < count; ++i) {
				HighScoreEntry entry = (HighScoreEntry) buttons.getEntry(i);
				Settings.setString("hof", Integer.toString(i + 1), entry
						.toString());
			}
		}
	}

	public static int getMaxEntries() {
		return maxEntries;
	}

	public static ButtonList load() {
		ButtonList buttons = new ButtonList();
		if (Settings.isReady()) {
			// The stored size is capped at maxEntries, and missing entries are skipped, so fewer
			// may come back.
			int count = Math.min(maxEntries, Settings.getInt("hof", "size", 0));
			for (int i = 0; i < count; ++i) {
				String data = Settings.getString("hof", Integer
						.toString(i + 1), (String) null);
				if (data != null) {
					HighScoreEntry entry = new HighScoreEntry(data);
					buttons.add(entry);
				}
			}
			return buttons;
		} else {
			return buttons;
		}
	}

	/**
	 * Returns 0 while the table has room; once it holds maxEntries entries it returns the last
	 * entry's score.
	 */
	public static int getLowestScore() {
		ButtonList buttons = load();
		return buttons.size() > 0 && buttons.size() >= maxEntries ? ((HighScoreEntry) buttons
				.getEntry(buttons.size() - 1)).getScore()
				: 0;
	}

	public static int getTopScore() {
		ButtonList buttons = load();
		return buttons.size() > 0 ? ((HighScoreEntry) buttons
				.getEntry(0)).getScore() : 0;
	}

	/**
	 * Only the size is reset. Old entry strings remain stored, but load ignores anything beyond
	 * the size.
	 */
	public static void clear() {
		Settings.setInt("hof", "size", 0);
	}
}
