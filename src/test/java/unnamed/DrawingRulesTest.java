/*
 * Checks box placement, bitmap font metrics and image loading without starting an activity. setUp
 * installs an in-memory ResourceFactory that serves textures from the images map, and @After
 * restores the default. Tests fill that map before building fonts or images that look the pictures
 * up by name. Helpers build surfaces, config tables and solid-colour images in the map's
 * width-first layout.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the screens' drawing rests on: boxes, fonts and images. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class DrawingRulesTest {
    /**
     * Keyed by file name. Each array holds the width first, then the pixels row by row, as image()
     * builds them.
     */
    private final Map<String, int[]> images = new HashMap<>();

    @Before
    public void setUp() {
        Log.setInfoEnabled(false);
        Log.setWarnEnabled(false);
        // images by name: width first, then the pixels
        ResourceFactory.setInstance(new ResourceFactory() {
            @Override
            public PixelSurface getTexture(String name) {
                int[] p = images.get(name);
                // An unknown name yields null, which is what makes "none.png" a missing image
                // below. Element 0 is dropped before the bitmap is built.
                return p == null ? null : surface(p[0], Arrays.copyOfRange(p, 1, p.length));
            }

            @Override
            public Resource getResource(String name) {
                return null;
            }
        });
    }

    @After
    public void reset() {
        // Without this reset, the fake factory would keep serving later tests.
        ResourceFactory.reset();
    }

    private static PixelSurface surface(int width, int... pixels) {
        // The height is pixels.length / width under integer division: 3 pixels at width 3 make one
        // row, and any pixels past the last full row are dropped.
        return new PixelSurface(Bitmap.createBitmap(pixels, width, pixels.length / width, Bitmap.Config.ARGB_8888));
    }

    /**
     * Arguments are read as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
     * at pairs[i + 1].
     */
    private static ConfigTable config(String... pairs) {
        ConfigTable c = new ConfigTable();
        for (int i = 0; i < pairs.length; i += 2) {
            c.put(pairs[i], pairs[i + 1]);
        }
        return c;
    }

    private static int[] image(int width, int height, int color) {
        // The fill also covers slot 0, which is then overwritten with the width. For example,
        // image(10, 8, c) is 81 ints.
        int[] p = new int[1 + width * height];
        Arrays.fill(p, color);
        p[0] = width;
        return p;
    }

    @Test
    public void anAlignedBoxDrawsWhereItsScreenBoundsAre() {
        // The expected 80,40 is 100 - 40/2 and 50 - 20/2: half alignment centres the 40 x 20 box
        // on 100,50, and screen and draw bounds agree.
        AlignedBox box = new AlignedBox(100, 50, 0, 40, 20);
        box.setAlignment(0.5f, 0.5f);
        IntRect screen = box.getScreenBounds();
        assertEquals("80,40,40,20", screen.x + "," + screen.y + "," + screen.width + "," + screen.height);
        IntRect draw = box.getDrawBounds();
        assertEquals("80,40,40,20", draw.x + "," + draw.y + "," + draw.width + "," + draw.height);
    }

    @Test
    public void aScaledFontOfTwoLinesIsOneScaledStripHighAndAsWideAsItsWidestScaledGlyph() {
        // 10 x 8 in two lines of 4: the first row of each line marks the glyphs (3 and 2 wide, then 4)
        int w = 0xFFFFFFFF;
        int[] font = image(10, 8, 0xFF808080);
        int[] marks = {w, w, w, 0, 0, w, w, 0, 0, 0, w, w, w, w, 0, 0, 0, 0, 0, 0};
        System.arraycopy(marks, 0, font, 1, 10);
        System.arraycopy(marks, 10, font, 1 + 40, 10);
        images.put("font.png", font);
        PagedBitmapFont f = new PagedBitmapFont(config("chars", "abc", "image", "font.png", "lines", "2", "scale", "2",
                "monospace", "true"), new ResourcePath());
        assertEquals(7, f.getHeight());
        // Under monospace every character takes the widest marked glyph, 4 pixels, times scale 2,
        // which gives 8.
        assertEquals(8, f.getCharWidth('a'));
        assertEquals(8 + 8, f.getStringWidth("ab"));
    }

    @Test
    public void imagesReadRowsFromXScaleWithoutOverrunAndMissingOnesLoadEmpty() {
        // Starting at column 1 of the single row and taking 2 pixels gives green then blue,
        // leaving out the red at column 0.
        assertArrayEquals(new int[] {0xFF00FF00, 0xFF0000FF},
                surface(3, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF).getRowPixels(1, 0, 2, 1));

        // 3 x 3 down to 2 x 2: the last column's share must stay in its row
        images.put("small.png", image(3, 3, 0xFF336699));
        ScaledImage down = new ScaledImage();
        down.loadAttributes(config("src", "small.png", "scale", "0.7"), new ResourcePath());
        // The asserts expect fractions to be dropped: 3 * 0.7 = 2.1 gives 2 in both directions.
        assertEquals(2, down.getWidth());
        assertEquals(2, down.getHeight());
        // a one pixel wide stripe grows in height only
        images.put("stripe.png", image(1, 4, 0xFF336699));
        ScaledImage up = new ScaledImage();
        up.loadAttributes(config("src", "stripe.png", "scale", "1.5"), new ResourcePath());
        // 1 * 1.5 keeps the width at 1, and 4 * 1.5 gives a height of 6.
        assertEquals(1, up.getWidth());
        assertEquals(6, up.getHeight());

        ScaledImage missing = new ScaledImage();
        missing.loadAttributes(config("src", "none.png", "aw", "30", "ah", "10"), new ResourcePath());
        // The fake factory returns null for none.png, so the size comes only from aw and ah.
        assertEquals(30, missing.getWidth());
        Graphics g = new Graphics();
        g.setCanvas(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // There is no assert after these calls: the test passes as long as rendering an image or
        // frame with no texture does not throw.
        missing.render(g, 0, 0);
        FrameWidget frameless = new FrameWidget();
        frameless.loadAttributes(config("aw", "30", "ah", "10", "states", "4"), new ResourcePath());
        frameless.render(g, 0, 0);
    }
}
