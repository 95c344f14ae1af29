package com.brivovel.community.vo;

import java.util.List;

/**
 * Notices of the user's community from appcity/getNotice.do, newest first; code "204" means none.
 */
public class RsMsg extends BaseModel {
    private List<Msg> data;

    public List<Msg> getData() {
        return data;
    }
}
