/*
 * Draws and measures strings glyph by glyph. drawText and drawChars call drawChar, which finds the
 * page that holds a char and copies that glyph's box from the page image through
 * Graphics.drawTexture. Each char then advances by its glyph width, or by maxWidth in monospace
 * mode, plus spacing. getStringWidth and getCharWidth measure the same way without drawing, and
 * addPage keeps ascent and maxWidth current, so pages must be added before anything is measured.
 */
package unnamed;

/**
 * Text renderer that spreads glyphs over several BitmapFont pages. The first page containing a
 * char wins, and ascent and maxWidth are the maxima over all pages.
 */
public final class PagedBitmapFont implements TextRenderer {
    /**
     * The tallest page's line height; it is reported by getHeight and used to align shorter pages.
     */
    private int ascent = 0;
    /**
     * Extra pixels after each char, read from "spacingx".
     */
    private int spacing = 0;
    /**
     * The widest glyph over all pages: the monospace advance and the base of the space width.
     */
    private int maxWidth = 0;
    /**
     * The fraction of maxWidth that a space missing from every page advances, read from "space".
     */
    private float spaceWidth = 0.5F;
    private SortedList pages = new SortedList();
    private boolean monospace = false;
    
    public PagedBitmapFont() {}

    public PagedBitmapFont(ConfigTable attributes, ResourcePath resources) {
        // A first page is built only when the attributes carry "chars". Otherwise every char
        // except space is unknown until addPage is called.
        if(attributes.containsKey("chars"))
            addPage(new BitmapFont(attributes, resources));
        
        spacing = attributes.getInt("spacingx", spacing);
        monospace = attributes.getBoolean("monospace", monospace);
        spaceWidth = attributes.getFloat("space", spaceWidth);
    }
    
    /**
     * Returns the advance in pixels, without spacing. A space found in no page advances by
     * spaceWidth of maxWidth, rounded: maxWidth 12 and space 0.5 give 6. Other unknown chars log
     * an error and advance 0.
     */
    private int drawChar(Graphics graphics, int x, int y, char ch) {
        int widthDelta = 0;

        BitmapFont page = findPage(ch);
        if(page == null) {
            if(ch == ' ')
                widthDelta = (int)(maxWidth * spaceWidth + 0.5F);
            else {
                Log.error(this, "Invalid char : '" + ch + "'(" + (int)ch + ") not in set '" + getCharSet() + "'");
                widthDelta = 0;
            }
        }
        else {
            // chars and glyphs run in parallel: the first position of ch in the page's chars
            // string is its glyph box index.
            int index = page.chars.indexOf(ch);
            // Unlike getCharWidth, this skips a missing glyph box without logging.
            if(index >= page.glyphs.size())
                return 0;
            IntRect charRect = page.glyphs.getBox(index);
            // Shorter pages shift down by alignY times the gap to the tallest page. For example,
            // ascent 20, lineHeight 16 and alignY 0.5 give y + 2.
            int cy = (int)(y + (this.ascent - page.lineHeight) * page.alignY + 0.5F);
            
            graphics.drawTexture(page.image, x, cy, charRect.x, charRect.y, charRect.width, charRect.height);
            // In monospace mode the glyph is drawn at the left of a cell maxWidth wide.
            widthDelta = (monospace ? maxWidth : charRect.width);
        }

        return widthDelta;
    }
    
    /**
     * Scans the pages in the order they were added and returns null when no page holds c.
     */
    private BitmapFont findPage(char c) {
        for(int i = 0, size = pages.size(); i < size; i++) {
            BitmapFont page = (BitmapFont)pages.get(i);
            if(page.chars.indexOf(c) >= 0)
                return page;
        }
        
        return null;
    }
    
    /**
     * Joins every page's chars, used only in error messages.
     */
    private String getCharSet() {
        String charSet = "";
        for(int i = 0, size = pages.size(); i < size; i++) {
            BitmapFont page = (BitmapFont)pages.get(i);
            charSet += page.chars;
        }
        return charSet;
    }
    
    @Override
    public final int getHeight() {
        // This is the height of the tallest page, not of the page that holds any given char.
        return this.ascent;
    }
    
    @Override
    public final int getSpacing() {
        return this.spacing;
    }
    
    @Override
    public final int getCharWidth(char c) {
        // In monospace mode every char reports maxWidth, even unknown ones.
        if(monospace)
            return maxWidth;
        
        BitmapFont page = findPage(c);
        if(page == null) {
            if(c == ' ')
                return (int)(maxWidth * spaceWidth + 0.5F);
            
            Log.error("Invalid char : '" + c + "'(" + (int)c + ") not in set '" + getCharSet() + "'");
            return 0;
        }
        
        int index = page.chars.indexOf(c);
        // Guards against a chars string that is longer than the glyph list.
        if(index >= page.glyphs.size()) {
            Log.error("Invalid font data. Char '" + c + "'(" + (int)c + ") set:'" + getCharSet() + "' " + index + "/" + page.glyphs.size());
            return 0;
        }
        return page.glyphs.getBox(index).width;
    }
    
    @Override
    public final int drawText(Graphics graphics, int x, int y, String s) {
        int advance = 0;
        for(int i = 0, len = s.length(); i < len; i++) {
            // Spacing follows every char, including the last. The result is one spacing wider than
            // getStringWidth for non-empty text.
            advance += drawChar(graphics, x + advance, y, s.charAt(i)) + spacing;
        }
        return advance;
    }
    
    @Override
    public final int drawChars(Graphics graphics, int x, int y, char[] chars, int maxChars) {
        int advance = 0;
        // Stops at maxChars, at the end of the array, or at the first NUL char.
        for(int i = 0, total = chars.length; i < total && i < maxChars && chars[i] != 0; i++) {
            // Each char is placed after the previous advance, spacing included.
            advance += drawChar(graphics, x + advance, y, chars[i]) + spacing;
        }
        return advance;
    }

    @Override
    public final int getStringWidth(String s) {
        int len = s.length();
        if(!monospace) {
            int width = 0;
            for(int i = 0; i < len; i++)
                width += getCharWidth(s.charAt(i));
            // Gaps fall only between chars: widths 5 and 7 with spacing 2 give 14, one char gives
            // its width alone, and an empty string gives 0.
            return (len > 1) ? width + (len - 1) * spacing : width;
        }
        // Gives len widths plus len - 1 gaps. For example, 3 chars of width 8 with spacing 1 give
        // 26, and an empty string gives 0.
        return (len > 1) ? maxWidth + (len - 1) * (spacing + maxWidth) : len * maxWidth;
    }
    
    /**
     * Pages may be added after construction, and ascent and maxWidth only ever grow.
     */
    public final void addPage(BitmapFont fontPage) {
        pages.add(fontPage);
        // ascent is taken from the page's line height.
        this.ascent = Math.max(this.ascent, fontPage.lineHeight);
        this.maxWidth = Math.max(this.maxWidth, fontPage.maxGlyphWidth);
    }
}
