/*
 * Sets FlowApplication.mode from the VPN flag and the active network. It runs on connectivity
 * broadcasts and whenever the static method is called directly.
 */
package com.telsario.lvpn.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telsario.lvpn.FlowApplication;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Keeps FlowApplication.mode current: LVPN while the VPN runs, else the active network's kind.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        updateNetworkState(context);
    }

    public static void updateNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case falls
        // to NONE.
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The VPN check comes first, so a running VPN reports LVPN even over Wi-Fi or mobile.
        if (OpenVPNService.isRunning) {
            FlowApplication.mode = NetworkType.LVPN;
        } else if (info != null && info.isConnected()) {
            // Any connected type other than Wi-Fi, such as Ethernet, counts as MOBILE.
            FlowApplication.mode = info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
        } else {
            FlowApplication.mode = NetworkType.NONE;
        }
    }
}
