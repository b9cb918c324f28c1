/*
 * Checks the figures Usager computes from a list of AppStats records. It also uses a carried-over
 * amount and its time, which the tests write to the useager and use_time preferences before each
 * construction. stats() puts the wifi amount into wifi and total download, and the mobile amount
 * into mobile and total upload, so each record's total is wifi plus mobile. The tests cover the
 * month and today figures, the per-day rows, the daily average and a Parcel round trip.
 */
package com.telsario.lvpn.entities;

import static com.telsario.lvpn.AppTestSupport.install;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import com.telsario.lvpn.AppPreferences;
import com.telsario.lvpn.AppTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The month, today and daily rows that Usager builds from AppStats records, and its parcel. */
@RunWith(AppTestRunner.class)
public class UsagerTest {
    static final long MB = 1024 * 1024;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = install();
    }

    static AppStats stats(String start, String end, long wifi, long mobile) {
        AppStats s = new AppStats();
        s.setStartTime(start);
        s.setTimestamp(end);
        s.setWifiDl(wifi);
        s.setMobileUl(mobile);
        s.setBytesDl(wifi);
        s.setBytesUl(mobile);
        return s;
    }

    Usager usager(float carried, long since, AppStats... records) {
        AppPreferences.getPrefs(app).edit().putFloat("useager", carried).putLong("use_time", since).commit();
        return new Usager(List.of(records), app);
    }

    @Test
    public void carryOverCountsOnlyInTheSameMonth() {
        AppStats old = stats("2024-03-05 100000", "2024-03-05 103000", 100, 1000);
        Usager same = usager(2f, System.currentTimeMillis(), old);
        // In the same month, the record's 1000 bytes plus the carried 2 × 1024 give 3048, and the
        // 100 wifi bytes bring the total to 3148.
        assertEquals(3048, same.getMobileTotal());
        assertEquals(3148, same.getTotalUsage());
        // A time 40 days back always falls in an earlier month, so the carried amount is dropped.
        Usager other = usager(2f, System.currentTimeMillis() - 40L * 24 * 3600 * 1000, old);
        assertEquals(1000, other.getMobileTotal());
        assertEquals(1100, other.getTotalUsage());
    }

    @Test
    public void monthSkipsRecordsFromTheCarryOverOnAndTodayIsClampedToMonth() {
        Calendar first = Calendar.getInstance();
        // use_time is set to midnight on the first of the current month.
        first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 0, 0, 0);
        first.set(Calendar.MILLISECOND, 0);
        Date now = new Date();
        AppStats today = stats(new SimpleDateFormat("yyyy-MM-dd HH0000").format(now),
                new SimpleDateFormat("yyyy-MM-dd HHmmss").format(now), 5000, 0);
        Usager u = usager(0.5f, first.getTimeInMillis(), stats("2024-03-05 100000", "2024-03-05 103000", 0, 1000), today);
        // month is the carried 0.5 × 1024 = 512 plus the older record's 1000. Today's 5000 wifi
        // bytes add nothing to it, and today is held at month rather than going above it.
        assertEquals(1512, u.month);
        assertEquals(1512, u.today);
        assertEquals(5000, u.getWifiTotal());
    }

    @Test
    public void rowsGroupByDay() {
        Usager u = usager(0f, 0L, stats("2024-03-05 100000", "2024-03-05 103000", MB, 0),
                stats("2024-03-05 110000", "2024-03-05 113000", MB / 2, MB),
                stats("2024-03-06 090000", "2024-03-06 093000", 0, MB / 4));
        assertEquals(2, u.getDailyRows().size());
        for (Map<String, String> row : u.getDailyRows()) {
            boolean fifth = row.get("time").equals("03-05");
            assertEquals(fifth ? "03-05" : "03-06", row.get("time"));
            // On 03-05 the wifi is MB + MB/2 and the mobile is MB. On 03-06 there is only MB/4 of
            // mobile, shown as 0.25Mb.
            assertEquals(fifth ? "1.5Mb" : "0Mb", row.get("wifi"));
            assertEquals(fifth ? "1Mb" : "0.25Mb", row.get("mobile"));
        }
        // 1.5 + 1 + 0.25 = 2.75 MB.
        assertEquals(MB * 11 / 4, u.getTotalUsage());
    }

    @Test
    public void dailyAverageScalesTheSpanToADayAndAZeroSpanLeavesIt0() {
        // A 30-minute record of 1100 bytes is scaled by the 48 half-hours in a day. A zero-length
        // span gives 0 instead of dividing by zero.
        assertEquals(1100 * 48, usager(0f, 0L, stats("2024-03-05 100000", "2024-03-05 103000", 100, 1000)).dailyAverage);
        assertEquals(0, usager(0f, 0L, stats("2024-03-05 100000", "2024-03-05 100000", 100, 1000)).dailyAverage);
    }

    @Test
    public void usagerAndItsRecordsSurviveAParcel() {
        AppStats a = stats("2024-03-05 100000", "2024-03-05 103000", 3, 4);
        a.setId(7);
        a.setUid(10001);
        a.setWifiUl(5);
        a.setMobileDl(6);
        a.setLvpnUl(8);
        a.setLvpnDl(9);
        Usager u = usager(0f, 0L, a);
        Parcel p = Parcel.obtain();
        u.writeToParcel(p, 0);
        // Rewinding is needed, or the read would start after the written data.
        p.setDataPosition(0);
        Usager c = (Usager) Usager.CREATOR.createFromParcel(p);
        assertEquals(u.month, c.month);
        assertEquals(u.today, c.today);
        assertEquals(u.dailyAverage, c.dailyAverage);
        assertEquals(u.dailyRows, c.dailyRows);
        assertEquals(u.totals, c.totals);
        AppStats b = (AppStats) c.appStats.get(0);
        assertEquals(7, b.getId());
        // Every column was given a distinct value, so equal content values mean each field came
        // back intact.
        assertEquals(a.toContentValues(), b.toContentValues());
    }
}
