/*
 * Contract for objects that an animation drives by progress and then disposes.
 */
package unnamed;

/**
 * update receives a progress value from 0 to 1.
 */
public interface Animatable {
  public abstract void update(float progress);
  
  public abstract void dispose();
}
