/*
 * A menu scene whose layout comes from the resource name given to its constructor. handleEvent
 * maps state events and plain event types to reset, finish or payment actions.
 */
package unnamed;

public final class MenuScreen extends ResourceScreen implements Helper {
    public MenuScreen( String startScreen ) {
        super( startScreen );
    }

    /**
     * handles transition and input events
     */
    @Override
    public final boolean handleEvent( BaseGameEvent event ) {
        boolean result = false;
        if( event instanceof StateEvent ) {
            // State event 4097 resets and 4098 finishes the screen manager. Other state types
            // return false without reaching super.
            switch( ((StateEvent)event).getType() ) {
                case( 4097 ):
                    reset();
                    result = true;
                    break;
                case( 4098 ):
                    ScreenManager.getInstance().finish();
                    result = true;
                    break;
                default :
            	    result = false;
                    break;
            }
        } else {
            // For plain events, -1 finishes, 0 resets and 1 pushes a PayScreen with false. Every
            // other type goes to the inherited handling.
            switch( event.getType() ) {
                case( -1 ):
                    ScreenManager.getInstance().finish();
                    result = true;
                    break;
                case( 0 ):
                    reset();
                    result = true;
                    break;
                case( 1 ):
                    pushScene( new PayScreen(), false );
                    result = true;
                	break;
                default :
                    result = super.handleEvent( event );
                	break;
            }
        }
        return result;
    }
}
