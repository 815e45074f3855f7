/*
 * Rectangle that stores its position and size as public float fields and reports them through the
 * BoundedRect getters as doubles.
 */
package unnamed;

public final class FloatRect extends BoundedRect {
    public float x;
    public float y;
    public float width;
    public float height;

    public FloatRect() {
    }

    public FloatRect(final float x, final float y, final float width, final float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public final double getX() {
        return x;
    }

    @Override
    public final double getY() {
        return y;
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
        // Empty when either side is zero or negative, so a 0-wide, 50-high rectangle counts as
        // empty; a NaN side fails the comparison and alone does not count as empty.
        return width <= 0.0f || height <= 0.0f;
    }

    @Override
    public final String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + ",w=" + width + ",h=" + height + "]";
    }
}
