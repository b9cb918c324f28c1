/*
 * Holds process-wide static settings and device facts, mostly as plain public fields. Device id,
 * user channel and screen dimensions are instead filled lazily from a Context on first request and
 * then cached for the life of the process. A channel pushed in through setUserChannel takes
 * precedence, because getUserChannel only queries while the field is still null.
 */
package com.app.config;

import sdk.common.DeviceUtils;

import android.content.Context;

public class AppConfig {
	
	public static String channel;

	public static String appName;
	// 屏幕密度
	public static int screenDensity;
	// 应用版本
	public static int versionCode;

	// 设备号
	private static String deviceId = null;

	// 渠道号
	private static String userChannel = null;

	// 运营商
	public static String carrier = null;

	// 机型
	public static String model = null;

	// 制造商
	public static String manufacturer = "";

	// 系统版本
	public static String osVersion = "";

	// 分辨率
	private static int[] dimensions;

	// 坐标
	private static double[] coordinates = null;

	// Debug模式
	public static boolean debugEnabled = true;

	// 日志
	public static boolean logEnabled = true;

	// 缓存
	public static boolean cacheEnabled = true;

	// 网络
	public static boolean networkEnabled = true;

	// 超时
	public static long timeout = 30000;

	public static boolean analyticsEnabled = true;

	public static ConfigOptions config;

	/**
	 * Queries DeviceUtils only while the cached value is null, so a null result is queried again
	 * on the next call. There is no locking, so concurrent first calls may each run the query.
	 */
	public static String getDeviceId(Context context) {
		if (deviceId == null)
			deviceId = DeviceUtils.getDeviceId(context);
		return deviceId;
	}

	public static void setUserChannel(String userChannel) {
		AppConfig.userChannel = userChannel;
	}

	public static double[] getCoordinates() {
		return coordinates;
	}

	/**
	 * Returns the value set by setUserChannel when there is one; otherwise it falls back to
	 * DeviceUtils and caches that result.
	 */
	public static String getUserChannel(Context context) {
		if (userChannel == null)
			userChannel = DeviceUtils.getChannel(context);
		return userChannel;
	}

	/**
	 * Returns the cached array itself, so a caller that writes into it changes what every later
	 * caller sees.
	 */
	public static int[] getDimensions(Context context) {
		if (dimensions == null)
			dimensions = DisplayInfo.getInstance(context).getResolution();
		return dimensions;
	}

}
