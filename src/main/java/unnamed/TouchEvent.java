/*
 * Holds one pointer input's position and button on top of the shared input fields. The constructor
 * sets only those, so radius starts at 0 and bounds starts as a fresh, unfilled rectangle.
 */
package unnamed;

/**
 * Pointer input: type 501 down, 502 up, 506 move. radius spans the touched square, which hit tests
 * build in bounds.
 */
public class TouchEvent extends InputEvent {
    public int x;
    public int y;
    public int button;
    public int radius;
    public IntRect bounds = new IntRect();

    public TouchEvent( Object source, int type, long when, int mods, int x, int y, int button ) {
        super( source, type, when, mods );
        this.x = x;
        this.y = y;
        this.button = button;
    }
}
