/*
 * Reads the typed plan size and the MB or GB choice from the dialog and saves it as a float in MB
 * under the limit key. It then refreshes the label and the usage progress.
 */
package com.telsario.lvpn.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.telsario.lvpn.R;
import com.telsario.lvpn.util.StringUtils;
import com.telsario.lvpn.util.ToastUtil;

/**
 * Saves the plan limit in MB. A GB entry is multiplied by 1024, so 2 GB is stored as 2048.
 */
class MainLimitDialogListener implements DialogInterface.OnClickListener{
	final MainActivity activity;
	private final EditText text;
	private final RadioGroup group;
	MainLimitDialogListener(MainActivity activity,EditText text,RadioGroup group){
		this.activity=activity;
		this.text=text;
		this.group=group;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String ltext=text.getText().toString();
		// An empty field only shows a toast asking for the plan's traffic; nothing is saved.
		if (StringUtils.isEmpty(ltext)){
			ToastUtil.show(activity, "请输入你的套餐的流量");
		}else{
			float limit;
			try {
				limit=Float.parseFloat(ltext);
			} catch (NumberFormatException e) {
				// Text that is not a number shows the same toast and keeps the old limit.
				ToastUtil.show(activity, "请输入你的套餐的流量");
				return;
			}
			SharedPreferences.Editor editor=activity.prefs.edit();
			// If neither radio button is checked, the old limit stays.
			if (group.getCheckedRadioButtonId()==R.id.mb){
				editor.putFloat("limit", limit);
			}else if(group.getCheckedRadioButtonId()==R.id.gb){
				editor.putFloat("limit", limit*1024);
			}
			// commit writes the limit before it is read back below.
			editor.commit();
			activity.refreshDetailLabel();
			if (activity.usage!=null){
				long used = activity.usage.getMobileTotal();
				// Converts the limit to bytes to match the mobile usage, e.g. 2048 MB becomes
				// 2147483648. A zero limit skips the update to avoid dividing by zero.
				float limitm = activity.prefs.getFloat("limit", 0)*1024*1024;
				if (limitm != 0)
					activity.updateProgress(used / limitm);
			}else{
				// When no usage is loaded yet, the refresh task computes the progress instead.
				new UsageRefreshTask(activity).execute();
			}
		}
	}
}
