package unnamed;

/**
 * Input message that also carries modifier flags; the getters below read them from the modifiers
 * field.
 */
public class InputEvent extends Message implements DirtyEvent {
    int modifiers;

    public InputEvent( Object target, int id, long when, int mods ) {
       super( target, id, when );
       this.modifiers = mods;
    }

    /**
     * Returns a String listing the modifier keys and mouse buttons
     * set in the given flags, such as "+CTRL_DOWN+SHIFT_DOWN".
     */
    public static String describeModifiers( int mods ) {
        // Each set bit adds one "+NAME" token, always in this fixed order. No bits set gives an
        // empty string.
        StringBuffer flags = new StringBuffer();
        if( (mods & 0x100) != 0 ) {
            flags.append( "+META_DOWN" );
        }
        if( (mods & 0x80) != 0 ) {
            flags.append( "+CTRL_DOWN" );
        }
        if( (mods & 0x200) != 0 ) {
            flags.append( "+ALT_DOWN" );
        }
        if( (mods & 0x40) != 0 ) {
            flags.append( "+SHIFT_DOWN" );
        }
        if( (mods & 0x2000) != 0 ) {
            flags.append( "+ALT_GRAPH_DOWN" );
        }
        if( (mods & 0x400) != 0 ) {
            flags.append( "+BUTTON1_DOWN" );
        }
        if( (mods & 0x800) != 0 ) {
            flags.append( "+BUTTON2_DOWN" );
        }
        if( (mods & 0x1000) != 0 ) {
            flags.append( "+BUTTON3_DOWN" );
        }
        return flags.toString();
    }
    
    /**
     * Returns the flags with the modifier key and mouse button
     * bits cleared.
     * 
     * @return int
     */
    public final int getFlagsWithoutModifiers() {
        // 0x3fc0 is exactly the eight bits tested in describeModifiers (0x40 through 0x2000), so
        // every other bit passes through unchanged.
        return modifiers & ~0x3fc0;
    }
}
