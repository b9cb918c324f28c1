/*
 * Closes the location picker, saves the chosen key under "loc" and its display name under "city",
 * then shows the name with a trailing space.
 */
package com.telsario.lvpn.activities;

import android.content.SharedPreferences;

class LocationPickCallback implements LocationPickedListener{
	final SettingActivity activity;
	LocationPickCallback(SettingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onLocationSelected(LocationPickerDialog dialog, String key,
								   String val) {
		dialog.dismiss();
		SharedPreferences.Editor editor=activity.prefs.edit();
		editor.putString("loc", key);
		editor.putString("city", val);
		editor.commit();
		activity.cityText.setText(val+" ");
	}
}
