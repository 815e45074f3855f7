/*
 * Widget that draws the image named by its "src" attribute as a stretched nine-part box through
 * SpriteSheet.drawTiled(), cut into a 3 by 3 grid unless "cols" or "rows" say otherwise.
 */
package unnamed;

public class SpriteImage extends Widget {
  private SpriteSheet sprite = null;
  
  @Override
  public final void loadAttributes(ConfigTable attributes, ResourcePath resources) {
    super.loadAttributes(attributes, resources);
    
    String src = attributes.getString("src");
    
    if (src == null) {
      Log.error(this, "src attribute not defined");
      return;
    }
    
    this.sprite = new SpriteSheet(resources.getImage(src), attributes.getInt("cols", 3), attributes.getInt("rows", 3));
    
    // Without "w" or "h", the widget takes one frame's size.
    if (!attributes.containsKey("w")) {
      setWidth(this.sprite.getFrameWidth());
    }
    
    if (!attributes.containsKey("h")) {
      setHeight(this.sprite.getFrameHeight());
    }
  }
  
  @Override
  public final void render(Graphics g, int offsetX, int offsetY) {
    // When applyAlpha() returns false, nothing is drawn and alpha is not restored.
    if (!applyAlpha(g)) {
      return;
    }
    
    if (sprite != null) {
      // Frames 0, 3 and 6 start the top, middle and bottom rows of a 3-column sheet.
      sprite.drawTiled(g, offsetX, offsetY, getWidth(), getHeight(), 0, 3, 6);
    }
    
    restoreAlpha(g);
  }
}
