package unnamed;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: runs an activity of the game under Robolectric and plays a script.
 * Arguments: [debug] ACTIVITY STEP, STEP, ... where ACTIVITY is GameActivity or MainActivityTrial and a
 * step is "tap X Y", "key NAME" (BACK, MENU, ENTER, DPAD_UP, CALL, a digit ...), "wait MS" or "shot FILE.png".
 * A first word "debug" runs the debug build, package com.elmedex.game.towers.debug. Leading "shot" steps
 * are taken while the loading screen shows; the rest run once the start screen is up.
 */
public final class Launcher {
    public static void main(String[] args) throws Exception {
        // Robolectric loads Run in its own class loader: the arguments cross as a system property.
        boolean debug = args.length > 0 && args[0].equals("debug");
        System.setProperty("launcher.args", String.join("\u0000", debug ? java.util.Arrays.copyOfRange(args, 1, args.length) : args));
        Result result = new JUnitCore().run(debug ? Request.runner(new DebugBuildRunner(Run.class)) : Request.aClass(Run.class));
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
            String script = String.join(" ", java.util.Arrays.copyOfRange(arguments, Math.min(1, arguments.length), arguments.length));
            String[] steps = script.split(",");
            // A first step "freetime MS" sets the trial's saved free time before the start.
            if (steps[0].trim().startsWith("freetime ")) {
                GameHost.saveFreeTime(Long.parseLong(steps[0].trim().substring(9).trim()));
                steps[0] = "";
            }
            GameHost host = new GameHost(type.asSubclass(GameActivity.class), false);
            // Leading "shot" steps run while the loading screen shows, before the start screen is up.
            host.waitForLoading();
            for (int i = 0; i < steps.length && (steps[i].isBlank() || steps[i].trim().startsWith("shot ")); i++) {
                if (!steps[i].isBlank()) {
                    System.out.println("step: " + steps[i].trim());
                    host.step(steps[i]);
                    steps[i] = "";
                }
            }
            host.show();
            host.waitForStart();
            for (String step : steps) {
                if (!step.isBlank()) {
                    System.out.println("step: " + step.trim());
                    host.step(step);
                }
                for (android.content.Intent i; (i = host.nextStartedIntent()) != null; ) {
                    System.out.println("started: " + i + " " + i.getDataString());
                }
            }
            // The game acts on the last step on its own threads: give it a moment to finish the activity.
            for (int i = 0; i < 30 && !host.finishing(); i++) {
                host.waitFor(100);
            }
            System.out.println(host.finishing() ? "activity finished" : "activity running");
        }
    }
}
