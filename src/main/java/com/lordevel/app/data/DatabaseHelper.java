/*
 * SQLiteOpenHelper that creates the history_info and select_city_info tables. onCreate and
 * onUpgrade run the same create-if-not-exists statements. An upgrade therefore adds any missing
 * table but keeps existing rows and leaves the columns of existing tables unchanged.
 */
package com.lordevel.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public String createHistorySql = "create table if not exists history_info(_id integer primary key autoincrement, content text, flag integer)";
    public String createSelectCitySql="create table if not exists select_city_info(_id integer primary key autoincrement, name text)";
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(createHistorySql);
        db.execSQL(createSelectCitySql);
    }
}
