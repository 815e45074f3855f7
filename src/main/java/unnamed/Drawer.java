package unnamed;

/**
 * callback interface for direct rendering of a region.
 */
public interface Drawer {
    /**
     * Receives the region as origin x, y with width w and height h.
     */
    public void draw( int x, int y, int w, int h );
}
