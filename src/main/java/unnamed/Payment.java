/*
 * Static trial-time bookkeeping, which needs Settings ready before the first save. tick counts
 * freeTime down in milliseconds and writes it to Settings whenever more than 10000 ms of ticks
 * have passed. isExpired reports when a time limit exists and freeTime has gone below zero. A
 * subclass supplies display, reached through the instance set by setInstance.
 */
package unnamed;

public abstract class Payment
{
    private static long freeTime;
    private static Payment instance = null;
    
    private static long timeLimit = -1L;
    protected static boolean done = false;
    private static long elapsed = 0L;
    
    private static boolean enabled = true;
    
    
    public static void tick( long elapsed )
    {
        // expired marks the tick that uses up the remaining time, so it is saved at once: 5000
        // left and a 6000 ms tick leave -1000, which isExpired reports, while a tick of exactly
        // 5000 leaves 0, which is not yet expired.
        boolean expired = freeTime > 0L && freeTime <= elapsed;
        freeTime -= elapsed;
        Payment.elapsed += elapsed;
        if( Payment.elapsed > 10000L || expired )
        {
            save();
            Payment.elapsed = 0L;
        }
    }

    public static void setInstance( Payment pay )
    {
        instance = pay;
        // Only the build sets done (UrlAction.openUrl): no stored setting turns a trial full. Once
        // done, no limit or free time is loaded, so both keep their defaults.
        if( !done )
        {
            LocaleManager.tryLoadLocale( "locale/payment" );
            timeLimit = Settings.getLong( "Payment", "timelimit", timeLimit );
            freeTime = Settings.getLong( "Payment", "freetime", timeLimit );
            
        }
    }

    public static void disableNag( boolean flag )
    {
        enabled = false;
    }

    public static void clearInstance()
    {
        instance = null;
    }

    public static void start( long freeTime )
    {
        timeLimit = 1200000L;
        Settings.setLong( "Payment", "timelimit", timeLimit );
        // A stored free time is kept, so calling start again does not restart the trial; the limit
        // is 1200000 ms, 20 minutes.
        if( Settings.getRaw( "Payment", "freetime" ) == null )
        {
            Payment.freeTime = timeLimit;
            save();
        }
    }

    public final void show( Helper helper )
    {
        display();
    }

    public abstract void display();
    
    public static Payment getInstance()
    {
        return instance;
    }
    
    public static boolean isDone()
    {
        return done;
    }

    public static long getFreeTime()
    {
        return freeTime;
    }

    public static boolean hasTimeLimit()
    {
        return timeLimit > 0L;
    }

    public static boolean isExpired()
    {
        return hasTimeLimit() && freeTime < 0L;
    }

    public static boolean isEnabled()
    {
        return enabled;
    }
    
    private static void save()
    {
        Settings.setLong( "Payment", "freetime", freeTime );
    }
}
