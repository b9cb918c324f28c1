/*
 * Queries traffic usage on a background thread, then back on the main thread compares the mobile
 * total against the user's limit and shows a notification once a chosen share of it is reached.
 * The service supplies both the context for the store and the preferences read by the check.
 */
package com.telsario.lvpn.core;

import android.os.AsyncTask;

import com.telsario.lvpn.entities.Usager;
import com.telsario.lvpn.storage.TrafficStore;

class UsageCheckTask extends AsyncTask<Void, Float, Usager> {

    final MdmService service;

    UsageCheckTask(MdmService service) {
        this.service = service;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Usager doInBackground(Void... params) {
        // Runs off the main thread; the service doubles as the context.
        TrafficStore store = TrafficStore.getInstance(this.service);
        return store.queryUsage(this.service);
    }

    @Override
    protected void onPostExecute(Usager usager) {
        checkUsage(usager);
    }

    protected void checkUsage(Usager usager) {
        // -- get user's preference
        if (usager != null) {
            // The default cap of 3 has no case below, so it gets the 90% ratio.
            int cap = service.preferences.getInt("cap", 3);
            // Scaled by 1024*1024; e.g. a limit of 500 becomes 524,288,000, and with cap 2 the
            // alert fires at 419,430,400.
            float limit = 1024 * 1024 * service.preferences.getFloat("limit", 0F);
            long mobile = usager.getMobileTotal();
            // An unset or zero limit turns the check off.
            if (limit > 0) {
                // -- check cap: 0=60%, 1=70%, 2=80%, 4=100%, otherwise 90%
                float ratio = 0.9F;
                switch (cap) {
                    case 0:
                        ratio = 0.6F;
                        break;
                    case 1:
                        ratio = 0.7F;
                        break;
                    case 2:
                        ratio = 0.8F;
                        break;
                    case 4:
                        ratio = 1.0F;
                        break;
                }
                if (mobile >= ratio * limit) {
                    MdmService.showTrafficNotification(service, mobile, service.preferences.getFloat("limit", 0));
                }
            }
        }
    }
}
