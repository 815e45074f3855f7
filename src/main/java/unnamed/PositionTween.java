package unnamed;

public final class PositionTween extends FlaggedTask {
    /**
     * creates a position tweener for the given widget
     * @param host the widget to act on
     * @param target the target position to tween at
     */
    public PositionTween( Widget host, Point3D target ) {
        super( host );
        // The start point is taken at construction time.
        from = host.copy();
        to = target;
    }

    /**
     * updates the position to the specified
     * interpolation coefficient in parameter.
     * @param progress the 0..1 range coefficient where
     * 0 means that the position equals to the
     * 'from' point and 1 that it equals to the
     * 'to' point.
     */
    @Override
    public final void update( float progress ) {
        // Each axis truncates toward zero: progress 0.5 from x 0 to 5 gives 2. Progress 1 lands
        // exactly on to.
        int x = from.x + (int)((to.x - from.x) * progress);
        int y = from.y + (int)((to.y - from.y) * progress);
        int z = from.z + (int)((to.z - from.z) * progress);
        // modify if needed only in this case
        if( target.x != x || target.y != y || target.z != z ) {
            // invalidate region to update
            target.invalidate();
            // Moving between the two invalidations repaints both the vacated and the newly covered
            // area.
            target.setPosition( x, y, z );
            // invalidate new 
            target.invalidate();
        }
    }

    private Point3D from;
    private Point3D to;
}
