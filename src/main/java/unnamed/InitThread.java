/*
 * A thread that runs the one-time GameActivity initialization away from the caller's thread, using
 * the activity given to its constructor.
 */
package unnamed;

final class InitThread extends Thread {
    private GameActivity owner;
    
    InitThread( GameActivity caller ) {
        super();
        owner = caller;
    }

    @Override
    public final void run() {
        // Runs GameActivity.initialize(owner) on this thread and logs the elapsed milliseconds.
        long startTime = System.currentTimeMillis();
        Log.info( this, "initializing.." );
        GameActivity.initialize( owner );
        Log.info( this, "initialized : "+(System.currentTimeMillis() - startTime)+"ms" );
    }
}
