/*
 * A read-only holder for one notice's title, body and creation date, all as strings; RsMsg carries
 * a list of these.
 */
package com.brivovel.community.vo;

/**
 * One notice: title, text and date.
 */
public class Msg {
    private String NOTICETITLE;
    private String NOTICECONTENT;
    private String CREDATE;

    public String getNOTICETITLE() {
        return NOTICETITLE;
    }

    public String getNOTICECONTENT() {
        return NOTICECONTENT;
    }

    public String getCREDATE() {
        return CREDATE;
    }
}
