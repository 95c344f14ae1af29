/*
 * Stores and reads message titles in the local "msg" SQLite table through DBOpenHelper. insert
 * adds one row per Msg, queryAll returns every row as a MsgPo, and deleteAll empties the table.
 * Each method opens its own database handle and closes it before returning, so the calls need no
 * particular order.
 */
package com.brivovel.community.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivovel.community.base.db.DBOpenHelper;
import com.brivovel.community.base.db.entity.MsgPo;
import com.brivovel.community.vo.Msg;

import java.util.ArrayList;
import java.util.List;

public class MsgDao {
    private DBOpenHelper helper;


    public MsgDao(Context context) {
        helper = new DBOpenHelper(context);
    }

    public void insert(Msg msg) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Every inserted row gets rid "0"; only the notice title is taken from the Msg.
        values.put("rid", "0");
        values.put("title", msg.getNOTICETITLE());
        db.insert("msg", "id", values);
        db.close();

    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL("delete from msg");
        db.close();

    }

    public List<MsgPo> queryAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<MsgPo> msgs = new ArrayList<>();
        Cursor c = db.rawQuery("select rid,title from msg", null);
        while (c.moveToNext()) {
            // Column indexes follow the select list: 0 is rid and 1 is title.
            MsgPo po = new MsgPo(c.getInt(0), c.getString(1));
            msgs.add(po);
        }
        c.close();
        db.close();
        return msgs;
    }
}
