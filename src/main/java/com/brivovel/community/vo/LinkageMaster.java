/*
 * Pairs a linkage head with its list of LinkageDetailVo rows. Both this class and the nested
 * Master are Serializable, so a whole linkage can go into an Intent or Bundle. The nested Master
 * is a separate type from the top-level vo.Master in this package.
 */
package com.brivovel.community.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One linkage from appIndoorUnit/getLinkage.do: its name, icon index and type, and its rows.
 */
public class LinkageMaster implements Serializable {
    private Master master;
    private List<LinkageDetailVo> detail;

    public Master getMaster() {
        return master;
    }

    public List<LinkageDetailVo> getDetail() {
        return detail;
    }

    public static class Master implements Serializable {
        private String NAME;
        private String IMAGE;
        private String TYPE;

        public String getNAME() {
            return NAME;
        }

        public String getIMAGE() {
            return IMAGE;
        }

        /** "1" 报警联动，"2" 定时联动 */
        public String getTYPE() {
            return TYPE;
        }
    }
}
