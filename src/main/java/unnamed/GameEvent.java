/*
 * Concrete game event labelled by its numeric type plus the value suffix from its base class; one
 * constructor also attaches a tag.
 */
package unnamed;

public final class GameEvent extends BaseGameEvent
{
   public GameEvent(Object source, int type)
   {
      super(source, type);
   }

   public GameEvent(Object source, int type, Object tag)
   {
      super(source, 101);
      setTag(tag);
   }

   public final String getLabel()
   {
      return "GAME_EVENT " + getType() + getValueSuffix();
   }
}
