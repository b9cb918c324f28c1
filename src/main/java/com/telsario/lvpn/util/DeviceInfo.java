/*
 * Reads device network and browser details: the preferred mobile APN name, or 'wifi' when Wi-Fi is
 * switched on, and the WebView user agent.
 */
package com.telsario.lvpn.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DeviceInfo {
	/**
	 * Return the APN name
	 * 
	 * @return String
	 */
	public static String getCurrentApn(Context context) {
		String apn = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wi-Fi only needs to be enabled, not connected, to give 'wifi'; otherwise the APN is read
		// only while mobile data is connected.
		if (wifiManager == null || !wifiManager.isWifiEnabled()) {
			if (activeNetInfo != null) {
				try {
					NetworkInfo.State state = activeNetInfo.getState();
					if (state != null && state == NetworkInfo.State.CONNECTED) {
						// Any exception in the query, including one from an empty cursor, is
						// swallowed and leaves the empty string.
						final Cursor c = context.getContentResolver().query(
								Uri.parse("content://telephony/carriers/preferapn"),
								null, null, null, null);// 获取默认apn
						c.moveToFirst();
						apn = c.getString(c.getColumnIndex("apn"));
						c.close();
					}
				} catch (Exception e) {
				}
			}
		} else {
			apn = "wifi";
		}
		return apn;
	}
	
	/**
	 * Returns the device user-agent
	 * 
	 * @return String
	 */
	public static String getUserAgent(Context context) {
		// A WebView must be created on the main thread.
		WebView wv = new WebView(context);
		wv.layout(0, 0, 0, 0);
		WebSettings settings = wv.getSettings();
		return settings.getUserAgentString();
	}
}
