/*
 * Bar widget that shows a fraction between 0 and 1 as a filled part of its width. Updates go
 * through setValue, which clamps the value and repaints only when it changes. render then draws
 * the background, the fill and the border, each only when its colour is non-negative.
 */
package unnamed;

public class ProgressBar extends BorderedBox implements Animatable {
	private float value;
	private int backgroundColor;

	public ProgressBar() {
		value = 0.0F;
		// -1 leaves the background undrawn unless config sets bg.
		backgroundColor = -1;
	}

	private void setValue(float value) {
		// Clamps the input: 1.4 becomes 1 and -0.2 becomes 0.
		float newValue = Math.max(0.0F, Math.min(value, 1.0F));
		// invalidate is skipped when the clamped value is unchanged, so no redundant repaint is
		// requested.
		if (newValue != this.value) {
			invalidate();
		}
		this.value = newValue;
	}

	@Override
	public final void update(float progress) {
		setValue(progress);
	}

	@Override
	public final void loadAttributes(ConfigTable config, ResourcePath base) {
		super.loadAttributes(config, base);
		value = config.getFloat("value", value);
		backgroundColor = config.getInt("bg", backgroundColor);
	}

	@Override
	public final void render(Graphics g, int x, int y) {
		applyAlpha(g);
		int w = getWidth();
		int h = getHeight();
		if (backgroundColor >= 0) {
			g.setColor(backgroundColor);
			g.fillRect(x, y, w, h);
		}
		if (fillColor >= 0) {
			g.setColor(fillColor);
			// The fill width truncates: a width of 200 at value 0.37 fills 74 pixels.
			g.fillRect(x, y, (int) ((float) w * value), h);
		}
		if (borderColor >= 0) {
			g.setColor(borderColor);
			g.drawRect(x, y, w, h);
		}
		restoreAlpha(g);
	}

	@Override
	public final void dispose() {
		// Disposal leaves the bar drawn as full.
		setValue(1.0F);
	}
}
