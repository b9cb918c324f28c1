/*
 * Updates the speed button from VPN state broadcasts. Any non-null intent re-enables the button. A
 * true "connected" extra reports the speed and labels the button for disconnecting; anything else
 * labels it for starting.
 */
package com.telsario.lvpn.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class VpnStateReceiver extends BroadcastReceiver{
	final MainActivity activity;
	VpnStateReceiver(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null){
			activity.speedButton.setEnabled(true);
			Log.i("TAG", "VPNCONNECTION::::");
			// A missing extra counts as disconnected.
			if (intent.getBooleanExtra("connected", false)){
				activity.reportSpeed(1);
				activity.speedButton.setText("断开加速");
			}else{
				activity.speedButton.setText("开启加速");
			}
		}
	}
}
