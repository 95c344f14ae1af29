/*
 * A reply envelope, with code and msg from BaseModel, that carries the list of the user's repair
 * reports. Each report is a read-only title, remark and creation date as strings.
 */
package com.brivovel.community.vo;

import java.util.List;

/**
 * The user's repair reports, from appcity/getTrouble.do.
 */
public class RsTrouble extends BaseModel {
    private List<Trouble> data;

    public List<Trouble> getData() {
        return data;
    }

    public static class Trouble {
        private String TROUBLETITLE;
        private String REMARK;
        private String CREDATE;

        public String getTROUBLETITLE() {
            return TROUBLETITLE;
        }

        public String getREMARK() {
            return REMARK;
        }

        public String getCREDATE() {
            return CREDATE;
        }
    }
}
