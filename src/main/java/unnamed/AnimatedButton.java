/*
 * Animates a tiled sprite row by row. tick turns the accumulated time into a repeating 0 to 1
 * progress, update maps that progress to a sheet row and redraws when the row changes, and
 * getFrameIndex adds that row to the base frame. The "time" attribute sets the cycle length.
 */
package unnamed;

public class AnimatedButton
  extends TiledSprite
  implements Updatable, Animatable
{
  private int ticks = 0;
  private long duration = 0L;
  private long elapsed = 0L;
  
  @Override
  public final int getFrameIndex()
  {
    // Each tick moves a whole row ahead: cols * ticks frames past the base frame.
    return source.getCols() * this.ticks + super.getFrameIndex();
  }
  
  @Override
  public final void update(float progress)
  {
    // Progress is spread over rows 0 to rows - 1. A change of row redraws.
    int newTicks = (int)(progress * (source.getRows() - 1));
    // With 4 rows, progress 0.7 gives (int)(0.7 * 3) = 2. The progress from tick stays below 1, so
    // row rows - 1 is reached only through update(1.0), as dispose calls it.
    if (newTicks != this.ticks) {
      this.ticks = newTicks;
      invalidate();
    }
  }
  
  @Override
  public final void tick(long delta)
  {
    // Zero duration disables ticking. Elapsed time wraps by duration: 2500 ms of a 1000 ms cycle
    // gives 0.5.
    if (this.duration > 0L)
    {
      this.elapsed += delta;
      update((float)(this.elapsed % this.duration) / (float)this.duration);
    }
  }
  
  @Override
  public final void setSource(SpriteSheet spriteSheet)
  {
    // Passes the column count where TiledButton passes the row count, which matches getFrameIndex
    // stepping by columns per row.
    setSourceFrame(spriteSheet, spriteSheet.getCols());
  }
  
  @Override
  public final void loadAttributes(ConfigTable xml, ResourcePath resourcePath)
  {
    super.loadAttributes(xml, resourcePath);
    
    // Keeps the current duration when the attribute is absent; a value of 0 leaves the button
    // still.
    this.duration = xml.getLong("time", this.duration);
  }
  
  @Override
  public final void dispose()
  {
    // Pushed to its final state, then zero duration stops further ticking.
    update(1.0F);
    this.duration = 0L;
  }
}
