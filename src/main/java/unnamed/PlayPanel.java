/*
 * Scene that loads its layout, fills the "text" label from a localization key and format
 * arguments, then animates the panel's alpha from 0 to 1 and back to 0, attaching a BaseGameEvent
 * to the second animation.
 */
package unnamed;

public final class PlayPanel extends GameScene {

	public PlayPanel(String text, Object[] args, int timeMs) {
		this.text = text;
		this.args = args;
		time = timeMs;
	}

	@Override
	public final void initialize() {
		loadSceneFile("screen/play.panel.xml");

		Widget panel = findComponent("panel");
		LocalizedStringLabel label = (LocalizedStringLabel) findComponent("text");

		label.formatWith(args);
		label.setKey(text);

		// Integer halving: 1001 ms gives two parts of 500.
		long timePart = time / 2;

		startAnimation(timePart, 0, null, new WidgetAnimation(panel, 0, 1f));
		startAnimation(timePart, timePart, new BaseGameEvent(this, 0), new WidgetAnimation(panel, 1f, 0));
	}

	private String text = null;
	private Object[] args = null;
	private int time = 0;
}
