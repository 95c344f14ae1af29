/*
 * An immutable cart item that ShopsCartDao.queryAll builds from one cart row: goods id, name,
 * quantity and price, with the price kept as text as the table stores it.
 */
package com.brivovel.community.base.db.entity;

/**
 * 购物车商品
 */
public class ShopsCart {
    private int gid;
    private String name;
    private int num;
    private String price;

    public ShopsCart(int gid, String name, int num, String price) {
        this.gid = gid;
        this.name = name;
        this.num = num;
        this.price = price;
    }

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }
}
