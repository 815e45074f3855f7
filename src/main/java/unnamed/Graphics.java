/*
 * Wraps a Canvas with one shared Paint. setCanvas must come first: it records the save level that
 * setClip returns to. setColor and setAlpha both write the paint's alpha, and every drawing call
 * uses that paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws on an Android Canvas. Colours are RGB; the current alpha (0..1) applies to every shape,
 * text and image. Text is placed by its top edge. The clip can be replaced, narrowed and read back.
 */
public final class Graphics {
    private Canvas canvas;

    private final Paint paint = new Paint();

    /**
     * Current opacity from 0 to 1, kept apart so that setColor can apply it again.
     */
    private float alpha = 1f;

    /**
     * Canvas save level from setCanvas or from the last setClip; restoring to it drops every later
     * clip.
     */
    private int saveCount;

    /**
     * Rectangles reused by drawTexture; getClip also reuses src.
     */
    private final Rect src = new Rect();

    private final Rect dst = new Rect();

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        saveCount = canvas.save();
    }

    public final void setColor(int color) {
        paint.setColor(color);
        // Paint.setColor takes the colour's own alpha, so the current alpha is put back and the
        // alpha byte of color is ignored. An alpha of 0.5 gives 127.
        paint.setAlpha((int) (alpha * 255));
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
        paint.setAlpha((int) (alpha * 255));
    }

    public final void fillRect(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    /**
     * Outlines the pixels from x to x + w and from y to y + h.
     */
    public final void drawRect(int x, int y, int w, int h) {
        paint.setStyle(Paint.Style.STROKE);
        // The half-pixel shift puts the stroke on pixel centres rather than between pixels.
        canvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f, paint);
    }

    public final void drawText(String text, int x, int y) {
        paint.setStyle(Paint.Style.FILL);
        // Canvas draws text from its baseline and ascent is negative, so subtracting it moves the
        // baseline down and makes y the top edge.
        canvas.drawText(text, x, y - paint.ascent(), paint);
    }

    public final void drawChars(char[] chars, int count, int x, int y) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(chars, 0, count, x, y - paint.ascent(), paint);
    }

    /**
     * Draws the w by h region at sx, sy of the image with its corner at x, y.
     */
    public final void drawTexture(PixelSurface image, int x, int y, int sx, int sy, int w, int h) {
        src.set(sx, sy, sx + w, sy + h);
        dst.set(x, y, x + w, y + h);
        // Source and target have the same size, so the region is copied unscaled, with the paint's
        // alpha.
        canvas.drawBitmap(image.bitmap, src, dst, paint);
    }

    /**
     * Replaces the clip, also outside the current one.
     */
    public final void setClip(int x, int y, int w, int h) {
        // Going back to the saved level removes every earlier clip. A fresh save then lets the
        // next setClip undo this one, which also drops any narrowing from clipRect.
        canvas.restoreToCount(saveCount);
        saveCount = canvas.save();
        canvas.clipRect(x, y, x + w, y + h);
    }

    public final void setClip(IntRect r) {
        setClip(r.x, r.y, r.width, r.height);
    }

    /**
     * Narrows the clip to its overlap with the rectangle.
     */
    public final void clipRect(int x, int y, int w, int h) {
        canvas.clipRect(x, y, x + w, y + h);
    }

    /**
     * Copies the current clip into r; it is empty when nothing can be drawn.
     */
    public final void getClip(IntRect r) {
        canvas.getClipBounds(src);
        r.set(src.left, src.top, src.width(), src.height());
    }
}
