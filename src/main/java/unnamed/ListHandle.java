/*
 * A movable position in an OrderedList that holds a value and its index; moving and the link check
 * are both handed to the list.
 */
package unnamed;

public final class ListHandle
{
    public  Object        value;
    public  int           index;
    public final OrderedList list;


    /**
     * The handle places itself into the list on construction; direction is not read.
     */
    public ListHandle( OrderedList list, int index, int direction )
    {
        this.list = list;
        
        list.moveTo( this, index );
    }
    
    public final void set( Object value, int index )
    {
        this.value = value;
        this.index = index;
    }
    
    public final boolean isLinked()
    {
        // A handle counts as linked while its stored index is one the list accepts as valid.
        return list.isValidIndex( index );
    }
        
    public final boolean moveUp()
    {
        return list.moveBy( this, 1 );
    }
    
    public final boolean moveDown()
    {
        return list.moveBy( this, -1 );
    }

}
