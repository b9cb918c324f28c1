/*
 * Reads the current display's width and height in pixels from the context's resources each time it
 * is asked.
 */
package com.app.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class DisplayInfo {

	private final Context context;

	private DisplayInfo(Context context) {
		this.context = context;
	}

	/**
	 * Builds a new wrapper on every call; nothing is cached.
	 */
	public static DisplayInfo getInstance(Context context) {
		return new DisplayInfo(context);
	}

	/**
	 * Returns {width, height}.
	 */
	public int[] getResolution() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
