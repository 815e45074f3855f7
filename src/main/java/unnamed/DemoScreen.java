/*
 * Screen base that adds a blinking demo notice over its resource screen while Payment reports that
 * payment is not done. Each tick runs the base class tick first and then updateDemo, which owns
 * the label's lifecycle and its show and hide timer.
 */
package unnamed;

public abstract class DemoScreen extends ResourceScreen {
    private int remainingMillis;
    private LocalizedStringLabel demoLabel = null;

    public DemoScreen() {}

    public DemoScreen(String file) {
        super(file);
    }
    
    public static boolean isFullVersion() {
        return !Payment.isDone();
    }

    @Override
    public final void tick(long deltaTime) {
        super.tick(deltaTime);
        updateDemo(deltaTime);
    }

    protected void updateDemo(long deltaTime) {
        if(isFullVersion()) {
            if(demoLabel == null) {
                // Reuses a label defined in the screen resources if there is one; otherwise a
                // Countdown is created, centred horizontally near the bottom edge, with the
                // largest z.
                demoLabel = (LocalizedStringLabel)findComponent("demolabel");
                if(demoLabel == null) {
                    String expireLabel = Payment.isExpired() ? "payment.demolimit" : "payment.demotime";
                    demoLabel = new Countdown(expireLabel, new Point3D(
                        ScreenManager.scaledWidth(0.5F), 
                        ScreenManager.scaledHeight(0.98F), 
                        Integer.MAX_VALUE));
                    demoLabel.setAlignment(0.5F, 1.0F);
                    addChild(demoLabel);
                }
                else
                    demoLabel.show();
                // After this first 1000 ms the label hides for 30000 ms, then shows with a
                // refreshed key for 10000 ms, and the cycle repeats; the timer must fall below
                // zero, so a value of exactly zero waits one more tick.
                remainingMillis = 1000;
            }

            if(remainingMillis < 0 && demoLabel != null) {
                if(demoLabel.isShown()) {
                    demoLabel.hide();
                    remainingMillis = 30000;
                }
                else {
                    String expireLabel = Payment.isExpired() ? "payment.demolimit" : "payment.demotime";
                    demoLabel.setKey(expireLabel);
                    demoLabel.show();
                    remainingMillis = 10000;
                }
            }
            else
                remainingMillis -= deltaTime;
        }
        else if(demoLabel != null) {
            // Once payment is done the label is detached and dropped, so it is found or created
            // again if the state changes back.
            demoLabel.detach();
            demoLabel = null;
        }
    }

    public final boolean isTimeLimited() {
        return isFullVersion() && Payment.isExpired();
    }
}
