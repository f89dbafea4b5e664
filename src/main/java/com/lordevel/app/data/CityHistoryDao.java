/*
 * Stores and reads recently selected city names in the select_city_info table through
 * DatabaseHelper, opened with the application context. Each method opens its own database
 * connection and closes it before returning.
 */
package com.lordevel.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.model.City;
import com.lordevel.app.util.ConcatUtils;

import java.util.ArrayList;
import java.util.List;

public class CityHistoryDao {

    private DatabaseHelper helper;

    public CityHistoryDao() {
        Context context = CustomApplication.getInstance().getApplicationContext();
        // Version 2 is passed on to SQLiteOpenHelper, and a database file with a lower stored
        // version makes it call onUpgrade.
        helper = new DatabaseHelper(context, "zlqb", null, 2);
    }

    public List<City> getRecentCities() {
        List<City> historyList = new ArrayList<>();

        SQLiteDatabase db = helper.getReadableDatabase();

        // Returns the newest rows first by _id, distinct names only and at most 3 of them, and
        // fills only the name of each City.
        Cursor cursor = db.rawQuery(ConcatUtils.concat("select distinct name from ", "select_city_info", " order by _id desc limit 0, 3"), new String[]{});
        while (cursor.moveToNext()) {
            City city = new City();
            city.name = cursor.getString(0);
            historyList.add(city);
        }

        cursor.close();
        db.close();

        return historyList;
    }

    public boolean addRecentCity(City city) {
        ContentValues values = new ContentValues();
        values.put("name", city.name);

        SQLiteDatabase db = helper.getWritableDatabase();
        long rowId = db.insert("select_city_info", null, values);
        db.close();

        // insert returns -1 on failure, so false means the row was not written.
        return rowId > 0;
    }
}
