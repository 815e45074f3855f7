/*
 * Turns accumulated tick time into a 0 to 1 progress value and passes it to advance. The mapping
 * is chosen by the inherited speed field and reversed when phase is 2. A negative elapsed, set
 * through setOffset and rewind, delays the start.
 */
package unnamed;

public final class Tween extends TaskGroup implements Expirable, Updatable
{
    private long    elapsed  ;
    private long    offset   ;
    private long    duration ;
    private boolean running  ;
    

    public Tween( long duration )
    {
        elapsed  = 0L;
        offset   = 0L;
        this.duration = -1L;
        running  = true;
        this.duration = duration;
    }

    private static float clamp( float value )
    {
        if( value < 0.0F )
        {
            return 0.0F;
        }
        
        if( value > 1.0F )
        {
            return 1.0F;
        }
        
        return value;
    }

    public final void tick( long elapsed )
    {
        if( !super.running )
        {
            return;
        }

        this.elapsed += elapsed;

        if( isDone() )
        {
            advance( 1.0f );
            dispose();
        } else
        if( this.elapsed >= 0L )
        {
            // The default mode clamps once, 2 wraps every duration and 3 bounces: with duration
            // 1000 and elapsed 1200, mode 2 gives 0.2 and mode 3, in its odd cycle, gives 1 - 0.2
            // = 0.8.
            float value = 0.0F;
            switch( speed )
            {
                default:
                    value = clamp( (float)this.elapsed / duration );
                    break;

                // Modes 2 and 3 take a long remainder by duration, so a zero duration throws
                // ArithmeticException.
                case 2:
                    value = clamp( (float)(this.elapsed % duration) / duration );
                    break;

                case 3:
                    long nframes = this.elapsed / duration;
                    long elapsed0 = this.elapsed % duration;
                    value = clamp( (float)elapsed0 / duration );
                    if( (nframes & 1L) == 1L )
                    {
                        value = 1.0F - value;
                    }
                    break;
            }
            if( phase == 2 )
            {
                value = 1.0F - value;
            }
            advance( value );
        }
    }

    public final void stop( boolean immediate )
    {
        running = false;
    }

    public final boolean isDone()
    {
        // Done once mode 1 has run past duration, or when index is not -1 and elapsed passes
        // duration times index, so index 3 with duration 1000 ends after 3000.
        return ( speed == 1   ) && ( elapsed > duration ) || 
               ( elapsed > (duration *  index) ) && ( index != -1 );
    }

    public final void setOffset( long pos )
    {
        // Stored negated, so setOffset(300) rewinds elapsed to -300 and progress starts 300 ms
        // later.
        offset = -pos;
        rewind();
    }

    public final void setElapsed( long ticks )
    {
        elapsed = ticks;
    }

    public final boolean isRemovable()
    {
        return running;
    }

    public final void dispose()
    {
        finishTasks();
        complete();
    }

    public final void rewind()
    {
        elapsed = offset;
    }

    public final long getElapsed()
    {
        return elapsed;
    }
}
