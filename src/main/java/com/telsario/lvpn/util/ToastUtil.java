/*
 * Shows a short toast with the given message centred on screen.
 */
package com.telsario.lvpn.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Activity activity, String msg) {
		final Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
