/*
 * Shows the chosen carrier with a trailing space, saves it under "operator", then closes the
 * picker dialog.
 */
package com.telsario.lvpn.activities;

import android.content.SharedPreferences;

class OperatorPickCallback implements CarrierPickedListener{
	final SettingActivity activity;
	OperatorPickCallback(SettingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCarrierSelected(CarrierPickerDialog dialog, String carrier) {
		activity.operatorText.setText(carrier+" ");
		SharedPreferences.Editor editor=activity.prefs.edit();
		editor.putString("operator", carrier);
		editor.commit();
		dialog.dismiss();
	}
}
