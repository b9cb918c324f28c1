/*
 * Maps a speed onto a dial angle in bands that each span 45 degrees, doubling in width up to 1024,
 * then widening to 4096 and 5120.
 */
package com.telsario.lvpn.util;

public class SpeedAngles {

	// 45 degrees per 128
	private static double firstBandSlope = 0.3515625;

	public static float toAngle(double speed) {
		double angle = 0;
		if (speed >= 0 && speed < 128) {
			angle = firstBandSlope * speed;
		} else if (speed >= 128 && speed < 256) {
			angle = 45 + 45 * (speed - 128) / 128;
		} else if (speed >= 256 && speed < 512) {
			angle = 90 + 45 * (speed - 256) / 256;
		} else if (speed >= 512 && speed < 1024) {
			angle = 135 + 45 * (speed - 512) / 512;
		} else if (speed >= 1024 && speed < 5*1024) {
			angle = 180 + 45 * (speed - 1024) / (4 * 1024);
		} else if (speed >= 5*1024 && speed < 10*1024) {
			angle = 225 + 45 * (speed - 5*1024) / (5 * 1024);
		}
		// Negative speeds and speeds of 10*1024 or more give 0; e.g. 384 gives 112.5.
		return (float) angle;
	}
	
}
