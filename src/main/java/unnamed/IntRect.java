/*
 * Mutable rectangle with public integer fields. It can be overwritten in place with set, or grown
 * with expandTo and union into the bounding box of itself and a point or another rectangle.
 * Equality compares all four fields with another IntRect.
 */
package unnamed;

public final class IntRect extends BoundedRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public IntRect() {
        this(0, 0, 0, 0);
    }

    public IntRect(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public final double getX() {
        return x;
    }

    public final void setSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public final void set(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void set(final IntRect another) {
        set(another.x, another.y, another.width, another.height);
    }

    @Override
    public final double getY() {
        return y;
    }

    /**
     * Grows just enough that the point lies on the box, possibly on its right or bottom edge:
     * (0,0,10,10) with expandTo(15,-5) gives x0=0, x1=15, y0=-5, y1=10, so the rectangle becomes
     * (0,-5,15,15).
     */
    public final void expandTo(final int x, final int y) {
        final int x0 = Math.min(this.x, x);
        final int x1 = Math.max(this.x + width, x);
        final int y0 = Math.min(this.y, y);
        final int y1 = Math.max(this.y + height, y);
        this.x = x0;
        this.y = y0;
        width = x1 - x0;
        height = y1 - y0;
    }

    /**
     * No isEmpty test is made, so a zero-sized rectangle at (20,20) still stretches (0,0,10,10) to
     * (0,0,20,20).
     */
    public final void union(IntRect another) {
        final int x0 = Math.min(this.x, another.x);
        final int x1 = Math.max(this.x + width, another.x + another.width);
        final int y0 = Math.min(this.y, another.y);
        final int y1 = Math.max(this.y + height, another.y + another.height);
        x = x0;
        y = y0;
        width = x1 - x0;
        height = y1 - y0;
    }

    @Override
    public final double getWidth() {
        return width;
    }

    @Override
    public final double getHeight() {
        return height;
    }

    @Override
    public final boolean isEmpty() {
        // A side of zero or below makes the rectangle empty, even when the other side is positive.
        return width <= 0 || height <= 0;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof IntRect) {
            final IntRect r = (IntRect) obj;
            return x == r.x && y == r.y && width == r.width && height == r.height;
        }

        return super.equals(obj);
    }

    @Override
    public final String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + ",width=" + width + ",height=" + height + "]";
    }
}
