package com.brivovel.community.vo;

import java.io.Serializable;

/**
 * One row of a linkage: source cell and state ("T" on), target cell (or scene name) and state, and
 * the time of a timed row.
 */
public class LinkageDetailVo implements Serializable {
    private String SRCCELLID;
    private String SRCSTATE;
    private String EXECELLID;
    private String EXESTATE;
    private String TIME;

    public String getSRCCELLID() {
        return SRCCELLID;
    }

    public String getSRCSTATE() {
        return SRCSTATE;
    }

    public String getEXECELLID() {
        return EXECELLID;
    }

    public String getEXESTATE() {
        return EXESTATE;
    }

    public String getTIME() {
        return TIME;
    }
}
