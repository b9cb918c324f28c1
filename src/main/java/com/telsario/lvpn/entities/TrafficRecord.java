/*
 * Holds one app's upload and download byte counts together with its uid, names, group and version,
 * and converts them into ContentValues for a database write. Callers fill it through the setters,
 * with setAppInfo choosing the stored names, then call toContentValues, which stamps the current
 * time through DateUtils.
 */
package com.telsario.lvpn.entities;

import android.content.ContentValues;

import com.telsario.lvpn.util.DateUtils;
import com.telsario.lvpn.util.StringUtils;

import java.util.Date;

public class TrafficRecord {
    /**
     * Set by setRecordId but not written by toContentValues, so it never reaches the stored row.
     */
    private long recordId;
    private int uid;
    private String appName;
    private String packageName;
    /**
     * Assigned only when setAppInfo gets a non-empty shared user id; otherwise it keeps its
     * earlier value, null on a new record.
     */
    private String sharedUserId;
    private int appGroup;
    private long bytesUp;
    private long bytesDown;
    private String version;


    /**
     * 转换为数据库写入的字段值
     */
    public ContentValues toContentValues() {
        // Every field except recordId goes in under its column key, and the byte counts are stored
        // as given, with no conversion.
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("package_name", packageName);
        values.put("app_name", appName);
        values.put("app_group", appGroup);
        values.put("sharedUserId", sharedUserId);
        values.put("bytes_ul", bytesUp);
        values.put("bytes_dl", bytesDown);

        // start_time comes from the clock at conversion time, not from the object, so converting
        // the same record twice can give different times.
        values.put("start_time", DateUtils.formatHourStart(new Date()));
        values.put("version", version);
        return values;
    }

    /**
     * @param uid
     *            the uid to set
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    // 共享 UID 的系统应用使用统一的名称和包名
    public void setAppInfo(String appName, String packName, String sharedUser) {
        // An empty shared id keeps the given names and leaves sharedUserId as it was; any
        // non-empty id is recorded, and known ids swap in fixed names.
        if (StringUtils.isEmpty(sharedUser)) {
            this.appName = appName;
            this.packageName = packName;
        } else {
            if ("android.uid.bluetooth".equals(sharedUser)) {
                this.appName = "蓝牙";
                this.packageName = "com.android.bluetooth";
            } else if ("android.uid.camera".equals(sharedUser)) {
                this.appName = "相机";
                this.packageName = "com.android.camera";
            } else if ("android.uid.shared".equals(sharedUser)) {
                this.appName = "联系人";
                this.packageName = "com.android.contacts";
            } else if ("android.media".equals(sharedUser)) {
                this.appName = "音乐、下载";
                // Two package names joined by a pipe, because this one shared id covers both apps.
                this.packageName = "com.android.music|com.android.providers.downloads";
            } else if ("android.uid.phone".equals(sharedUser)) {
                this.appName = "电话";
                this.packageName = "com.android.phone";
            } else if ("android.uid.calendar".equals(sharedUser)) {
                this.appName = "日历";
                this.packageName = "com.android.providers.calendar";
            }else if ("android.uid.system".equals(sharedUser)) {
                this.appName = "Android 系统";
                this.packageName = "com.android.settings";
            } else {
                this.appName = appName;
                this.packageName = packName;
            }
            this.sharedUserId = sharedUser;
        }
    }

    /**
     * @return the uid
     */
    public int getUid() {
        return uid;
    }

    /**
     * @param appGroup
     *            the appGroup to set
     */
    public void setAppGroup(int appGroup) {
        this.appGroup = appGroup;
    }

    /**
     * @param bytesUp
     *            the bytesUp to set
     */
    public void setBytesUp(long bytesUp) {
        this.bytesUp = bytesUp;
    }

    public String getVersion() {
        return version;
    }

    /**
     * @param bytesDown
     *            the bytesDown to set
     */
    public void setBytesDown(long bytesDown) {
        this.bytesDown = bytesDown;
    }

    @Override
    public String toString() {
        return "pack:" + packageName + " app:" + appName + " sharedUserId:"+ sharedUserId;
    }
}
