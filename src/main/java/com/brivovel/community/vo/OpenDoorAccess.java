package com.brivovel.community.vo;

import java.util.List;

/**
 * The user's door openings, from appcity/getOpenDoorRecord.do, newest first.
 */
public class OpenDoorAccess extends BaseModel {
    private List<Access> data;

    public List<Access> getData() {
        return data;
    }

    /**
     * TYPE: A phone, D indoor unit, M visitor password, N owner password, S card, H call.
     */
    public static class Access {
        private String TYPE;
        private String LOCKNAME;
        private String CREDATE;

        public String getTYPE() {
            return TYPE;
        }

        public String getLOCKNAME() {
            return LOCKNAME;
        }

        public String getCREDATE() {
            return CREDATE;
        }
    }
}
