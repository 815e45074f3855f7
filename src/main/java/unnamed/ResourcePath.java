/*
 * Resolves images and files against a list of directory prefixes, trying each prefix in list order
 * and then the bare name, and caches found images by name. addPath puts a new prefix in front, so
 * the latest one is searched first; adding a prefix that is already listed changes nothing.
 * Attribute tables are stored under the upper-cased name, so lookups ignore case.
 */
package unnamed;

import java.util.Hashtable;

public final class ResourcePath {
    private SortedList paths;
    private Hashtable imageCache;
    private Hashtable attributes;

    public ResourcePath() {
        this.paths = null;
        this.imageCache = null;
        this.attributes = new Hashtable();
        this.imageCache = new Hashtable();
        this.paths = new SortedList();
    }

    /**
     * Copy used by clone: it takes only the prefixes and leaves the image cache and attribute
     * tables empty.
     */
    private ResourcePath(final ResourcePath resourcePath) {
        this();
        final SortedList paths = this.paths;
        final SortedList sourcePaths = resourcePath.paths;
        for (int i = 0; i < sourcePaths.size(); ++i) {
            paths.add(sourcePaths.elementAt(i));
        }
    }

    public ResourcePath(final String path) {
        this();
        // Unlike addPath, this appends without a duplicate check.
        this.paths.add(path);
    }

    private static Resource loadFile(final String name) {
        return ResourceFactory.getInstance().getResource(name);
    }

    private static PixelSurface loadImage(final String name) {
        return ResourceFactory.getInstance().getTexture(name);
    }

    public final void clear() {
        // Attribute tables survive clear; only cached images and prefixes are dropped.
        this.imageCache.clear();
        this.paths.clear();
    }

    public final void addPath(final String path) {
        if (!this.paths.contains(path)) {
            this.paths.insertElementAt(path, 0);
        }
    }

    public final void putAttributes(final String name, final ConfigTable configTable) {
        this.attributes.put(name.toUpperCase(), configTable);
    }

    public final PixelSurface getImage(final String name) {
        // Example with prefixes common then game: name bg.png tries common/bg.png, then
        // game/bg.png, then bg.png, caching the first one found under bg.png. A miss is logged
        // with the prefixes joined by " ; " and returns null. Misses are not cached, so each later
        // call searches again.
        PixelSurface pixelSurface = (PixelSurface) this.imageCache.get(name);
        if (pixelSurface == null) {
            for (int i = 0; i < this.paths.size(); ++i) {
                final String path = (String) this.paths.get(i);
                if ((pixelSurface = loadImage(path + "/" + name)) != null) {
                    this.imageCache.put(name, pixelSurface);
                    return pixelSurface;
                }
            }
            if (pixelSurface == null) {
                pixelSurface = loadImage(name);
            }
            if (pixelSurface != null) {
                this.imageCache.put(name, pixelSurface);
                return pixelSurface;
            }
            String pathList = null;
            for (int j = 0; j < this.paths.size(); ++j) {
                String entry = (String) this.paths.get(j);
                if (pathList != null) {
                    entry = pathList + " ; " + entry;
                }
                pathList = entry;
            }
            Log.warn(this, "image " + name + " not found on path: " + pathList);
            return pixelSurface;
        }
        return pixelSurface;
    }

    public final Resource getFile(final String name) {
        // Same search order as getImage, but results are never cached.
        Resource resource = null;
        for (int i = 0; i < this.paths.size(); ++i) {
            resource = loadFile((String) this.paths.get(i) + "/" + name);
            if (resource != null) {
                return resource;
            }
        }
        if (resource == null) {
            resource = loadFile(name);
        }
        if (resource == null) {
            String pathList = null;
            for (int j = 0; j < this.paths.size(); ++j) {
                String entry = (String) this.paths.get(j);
                if (pathList != null) {
                    entry = pathList + " ; " + entry;
                }
                pathList = entry;
            }
            Log.warn(this, "file " + name + " not found on path: " + pathList);
        }
        return resource;
    }

    @Override
    public final Object clone() {
        return new ResourcePath(this);
    }

    public final ConfigTable getAttributes(final String name) {
        return (ConfigTable) this.attributes.get(name.toUpperCase());
    }
}
