/*
 * Holds one read notice: its rid and its title, matching the msg table's rid and title columns.
 */
package com.brivovel.community.base.db.entity;

/**
 * 已读通知
 */
public class MsgPo {
    private int rid;
    private String title;

    public MsgPo(int rid, String title) {
        this.rid = rid;
        this.title = title;
    }

    public int getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }
}
