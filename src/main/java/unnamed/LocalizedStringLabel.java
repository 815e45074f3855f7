/*
 * Shows a locale string chosen by key. refreshLocale compares the table the text was built from
 * with LocaleManager.getCurrent() and rebuilds the text when they differ. It runs lazily from
 * render, getWidth and getHeight, so a language switch, a new key or new params appears on the
 * next draw or size query.
 */
package unnamed;

public class LocalizedStringLabel extends TextLabel {
  private String key = null;
  /**
   * The table the current text came from; null marks the text as stale.
   */
  public LocaleTable currentLanguage = null;
  
  private Object[] params = null;
  
  // Reloads the text when the current language has changed.
  private boolean refreshLocale() {
    // A null currentLanguage forces a reload. Nothing happens without a key.
    if (currentLanguage != LocaleManager.getCurrent() && key != null) {
      currentLanguage = LocaleManager.getCurrent();
      
      LocaleEntry entry = currentLanguage.getEntry(key);
      
      // The entry's tag selects the fonts, and params are applied to its text.
      this.setFontsAndText(entry.defaultTag, entry.text, params);
      
      return true;
    } else
      return false;
  }
  
  @Override
  public final void loadAttributes(ConfigTable attributes, ResourcePath resources) {
    super.loadAttributes(attributes, resources);
    
    if (attributes.containsKey("params")) {
      // The attribute is a space-separated list; for example, "3 10" gives two params.
      this.formatWith(StringUtils.split(attributes.getString("params"), " "));
    }
    
    // The key is set after the params, so the first reload uses both.
    this.setKey(attributes.getString("name", key));
    
    // The "name" attribute keeps the current key when it is absent. Refreshing here makes the size
    // valid right after loading.
    refreshLocale();
  }
  
  @Override
  public final void render(Graphics g, int offsetX, int offsetY) {
    refreshLocale();
    
    super.render(g, offsetX, offsetY);
  }
  
  @Override
  public final void formatWith(Object[] objects) {
    // Clearing the language makes the next render or size query rebuild the text with the new
    // params.
    params = objects;
    currentLanguage = null;
    
    invalidate();
  }
  
  public final void setKey(String newKey) {
    key = newKey;
    currentLanguage = null;
    
    invalidate();
  }
  
  /**
   * Refreshes first so the size matches the current language's text.
   */
  @Override
  public final int getWidth() {
    refreshLocale();
    
    return super.getWidth();
  }
  
  @Override
  public final int getHeight() {
    refreshLocale();
    
    return super.getHeight();
  }
}
