/*
 * Keeps one row per shop in the local "shops" table, matched by the shop's rid. insert and
 * updateShopsNum both call isExistShops first, so insert only adds a shop that is not yet present
 * and updates only touch shops that exist. The check opens and closes its own handle before the
 * write opens another.
 */
package com.brivovel.community.base.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivovel.community.base.db.DBOpenHelper;
import com.brivovel.community.base.db.entity.Shops;
import com.brivovel.community.vo.SaleListVo;

public class ShopsDao {
    private DBOpenHelper helper;


    public ShopsDao(Context context) {
        helper = new DBOpenHelper(context);
    }

    /**
     * 插入购物车商店数据
     */
    public void insert(SaleListVo.SaleVo shops) {

        // A shop that is already present is left untouched, so calling insert twice for the same
        // rid keeps the first name and count.
        if (!isExistShops(shops.getRID())) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("rid", shops.getRID());
            // New shops start with a count of zero; updateShopsNum sets the real value later.
            values.put("num", 0);
            values.put("name", shops.getSHOPNAME());
            db.insert("shops", "id", values);
            db.close();
        }
    }

    /**
     * 查询对应是否存在
     */
    public boolean isExistShops(int rid) {
        boolean isExis = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select id from shops where rid =" + rid, null);
        if (c.moveToNext()) {
            isExis = true;
        }
        c.close();
        db.close();
        return isExis;
    }

    public void updateShopsNum(Shops shops) {
        if (isExistShops(shops.getRid())) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("num", shops.getNum());
            // Matches on rid rather than the row id, so every row with this rid gets the new
            // count.
            db.update("shops", values, "rid=?", new String[]{"" + shops.getRid()});
            db.close();
        }
    }

    public void delete(int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL("delete from shops where id=?", new Object[]{id});
    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.execSQL("delete from shops");
    }
}
