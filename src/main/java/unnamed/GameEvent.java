package unnamed;

public final class GameEvent extends BaseGameEvent
{
   public GameEvent(Object v1, int v2)
   {
      super(v1, v2);
   }

   /**
    * Always has type 101. The third argument becomes the tag.
    */
   public GameEvent(Object v1, int v2, Object v3)
   {
      super(v1, 101);
      setTag(v3);
   }

   public final String getLabel()
   {
      return "GAME_EVENT " + getType() + getValueSuffix();
   }
}
