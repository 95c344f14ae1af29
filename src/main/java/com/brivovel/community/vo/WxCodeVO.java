/*
 * Read-only holder for the access_token and openid fields; the field names match the reply's keys.
 */
package com.brivovel.community.vo;

/**
 * WeChat's oauth2/access_token reply.
 */
public class WxCodeVO {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
