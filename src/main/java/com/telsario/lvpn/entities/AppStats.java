/*
 * Holds traffic counters keyed by a uid and an hour-start time, split into total, Wi-Fi, mobile
 * and VPN bytes in each direction, and moves them between a database row, a Parcel and the time
 * strings of DateUtils. The start time is stored as an hour-start string and the timestamp as a
 * compact time string; the millis getters parse them back and yield 0 when parsing fails. The
 * Parcel field order here must match AppStatsCreator exactly.
 */
package com.telsario.lvpn.entities;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.telsario.lvpn.util.DateUtils;

import java.util.Date;

public class AppStats implements Parcelable {

    long id;
    long uid;
    /**
     * Either set directly or formatted as 'yyyy-MM-dd HH0000', which the compact 'HHmmss' pattern
     * reads back as the top of that hour.
     */
    String startTime;
    long bytesDl;// 下载
    long bytesUl;// 上传
    long wifiDl;// WIFI下载
    long wifiUl;// WIFI上传

    long mobileUl;// 运营商网络上传
    long mobileDl;// 运营商网络下载

    long lvpnUl;// 绿VPN上传
    long lvpnDl;// 绿VPN下载
    /**
     * Compact 'yyyy-MM-dd HHmmss' string when set from a Date.
     */
    String timestamp;

    /**
     * Maps fields to column names; id is left out, so it is not written with the row.
     */
    public ContentValues toContentValues() {
        ContentValues vals = new ContentValues();
        vals.put("uid", uid);
        vals.put("start_time", startTime);
        vals.put("bytes_ul", bytesUl);
        vals.put("bytes_dl", bytesDl);
        vals.put("wifi_ul", wifiUl);
        vals.put("wifi_dl", wifiDl);
        vals.put("mobile_ul", mobileUl);
        vals.put("mobile_dl", mobileDl);
        vals.put("lvpn_ul", lvpnUl);
        vals.put("lvpn_dl", lvpnDl);
        vals.put("timestamp", timestamp);
        return vals;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = DateUtils.formatHourStart(startTime);
    }

    public long getId() {
        return this.id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return this.uid;
    }

    public void setBytesUl(long bytesUl) {
        this.bytesUl = bytesUl;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setBytesDl(long bytesDl) {
        this.bytesDl = bytesDl;
    }

    public long getStartTimeMillis() {
        // Parses with the compact pattern, so a string set through the String setter in another
        // layout gives 0.
        return DateUtils.parseCompactTimeValue(this.startTime);
    }

    public void setWifiUl(long wifiUl) {
        this.wifiUl = wifiUl;
    }

    public long getBytesUl() {
        return this.bytesUl;
    }

    public void setWifiDl(long wifiDl) {
        this.wifiDl = wifiDl;
    }

    public long getBytesDl() {
        return this.bytesDl;
    }

    public void setMobileUl(long mobileUl) {
        this.mobileUl = mobileUl;
    }

    public long getWifiUl() {
        return this.wifiUl;
    }

    public void setMobileDl(long mobileDl) {
        this.mobileDl = mobileDl;
    }

    public long getWifiDl() {
        return this.wifiDl;
    }

    public void setLvpnUl(long lvpnUl) {
        this.lvpnUl = lvpnUl;
    }

    public long getMobileUl() {
        return this.mobileUl;
    }

    public void setLvpnDl(long lvpnDl) {
        this.lvpnDl = lvpnDl;
    }

    public long getMobileDl() {
        return this.mobileDl;
    }

    public long getLvpnUl() {
        return this.lvpnUl;
    }

    public long getLvpnDl() {
        return this.lvpnDl;
    }

    public long getTimestampMillis() {
        // Same parse as the start time; 0 when the string does not match.
        return DateUtils.parseCompactTime(this.timestamp);
    }

    /**
     * 0 means the flattened form holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTimestamp(Date date) {
        this.timestamp = DateUtils.formatCompactTime(date);
    }

    public String toString() {
        // The per-network counters are not included.
        return "id:" + this.id + " appuid:" + this.uid + " dl:" + this.bytesDl + " ul:" + this.bytesUl
                + " start_time:" + this.startTime + " timestamp:" + this.timestamp;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is id, uid, start, total down/up, Wi-Fi down/up, mobile down/up, VPN down/up,
        // timestamp; readFromParcel reads in this same order.
        out.writeLong(id);
        out.writeLong(uid);
        out.writeString(startTime);
        out.writeLong(bytesDl);
        out.writeLong(bytesUl);
        out.writeLong(wifiDl);
        out.writeLong(wifiUl);
        out.writeLong(mobileDl);
        out.writeLong(mobileUl);
        out.writeLong(lvpnDl);
        out.writeLong(lvpnUl);
        out.writeString(timestamp);
    }

    /**
     * Raw Creator type, so createFromParcel returns Object and callers cast.
     */
    public static final Parcelable.Creator CREATOR = new AppStatsCreator();

}
