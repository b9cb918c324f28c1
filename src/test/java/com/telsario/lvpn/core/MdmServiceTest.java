/*
 * Runs MdmService under Robolectric with TrafficStats' per-uid counters replaced by Counters,
 * whose readings the tests set for the app's own uid. start sets the first readings and creates
 * the service. sample sets new readings and the network mode, then advances the main looper past
 * one SAMPLE_INTERVAL so a sampling pass files the growth since the previous reading under that
 * mode. sums reads the stored totals back from app_stats. The alert and binding tests add traffic
 * through TrafficStore and call UsageCheckTask or the service binder directly.
 */
package com.telsario.lvpn.core;

import static android.os.Looper.getMainLooper;
import static com.telsario.lvpn.AppTestSupport.install;
import static com.telsario.lvpn.AppTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.TrafficStats;
import android.os.IBinder;

import com.telsario.lvpn.AppPreferences;
import com.telsario.lvpn.AppTestRunner;
import com.telsario.lvpn.FlowApplication;
import com.telsario.lvpn.entities.AppStats;
import com.telsario.lvpn.entities.Usager;
import com.telsario.lvpn.storage.TrafficStore;

import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;

/** The metering service's sampling, alert and binding. */
@RunWith(AppTestRunner.class)
@Config(shadows = MdmServiceTest.Counters.class)
public class MdmServiceTest {
    static final long MB = 1024 * 1024;

    @Implements(TrafficStats.class)
    public static class Counters {
        /**
         * Static, so it outlives each test, which is why setUp clears it. Index 0 is transmitted
         * bytes and index 1 received; a uid missing from the map reads as zero.
         */
        static final Map<Integer, long[]> uids = new HashMap<Integer, long[]>();

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return uids.getOrDefault(uid, new long[2])[0];
        }

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return uids.getOrDefault(uid, new long[2])[1];
        }
    }

    Application app;
    int uid;
    NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        app = install();
        uid = app.getApplicationInfo().uid;
        nm = app.getSystemService(NotificationManager.class);
        Counters.uids.clear();
    }

    MdmService start(long tx, long rx) {
        Counters.uids.put(uid, new long[]{tx, rx});
        MdmService service = Robolectric.buildService(MdmService.class).create().get();
        // Runs whatever the service posted during create before the test changes any counter.
        shadowOf(getMainLooper()).idle();
        return service;
    }

    void sample(NetworkType mode, long tx, long rx) {
        Counters.uids.put(uid, new long[]{tx, rx});
        FlowApplication.mode = mode;
        // Waiting a second past the interval makes sure the sample due after one interval has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MdmService.SAMPLE_INTERVAL + 1000));
    }

    long[] sums() {
        // The result indexes are 0 for the row count and 1 and 2 for all upload and download,
        // followed by the wifi, mobile and lvpn pairs.
        Cursor c = TrafficStore.getInstance(app).getReadableDatabase().rawQuery("SELECT count(*), sum(bytes_ul),"
                + " sum(bytes_dl), sum(wifi_ul), sum(wifi_dl), sum(mobile_ul), sum(mobile_dl), sum(lvpn_ul),"
                + " sum(lvpn_dl) FROM app_stats WHERE uid = ?", new String[]{String.valueOf(uid)});
        c.moveToFirst();
        long[] s = new long[9];
        for (int i = 0; i < 9; i++) {
            s[i] = c.getLong(i);
        }
        c.close();
        return s;
    }

    @Test
    public void serviceSamplesEachAppsTrafficIntoTheColumnOfTheNetworkMode() {
        start(100, 200);
        sample(NetworkType.WIFI, 1100, 2200);
        sample(NetworkType.MOBILE, 1400, 2600);
        sample(NetworkType.LVPN, 1450, 2700);
        // From a baseline of 100/200, the steps are 1000/2000 on wifi, 300/400 on mobile and
        // 50/100 on lvpn. That gives byte totals of 1350/2500 and a mobile total of 300 + 400 =
        // 700.
        assertArrayEquals(new long[]{1350, 2500, 1000, 2000, 300, 400, 50, 100}, Arrays.copyOfRange(sums(), 1, 9));
        assertEquals(700, TrafficStore.getInstance(app).queryUsage(app).getMobileTotal());
    }

    @Test
    public void fallingCountersOnlyTakeANewBaseline() {
        start(5000, 5000);
        // The counters fall from 5000 to 100, so no row is written and 100 only becomes the new
        // baseline. The next step to 300/150 then files 200/50 as mobile in a single row.
        sample(NetworkType.MOBILE, 100, 100);
        assertEquals(0, sums()[0]);
        sample(NetworkType.MOBILE, 300, 150);
        assertArrayEquals(new long[]{1, 200, 50, 0, 0, 200, 50, 0, 0}, sums());
    }

    @Test
    public void sampleNotifiesWhenMobileUseReachesTheAlertThreshold() throws Exception {
        AppPreferences.getPrefs(app).edit().putFloat("limit", 10).putInt("cap", 2).commit();
        // 8 MB of mobile traffic against the 10 MB limit reaches the threshold for cap 2, and the
        // test polls until the notification is posted.
        TrafficStore.getInstance(app).addTraffic(1, 4 * MB, 4 * MB, NetworkType.MOBILE);
        start(0, 0);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals("本月已用移动流量8MB，套餐10MB",
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
    }

    boolean alerts(MdmService service, int cap, long mobile) {
        // The cap goes into the service's own preferences, and earlier notifications are cancelled
        // so only this check can post one.
        service.preferences.edit().putInt("cap", cap).commit();
        nm.cancelAll();
        AppStats stats = new AppStats();
        stats.setStartTime("2024-03-05 100000");
        stats.setTimestamp("2024-03-05 103000");
        stats.setMobileUl(mobile);
        // A single 30-minute record with the given mobile upload is checked directly, with no
        // sampling involved.
        new UsageCheckTask(service).checkUsage(new Usager(List.of(stats), app));
        return !shadowOf(nm).getAllNotifications().isEmpty();
    }

    @Test
    public void alertThresholdFollowsTheCap() {
        MdmService service = start(0, 0);
        service.preferences.edit().putFloat("limit", 1).commit();
        assertFalse(alerts(service, 0, 629145));
        // With a 1 MB limit, cap 0 alerts from 0.6 × 1048576 = 629145.6 bytes, so 629145 stays
        // quiet and 629146 alerts. Cap 4 alerts only at the full 1048576.
        assertTrue(alerts(service, 0, 629146));
        assertFalse(alerts(service, 4, MB - 1));
        assertTrue(alerts(service, 4, MB));
        service.preferences.edit().putFloat("limit", 0).commit();
        // A zero limit gives no alert even at 100 MB.
        assertFalse(alerts(service, 0, 100 * MB));
    }

    @Test
    public void bindingServesUsageLocallyAndThroughATransactingProxy() throws Exception {
        TrafficStore.getInstance(app).addTraffic(1, MB, MB, NetworkType.MOBILE);
        TrafficStore.getInstance(app).addTraffic(1, 0, 512, NetworkType.WIFI);
        IBinder binder = start(0, 0).onBind(new Intent());
        assertSame(binder, MdmServiceStub.asInterface(binder));
        assertNull(MdmServiceStub.asInterface(null));
        Usager usage = new MdmServiceStub.Proxy(binder).getUsage();
        // Mobile is MB up plus MB down, 2 MB in all. The 512 wifi bytes count only toward the
        // total.
        assertEquals(2 * MB, usage.getMobileTotal());
        assertEquals(2 * MB + 512, usage.getTotalUsage());
    }
}
