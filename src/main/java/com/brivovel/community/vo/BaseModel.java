package com.brivovel.community.vo;

/**
 * Envelope of every backend reply: code ("101" = success) and msg.
 */
public class BaseModel {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
