package unnamed;

public abstract class Message extends EventSource
{
   private boolean consumed;
   protected int type;

   /**
    * The event starts unconsumed. consume and setConsumed set the flag.
    */
   public Message(Object v2, int v3)
   {
      super(v2);
      consumed = false;
      type = v3;
   }

   public Message(Object v2, int v3, long v4)
   {
      super(v2);
      consumed = false;
      type = v3;
   }

   /**
    * Subclasses override this to name the event in toString.
    */
   public String getLabel()
   {
      return "";
   }

   public final void setType(int v1)
   {
      type = v1;
   }

   public final void setConsumed(boolean v1)
   {
      consumed = v1;
   }

   public final void setSource(Object v1)
   {
      source = v1;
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
