/*
 * Creates and opens the local SQLite database community.db with four tables: msg, shops, search
 * and cart.
 */
package com.brivovel.community.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：通知(msg)、商店(shops)、搜索记录(search)、购物车(cart)
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "community.db";
    /**
     * onCreate runs only when the database file does not exist yet; raising VERSION calls
     * onUpgrade instead, which leaves the existing tables as they are.
     */
    private static final int VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table msg (id integer primary key autoincrement, rid integer, title text)");
        db.execSQL("create table shops (id integer primary key autoincrement, rid integer, num integer, name text)");
        db.execSQL("create table search (id integer primary key autoincrement, name text)");
        // price is a text column, so the cart stores whatever string it is given rather than a
        // number.
        db.execSQL("create table cart (id integer primary key autoincrement, gid integer, name text, num integer, price text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
