/*
 * Loads the usage summary off the main thread and fills the detail screen's daily list. A progress
 * dialog shows before the work starts. The bound service is asked first, with the local traffic
 * store as fallback, and the dialog is dismissed when the result arrives.
 */
package com.telsario.lvpn.activities;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.telsario.lvpn.util.ProgressHelper;
import com.telsario.lvpn.entities.Usager;
import com.telsario.lvpn.storage.TrafficStore;

class DetailUsagerTask extends AsyncTask<Void, Void, Usager>{
	final DetailActivity activity;
	DetailUsagerTask(DetailActivity activity){
		this.activity=activity;
	}
	protected Usager loadUsager(Void... params) {
		// flowService stays null until the service connects, and a RemoteException also falls
		// through to the store query below.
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
		ProgressHelper.dismiss();
		// A null result leaves the previous rows in place.
		if (result != null) {
			activity.flows.clear();
			activity.flows.addAll(result.getDailyRows());
			activity.adapter.notifyDataSetChanged();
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
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		ProgressHelper.show(activity);
	}
}
