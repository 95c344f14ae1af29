package com.brivovel.community.pay.weixin;

public class Constants {
    /** 微信开放平台 APP_ID */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /** HtmlLoad 要打开的页面：0 商圈 */
    public static int htmlstatus;
}
