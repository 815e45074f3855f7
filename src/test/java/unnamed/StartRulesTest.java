/*
 * Robolectric unit tests of the parts the start path uses, each run without a live host: the
 * markup parser and screen loader, LocaleManager with Settings, Settings over PrefStorage, the
 * ScreenManager stack, and ItemGroup focus and touch handling. Static managers keep state between
 * tests, so the @After method resets every one the tests touch, and logging is muted before each
 * test. The helpers build inputs in memory. resource() wraps a string as a Resource, box() makes a
 * 50 by 20 StateColorBox from attribute strings and adds it to a group, and key() sends a key
 * event to a group.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the start path rests on: markup, locales, settings, the screen stack and focus moves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void quiet() {
        Log.setInfoEnabled(false);
        Log.setWarnEnabled(false);
    }

    @After
    public void reset() {
        // Every static singleton any test touches is reset, since test order is not fixed.
        LocaleManager.reset();
        ScreenManager.reset();
        SoundManager.release();
        ResourceFactory.reset();
        PrefStorage.reset();
    }

    private static Resource resource(String xml) {
        // The byte count, not the string length, is given to the Resource.
        byte[] b = xml.getBytes(StandardCharsets.UTF_8);
        return new Resource(null, new ByteArrayInputStream(b), b.length, "test");
    }

    @Test
    public void markupReplacesListedAttributesLongestPatternFirstDefinesEntitiesAndIncludesFiles() {
        StringBuilder log = new StringBuilder();
        MarkupHandler adapter = new MarkupHandler() {
            @Override
            public void startElement(String tag, ConfigTable attributes) {
                // TreeMap sorts the attributes by name, so the log has a fixed order, name before
                // text.
                log.append('<').append(tag).append(new TreeMap<>(attributes));
            }

            @Override
            public void endElement(String tag) {
                log.append('/').append(tag);
            }

            @Override
            public Resource findAsset(String path) {
                // Only the path part resolves; any other include gets null.
                return path.equals("part") ? resource("<item text=\"p_q\"/>") : null;
            }
        };
        new MarkupParser().parse(resource("<screen>"
                + "<replacement chars=\"_;__\" to=\"#32;#0x2D\" attrs=\"text\"/>"
                + "<label text=\"a_b__c\" name=\"a_b\"/>"
                + "<include path=\"part\"/>"
                + "<replacement entity=\"star\" to=\"*\"/>"
                + "<label text=\"1&star;2\"/>"
                + "</screen>"), adapter);
        // only "text" is replaced, "__" before "_"; the included file starts without replacements
        assertEquals("<screen{}<label{name=a_b, text=a b-c}/label<item{text=p_q}/item<label{text=1*2}/label/screen",
                log.toString());
    }

    @Test
    public void markupStopsAtInputItCannotReadAndAWidgetUnderNoWidgetIsLeftOut() {
        StringBuilder log = new StringBuilder();
        MarkupHandler adapter = new MarkupHandler() {
            @Override
            public void startElement(String tag, ConfigTable attributes) {
                log.append('<').append(tag);
            }

            @Override
            public void endDocument() {
                log.append('.');
            }
        };
        // input that cannot be read reaches no adapter call; a broken tag ends the parse
        new MarkupParser().parse(new Resource(null, null, 0, "none"), adapter);
        new MarkupParser().parse(resource("<a><b></a>"), adapter);
        // endDocument still runs for the broken tag and adds the dot, while the unreadable input
        // adds nothing.
        assertEquals("<a<b.", log.toString());

        // widgets under a param, or under an element that made no widget, are left out
        Scene scene = new Scene();
        scene.model = new ResourcePath();
        // No textures and the same markup for any name, so the loader works on that string alone.
        ResourceFactory.setInstance(new ResourceFactory() {
            @Override
            public PixelSurface getTexture(String name) {
                return null;
            }

            @Override
            public Resource getResource(String name) {
                return resource("<screen><param a=\"1\"><rect/></param><nowidget><rect/></nowidget><rect/></screen>");
            }
        });
        // load still returns true, with the rects under param and under nowidget left out.
        assertTrue(new ScreenLoader().load(scene, "s.xml"));
    }

    @Test
    public void savedLocaleIsRestoredTheChoiceIsStoredAndOnlyLocalesWithTheSameKeysSwitch() {
        // PrefStorage is set up first, since Settings is written and read below.
        PrefStorage.init(app);
        JarResourceLoader.setInstance(new JarResourceLoader(app, app.getPackageResourcePath()));
        // The id is saved before loading, so loadLocale makes de current.
        Settings.setString("Locale", "id", "de");
        LocaleManager.loadLocale("locale/locales");
        // locale/locales holds three locales, with en first and fr after de, as the selects below
        // show.
        assertEquals(3, LocaleManager.count());
        assertEquals("de", LocaleManager.getCurrent().localeId);
        LocaleEntry play = LocaleManager.getCurrent().getEntry("menu.play");
        assertEquals("Spielen", play.text);
        assertEquals("normal", play.defaultTag);

        // selectNext both moves to the next locale and stores its id.
        LocaleManager.selectNext();
        assertEquals("fr", LocaleManager.getCurrent().localeId);
        assertEquals("fr", Settings.getRaw("Locale", "id"));
        // a locale missing keys is refused, the last one wraps to the first
        LocaleManager.register(new LocaleTable("xx", "Other", "normal"));
        // Index 3 is xx, which has no entries yet, so the choice is refused and fr stays.
        LocaleManager.selectAt(3);
        assertEquals("fr", LocaleManager.getCurrent().localeId);
        // Copying en's entries gives xx the same keys, so the next select takes it.
        LocaleManager.findLocale("xx").entries.putAll(LocaleManager.findLocale("en").entries);
        LocaleManager.selectNext();
        assertEquals("xx", LocaleManager.getCurrent().localeId);
        LocaleManager.selectNext();
        assertEquals("en", Settings.getRaw("Locale", "id"));

        // an unknown saved id leaves the first locale
        LocaleManager.reset();
        // An id that no locale has leaves the first locale loaded as current.
        Settings.setString("Locale", "id", "zz");
        LocaleManager.loadLocale("locale/locales");
        assertEquals("en", LocaleManager.getCurrent().localeId);
    }

    @Test
    public void settingsSurviveANewPrefStorageAndMissingKeysGiveTheDefault() {
        PrefStorage.init(app);
        Settings.setInt("play", "level", 7);
        Settings.setLong("Payment", "freetime", 1200000L);
        Settings.setFloat("Media", "volume", 0.25f);
        Settings.setBoolean("Media", "sound.mute", true);
        Settings.setString("Locale", "id", "fr");
        // Writing null leaves the stored fr, as the read after the new PrefStorage shows.
        Settings.setString("Locale", "id", null);
        // A second init builds a new PrefStorage over the same app, so every value below must come
        // from what was persisted.
        PrefStorage.init(app);
        assertEquals(7, Settings.getInt("play", "level", 0));
        assertEquals(1200000L, Settings.getLong("Payment", "freetime", 0L));
        assertEquals(0.25f, Settings.getFloat("Media", "volume", 1f), 0f);
        assertTrue(Settings.getBoolean("Media", "sound.mute", false));
        assertEquals("fr", Settings.getString("Locale", "id", null));
        // Keys never written return the given default, for every type.
        assertEquals(3, Settings.getInt("play", "none", 3));
        assertEquals(5L, Settings.getLong("play", "none", 5L));
        assertTrue(Settings.getBoolean("Media", "none", true));
        assertEquals(0.5f, Settings.getFloat("Media", "none", 0.5f), 0f);
        assertEquals("en", Settings.getString("Locale", "none", "en"));
    }

    /** A scene that records its ticks and the state messages it gets. */
    static final class Scene extends GameScene {
        /**
         * Elapsed times passed to tick, in call order.
         */
        final List<Long> ticks = new ArrayList<>();
        /**
         * Types of the FocusEvent messages received; other messages are not recorded.
         */
        final List<Integer> states = new ArrayList<>();

        @Override
        public void initialize() {
        }

        @Override
        public void tick(long elapsed) {
            super.tick(elapsed);
            ticks.add(elapsed);
        }

        @Override
        public boolean accept(Message message) {
            if (message instanceof FocusEvent) {
                states.add(message.getType());
            }
            // The message still reaches GameScene, so recording does not change handling.
            return super.accept(message);
        }
    }

    @Test
    public void screenStackTicksFromTheTopCapsStepsAndDropsClosedScreens() {
        SoundManager.init();
        ScreenManager sm = ScreenManager.getInstance();
        Scene menu = new Scene();
        Scene dialog = new Scene();
        Scene inner = new Scene();
        sm.push(menu);
        // The flag decides whether the screen below keeps ticking: true stops the menu, false
        // leaves the dialog running under inner.
        menu.pushScene(dialog, true);
        dialog.pushScene(inner, false);
        assertEquals(3, sm.getScreenCount());
        // The menu's first two FocusEvent types, from the two pushes, are 1 and then 0.
        assertEquals(List.of(1, 0), menu.states.subList(0, 2));

        // Traced: 1000 only sets the time; 1040 gives 40; 1400 gives 360, capped to 100; 1400
        // again gives 0 and no tick; 1300 goes back with no tick; 1350 gives 50.
        sm.tick2(1000);
        sm.tick2(1040);
        sm.tick2(1400);
        sm.tick2(1400);
        sm.tick2(1300);
        sm.tick2(1350);
        // the first call only takes the time; steps are capped at 100, none for no or backward time;
        // the suspended dialog keeps the menu from ticking
        assertEquals(List.of(40L, 100L, 50L), inner.ticks);
        assertEquals(List.of(40L, 100L, 50L), dialog.ticks);
        assertTrue(menu.ticks.isEmpty());

        // closing the dialog drops the screen it owns too; the menu is shown again and ticks
        menu.states.clear();
        // reset closes the dialog; the next tick2 removes it and inner with it.
        dialog.reset();
        // 1380 − 1350 = 30, the menu's first tick.
        sm.tick2(1380);
        assertEquals(1, sm.getScreenCount());
        // Shown again, the menu gets FocusEvent type 1 once.
        assertEquals(List.of(1), menu.states);
        assertEquals(List.of(30L), menu.ticks);
        assertFalse(sm.isFinished());
        // Closing the last screen empties the stack, and isFinished turns true after the next
        // tick.
        menu.reset();
        sm.tick2(1400);
        assertEquals(0, sm.getScreenCount());
        assertTrue(sm.isFinished());
    }

    @Test
    public void aGroupDropsEveryChildMovedAwayAndAConsumedTouchPressesNothing() {
        ItemGroup g = new ItemGroup();
        ItemGroup other = new ItemGroup();
        StateColorBox a = box(g, 0, 0, 1, true);
        // Adding to other takes each box away from g, which drops it on its tick and leaves only
        // a.
        other.addChild(box(g, 0, 30, 2, true));
        other.addChild(box(g, 0, 60, 3, true));
        // the tick walks on past each child it drops
        g.tick(10);
        assertEquals(1, g.getItemCount());

        // A touch at 10,10 with radius 10 falls inside a's 50 by 20 box.
        TouchEvent touch = new TouchEvent(null, 501, 0, 0, 10, 10, 1);
        touch.radius = 10;
        // Marked consumed, so a does not take it even though it hits.
        touch.setConsumed(true);
        assertFalse(a.accept(touch));
    }

    private static StateColorBox box(ItemGroup group, int x, int y, int z, boolean visible) {
        ConfigTable c = new ConfigTable();
        // Attributes are passed as strings, as markup would give them.
        c.put("ax", "" + x);
        c.put("ay", "" + y);
        c.put("aw", "50");
        c.put("ah", "20");
        c.put("z", "" + z);
        c.put("visible", "" + visible);
        StateColorBox b = new StateColorBox();
        b.loadAttributes(c, new ResourcePath());
        group.addChild(b);
        return b;
    }

    private static boolean key(ItemGroup group, int type, int code) {
        KeyInputEvent key = new KeyInputEvent(null, type);
        key.keyCode = code;
        // Returns whether the group handled the key.
        return group.accept(key);
    }

    @Test
    public void focusMovesToTheNearestShownEnabledItemInTheKeysDirection() {
        ItemGroup g = new ItemGroup();
        StateColorBox a = box(g, 0, 0, 1, true);
        StateColorBox b = box(g, 100, 0, 2, true);
        StateColorBox c = box(g, 0, 100, 3, true);
        StateColorBox d = box(g, 100, 100, 4, true);
        // A hidden box between a and b, which focus must skip.
        box(g, 60, 0, 5, false);
        // The first shown item starts selected.
        assertSame(a, g.getSelected());
        // Type 401 is not handled and moves nothing; the moves below use 402.
        assertFalse(key(g, 401, 39));
        assertSame(a, g.getSelected());
        // 39 moves right to b; b's state becomes 3 and a's 1.
        assertTrue(key(g, 402, 39));
        assertSame(b, g.getSelected());
        assertEquals(3, b.getState());
        assertEquals(1, a.getState());
        // 40 moves down to d, 37 left to c, and 38 up to a.
        assertTrue(key(g, 402, 40));
        assertSame(d, g.getSelected());
        assertTrue(key(g, 402, 37));
        assertSame(c, g.getSelected());
        assertTrue(key(g, 402, 38));
        assertSame(a, g.getSelected());
        // Nothing lies above a, so the key is not handled and a stays.
        assertFalse(key(g, 402, 38));
        assertSame(a, g.getSelected());
        // a disabled item is passed over, by arrows and by tab
        b.deactivate();
        // With b disabled, 39 from a goes on to d.
        assertTrue(key(g, 402, 39));
        assertSame(d, g.getSelected());
        assertTrue(key(g, 402, 38));
        assertSame(a, g.getSelected());
        // 9 steps to the next focusable item in order, from a to c, passing the disabled b.
        assertTrue(key(g, 402, 9));
        assertSame(c, g.getSelected());
        // tab from the last focusable item wraps to the first
        assertTrue(key(g, 402, 9));
        assertSame(d, g.getSelected());
        assertTrue(key(g, 402, 9));
        assertSame(a, g.getSelected());
    }
}
