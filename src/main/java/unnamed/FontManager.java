/*
 * Caches TextRenderer fonts by tag in one static table, loading each tag through FontLoader on
 * first request. The tag "system", in any letter case, skips the cache and comes from the instance
 * set with setInstance().
 */
package unnamed;

import java.util.Hashtable;

public abstract class FontManager {
  private static FontManager instance = null;
  
  protected static ResourcePath resources = null;
  
  private static Hashtable fonts = new Hashtable();
  
  public static void setResources(ResourcePath resources) {
    FontManager.resources = resources;
  }
  
  /**
   * A failed load is logged and returns null without caching, so the next call tries again.
   * "system" needs an instance set first.
   */
  public static TextRenderer getFont(String tag) {
    TextRenderer font = null;
    
    if (tag.equalsIgnoreCase("system")) {
      return instance.getDefaultFont();
    }
    
    font = (TextRenderer) fonts.get(tag);
    
    if (font == null) {
      font = FontLoader.loadFont(tag);
      
      if (font == null) {
        Log.error("FontManager : failed to load font " + tag);
        return null;
      }
      
      fonts.put(tag, font);
    }
    
    return font;
  }
  
  public static void setInstance(FontManager manager) {
    instance = manager;
  }
  
  public static void addPath(String path) {
    resources.addPath(path);
  }
  
  public abstract TextMetrics getDefaultFont();
  
  public static FontManager getInstance() {
    return instance;
  }
  
  /**
   * Leaves the font cache filled; clearCache() empties it.
   */
  public static void reset() {
    instance = null;
    resources = null;
  }
  
  public static void clearCache() {
    fonts.clear();
  }
  
  public abstract TextMetrics getFallbackFont();
}
