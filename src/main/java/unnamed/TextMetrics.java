package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Widths come from Paint.getTextBounds, the tight ink box rather than the advance, so a lone space
 * measures 0.
 */
public class TextMetrics implements TextRenderer {

	/**
	 * Paint for getting text height or width
	 */
	public Paint paint;
	
	/**
	 * Bound rectangle for text width
	 */
	public Rect bounds;

	/**
	 * Single-character buffer for measuring one char
	 */
	public char[] chars = new char[1];

	public TextMetrics() {
		paint = new Paint();
		bounds = new Rect(0, 0, 0, 0);
		new Size();
	}
	
	@Override
	public int getHeight() {
		// From the top of the ascent to the bottom of the descent, rounded up, so descenders lie
		// inside the label and its redrawn area.
		return (int) Math.ceil(paint.descent() - paint.ascent());
	}

	@Override
	public int getCharWidth(char c) {
		// Overwrites the shared one-char buffer on every call.
		chars[0] = c;
		return measureChars(chars, 0, 1);
	}

	@Override
	public int drawText(Graphics g, int x, int y, String text) {
		// Drawn in this font's own paint colour, not in the colour the last shape left set.
		g.setColor(paint.getColor());
		g.drawText(text, x, y);
		return getStringWidth(text);
	}

	@Override
	public int drawChars(Graphics g, int x, int y, char[] chars, int count) {
		g.setColor(paint.getColor());
		g.drawChars(chars, count, x, y);
		return measureChars(chars, 0, count);
	}

	@Override
	public int getStringWidth(String str) {
		paint.getTextBounds(str, 0, str.length(), bounds);
		return bounds.width();
	}

	public int measureChars(char[] chars, int offset, int count) {
		
		paint.getTextBounds(chars, offset, count, bounds);
		return bounds.width();
	}

	@Override
	public int getSpacing() {
		// Always 0.
		return 0;
	}

}
