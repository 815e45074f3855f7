/*
 * Base for typed events: adds a mutable integer type and a consumed flag to the source and tag
 * kept by the superclass. Handlers can retype or re-source an event in place. toString builds its
 * text from the label a subclass supplies, which is empty here.
 */
package unnamed;

public abstract class Message extends EventSource
{
   private boolean consumed;
   protected int type;

   /**
    * The event starts unconsumed. consume and setConsumed set the flag.
    */
   public Message(Object source, int type)
   {
      super(source);
      consumed = false;
      this.type = type;
   }

   public Message(Object source, int type, long when)
   {
      super(source);
      consumed = false;
      this.type = type;
   }

   public String getLabel()
   {
      return "";
   }

   public final void setType(int type)
   {
      this.type = type;
   }

   public final void setConsumed(boolean consumed)
   {
      this.consumed = consumed;
   }

   public final void setSource(Object source)
   {
      this.source = source;
   }

   public final int getType()
   {
      return type;
   }

   public final void consume()
   {
      consumed = true;
   }

   public final boolean isConsumed()
   {
      return consumed;
   }

   public String toString()
   {
      return getClass().getName() + "[" + getLabel() + "] on " + source;
   }
}
