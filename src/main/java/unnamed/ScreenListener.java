/*
 * Adds no members, so an implementer only needs EventFilter's methods.
 */
package unnamed;

public abstract interface ScreenListener
  extends EventFilter
{
}
