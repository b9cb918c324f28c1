/*
 * Reloads usage in the background and updates the main screen with it, taking it from the bound
 * service or, when that is absent or fails, from the local traffic store. On the main thread it
 * stores the result on the activity and updates the progress and notification against the user's
 * limit. It then shows the month and today figures and reports the monthly totals.
 */
package com.telsario.lvpn.activities;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.telsario.lvpn.R;
import com.telsario.lvpn.core.MdmService;
import com.telsario.lvpn.util.DateUtils;
import com.telsario.lvpn.util.ProgressHelper;
import com.telsario.lvpn.entities.Usager;
import com.telsario.lvpn.storage.TrafficStore;

import java.text.DecimalFormat;
import java.util.Map;

class UsageRefreshTask extends AsyncTask<Void, Void, Usager>{
	final MainActivity activity;
	UsageRefreshTask(MainActivity activity){
		this.activity=activity;
	}
	protected Usager loadUsager(Void... params) {
		if (activity.flowService != null) {
			try {
				return activity.flowService.getUsage();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return TrafficStore.getInstance(activity)
				.queryUsage(activity);
	}

	protected void showUsager(Usager result) {
		// Logs the seconds since the last resume along with the result.
		Log.e("TAG","TIME:"+(System.currentTimeMillis()-activity.lastResumeTime)/1000+"###"+result);
		ProgressHelper.dismiss();
		if (result!=null){
			activity.usage=result;
			DecimalFormat sformat = new DecimalFormat("#.##");
			long usage = result.getMobileTotal();
			// The limit preference is scaled by 1024*1024 to compare with the byte total;
			// usage/1024/1024 below shows that total in the same unit.
			float limit = activity.prefs.getFloat("limit", 0) * 1024 * 1024;
			// notification threshold: 0.6 plus a tenth of the "cap" setting
			Double dcap=Double.parseDouble(new DecimalFormat("0.0").format(0.6+activity.prefs.getInt("cap", 3)/10.0));
			// A limit of 0, the default, skips the percentage, the notification and the progress
			// update.
			if (limit!=0){
				float percent = usage / limit;
				// Example: a limit of 100 gives 104857600, and 99614720 bytes used gives a percent
				// of 0.95, which is at least 0.9, so the notification shows.
				if(percent>=dcap)
					MdmService.showTrafficNotification(activity,usage,activity.prefs.getFloat("limit", 0));
				activity.updateProgress(percent);
			}
			String stats=sformat.format((double) usage / 1024 / 1024);
			activity.monthMobileText.setText(stats);
			activity.showFlowValue(activity.monthMobileText,activity.findViewById(R.id.lm2),stats);
			activity.updateRemainFlow();
			// Rows are matched against characters 5 to 9 of the current hour's start, and "Mb" is
			// stripped from the matched row's values before display.
			String today=DateUtils.currentHourStart().substring(5, 10);
			for (Map<String,String> map:result.getDailyRows()){
				if (today.equals(map.get("time"))){
					activity.showFlowValue(activity.todayWifiText,activity.findViewById(R.id.km2),map.get("wifi").replace("Mb", ""));
					activity.showFlowValue(activity.todayMobileText,activity.findViewById(R.id.tm2),map.get("mobile").replace("Mb", ""));
					break;
				}
			}
			// Sends the combined, wifi and mobile month totals; only non-null results get here.
			activity.reportMonthFlow(activity.usage.getWifiTotal()
						+ activity.usage.getMobileTotal(), activity.usage.getWifiTotal(),
						activity.usage.getMobileTotal());
		}
	}
	@Override
	protected Usager doInBackground(Void... params) {
		return loadUsager(params);
   }

	@Override
	protected void onPostExecute(Usager result) {
		showUsager(result);
	}
}
