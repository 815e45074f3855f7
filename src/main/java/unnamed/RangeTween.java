package unnamed;

public class RangeTween extends Score implements Expirable, Animatable
{
   private int minValue;
   private int maxValue;
   private boolean finished = false;
   private boolean autoKill = true;

   /**
    * Counts down from max at 0 to min at 1, truncating toward zero: min 10, max 30 and 0.25 give 25.
    */
   public final void update(float v1) {
      setValue((int) (maxValue - (maxValue - minValue) * v1));
   }

   public final void loadAttributes(ConfigTable v1, ResourcePath v2) {
      super.loadAttributes(v1, v2);
      minValue = v1.getInt("min", minValue);
      maxValue = v1.getInt("max", maxValue);
      autoKill = v1.getBoolean("autokill", autoKill);
   }

   public final boolean isDone() {
      return finished;
   }

   public final void resetMax(float v1) {
      maxValue = (int) v1;
   }

   /**
    * Removable whenever autokill is set, even before dispose marks it finished.
    */
   public final boolean isRemovable() {
      return autoKill;
   }

   public final void setMinValue(float v1) {
      minValue = (int) v1;
   }

   public final void dispose()
   {
      finished = true;
   }
}
