package unnamed;

public final class ButtonList extends SortedList2
{

    public final HighScoreEntry getButton( int i )
    {
        // Throws ClassCastException if the item is not a HighScoreEntry.
        return (HighScoreEntry)get( i );
    }
}
