// Stand-in for the push SDK's table contract: a store that creates, loads and saves its rows.
package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseTable {
    void onCreate(SQLiteDatabase db);

    void load(SQLiteDatabase db);

    void save(SQLiteDatabase db);
}
