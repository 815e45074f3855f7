/*
 * Swaps a widget for a ParticleField under the same parent and moves its particles on each update.
 * The private constructor builds the field, adds it to the widget's parent and detaches the
 * widget; dispose() detaches the field. update() sets each particle to its base position plus
 * velocity times dt and, when any whole-pixel position changed, rebuilds the field's bounds and
 * invalidates it.
 */
package unnamed;

public final class ParticleEmitter extends FlaggedTask {
  private ParticleField particles = null;
  
  private ParticleEmitter(Widget widget, int xRange, int yRange, int xCount, int yCount) {
    super(widget);
    // xCount is fixed at 2 and yCount at 3 by the public constructor. The widget's parent must be
    // a WidgetFilter, or the cast fails.
    particles = new ParticleField(this, widget, xRange, yRange, xCount, yCount);
    ((WidgetFilter) widget.parent).addChild(particles);
    widget.detach();
  }
  
  public ParticleEmitter(Widget widget, Size size, int amount, int maxAngle) {
    // Size supplies the x and y ranges.
    this(widget, size.width, size.height, 2, 3);
  }
  
  @Override
  public final void dispose() {
    particles.detach();
    super.dispose();
  }
  
  @Override
  public final void update(float dt) {
    ParticleField particles = this.particles;
    
    boolean wasChanged = false;
    
    for (int i = 0; i < particles.particles.size(); i++) {
      Particle particle = (Particle) particles.particles.get(i);
      
      // Position is base plus velocity times dt, so it does not add up over earlier calls.
      float newX = particle.baseX + particle.velX * dt;
      float newY = particle.baseY + particle.velY * dt;
      
      // Truncated ints are compared, so motion within a pixel, such as 3.2 to 3.9, does not mark a
      // change.
      wasChanged |= (((int) particle.x) != ((int) newX) || ((int) particle.y) != ((int) newY));
      
      particle.x = newX;
      particle.y = newY;
    }
    
    if (wasChanged) {
      particles.invalidate();
      
      IntRect bounds = particles.getBounds();
      // Bounds restart from zero; bounds2 is moved to each particle's pixel position and merged
      // in, the first one taken as is.
      bounds.set(0, 0, 0, 0);
      
      for (int i = 0; i < particles.particles.size(); i++) {
        Particle particle2 = (Particle) particles.particles.get(i);
        
        IntRect r = particles.bounds2;
        int particleX = (int) particle2.x;
        int particleY = (int) particle2.y;
        
        r.x = particleX;
        r.y = particleY;
        
        if (bounds.isEmpty()) {
          bounds.set(particles.bounds2);
        } else {
          bounds.union(particles.bounds2);
        }
      }
      
      particles.invalidate();
    }
  }
}
