/*
 * Reads and deletes cart rows, opening a database through its own DBOpenHelper on each call and
 * closing it before returning.
 */
package com.brivovel.community.base.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivovel.community.base.db.DBOpenHelper;
import com.brivovel.community.base.db.entity.ShopsCart;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车(cart 表)
 */
public class ShopsCartDao {
    private DBOpenHelper helper;

    public ShopsCartDao(Context context) {
        helper = new DBOpenHelper(context);
    }

    public List<ShopsCart> queryAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<ShopsCart> carts = new ArrayList<>();
        // The column order must match the positional reads below, which pass gid, name, num and
        // price into the ShopsCart constructor in that order.
        Cursor c = db.rawQuery("select gid,name,num,price from cart", null);
        while (c.moveToNext()) {
            carts.add(new ShopsCart(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3)));
        }
        // An empty cart table gives an empty list, not null.
        c.close();
        db.close();
        return carts;
    }

    /**
     * 删除购物车中的商品
     */
    public void deleteGood(int gid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every row with that gid; a gid that is not in the table deletes nothing.
        db.delete("cart", "gid=?", new String[]{String.valueOf(gid)});
        db.close();
    }
}
