/*
 * A base screen that routes input and events to overridable hooks and applies the demo time limit.
 * accept drops messages while input or events are disabled or the screen is root, then tries
 * onTouch, then onKeyEvent, then the parent. handleEvent tries onMessage for GameEvents first.
 */
package unnamed;

import java.util.Random;

public abstract class TimedDemoScreen extends DemoScreen {

	public boolean onMessage(GameEvent message) {
		return false;
	}

	public boolean onTouch(TouchEvent touch) {
		return false;
	}
	
	@Override
	public final boolean accept(Message message) {
		if (!isInputEnabled() || !isEventsEnabled() || isRoot())
			return false;
			
		if (message instanceof TouchEvent && 
			onTouch((TouchEvent)message))
			return true;
		
		if (message instanceof KeyInputEvent) {
			KeyInputEvent keyEvent = (KeyInputEvent)message;

			if (onKeyEvent(keyEvent))
				return true;

		}

		return super.accept(message);
	}
	
	public boolean onKeyEvent(KeyInputEvent key) {
		if (key.getType() == 402) {
			switch (key.keyCode) {
                case 27:
                    pause();
                    return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean handleEvent(BaseGameEvent event) {
		if (event instanceof GameEvent && onMessage((GameEvent)event))
			return true;
		else
			return super.handleEvent(event);
	}

	/**
	 * One Random per screen; PlayScreen hands it to its board.
	 */
	private Random random = new Random();
	private int demoTimeLeft = 3000;
	private static boolean demoOver = false;
	
	/**
	 * Once Payment reports expiry, 3000 units of delta remain before a demo screen is pushed and
	 * the parent update is skipped for that frame. demoOver is static, so after the limit screen
	 * no instance checks again.
	 */
	@Override
	protected final void updateDemo(long delta) {
		if (DemoScreen.isFullVersion() && Payment.hasTimeLimit() && !demoOver) {
			Payment.tick(delta);

			if (Payment.isExpired()) {
				demoTimeLeft -= delta;

				if (demoTimeLeft < 0) {
					
					if (Payment.isEnabled()) {
						pushScene(new MenuScreen("screens/demo.over.xml"), true);
						return;
					}
					else {
						pushScene(new MenuScreen("screens/demo.limit.xml"), true);
						demoOver = true;
						return;
					}
				}
			}
			
		}

		super.updateDemo(delta);
	}
	
	public final Random getRandom() {
		return random;
	}
}
