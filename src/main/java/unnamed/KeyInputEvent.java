/*
 * A keyboard input message; keyCode and keyChar stay 0 until the caller fills them in.
 */
package unnamed;

/**
 * Key input: type 401 pressed, 402 released, 400 repeated. keyCode is the mapped code (10 enter,
 * 27 back, 37 to 40 arrows).
 */
public class KeyInputEvent extends InputEvent {
    public int keyCode;
    public char keyChar;

    public KeyInputEvent( Object source, int type ) {
        super( source, type, 0L, 0 );
    }
}
