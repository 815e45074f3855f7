/*
 * Per-frame callback given the time elapsed since the previous tick.
 */
package unnamed;

public interface Updatable
{
    public abstract void tick( long elapsed );
}
