/*
 * Frame loop run on the game thread. Once the activity is initialized, each pass processes queued
 * events, draws a frame, publishes a smoothed frame time and sleeps to pace roughly 30 ms per
 * pass; before initialization it polls every 100 ms. It stops when the activity finishes, when
 * gameLoopThread is cleared, when the screen manager reports finished (which also finishes the
 * activity), or when the thread is interrupted.
 */
package unnamed;

final class GameLoop implements Runnable {
	private GameActivity activity;
	private long lastTime;
	private long avgFrameMs;

	GameLoop(GameActivity a) {
		this(a, (byte) 0);
	}

	private GameLoop(GameActivity activity, byte flagsDontCare) {
		this.activity = activity;
		// lastTime is not advanced while waiting for initialization, so the first measured frame
		// spans the whole wait.
		lastTime = System.currentTimeMillis();
		avgFrameMs = 0L;
	}

	@Override
	public final void run() {

		ScreenManager mgr = ScreenManager.getInstance();

		// Runs until the activity finishes or gameLoopThread is cleared.
		while (!activity.isFinishing() && activity.gameLoopThread != null) {
			if (GameActivity.initialized) {
				long thisTime = System.currentTimeMillis();
				// Elapsed time runs from the start of the previous pass, so it includes that
				// pass's sleep.
				long elapsedMs = thisTime - lastTime;
				lastTime = thisTime;

				// In debug mode this is a 9:1 running average: an old average of 30 ms and a 40 ms
				// frame give (270 + 40) / 10 = 31. Outside debug mode it stays 0.
				avgFrameMs = !activity.debug ? 0L : (avgFrameMs * 9L + elapsedMs) / 10L;
				GameActivity.processEvents(activity);
				if (activity.gameView != null) {
					// Drawing is skipped while a progress screen exists and has input enabled.
					if (GameActivity.progressScreen == null
							|| !GameActivity.progressScreen.isInputEnabled()) {
						activity.draw(mgr, avgFrameMs);
					}
					activity.gameView.avgFrameMs = avgFrameMs;
				}
				if (mgr.isFinished()) {
					Log.info(this, "screens finished");
					activity.finish();
					break;
				}
				// Short passes are padded up to 30 ms (12 ms elapsed sleeps 18 ms); longer passes
				// still sleep 4 ms.
				long sleepFor = (elapsedMs < 30L ? (30L - elapsedMs) : 4L);
				try {
					Thread.sleep(sleepFor);
				} catch (InterruptedException e) {
					break;
				}
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}
}
