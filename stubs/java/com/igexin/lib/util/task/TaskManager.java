// Stand-in for the push SDK's task queue: runs each task at once on the calling thread against the SDK database; the two addTask flags (queue-priority hints) are ignored.
package com.igexin.lib.util.task;

import android.database.sqlite.SQLiteDatabase;
import com.igexin.push.database.DatabaseTask;

public class TaskManager {
    private static TaskManager instance;
    private SQLiteDatabase database;

    public static synchronized TaskManager getInstance() {
        if (instance == null) instance = new TaskManager();
        return instance;
    }

    public synchronized void setDatabase(SQLiteDatabase db) {
        database = db;
    }

    public synchronized void addTask(DatabaseTask task, boolean b1, boolean b2) {
        if (database == null) throw new IllegalStateException("PushManager not initialized");
        task.run(database);
    }
}
