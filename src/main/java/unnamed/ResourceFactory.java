/*
 * Holds one shared ResourceFactory whose subclass supplies textures and resources by name;
 * getInstance gives null before setInstance and after reset.
 */
package unnamed;

public abstract class ResourceFactory {

    private static ResourceFactory instance = null;

    public static ResourceFactory getInstance() {
        return instance;
    }

    public static void setInstance(ResourceFactory resourceFactory) {
        instance = resourceFactory;
    }

    public static void reset() {
        instance = null;
    }

    public abstract PixelSurface getTexture(String textureName);
    
    public abstract Resource getResource(String name);

}
