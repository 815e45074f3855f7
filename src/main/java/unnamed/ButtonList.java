package unnamed;

public final class ButtonList extends OrderedList
{

    public final HighScoreEntry getButton( int i )
    {
        // Throws ClassCastException if the item is not a HighScoreEntry.
        return (HighScoreEntry)get( i );
    }
}
