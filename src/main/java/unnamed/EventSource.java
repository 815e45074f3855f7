/*
 * Base object for events: holds the object that raised it, which subclasses may replace, plus an
 * optional caller-set tag; both fields are skipped by Java serialization.
 */
package unnamed;

public class EventSource
{
   private transient Object tag;
   protected transient Object source;

   public EventSource(Object source)
   {
      this.source = source;
   }

   public final void setTag(Object tag)
   {
      this.tag = tag;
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
