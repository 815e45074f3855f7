/*
 * Global access point for the one Platform: setInstance stores it in a static slot, and
 * getInstance and hasInstance read that slot.
 */
package unnamed;

public abstract class PlatformHolder implements Platform {
    /**
     * A single static slot. getInstance returns null before setInstance and after clearInstance.
     */
    private static Platform instance = null;
    
    /**
     * Sets the platform instance to the given parameter.
     */
    public static void setInstance(Platform instanceToSet) {
        // Replaces any earlier instance; passing null acts like clearInstance.
        instance = instanceToSet;
    }
    
    /**
     * Checks whether there is a platform instance available.
     * 
     * @returns true    If there is an instance available.
     */
    public static boolean hasInstance() {
        return instance != null;
    }
    
    public static Platform getInstance() { return instance; }
    
    /**
     * Clears the platform instance.
     */
    public static void clearInstance() {
        instance = null;
    }
}
