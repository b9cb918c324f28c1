/*
 * Sets up process-wide state when the application process starts. onCreate reads a channel code
 * from the installed APK, stores it in AppConfig, builds the version string and records the
 * application context. It then fills a name-to-object map that getSystemService consults before
 * the platform, so objects such as AppPreferences can be fetched by custom names. Finally it
 * refreshes network state and starts MdmService.
 */
package com.telsario.lvpn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.app.config.AppConfig;
import com.telsario.lvpn.api.ApiClient;
import com.telsario.lvpn.core.ConnectivityReceiver;
import com.telsario.lvpn.core.ContextHolder;
import com.telsario.lvpn.core.MdmService;
import com.telsario.lvpn.core.NetworkType;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FlowApplication extends Application {

	public static NetworkType mode = NetworkType.NONE;
	/**
	 * Returned by readChannelFromApk when no usable entry is found.
	 */
	public static String channelCode = "0000";
	/**
	 * onCreate replaces this with the prefix plus the installed versionName; it stays unchanged if
	 * the package lookup fails.
	 */
	public static String appVersion = "LLDD_APHO.1.0.1";

	/**
	 * Null until onCreate fills it, so before then every name goes to the platform.
	 */
	private HashMap services;

	// Reads the channel from a "META-INF/hs_<channel>" entry in the installed APK.
	public String readChannelFromApk(Context ct) {
		ApplicationInfo appinfo = ct.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				// Uses only the first matching entry in zip order.
				if (entryName.startsWith("META-INF/hs_")) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Cuts at the first underscore: META-INF/hs_abc splits into META-INF/hs and abc, and abc
		// is returned, while META-INF/hs_a_b returns a_b. An empty ret from no match or an
		// IOException, or a bare META-INF/hs_ whose trailing empty part split drops, yields one
		// element and the default.
		String[] split = ret.split("_");
		if (split != null && split.length >= 2) {
			return ret.substring(split[0].length() + 1);
		} else {
			return channelCode;
		}

	}

	@Override
	public Object getSystemService(String name) {
		if (services != null && services.containsKey(name)) {
			return services.get(name);
		} else {
			return super.getSystemService(name);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 获取到渠道
		channelCode = readChannelFromApk(this);
		AppConfig.setUserChannel(channelCode);

		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			appVersion = "LLDD_APHO" + "." + info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		ContextHolder.setContext(getApplicationContext());

		// Registered only after the channel and version work, so lookups of these names made
		// earlier in onCreate would reach the platform and find nothing.
		services = new HashMap();
		services.put("com.telsario.lvpn.api.ApiHttpClient", new ApiClient(this));
		services.put("com.telsario.lvpn.Preferences", new AppPreferences(this));

		ConnectivityReceiver.updateNetworkState(this);
		startService(new Intent(this, MdmService.class));
	}
}
