/*
 * Gives a rectangle an overlap test against another rectangle, plus value equality and a hash code
 * over the four numbers that getX, getY, getWidth and getHeight return.
 */
package unnamed;

public abstract class BoundedRect extends Bounds {

    protected BoundedRect() {
    }

    public final boolean intersects(double x, double y, double w, double h) {
        // An empty receiver, or a query with zero or negative width or height, never overlaps.
        if (isEmpty() || w <= 0 || h <= 0) {
            return false;
        }
        double x0 = getX();
        double y0 = getY();
        // The comparisons are strict, so a rectangle at x 0 with width 10 and a query at x 10 only
        // touch and do not intersect.
        return x + w > x0 && y + h > y0 && x < x0 + getWidth() && y < y0 + getHeight();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BoundedRect) {
            BoundedRect r2d = (BoundedRect) obj;
            return (getX() == r2d.getX()
                    && getY() == r2d.getY()
                    && getWidth() == r2d.getWidth()
                    && getHeight() == r2d.getHeight());
        }
        return false;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(getX())
                + Double.doubleToLongBits(getY()) * 37L
                + Double.doubleToLongBits(getWidth()) * 43L
                + Double.doubleToLongBits(getHeight()) * 47L;
        return (((int) (bits >> 32)) ^ ((int) bits));
    }
}
