/*
 * Single-method callback that receives a TouchEvent and returns a boolean from handle().
 */
package unnamed;

public interface EventHandler {
  public boolean handle(TouchEvent event);
}
