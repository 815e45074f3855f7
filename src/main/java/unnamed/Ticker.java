/*
 * A task whose update does nothing; disposing it detaches the target widget first.
 */
package unnamed;

public final class Ticker extends FlaggedTask
{
    public Ticker( Widget target )
    {
        super( target );
    }

    public final void update( float v )
    {
    }

    public final void dispose()
    {
        target.detach();
        super.dispose();
    }
}
