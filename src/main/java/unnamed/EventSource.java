package unnamed;

public class EventSource
{
   /**
    * Both are transient, so serialization drops the source and the tag.
    */
   private transient Object tag;
   protected transient Object source;

   public EventSource(Object v1)
   {
      source = v1;
   }

   public final void setTag(Object v1)
   {
      tag = v1;
   }

   public final Object getSource()
   {
      return source;
   }

   public final Object getTag()
   {
      return tag;
   }

   public String toString()
   {
      return getClass().getName() + "[source=" + source + "]";
   }
}
