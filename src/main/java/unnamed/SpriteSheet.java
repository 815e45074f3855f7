/*
 * Cuts one texture into a cols by rows grid of equal frames and draws single frames or stretched
 * boxes. Frames are numbered row by row, so frame n sits at column n % cols and row n / cols.
 * drawTiled() calls drawHorizontal() once per strip, which goes through drawFrameIndex() and
 * drawCell() down to drawRegion().
 */
package unnamed;

public class SpriteSheet {
  protected PixelSurface texture = null;
  protected Size frameSize = new Size();
  protected int cols = 1;
  protected int rows = 1;
  protected int frameCount = 1;
  
  public SpriteSheet() {
  }
  
  public SpriteSheet(ConfigTable config, ResourcePath resources) {
    load(config, resources);
  }
  
  /**
   * Example: with 10-pixel frames and w 35, frame 0 fills 0..10, frame+1 fills 10..20 and 20..25,
   * and frame+2 fills 25..35. The middle stops one frame short so the end frame fits whole. With w
   * 15 only frame 0 is drawn.
   */
  public void drawHorizontal(Graphics g, int x, int y, int w, int h, int frame) {
    int partW = Math.min(w, frameSize.width);
    int partH = Math.min(h, frameSize.height);
    
    drawFrameIndex(g, x, y, partW, partH, frame);
    int width = w - partW;
    int posX = x + partW;
    
    while (width > partW) {
      int width2 = Math.min(partW, width - partW);
      
      drawFrameIndex(g, posX, y, width2, partH, frame + 1);
      
      width -= width2;
      posX += width2;
    }
    
    if (width >= partW) {
      drawFrameIndex(g, posX, y, partW, partH, frame + 2);
    }
  }
  
  public SpriteSheet(PixelSurface texture, int cols, int rows) {
    setSheet(texture, cols, rows);
  }
  
  public SpriteSheet(String path, ResourcePath resources) {
    load(resources.getAttributes(path), resources);
  }
  
  public void drawNineSlice(Graphics g, int x, int y, int w, int h, int padding) {
    // Uses 0, 3 and 6 as row starts, which fits a 3-column sheet.
    drawTiled(g, x, y, w, h, 0, 3, 6);
  }
  
  public int getFrameCount() {
    return frameCount;
  }
  
  public int getFrameAt(float value0to1) {
    // Example: 8 frames and 0.5 give 4; 1.0 or more gives the last frame, 7.
    if (value0to1 < 1.0f) {
      return (int) (getFrameCount() * value0to1);
    } else {
      return getFrameCount() - 1;
    }
  }
  
  public int frameIndex(int frameX, int frameY) {
    // An out-of-range request is only logged; the index is still computed and returned.
    if (frameX >= cols || frameY >= rows) {
      Log.error("Invalid frame requested : " + "(" + frameX + "," + frameY + ")" + " of " + "(" + cols + "," + rows + ")");
    }
    
    return cols * frameY + frameX;
  }
  
  public void load(ConfigTable config, ResourcePath resources) {
    // Missing keys keep the current texture, cols and rows.
    setSheet(config.containsKey("src") ? resources.getImage(config.getString("src")) : texture, config.getInt("cols", cols), config.getInt("rows", rows));
  }
  
  public void draw(Graphics g, int x, int y, int frame) {
    if (frame > getFrameCount()) {
      // Only logs; drawing goes ahead with the same frame.
      Log.error("Invalid frame requested : " + frame + " of " + getFrameCount());
    }
    
    drawFrame(g, x, y, frame % cols, frame / cols);
  }
  
  public void setSheet(PixelSurface texture, int cols, int rows) {
    this.texture = texture;
    this.cols = cols;
    this.rows = rows;
    
    // Integer division: a 100-pixel-wide texture in 3 columns gives 33-pixel frames. Needs a
    // non-null texture and non-zero counts.
    frameSize.setSize(texture.getWidth() / cols, texture.getHeight() / rows);
    frameCount = cols * rows;
  }
  
  public void drawFrame(Graphics g, int x, int y, int frameX, int frameY) {
    drawCell(g, x, y, 0, 0, frameSize.width, frameSize.height, frameX, frameY);
  }
  
  public int getFrameHeight() {
    return frameSize.height;
  }
  
  public int getFrameWidth() {
    return frameSize.width;
  }
  
  public Size getFrameSize() {
    return frameSize;
  }
  
  public int getCols() {
    return cols;
  }
  
  public int getRows() {
    return rows;
  }
  
  protected void drawRegion(Graphics g, int x, int y, int sourceX, int sourceY, int width, int height) {
    g.drawTexture(texture, x, y, sourceX, sourceY, width, height);
  }
  
  public void drawFrameIndex(Graphics g, int x, int y, int w, int h, int frame) {
    drawCell(g, x, y, 0, 0, w, h, frame % cols, frame / cols);
  }
  
  // Draws the top row with frame c, repeats the middle row with frame m and ends with frame b.
  public void drawTiled(Graphics g, int x, int y, int width, int height, int c, int m, int b) {
    // drawHorizontal() adds 1 and 2 to c, m and b along each strip, so 0, 3 and 6 on a 3-column
    // sheet cover all nine frames.
    int frameH = frameSize.height;
    
    drawHorizontal(g, x, y, width, frameH, c);
    
    int height3 = height - frameH;
    int posY = y + frameH;
    
    while (height3 > frameH) {
      // Middle strips stop one frame height short so a full bottom strip fits; heights under two
      // frames skip the bottom strip, as widths do in drawHorizontal().
      int height2 = Math.min(frameH, height3 - frameH);
      
      drawHorizontal(g, x, posY, width, height2, m);
      
      height3 -= height2;
      posY += height2;
    }
    
    if (height3 >= frameH) {
      drawHorizontal(g, x, posY, width, frameH, b);
    }
  }
  
  /**
   * frameX picks the horizontal frame position and frameY the vertical one.
   */
  public void drawCell(Graphics g, int x, int y, int cellX, int cellY, int width, int height, int frameX, int frameY) {
    if (frameX >= cols || frameY >= rows) {
      Log.error("Invalid frame requested : " + frameX + ":" + frameY + " of " + cols + ":" + rows);
    }
    
    // The source origin is the frame's top-left corner, frameX frame widths across and frameY
    // frame heights down.
    drawRegion(g, x, y, frameSize.width * frameX + 0, frameSize.height * frameY + 0, width, height);
  }
}
