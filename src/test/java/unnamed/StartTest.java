package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartTest {
    private GameHost host;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void startReachesTheMenu() {
        host = new GameHost(GameActivity.class);
        host.waitForStart();
        assertTrue(ScreenManager.getInstance().getScreenCount() > 0);
    }
}
