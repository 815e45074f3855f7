package unnamed;

/**
 * Abstract point with double coordinates.
 */
public abstract class Point {
    /**
     * Default constructor.
     */
    protected Point() {}
    
    /**
     * Compares the coordinates of two points.
     * 
     * @returns true    If the other object is a point with the same coordinates.
     *          false   If the coordinates differ. Objects that are not points
     *                  are compared with Object.equals.
     */
    @Override
    public boolean equals(Object obj) {
        // Coordinates are compared with ==, so NaN never matches and 0.0 equals -0.0. Points of
        // different subclasses can be equal.
        if (obj instanceof Point) {
            Point pt = (Point) obj;
            double thisX = getX();
            double thisY = getY();
            double ptX = pt.getX();
            double ptY = pt.getY();
            if ((thisX == ptX) && (thisY == ptY)) {
                return true;
            }
        } 
        else {
            // Non-points, including null, fall back to identity comparison.
            return super.equals(obj);
        }
        return false;
    }
    
    /**
     * Returns the X value of the geometric point's location.
     * 
     * @returns double The X-value of the geometric point's location.
     */
    public abstract double getX();

    /**
     * Returns the Y value of the geometric point's location.
     * 
     * @returns double The Y-value of the geometric point's location.
     */
    public abstract double getY();
}
