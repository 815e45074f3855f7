/*
 * An ordered list whose elements are read back as HighScoreEntry objects.
 */
package unnamed;

public final class ButtonList extends OrderedList
{

    public final HighScoreEntry getEntry( int i )
    {
        return (HighScoreEntry)get( i );
    }
}
