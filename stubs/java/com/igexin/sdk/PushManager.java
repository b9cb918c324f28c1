// Stand-in for the push SDK's entry point: opens the SDK database, fills CoreData and loads the stored config.
package com.igexin.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.igexin.lib.util.task.TaskManager;
import com.igexin.push.config.ConfigStore;
import com.igexin.push.core.CoreData;
import com.igexin.push.core.storage.SettingsStore;
import java.io.File;

public class PushManager {
    private static PushManager instance;
    private Context context;
    private SQLiteDatabase db;

    public static synchronized PushManager getInstance() {
        if (instance == null) instance = new PushManager();
        return instance;
    }

    public synchronized void initialize(Context c) {
        if (c == context) return;
        if (db != null) db.close();
        db = c.openOrCreateDatabase("pushsdk.db", Context.MODE_PRIVATE, null);
        db.execSQL("create table if not exists config (id integer primary key, value)");
        db.execSQL("create table if not exists settings (key text primary key, value text)");
        CoreData.encryptKey = c.getPackageName();
        CoreData.extensionPath = new File(c.getFilesDir(), "ext").getPath();
        SettingsStore.getInstance().load(db);
        TaskManager.getInstance().setDatabase(db);
        ConfigStore.getInstance().load(db);
        context = c;
    }
}
