/*
 * Summarises a list of AppStats records into month and today totals, per-day Wi-Fi, mobile and VPN
 * rows formatted in megabytes, network totals and a daily average. The Context constructor does
 * all the work in one pass, reading a carried-over mobile amount and a use time from preferences;
 * the getters only return stored results. Parcel writes cover each summary field.
 */
package com.telsario.lvpn.entities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsario.lvpn.AppPreferences;
import com.telsario.lvpn.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Usager implements Parcelable {

    long month;
    long today;
    List appStats = new ArrayList();
    long dailyAverage;
    List dailyRows = new ArrayList();
    /**
     * Keys wifi, mobile and lvpn hold Long byte sums; they start at 0 only in the Context
     * constructor.
     */
    Map totals = new HashMap();

    public Usager() {

    }

    public Usager(List records, Context context) {
        totals.put("wifi", 0L);
        totals.put("mobile", 0L);
        totals.put("lvpn", 0L);

        SharedPreferences prefs = AppPreferences.getPrefs(context);
        // The float preference times 1024, truncated to a long.
        long carryOver = (long) (prefs.getFloat("useager", 0f) * 1024);
        long useTime = prefs.getLong("use_time", 0L);

        if (records != null && records.size() > 0) {

            this.appStats.clear();
            this.appStats.addAll(records);

            // Span from the first record's start to the last record's timestamp, so it depends on
            // list order.
            long totalTime = ((AppStats) records.get(records.size() - 1))
                    .getTimestampMillis()
                    - ((AppStats) records.get(0)).getStartTimeMillis();

            Map dailyRowMap = new HashMap();

            // 判断是否为同一月
            if (!DateUtils.isSameMonth(useTime)) {
                // 不同月份清空数据
                useTime = 0L;
            } else {
                // 同一个月累加运营商流量
                totals.put("mobile", (Long) totals.get("mobile") + carryOver);
                this.month += carryOver;
            }

            DecimalFormat df = new DecimalFormat("#.##");
            for (AppStats stats : (List<AppStats>) records) {

                // A record counts toward month when it started before useTime, or always when
                // useTime is 0, e.g. after a month change.
                if (useTime > stats.getStartTimeMillis() || useTime == 0) {
                    this.month += (stats.getBytesUl() + stats.getBytesDl());
                }

                // count only records that lie within today
                if ((stats.getStartTimeMillis() >= DateUtils.startOfToday()
                        .getTime())
                        && stats.getTimestampMillis() <= DateUtils.endOfToday()
                        .getTime()) {
                    this.today += (stats.getBytesUl() + stats.getBytesDl());
                }

                // Characters 5 to 10 of 'yyyy-MM-dd ...' are 'MM-dd', so records group by calendar
                // day.
                String day = stats.getStartTime().substring(5, 10);
                if (!dailyRowMap.containsKey(day)) {
                    dailyRowMap.put(day, new Long[]{0L, 0L, 0L});
                }

                Long[] bytes = (Long[]) dailyRowMap.get(day);
                bytes[0] += stats.getWifiDl() + stats.getWifiUl();
                bytes[1] += stats.getMobileDl() + stats.getMobileUl();
                bytes[2] += stats.getLvpnDl() + stats.getLvpnUl();

            }

            // Keeps today no larger than month, which can be smaller when useTime excludes
            // records.
            if (this.month < this.today) {
                this.today = this.month;
            }

            // HashMap keys come out in no defined order, so dailyRows is unsorted.
            for (Iterator iter = dailyRowMap.keySet().iterator(); iter
                    .hasNext(); ) {
                Map row = new HashMap();

                String time = (String) iter.next();
                Long[] bytes = (Long[]) dailyRowMap.get(time);
                row.put("time", time);
                // E.g. 1,572,864 bytes is 1.5 MB and prints as '1.5Mb'; '#.##' keeps at most two
                // decimals.
                row.put("wifi",
                        df.format(bytes[0] / 1024.0 / 1024.0) + "Mb");
                row.put("mobile",
                        df.format(bytes[1] / 1024.0 / 1024.0) + "Mb");
                row.put("lvpn",
                        df.format(bytes[2] / 1024.0 / 1024.0) + "Mb");

                dailyRows.add(row);

                totals.put("wifi", (Long) totals.get("wifi") + bytes[0]);
                // The mobile total thus also includes the carry-over added earlier in the same
                // month.
                totals.put("mobile", (Long) totals.get("mobile") + bytes[1]);
                totals.put("lvpn", (Long) totals.get("lvpn") + bytes[2]);
            }

            // average bytes per day over the recorded period; a zero span leaves it 0
            if (totalTime != 0) {
                // Scales month to a 24-hour rate; e.g. 2,000,000 bytes over 172,800,000 ms (two
                // days) gives 1,000,000.
                this.dailyAverage = (long) (this.month * (24 * 60 * 60 * 1000.0) / totalTime);
            }
        }
    }

    public long getWifiTotal() {
        return (Long) this.totals.get("wifi");
    }

    public long getMobileTotal() {
        return (Long) this.totals.get("mobile");
    }

    /**
     * Returns the month figure, which may include the carry-over.
     */
    public long getTotalUsage() {
        return this.month;
    }

    public List<Map<String, String>> getDailyRows() {
        return this.dailyRows;
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "month:" + this.month + " today:" + this.today;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(month);
        out.writeLong(today);
        // The reading side must use this order: month, today, records, average, rows, totals.
        out.writeList(appStats);
        out.writeLong(dailyAverage);
        out.writeList(dailyRows);
        out.writeMap(totals);
    }

    public static final Parcelable.Creator CREATOR = new UsagerCreator();

}
