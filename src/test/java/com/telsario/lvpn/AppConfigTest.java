/*
 * Checks AppConfig's device id, channel, pixel size and coordinates after clearing its cached
 * statics.
 */
package com.telsario.lvpn;

import static com.telsario.lvpn.AppTestSupport.install;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.provider.Settings;

import com.app.config.AppConfig;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** AppConfig: device id, the channel FlowApplication set, screen size, coordinates. */
@RunWith(AppTestRunner.class)
public class AppConfigTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void reportsDeviceChannelScreenAndCoordinates() throws Exception {
        Application app = install();
        for (String cached : new String[] {"deviceId", "dimensions"}) {
            // Reflection clears the cached deviceId and dimensions so that values from earlier
            // tests cannot leak in.
            Field f = AppConfig.class.getDeclaredField(cached);
            f.setAccessible(true);
            f.set(null, null);
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", AppConfig.getDeviceId(app));
        // The channel is the one FlowApplication set while install built the app.
        assertEquals("0000", AppConfig.getUserChannel(app));
        assertArrayEquals(new int[] {720, 1280}, AppConfig.getDimensions(app));
        // getCoordinates takes no context and returns null here.
        assertNull(AppConfig.getCoordinates());
    }
}
