/*
 * A reply envelope that carries the list of shops. Each shop is read-only and has an integer RID,
 * a name and an image path.
 */
package com.brivovel.community.vo;

import java.util.List;

/**
 * The community's shops, from appOto/getShopList.do; SHOPIMAGE is a path under /images/.
 */
public class SaleListVo extends BaseModel {
    private List<SaleVo> data;

    public List<SaleVo> getData() {
        return data;
    }

    public static class SaleVo {
        private int RID;
        private String SHOPNAME;
        private String SHOPIMAGE;

        public int getRID() {
            return RID;
        }

        public String getSHOPNAME() {
            return SHOPNAME;
        }

        public String getSHOPIMAGE() {
            return SHOPIMAGE;
        }
    }
}
