package unnamed;

public class TileGrid extends Widget implements WidgetFilter {
  private Widget tile = null;
  
  private int cols = -1;
  private int rows = -1;
  
  private IntRect savedClip = new IntRect();
  
  /**
   * A negative count leaves the width alone. With a 16 px tile and 5 columns the width becomes 80.
   */
  private void setCols(int value) {
    this.cols = value;
    
    if (cols >= 0 && tile != null) {
      // The (-1) default means user did not set the width.
      this.setWidth(tile.getWidth() * cols);
      this.invalidate();
    }
  }
  
  private void setRows(int value) {
    this.rows = value;
    
    if (rows >= 0 && tile != null) {
      // The (-1) default means user did not set the height.
      this.setHeight(tile.getHeight() * rows);
      this.invalidate();
    }
  }
  
  @Override
  public final void loadAttributes(ConfigTable attributes, ResourcePath resources) {
    super.loadAttributes(attributes, resources);
    
    // Counts are read before the tile, so addChild() can apply them once the tile exists.
    setCols(attributes.getInt("cols", cols));
    setRows(attributes.getInt("rows", rows));
    
    if (attributes.containsKey("tile")) {
      Widget item = WidgetFactory.createWidget(resources.getAttributes(attributes.getString("tile")), resources);
      
      // Stores the tile and resizes the grid to it.
      addChild(item);
    }
  }
  
  /**
   * Needs a tile. The last column and row are cut by the clip when the size is not a whole number
   * of tiles.
   */
  @Override
  public final void render(Graphics g, int offsetX, int offsetY) {
    if (!applyAlpha(g)) {
      return;
    }
    
    int myWidth = getWidth();
    int myHeight = getHeight();
    
    int tileWidth = tile.getWidth();
    int tileHeight = tile.getHeight();
    
    // savedClip saves the previous clip so that setClip can restore it.
    g.getClip(savedClip);
    g.clipRect(offsetX, offsetY, myWidth, myHeight);
    
    for (int x = 0; x < myWidth; x += tileWidth) {
      for (int y = 0; y < myHeight; y += tileHeight) {
        tile.render(g, offsetX + x, offsetY + y);
      }
    }
    
    g.setClip(savedClip);
    
    restoreAlpha(g);
  }
  
  /**
   * Always accepts, replacing any earlier tile and resizing the grid to it.
   */
  @Override
  public final boolean addChild(Widget item) {
    this.tile = item;
    
    setCols(cols);
    setRows(rows);
    
    return true;
  }
}
