package unnamed;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: runs an activity of the game under Robolectric and plays a script.
 * Arguments: ACTIVITY STEP, STEP, ... where ACTIVITY is GameActivity or MainActivityTrial and a step
 * is "tap X Y", "key NAME" (BACK, MENU, ENTER, DPAD_UP, CALL, a digit ...), "wait MS" or "shot FILE.png".
 */
public final class Launcher {
    public static void main(String[] args) {
        // Robolectric loads Run in its own class loader: the arguments cross as a system property.
        System.setProperty("launcher.args", String.join("\u0000", args));
        Result result = new JUnitCore().run(Run.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public static final class Run {
        @Test
        public void run() throws Exception {
            String[] arguments = System.getProperty("launcher.args", "").split("\u0000");
            String name = arguments.length > 0 ? arguments[0] : "GameActivity";
            Class<?> type = Class.forName(name.equals("MainActivityTrial")
                    ? "com.g2m.ge.android.engine.MainActivityTrial" : "unnamed." + name);
            GameHost host = new GameHost(type.asSubclass(GameActivity.class));
            host.waitForStart();
            String script = String.join(" ", java.util.Arrays.copyOfRange(arguments, Math.min(1, arguments.length), arguments.length));
            for (String step : script.split(",")) {
                if (!step.isBlank()) {
                    System.out.println("step: " + step.trim());
                    host.step(step);
                }
            }
            System.out.println(host.finishing() ? "activity finished" : "activity running");
        }
    }
}
