/*
 * Callback taking a rectangle's x, y, width and height to invalidate.
 */
package unnamed;

public interface Invalidator
{
    public void invalidate( int x, int y, int width, int height );
}
