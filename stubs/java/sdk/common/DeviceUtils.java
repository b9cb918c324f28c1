// Stand-in for an outside device SDK: the device's ANDROID_ID and the app's "CHANNEL" manifest meta-data.
package sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

public class DeviceUtils {
    public static String getDeviceId(Context c) {
        return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getChannel(Context c) {
        try {
            Bundle m = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object v = m == null ? null : m.get("CHANNEL");
            return v == null ? null : v.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
