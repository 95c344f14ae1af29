package com.brivovel.community.vo;

/**
 * Reply of appcity/addUserHeader.do; rid is the stored avatar's path under /images/.
 */
public class MemberInfoModel extends BaseModel {
    private String rid;

    public String getRid() {
        return rid;
    }
}
