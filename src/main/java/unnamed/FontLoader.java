/*
 * Builds a font from an XML description. loadFont looks up tag + ".xml" in FontManager's resources
 * and parses it with a fresh loader as handler, returning the font that handler built, or null
 * when the file is missing or parsing throws (the exception is logged).
 */
package unnamed;

public final class FontLoader
  extends MarkupHandler
{
  private static Resource fontFile = null;
  private TextRenderer font = null;
  
  public static TextRenderer loadFont(String tag)
  {
    MarkupParser parser = new MarkupParser();
    FontLoader loader = new FontLoader();
    
    if ((fontFile = FontManager.resources.getFile(tag + ".xml")) != null) {
      try
      {
        parser.parse(fontFile, loader);
        
        return loader.font;
      }
      catch (Exception e)
      {
        Log.logException(e);
      }
    } else {
      Log.warn("font file parsing font " + tag + ".xml" + " not found");
    }
    return null;
  }
  
  @Override
  public final void startElement(String refName, ConfigTable config)
  {
    // A font element starts a PagedBitmapFont and later chunk elements add pages to it; a chunk is
    // ignored unless such a font exists, and a later font or sysfont element replaces the result.
    if (refName.equalsIgnoreCase("font")) {
      this.font = new PagedBitmapFont(config, FontManager.resources);
    } else if ((refName.equalsIgnoreCase("chunk")) && ((this.font instanceof PagedBitmapFont))) {
      ((PagedBitmapFont)this.font).addPage(new BitmapFont(config, FontManager.resources));
    } else if (refName.equalsIgnoreCase("sysfont")) {
      this.font = FontManager.getInstance().getFallbackFont();
    }
  }
}
