/*
 * Plain holder for one localized string. The constructor's font argument becomes defaultTag, which
 * LocalizedStringLabel passes to setFontsAndText.
 */
package unnamed;

/**
 * One localized string: its name, its text and the tag of the font it is drawn with. A null tag is
 * filled with the table's default when the entry is added.
 */
public final class LocaleEntry {
    public String name;
    public String text;
    public String defaultTag;

    public LocaleEntry(final String name, final String text, final String font) {
        this.name = name;
        this.text = text;
        this.defaultTag = font;
    }
}
