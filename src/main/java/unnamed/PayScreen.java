/*
 * A payment screen loaded from screens/pay.xml; initialize must run before events arrive, because
 * event 1 uses the status label. Event 1 hides the close, retry and pay buttons, shows the sending
 * text and schedules event 1025 for 500 ms later, which opens the Payment instance. Events 1026
 * and 1027 bring back close, or close and retry, and make them selectable. Event 0 leaves with a
 * 0x1002 state event.
 */
package unnamed;

public final class PayScreen extends GameScene implements Helper
{
    private LocalizedLabel statusLabel = null;
    private BaseGameEvent exitEvent       = new StateEvent( this, 0x1002 );
    
    
    public final boolean accept( Message message )
    {
        if( message instanceof KeyInputEvent )
        {
            KeyInputEvent event = (KeyInputEvent)message;
            
            // Key codes 8 and 27 on events of type 401 reset the screen and are consumed;
            // everything else goes to the base class.
            if( event.getType() == 401 )
            {
                switch( event.keyCode )
                {
                    case 8:
                    case 27:
                        reset();
                        return true;
                }
            }
        }

        return super.accept( message );
    }
    
    public final boolean handleEvent( BaseGameEvent event )
    {
        switch( event.getType() )
        {
            case 0:
                exitWithEvent( exitEvent );
                return true;
            
            case 1:
            {
                findComponent( "close" ).hide();
                findComponent( "retry" ).hide();
                findComponent( "pay" ).hide();
                
                statusLabel.setKey( "payment.sending" );
                    
                scheduleEvent( 500L, new BaseGameEvent( this, 1025 ) );
            } return true;

            case 1025:
                Payment.getInstance().show( this );
                return true;
                
            case 1026:
            {
                Widget close = findComponent( "close" );
                close.show();
                // The close component must be a SelectableItem, or this cast throws.
                addEntity( (SelectableItem)close );
            } return true;
                
            case 1027:
            {
                findComponent( "close" ).show();
                Widget retry = findComponent( "retry" );
                retry.show();
                addEntity( (SelectableItem)retry );
            } return true;
        }
                
        return super.handleEvent( event );
    }
    
    public final void initialize()
    {
        loadSceneFile( "screens/pay.xml" );
        statusLabel = (LocalizedLabel)findComponent( "status" );
    }
}
