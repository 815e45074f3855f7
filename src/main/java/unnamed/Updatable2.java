package unnamed;

/**
 * update receives the elapsed time in seconds.
 */
public interface Updatable2 {
  public abstract void update(float deltaSeconds);
  
  public abstract void dispose();
}
