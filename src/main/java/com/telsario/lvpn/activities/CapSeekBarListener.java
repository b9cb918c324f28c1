/*
 * Saves the seek bar position as the "cap" preference, which UsageRefreshTask reads (default 3) to
 * set the usage notification threshold.
 */
package com.telsario.lvpn.activities;

import android.widget.SeekBar;

class CapSeekBarListener implements SeekBar.OnSeekBarChangeListener{
	final SettingActivity activity;
	CapSeekBarListener(SettingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is ignored, so moves made by code are saved too, and commit writes
		// synchronously on each step.
		activity.prefs.edit().putInt("cap", progress).commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
