package unnamed;

public final class StateEvent extends BaseGameEvent
{
   /**
    * Always has type 4098.
    */
   public StateEvent(Object v1, int v2)
   {
      super(v1, 4098);
   }
}
