// Stand-in for the push SDK's database task: work that TaskManager runs against the SDK database.
package com.igexin.push.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseTask {
    protected SQLiteDatabase database;

    public abstract void execute();

    public final void run(SQLiteDatabase db) {
        database = db;
        execute();
    }
}
