// Stand-in for the push SDK's settings storage: key/value rows in the SDK database's settings table.
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.igexin.lib.util.task.TaskManager;
import com.igexin.push.core.CoreData;
import com.igexin.push.database.DatabaseTask;

public class SettingsStore {
    private static SettingsStore instance;

    public static synchronized SettingsStore getInstance() {
        if (instance == null) instance = new SettingsStore();
        return instance;
    }

    public void load(SQLiteDatabase db) {
        try (Cursor c = db.query("settings", new String[] {"value"}, "key = ?", new String[] {"sdkVersion"}, null, null, null)) {
            CoreData.sdkVersion = c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void saveVersion(String version) {
        CoreData.sdkVersion = version;
        put("sdkVersion", version);
    }

    public void saveTimestamp(long time) {
        put("timestamp", String.valueOf(time));
    }

    private void put(String key, String value) {
        TaskManager.getInstance().addTask(new DatabaseTask() {
            @Override
            public void execute() {
                ContentValues v = new ContentValues();
                v.put("key", key);
                v.put("value", value);
                database.replace("settings", null, v);
            }
        }, false, true);
    }
}
