/*
 * A localized label showing the remaining free time in whole minutes, reformatted once per 60000
 * ms of ticks.
 */
package unnamed;

public final class Countdown extends LocalizedStringLabel implements Updatable
{
    private int remainingMillis;
    
    public Countdown( String key, Point3D param )
    {
        remainingMillis = 60000;
        setKey( key );
        copyFrom( param );
        updateLabel();
    }
    
    private void updateLabel()
    {
        // Rounds to the nearest minute and floors at zero: 90000 ms gives 2, 89999 gives 1, and a
        // negative free time gives 0.
        int freeMinutes = (int)( Math.max( 0L, Payment.getFreeTime() ) / 60000F + 0.5F);
        formatWith( new Object[] { new Integer( freeMinutes ) });
        currentLanguage = null;
    }
    
    public final void tick( long elapsed )
    {
        remainingMillis = (int)( remainingMillis - elapsed );
        if( remainingMillis < 0 )
        {
            updateLabel();
            remainingMillis = 60000;
        }
    }
}
