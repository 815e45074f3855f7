/*
 * Unit-tests the widget rules that screens are built from, without an activity. It checks that
 * animations wait out their offset and that a range tween counts down from its maximum. It checks
 * that buttons keep per-instance state maps and read full 32-bit colours, and that sprite
 * animations and slider pointers draw only frames they have. Attributes come from ConfigTable
 * instances built from key/value pairs. Logging is quieted before each test, and SoundManager and
 * ResourceFactory are reset after it so that static state does not leak between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the screens' widgets rest on: buttons, states, tweens and animations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class WidgetRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void quiet() {
        Log.setInfoEnabled(false);
        Log.setWarnEnabled(false);
    }

    @After
    public void reset() {
        SoundManager.release();
        ResourceFactory.reset();
    }

    /** A task that records the progress it is given. */
    static final class Task implements Animatable {
        /**
         * Progress values are appended in call order, so a list compare proves both the values and
         * how many updates ran.
         */
        final List<Float> progress = new ArrayList<>();

        @Override
        public void update(float p) {
            progress.add(p);
        }

        @Override
        public void dispose() {
        }
    }

    private static ConfigTable config(String... pairs) {
        ConfigTable c = new ConfigTable();
        // Arguments are read as alternating key, value; a trailing key without a value runs past
        // the array and throws.
        for (int i = 0; i < pairs.length; i += 2) {
            c.put(pairs[i], pairs[i + 1]);
        }
        return c;
    }

    private static StateColorBox box(String... pairs) {
        StateColorBox b = new StateColorBox();
        b.loadAttributes(config(pairs), new ResourcePath());
        return b;
    }

    @Test
    public void animationsStartAfterTheirOffsetAndTimersCountDownFromTheirMaximum() {
        SoundManager.init();
        GameScene scene = new GameScene() {
            @Override
            public void initialize() {
            }
        };
        scene.init(new ResourcePath());
        Task a = new Task();
        Task b = new Task();
        // Duration 100 and offset 50: the 40 ms tick is still inside the offset and records
        // nothing. At 100 ms elapsed, (100 - 50) / 100 = 0.5 is delivered to every task, once.
        Tween t = scene.startAnimation(100, 50, null, a, b);
        t.tick(40);
        t.tick(60);
        assertEquals(List.of(0.5f), a.progress);
        assertEquals(List.of(0.5f), b.progress);

        ItemGroup g = new ItemGroup();
        Task c = new Task();
        g.startAnimation(100, 50, null, c);
        g.tick(40);
        g.tick(60);
        assertEquals(List.of(0.5f), c.progress);

        RangeTween timer = new RangeTween();
        timer.setMinValue(0);
        // The tween counts down from 1200: at progress 0.25 the value is 1200 - 0.25 * 1200 = 900.
        timer.resetMax(1200);
        timer.update(0.25f);
        assertEquals(900, timer.getValue());
    }

    @Test
    public void buttonsKeepTheirOwnStateMapAndReadFullHexColours() {
        // two states: default stays enabled, pressed folds onto it
        StateColorBox two = box("states", "2");
        assertTrue(two.isEnabled());
        two.press();
        assertEquals(1, two.getState());

        // a custom map loaded over a predefined one changes this button only
        StateColorBox custom = box("states", "4");
        // A custom state string loaded over a predefined four-state map makes a press land on 2
        // here. The plain four-state button below still lands on 3, showing that the predefined
        // map was not altered.
        custom.loadAttributes(config("states", "0112"), new ResourcePath());
        custom.press();
        assertEquals(2, custom.getState());
        StateColorBox plain = box("states", "4");
        plain.press();
        assertEquals(3, plain.getState());

        // eight hex digits with the top bit set: the documented not-drawn value
        assertEquals(0xffffffff, box("statevalues", "0x00ff0000 0xffffffff").currentColor());
    }

    @Test
    public void animationsAndSliderPointersDrawOnlyFramesTheyHave() {
        // Images are loaded from the app's own package file, so the real images/level.png and
        // slider.png are used.
        JarResourceLoader.setInstance(new JarResourceLoader(app, app.getPackageResourcePath()));
        ResourcePath images = new ResourcePath();
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Graphics g = new Graphics();
        g.setCanvas(new Canvas(bitmap));

        // without a sheet nothing is drawn; a hidden (alpha 0) animation draws nothing
        SpriteSheetAnimation none = new SpriteSheetAnimation();
        none.loadAttributes(config(), images);
        none.render(g, 0, 0);
        SpriteSheetAnimation hidden = new SpriteSheetAnimation();
        hidden.loadAttributes(config("src", "images/level.png"), images);
        hidden.setAlpha(0f);
        hidden.render(g, 0, 0);
        // A new ARGB bitmap is fully transparent (0), so any drawing by the two animations would
        // change this pixel.
        assertEquals(0, bitmap.getPixel(10, 10));

        // a single-frame pointer on row 1 draws its only frame above and below the track
        Slider slider = new Slider();
        slider.loadAttributes(config("src", "images/slider.png", "cols", "6", "rows", "4",
                "aw", "100", "pointer", "images/level.png"), images);
        slider.render(g, 50, 100);
        // Only the alpha byte is checked: with the slider drawn at y 100, a pointer frame drawn
        // above the track leaves opaque pixels at y 70.
        assertNotEquals(0, bitmap.getPixel(50, 70) >>> 24);
    }
}
