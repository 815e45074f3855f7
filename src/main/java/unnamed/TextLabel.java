/*
 * Text widget whose font is chosen by its current state from a space-separated list of font names,
 * and whose size follows the text width and the font height. Changing the text, the font or the
 * state each ends in updateSize.
 */
package unnamed;

public class TextLabel
        extends Widget
        implements KeyTarget {
    protected String text;
    protected TextRenderer fontData;
    private String[] fontNames;
    private int index;

    public TextLabel() {
        // Starting state, used by setFont and setFontsAndText until applyState changes it.
        this.index = 1;
    }

    private void updateSize() {
        if (this.fontData != null && this.text != null) {
            // Invalidating before and after resizing marks both the old and the new area.
            this.invalidate();

            this.setSize(this.fontData.getStringWidth(this.text), this.fontData.getHeight());
            this.invalidate();
        }
    }

    private boolean selectFont(final int state) {
        if (this.fontNames == null) {
            return false;
        }
        final int slot = StateButton.lookupState(state, this.fontNames.length);
        // Returns true even when the slot's font is already in use; only a different font triggers
        // a resize.
        if (this.fontNames != null && slot >= 0 && slot < this.fontNames.length) {
            final TextRenderer font = FontManager.getFont(this.fontNames[slot]);
            if (this.fontData != font) {
                this.fontData = font;
                this.updateSize();
            }
            return true;
        }
        return false;
    }

    @Override
    public void loadAttributes(final ConfigTable configTable, final ResourcePath resourcePath) {
        super.loadAttributes(configTable, resourcePath);
        final String font = configTable.getString("font");
        if (font != null) {
            this.setFont(font);
        }
        // A missing value keeps the current text.
        this.setText(configTable.getString("value", this.text));
    }

    @Override
    public void render(final Graphics graphics, final int x, final int y) {
        if (this.text == null || this.fontData == null) {
            return;
        }
        this.applyAlpha(graphics);
        this.fontData.drawText(graphics, x, y, this.text);
        this.restoreAlpha(graphics);
    }

    public final void setFontsAndText(final String fonts, final String text, final Object[] args) {
        this.fontNames = StringUtils.split(fonts, " ");
        this.selectFont(this.index);
        this.formatText(text, args);
    }

    public final void formatText(final String template, final Object[] args) {
        String result = template;
        if (args != null) {
            // Placeholders #1, #2 and so on are replaced from the last argument down, so with ten
            // arguments #10 is filled before #1 could match its first two characters.
            for (int length = args.length, i = length - 1; i >= 0; --i) {
                result = StringUtils.replace(result, "#" + (i + 1), args[i].toString());
            }
        }
        this.setText(result);
    }

    public void formatWith(final Object[] args) {
        // Uses the current text as the template, so once its placeholders are filled a later call
        // finds none to replace.
        this.formatText(this.text, args);
    }

    @Override
    public final boolean applyState(final int index) {
        // The index is recorded only when the new state maps to a font slot; otherwise the label
        // keeps both its font and its index.
        if (this.index != index && this.selectFont(index)) {
            this.index = index;
            this.updateSize();
            this.invalidate();
            return true;
        }
        return false;
    }

    public final void setFont(final String fonts) {
        this.fontNames = StringUtils.split(fonts, " ");
        this.selectFont(this.index);
        this.updateSize();
    }

    public void setText(final String text) {
        // A null text is ignored and the previous text is kept.
        if (text != null) {
            this.text = text;
            this.updateSize();
        }
    }
}
