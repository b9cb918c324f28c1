/*
 * Runs a sampler once a minute: it reads every installed app's byte counters, adds the growth
 * since the previous reading to TrafficStore under the current network mode, then starts a usage
 * check. The binder answers getUsage from the same store, so bound screens see this month's
 * records. onCreate starts the loop and onDestroy stops it.
 */
package com.telsario.lvpn.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;

import com.telsario.lvpn.AppPreferences;
import com.telsario.lvpn.FlowApplication;
import com.telsario.lvpn.R;
import com.telsario.lvpn.entities.Usager;
import com.telsario.lvpn.storage.TrafficStore;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Meters each app's traffic into TrafficStore at a fixed interval, checks the month's mobile use
 * against the plan, and serves the usage to the screens over its binding.
 */
public class MdmService extends Service {

    /**
     * One minute in milliseconds.
     */
    static final long SAMPLE_INTERVAL = 60 * 1000;

    SharedPreferences preferences;
    /**
     * Created with the service on the main thread, so sampling runs on the main looper.
     */
    private final Handler handler = new Handler();
    // uid -> {tx, rx} at the last reading
    private final Map<Integer, long[]> lastCounters = new HashMap<Integer, long[]>();
    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            sampleTraffic();
            // Rescheduling itself after each run makes the loop; removeCallbacks in onDestroy is
            // what ends it.
            handler.postDelayed(this, SAMPLE_INTERVAL);
        }
    };

    private final MdmServiceStub binder = new MdmServiceStub() {
        @Override
        public Usager getUsage() {
            return TrafficStore.getInstance(MdmService.this).queryUsage(MdmService.this);
        }
    };

    /**
     * Adds each uid's bytes since the last reading to its row for this hour; the first reading of
     * a uid is only its baseline.
     */
    void sampleTraffic() {
        TrafficStore store = TrafficStore.getInstance(this);
        for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
            long tx = TrafficStats.getUidTxBytes(app.uid);
            long rx = TrafficStats.getUidRxBytes(app.uid);
            // put stores the new pair and returns the previous one. Packages that share a uid read
            // the same counters, so the second one sees no growth and adds nothing.
            long[] last = lastCounters.put(app.uid, new long[]{tx, rx});
            // Falling counters only reset the baseline. For example, last {1000, 2000} and now
            // {1500, 2600} adds 500 up and 600 down.
            if (last != null && tx >= last[0] && rx >= last[1] && tx + rx > last[0] + last[1]) {
                // All bytes of the interval go to the mode that is current at sampling time.
                store.addTraffic(app.uid, tx - last[0], rx - last[1], FlowApplication.mode);
            }
        }
        new UsageCheckTask(this).execute();
    }

    public static void showTrafficNotification(Context context, long mobileBytes, float limitMb) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Converts bytes to MB with up to two decimals; for example, 52428800 bytes prints as 50.
        String text = "本月已用移动流量" + df.format(mobileBytes / 1024.0 / 1024.0) + "MB，套餐" + df.format(limitMb) + "MB";
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.push)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id makes each call replace the previous notification.
        manager.notify(1, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = AppPreferences.getPrefs(this);
        handler.post(sampler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sampler);
        super.onDestroy();
    }
}
