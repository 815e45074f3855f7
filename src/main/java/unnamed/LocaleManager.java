/*
 * Static registry of LocaleTable objects plus the one currently selected. Tables enter through
 * register, and getCurrent selects the first one when none is chosen yet. Selecting by index, by
 * cycling or from the id saved in Settings all go through setCurrent. setCurrent refuses a switch
 * unless both tables hold the same key set; otherwise it saves the id to Settings and clears the
 * font cache. loadLocale loads "<id>.xml" through LocaleLoader and then reapplies the saved id if
 * a matching table is registered.
 */
package unnamed;

import java.util.Enumeration;

public final class LocaleManager {

	private static ResourcePath resources = null;
	private static SortedList locales = new SortedList();
	private static LocaleTable current = null;
	private static SortedList files = new SortedList();

	static {
		resources = new ResourcePath();
		current = null;
	}

	public static LocaleTable getCurrent() {
		// Selects index 0 on first use; with nothing registered it returns null.
		if ((current == null) && !locales.isEmpty()) {
			setCurrent((LocaleTable) locales.get(0));
		}

		return current;
	}

	public static void selectAt(int index) {
		setCurrent((LocaleTable) locales.get(index));
	}

	public static void register(LocaleTable locale) {
		locales.add(locale);
	}

	public static void loadLocale(String id) {
		loadFile(id, null);

		if (Settings.isReady()) {
			String savedId = Settings.getRaw("Locale", "id");

			// The saved id is matched case-insensitively against each table's id or display name.
			if ((savedId != null) && hasLocale(savedId)) {
				setCurrent(findLocale(savedId));
			}
		}
	}

	public static void addFile(String file, String id) {
		Log.info(new StringBuffer().append("add file ").append(file).append(" ").append(id).toString());
		files.add(new StringUtils(file, id));
	}

	/**
	 * Succeeds only when every key of a also exists in b. Each missing key is logged with a's text
	 * for it, and a single warning follows if any key was missing.
	 */
	private static boolean keysFoundIn(LocaleTable a, LocaleTable b) {
		Enumeration keys = a.entries.keys();
		boolean success = true;

		while (keys.hasMoreElements()) {
			Object k = keys.nextElement();

			if (!b.entries.containsKey(k)) {
				LocaleEntry v = (LocaleEntry) a.entries.get(k);
				Log.info(new StringBuffer().append("!k=").append((String) k).append(" v=").append((v).text).toString());
				success = false;
			}
		}

		if (!success) {
			Log.warn(new StringBuffer().append("failed compare a:").append(a.toString()).append(" b:").append(b.toString()).toString());
		}

		return success;
	}

	private static boolean loadFile(String id, StringUtils file) {
		if (!LocaleLoader.load(resources.getFile(new StringBuffer().append(id).append(".xml").toString()), null)) {
			Log.error(new StringBuffer().append("LocaleManager : failed to load locale file ").append(id).toString());
			return false;
		} else {
			return true;
		}
	}

	private static void setCurrent(LocaleTable newlocale) {
		if (current == newlocale) {
			return;
		}

		if ((current != null) && (newlocale != null)) {
			// Checked in both directions, so the two key sets must be identical. On a mismatch the
			// old table stays current and no id is saved.
			if (!keysFoundIn(current, newlocale) || !keysFoundIn(newlocale, current)) {
				return;
			}
		}

		// After the switch the saved id is updated and FontManager's cache is cleared before a
		// garbage collection is requested.
		current = newlocale;
		if (Settings.isReady()) {
			Settings.setString("Locale", "id", current.localeId);
		}

		FontManager.clearCache();
		System.gc();
	}

	public static boolean tryLoadLocale(String locale) {
		return loadFile(locale, null);
	}

	public static LocaleTable[] getLocales() {
		LocaleTable[] tables = new LocaleTable[locales.size()];

		for (int i = 0; i < locales.size(); ++i) {
			tables[i] = (LocaleTable) locales.get(i);
		}

		return tables;
	}

	public static int count() {
		return locales.size();
	}

	public static LocaleTable findLocale(String id) {
		for (int i = 0; i < locales.size(); ++i) {
			LocaleTable table = (LocaleTable) locales.get(i);

			if (table.localeId.equalsIgnoreCase(id) || table.displayName != null && table.displayName.equalsIgnoreCase(id)) {
				return table;
			}
		}

		return null;
	}

	public static void selectNext() {
		// The loop stops before the last index, so if the current table is last or not registered,
		// selection wraps to index 0. With 3 tables and index 2 current, the next is 0.
		for (int i = 0; i < locales.size() - 1; ++i) {
			if (locales.get(i) == current) {
				selectAt(i + 1);
				return;
			}
		}

		selectAt(0);
	}

	public static boolean hasLocale(String id) {
		for (int i = 0; i < locales.size(); ++i) {
			LocaleTable table = (LocaleTable) locales.get(i);

			if (table.localeId.equalsIgnoreCase(id) || table.displayName != null && table.displayName.equalsIgnoreCase(id)) {
				return true;
			}
		}

		return false;
	}

	public static void reset() {
		// Each table's entries are cleared before the list is dropped, and current is nulled so
		// the next getCurrent picks from newly registered tables.
		for (int i = 0; i < locales.size(); ++i) {
			((LocaleTable) locales.get(i)).entries.clear();
		}

		locales.clear();
		current = null;
	}

}
