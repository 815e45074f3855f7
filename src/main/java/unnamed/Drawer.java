package unnamed;

/**
 * callback interface for a region to redraw.
 */
public interface Drawer {
    /**
     * Receives the region as origin x, y with width w and height h.
     */
    public void invalidate( int x, int y, int w, int h );
}
