package unnamed;

import java.util.Hashtable;

/**
 * table of named locale entries.
 */
public final class LocaleTable implements Helper {
    public String displayName;
    public String defaultTag;

    /**
     * creates a new, empty locale table
     * @param locale the locale identifier (i.e. : "en", "fr", ...)
     * @param name the translated display name of this locale (i.e. : English, Français, ...)
     * @param font the default tag given to entries that have none
     */
    public LocaleTable(final String locale, final String name, final String font) {
        super();
        localeId = locale;
        displayName = name;
        defaultTag = font;
        entries = new Hashtable();
        new Hashtable();
        // Every table starts with a "locale.name" entry holding the display name, tagged with
        // font.
        addEntry(new LocaleEntry("locale.name", name, font));
    }

    /**
     * Returns the entry registered under the given name.
     * @param name a fully qualified entry name (i.e. : "game.life.shield1")
     * @return the matching entry, or null (a warning is logged) if there is none
     */
    public final LocaleEntry getEntry(final String name) {
        // Lookup is by exact name. A miss returns null and logs a warning including the table
        // size.
        LocaleEntry entry = (LocaleEntry)entries.get(name);
        if (entry == null) {
            final int firstDot = name.indexOf('.');
            if (firstDot > 0) {
                name.substring(0, firstDot -1);
            }
        }
        if (entry == null) {
            Log.warn(this, "value for name '"+name+"' not found : "+toString());
        }
        return entry;
    }

    /**
     * adds the specified entry to this table, replacing any entry
     * with the same name.
     * @param entry must be non null
     */
    public final void addEntry(final LocaleEntry entry) {
        // A null name is logged and nothing is stored. A null entry throws NullPointerException.
        if (entry.name != null) {
            if (entries.containsKey(entry.name)) {
                // getEntry runs before the put, so the warning names the entry being replaced. The
                // new one still wins.
                Log.warn(this, "duplicate entry '"+entry.name+"' override '"+getEntry(entry.name).name+"'");
            }
            // Fills the tag on the passed entry itself, so the caller's object changes.
            if (entry.defaultTag == null) {
                entry.defaultTag = defaultTag;
            }
            
            entries.put(entry.name, entry);
        } else {
            Log.error(this, "invalid value : name is null");
        }
    }

    /**
     * the entries of this locale by name
     */
    public Hashtable entries = null;

    /**
     * @return a short description suitable for log output
     */
    @Override
    public final String toString() {
        // Relies on entries being set, as the constructor does.
        return "Locale("+localeId+") size:"+entries.size();
    }

    /**
     * the identifier of this locale
     */
    public String localeId;
}
