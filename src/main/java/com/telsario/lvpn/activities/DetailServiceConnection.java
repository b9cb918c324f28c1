/*
 * Keeps DetailActivity's flowService in step with the bound service. The binder is wrapped through
 * MdmServiceStub.asInterface on connect, and the field is cleared to null on disconnect, so code
 * using flowService must check for null.
 */
package com.telsario.lvpn.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telsario.lvpn.core.MdmServiceStub;

class DetailServiceConnection implements ServiceConnection {
    final DetailActivity detailActivity;

    DetailServiceConnection(DetailActivity detailActivity) {
        this.detailActivity=detailActivity;
    }

    public void onServiceConnected(ComponentName componentName, IBinder service) {
    	detailActivity.flowService = MdmServiceStub.asInterface(service);
    }

    public void onServiceDisconnected(ComponentName componentName) {
    	detailActivity.flowService = null;
    }
}
