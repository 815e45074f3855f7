/*
 * Mutable point with public integer coordinates. The double overload of setPosition truncates into
 * the int fields. Equality compares coordinates with another IntPoint and defers to Point for
 * anything else.
 */
package unnamed;

public class IntPoint extends Point {
    public int x;
    public int y;

    public IntPoint() {
        this(0, 0);
    }

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setPosition(double x, double y) {
        // Casting truncates toward zero, so (2.9, -2.9) is stored as (2, -2).
        setPosition((int) x, (int) y);
    }

    public final void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public final void translate(int x, int y) {
        this.x += x;
        this.y += y;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof IntPoint) {
            final IntPoint p = (IntPoint) obj;
            return x == p.x && y == p.y;
        }

        return super.equals(obj);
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
    public String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + "]";
    }


}
