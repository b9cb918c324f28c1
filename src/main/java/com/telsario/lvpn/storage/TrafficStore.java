/*
 * Keeps per-uid traffic in a SQLite table with one row for each uid and hour, split into totals
 * and Wi-Fi, mobile and VPN columns. addTraffic reads the current hour's row, adds the new bytes
 * and writes it back. queryUsage reads every row from the start of this month and hands them to
 * Usager. One shared instance serves the whole process.
 */
package com.telsario.lvpn.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telsario.lvpn.core.NetworkType;
import com.telsario.lvpn.entities.AppStats;
import com.telsario.lvpn.entities.Usager;
import com.telsario.lvpn.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The metered traffic: one app_stats row per uid and hour, with the columns of
 * AppStats.toContentValues.
 */
public class TrafficStore extends SQLiteOpenHelper {

    /**
     * Shared by every caller and created on the first getInstance.
     */
    private static TrafficStore instance;

    private TrafficStore(Context context) {
        super(context, "traffic.db", null, 1);
    }

    /**
     * Synchronized so that two threads cannot each build a helper; keeping the application context
     * stops the singleton from holding an activity.
     */
    public static synchronized TrafficStore getInstance(Context context) {
        if (instance == null) {
            instance = new TrafficStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // start_time is TEXT and the month filter compares it as text, so formatHourStart must
        // produce strings that sort in time order.
        db.execSQL("CREATE TABLE app_stats (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER,"
                + " start_time TEXT, bytes_ul INTEGER, bytes_dl INTEGER, wifi_ul INTEGER, wifi_dl INTEGER,"
                + " mobile_ul INTEGER, mobile_dl INTEGER, lvpn_ul INTEGER, lvpn_dl INTEGER, timestamp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private List<AppStats> query(String selection, String... args) {
        List<AppStats> list = new ArrayList<AppStats>();
        // Null columns select every column; rows come back ordered by hour, then by last write.
        Cursor c = getReadableDatabase().query("app_stats", null, selection, args, null, null,
                "start_time, timestamp");
        while (c.moveToNext()) {
            AppStats s = new AppStats();
            s.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
            s.setUid(c.getLong(c.getColumnIndexOrThrow("uid")));
            s.setStartTime(c.getString(c.getColumnIndexOrThrow("start_time")));
            s.setBytesUl(c.getLong(c.getColumnIndexOrThrow("bytes_ul")));
            s.setBytesDl(c.getLong(c.getColumnIndexOrThrow("bytes_dl")));
            s.setWifiUl(c.getLong(c.getColumnIndexOrThrow("wifi_ul")));
            s.setWifiDl(c.getLong(c.getColumnIndexOrThrow("wifi_dl")));
            s.setMobileUl(c.getLong(c.getColumnIndexOrThrow("mobile_ul")));
            s.setMobileDl(c.getLong(c.getColumnIndexOrThrow("mobile_dl")));
            s.setLvpnUl(c.getLong(c.getColumnIndexOrThrow("lvpn_ul")));
            s.setLvpnDl(c.getLong(c.getColumnIndexOrThrow("lvpn_dl")));
            s.setTimestamp(c.getString(c.getColumnIndexOrThrow("timestamp")));
            list.add(s);
        }
        // The cursor is closed once all rows have been copied into AppStats objects.
        c.close();
        return list;
    }

    /**
     * This month's records in time order, as Usager needs them.
     */
    public Usager queryUsage(Context context) {
        return new Usager(query("start_time >= ?", DateUtils.formatHourStart(DateUtils.startOfMonth())), context);
    }

    /**
     * Adds the bytes to the uid's row for the current hour, into the column of the network mode.
     */
    public synchronized void addTraffic(long uid, long ul, long dl, NetworkType mode) {
        Date now = new Date();
        String hour = DateUtils.formatHourStart(now);
        List<AppStats> rows = query("uid = ? AND start_time = ?", String.valueOf(uid), hour);
        // If the hour has several rows, the first in query order is the one updated.
        AppStats s = rows.isEmpty() ? new AppStats() : rows.get(0);
        s.setUid(uid);
        s.setStartTime(hour);
        // Totals grow for every mode, and NONE adds to the totals only. For example, WIFI with ul
        // 500 and dl 600 on a row of 1000/2000 gives totals of 1500/2600 and adds the same amounts
        // to the Wi-Fi columns.
        s.setBytesUl(s.getBytesUl() + ul);
        s.setBytesDl(s.getBytesDl() + dl);
        if (mode == NetworkType.WIFI) {
            s.setWifiUl(s.getWifiUl() + ul);
            s.setWifiDl(s.getWifiDl() + dl);
        } else if (mode == NetworkType.MOBILE) {
            s.setMobileUl(s.getMobileUl() + ul);
            s.setMobileDl(s.getMobileDl() + dl);
        } else if (mode == NetworkType.LVPN) {
            s.setLvpnUl(s.getLvpnUl() + ul);
            s.setLvpnDl(s.getLvpnDl() + dl);
        }
        // The timestamp records the time of the last write to the row.
        s.setTimestamp(now);
        SQLiteDatabase db = getWritableDatabase();
        if (rows.isEmpty()) {
            db.insert("app_stats", null, s.toContentValues());
        } else {
            db.update("app_stats", s.toContentValues(), "_id = ?", new String[]{String.valueOf(s.getId())});
        }
    }
}
