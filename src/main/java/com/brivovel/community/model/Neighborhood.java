/*
 * Holds the neighbour-circle feed as a BaseModel plus a list of posts. Each DataBean carries the
 * author's id, name and avatar URL, the post text, its image paths and its creation date, all as
 * strings and read only through getters.
 */
package com.brivovel.community.model;

import com.brivovel.community.vo.BaseModel;

import java.util.List;

/**
 * The neighbour-circle feed, from appcf/getUfrienddatas.do.
 */
public class Neighborhood extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One post: author (id, name, avatar), text, image paths under /images/ and date.
     */
    public static class DataBean {
        private String USERID;
        private String USERNAME;
        private String HEADIMGURL;
        private String CONTENTINFO;
        private List<String> IMAGES;
        /**
         * The date stays a plain string; nothing here parses or formats it.
         */
        private String CREDATE;

        public String getUSERID() {
            return USERID;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getHEADIMGURL() {
            return HEADIMGURL;
        }

        public String getCONTENTINFO() {
            return CONTENTINFO;
        }

        public List<String> getIMAGES() {
            return IMAGES;
        }

        public String getCREDATE() {
            return CREDATE;
        }
    }
}
