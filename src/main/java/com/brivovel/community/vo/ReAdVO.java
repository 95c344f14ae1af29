package com.brivovel.community.vo;

import java.util.List;

/**
 * Ads for a position, from appcity/getAdByPosition.do; PICURL is a path under /images/.
 */
public class ReAdVO extends BaseModel {
    private List<AdVO> data;

    public List<AdVO> getData() {
        return data;
    }

    public static class AdVO {
        private String PICURL;

        public String getPICURL() {
            return PICURL;
        }
    }
}
