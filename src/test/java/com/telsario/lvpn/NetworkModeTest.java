/*
 * Drives ConnectivityReceiver through Robolectric's connectivity shadow and checks the NetworkType
 * kept in FlowApplication.mode. Each step sets the active network, sends CONNECTIVITY_ACTION and
 * idles the main looper so the manifest receiver has run before the static field is read. The
 * VPN's running flag, toggled through OpenVPNService.setRunning, switches the mode to LVPN while
 * it is on.
 */
package com.telsario.lvpn;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static com.telsario.lvpn.AppTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.telsario.lvpn.core.NetworkType;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** ConnectivityReceiver, registered in the manifest, keeps FlowApplication.mode current. */
@RunWith(AppTestRunner.class)
public class NetworkModeTest {

    private static NetworkInfo network(int type, boolean connected) {
        // The detailed and the coarse states are kept in step, the subtype is 0 and the network is
        // marked available.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private static NetworkType modeAfterChange(Application app, ShadowConnectivityManager cm, NetworkInfo active) {
        cm.setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return FlowApplication.mode;
    }

    @Test
    public void connectivityChangesSetTheMode() throws Exception {
        Application app = install();
        // The flag is static and may be left true by another test, so it is reset before the
        // connectivity answers are checked.
        OpenVPNService.isRunning = false;
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE));
        assertEquals(NetworkType.WIFI, modeAfterChange(app, cm, network(TYPE_WIFI, true)));
        assertEquals(NetworkType.MOBILE, modeAfterChange(app, cm, network(TYPE_MOBILE, true)));
        // A Wi-Fi network that is not connected counts as NONE, not as WIFI.
        assertEquals(NetworkType.NONE, modeAfterChange(app, cm, network(TYPE_WIFI, false)));
        assertEquals(NetworkType.WIFI, modeAfterChange(app, cm, network(TYPE_WIFI, true)));
        // A null active network also gives NONE.
        assertEquals(NetworkType.NONE, modeAfterChange(app, cm, null));
        OpenVPNService.setRunning(app, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkType.LVPN, FlowApplication.mode);
        OpenVPNService.setRunning(app, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping the VPN leaves NONE because the last active network set above was null.
        assertEquals(NetworkType.NONE, FlowApplication.mode);
    }
}
