/*
 * Read-only rectangle contract; subclasses supply the position, the size and the empty test.
 */
package unnamed;

/**
 * Position and size of a rectangle, read as doubles.
 */
public abstract class Bounds {

    protected Bounds() {
    }

    public abstract double getX();

    public abstract double getY();

    public abstract double getWidth();

    public abstract double getHeight();

    public abstract boolean isEmpty();
}
