/*
 * Keeps MainActivity.flowService in step with the service binding: it holds the binder's interface
 * after connect and goes back to null on disconnect, and the usage tasks check it before falling
 * back to local storage.
 */
package com.telsario.lvpn.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telsario.lvpn.core.MdmServiceStub;

class MdmServiceConnection  implements ServiceConnection{
	final MainActivity activity;
	MdmServiceConnection(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.flowService = MdmServiceStub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.flowService = null;
	}
}
