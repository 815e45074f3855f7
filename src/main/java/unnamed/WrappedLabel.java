/*
 * Text label that splits its text on newlines and wraps each part character by character at a set
 * pixel width. It sizes itself to the widest line by the line count times a spaced line height.
 * setText rebuilds the lines, and render draws one per row with horizontal alignment.
 */
package unnamed;

public class WrappedLabel extends TextLabel
{

    /**
     * Created by the first non-null setText; render reads it without a null check.
     */
    private SortedList lines;
    /**
     * Width in pixels; any value of zero or less, the default included, turns wrapping off.
     */
    private int wrapWidth = -1;
    private float spacing = 1.0F;

    /**
     * Rounds to the nearest pixel: height 13 at spacing 1.5 gives 19.5 + 0.5, so 20.
     */
    private int getLineHeight()
    {
        return (int) (fontData.getHeight() * spacing + 0.5F);
    }

    /**
     * Appends this part's lines to lines and returns the width of its widest line. A new line
     * starts when the next character would pass wrapWidth, and that character opens it.
     */
    private int layoutLine(String string)
    {
        int width = fontData.getStringWidth(string);
        if(wrapWidth > 0 && width > wrapWidth)
        {
            String line = "";
            int w = 0;
            for(width = 0; string.length() > 0; string = string.substring(1))
            {
                char ch = string.charAt(0);
                int cw = fontData.getCharWidth(ch);
                if(w + cw > wrapWidth)
                {
                    lines.add(line);
                    width = Math.max(width, w);
                    line = "" + ch;
                    w = cw;
                } else
                {
                    line += ch;
                    w += cw;
                }
            }

            if(line.length() > 0)
            {
                lines.add(line);
                width = Math.max(width, w);
            }
        } else
        {
            lines.add(string);
        }
        return width;
    }

    public void loadAttributes(ConfigTable props, ResourcePath model)
    {
        super.loadAttributes(props, model);
        String tmp = props.getString("wrap");
        if(tmp != null)
            wrapWidth = (int) (Float.parseFloat(tmp) * ScreenManager.getWidth());
        tmp = props.getString("spacingy");
        if(tmp != null)
        {
            spacing = Float.parseFloat(tmp);
            // Only the height follows a new spacing; width stays the same and the lines are not
            // re-wrapped.
            if(lines != null)
                setHeight(getLineHeight() * lines.size());
        }
    }

    public void render(Graphics g, int px, int py)
    {
        applyAlpha(g);
        int ww = getWidth();
        int lineHeight = getLineHeight();
        for(int i = 0; i < lines.size();)
        {
            String line = (String) lines.get(i);
            // The line starts at the spare width times alignment.x: a 60 px line in a 100 px label
            // with 0.5 starts 20 px in.
            int tx = (int) ((ww - fontData.getStringWidth(line)) * alignment.x);
            fontData.drawText(g, px + tx, py, line);
            i++;
            py += lineHeight;
        }

        restoreAlpha(g);
    }

    public final void setText(String text)
    {
        if(text == null)
        {
            return;
        } else
        {
            invalidate();
            if(lines != null)
                lines.clear();
            if(lines == null)
                lines = new SortedList();
            // Lays out each newline-separated part in turn, so ab, newline, cd gives ab then cd; a
            // trailing newline adds a final empty part.
            int nl = text.indexOf('\n');
            int pos = 0;
            int width = 0;
            while(nl >= 0) 
            {
                String substr = text.substring(pos, nl);
                pos = nl + 1;
                nl = text.indexOf('\n', nl + 1);
                width = Math.max(width, layoutLine(substr));
            }
            width = Math.max(width, layoutLine(text.substring(pos)));
            super.text = text;
            setSize(width, getLineHeight() * lines.size());
            invalidate();
            return;
        }
    }
}
