/*
 * An immutable pair of a shop's rid and its count num, matching the shops table's rid and num
 * columns.
 */
package com.brivovel.community.base.db.entity;

/**
 * 商店及其购物车商品数量
 */
public class Shops {
    private int rid;
    private int num;

    public Shops(int rid, int num) {
        this.rid = rid;
        this.num = num;
    }

    public int getRid() {
        return rid;
    }

    public int getNum() {
        return num;
    }
}
