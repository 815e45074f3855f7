/*
 * Points Robolectric at the debug resource APK by overriding one build property. Everything else
 * about running the test is inherited unchanged.
 */
package unnamed;

import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test on the debug build: the resource APK packaged under com.elmedex.game.towers.debug
 * (debug_resource_apk in test_config.properties), from which Robolectric takes the package name.
 */
public final class DebugBuildRunner extends RobolectricTestRunner {
    public DebugBuildRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        // The inherited properties are cloned, so the android_resource_apk swap changes only the
        // copy this runner returns.
        Properties properties = (Properties) super.getBuildSystemApiProperties().clone();
        properties.setProperty("android_resource_apk", properties.getProperty("debug_resource_apk"));
        return properties;
    }
}
