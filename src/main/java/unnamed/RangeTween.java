/*
 * Score widget driven by an animation: each progress value maps linearly onto its min to max
 * range, which comes from attributes or setters. It reports done only after dispose, and whether
 * it may be removed follows the autokill attribute, which defaults to true.
 */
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
   public final void update(float progress) {
      setValue((int) (maxValue - (maxValue - minValue) * progress));
   }

   public final void loadAttributes(ConfigTable attributes, ResourcePath resources) {
      super.loadAttributes(attributes, resources);
      minValue = attributes.getInt("min", minValue);
      maxValue = attributes.getInt("max", maxValue);
      autoKill = attributes.getBoolean("autokill", autoKill);
   }

   public final boolean isDone() {
      return finished;
   }

   /**
    * Truncates toward zero, so 12.9 stores 12.
    */
   public final void resetMax(float max) {
      maxValue = (int) max;
   }

   public final boolean isRemovable() {
      return autoKill;
   }

   public final void setMinValue(float min) {
      minValue = (int) min;
   }

   public final void dispose()
   {
      finished = true;
   }
}
