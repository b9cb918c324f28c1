/*
 * Dismisses the day picker, stores the chosen day under "since" in SettingActivity's preferences,
 * and shows it in sinceText.
 */
package com.telsario.lvpn.activities;

import android.content.SharedPreferences;

class SettingSinceListener implements DayPickedListener {
	 final SettingActivity activity;
	 
	 SettingSinceListener(SettingActivity activity){
		 this.activity=activity;
	 }
	 
    public void onDaySelected(DayPickerDialog dialog, int day) {
        dialog.dismiss();
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("since", day);
        editor.commit();
        activity.sinceText.setText(day+" ");
    }
}
