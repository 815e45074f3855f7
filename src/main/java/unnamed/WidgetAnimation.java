/*
 * Task that moves a widget's alpha linearly from "from" to "to" by progress: 0 to 1 at progress
 * 0.25 gives 0.25. When setAlpha accepts the step, the widget is repainted once more.
 */
package unnamed;

public final class WidgetAnimation extends FlaggedTask {
    public WidgetAnimation(Widget target, float from, float to) {
        super(target);
        this.from = from;
        this.to = to;
    }

    @Override
    public final void update(float progress) {
        final float new_alpha = from + (to - from) * progress;

        if (target.setAlpha(new_alpha)) {
            target.invalidate();
        }
    }

    private float from = 1.0f;
    private float to = 0.0f;
}
