/*
 * When the activity has a "loading" string resource, this thread builds and initializes a
 * ProgressScreen from it, publishes it in GameActivity.progressScreen, and then calls startLoader.
 * Without that resource it does nothing.
 */
package unnamed;

final class LoadThread extends Thread {
    private GameActivity owner;

    LoadThread( GameActivity parent ) {
        super();
        this.owner = parent;
    }

    @Override
    public final void run() {
        String progressScreen = owner.getStringResource( "loading" );
        if( progressScreen != null ) {
            System.currentTimeMillis();
            ProgressScreen loadScreen = new ProgressScreen( progressScreen );
            loadScreen.init( new ResourcePath() );
            loadScreen.initialize();
            GameActivity.progressScreen = loadScreen;
            owner.startLoader();
        }
    }
}
