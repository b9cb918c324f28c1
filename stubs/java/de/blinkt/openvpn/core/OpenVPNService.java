// Stand-in for the OpenVPN engine's VPN service: only its connection state flag and the state broadcast.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

/**
 * The engine's real OpenVPNService extends Android's VpnService and carries the tunnel. Here it is
 * a plain class, so nothing is started or bound, and isRunning changes only through setRunning.
 */
public class OpenVPNService {
    public static boolean isRunning;

    public static void setRunning(Context c, boolean on) {
        isRunning = on;
        c.sendBroadcast(new Intent("de.blinkt.openvpn.core.CONNECTIVITY_CHANGE").putExtra("connected", on).setPackage(c.getPackageName()));
    }
}
