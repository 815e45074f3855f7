/*
 * Game event subclass that adds only a constructor.
 */
package unnamed;

public final class StateEvent extends BaseGameEvent
{
   public StateEvent(Object source, int type)
   {
      super(source, 4098);
   }
}
