/*
 * A sorted list that ticks each Updatable entry, then removes it if it is an Expirable that is
 * done and removable; message filtering is passed to owner.
 */
package unnamed;

public final class ExpiringList extends SortedList implements Updatable, EventFilter
{
    public Object owner;
    
    public ExpiringList()
    {
        owner = null;
    }
    
    public final void tick( long elapsed )
    {
        // Walking from the end keeps a removal from shifting the entries not yet visited.
        for( int i = size() - 1; ( i >= 0 ) && ( size() > 0 ); i-- )
        {
            Object task = get( i );
            if( task instanceof Updatable )
            {
                Updatable updatable = (Updatable)task;
                updatable.tick( elapsed );
            }
            
            if( task instanceof Expirable )
            {
                Expirable expirable = (Expirable)task;

                if( expirable.isDone() && expirable.isRemovable() )
                {
                    remove( task );
                }
            }
        }
    }

    public final boolean accept( Message message )
    {
        // False when owner is null or is not an EventFilter.
        return owner != null &&
               owner instanceof EventFilter && 
               ((EventFilter)owner).accept( message );
    }
}
