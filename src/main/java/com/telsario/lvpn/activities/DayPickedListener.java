/*
 * Callback that receives the day picker and the chosen day, counted from 1.
 */
package com.telsario.lvpn.activities;

public interface DayPickedListener {
	void onDaySelected(DayPickerDialog dialog,int day);
}
