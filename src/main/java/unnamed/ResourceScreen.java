/*
 * A base scene that loads its layout from the XML path given at construction when initialize runs.
 * The no-argument constructor leaves the path null, so nothing is loaded.
 */
package unnamed;

public abstract class ResourceScreen extends GameScene {
    /** relative path to the XML resource */
    private String screenName = null;

    public ResourceScreen() {
        super();
    }

    public ResourceScreen( String resourceName ) {
        super();
        screenName = resourceName;
    }

    @Override
    public void initialize() {
        if( screenName != null ) {
            loadSceneFile( screenName );
        }
    }
}
