package unnamed;

/**
 * Host services used by the engine. ScreenLoader reports progress as a fraction and sends 0 while
 * the total is unknown.
 */
public interface Platform
{
    /** 
     * Prints a log message.
     * 
     * @param message message to print
     */
    public abstract void log( String message );

    /** 
     * Quits the application.
     */
    public abstract void quit();

    /** 
     * Called when the engine starts loading resources.
     */
    public abstract void startLoader();

    /** 
     * Called when the engine finishes loading resources.
     */
    public abstract void stopLoader();

    /** 
     * Updates the loading progress indicator. 
     * 
     * @param progress loading progress, from 0 to 1.
     */
    public abstract void setLoadProgress( float progress );
}
