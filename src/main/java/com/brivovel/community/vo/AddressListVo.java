package com.brivovel.community.vo;

import java.util.List;

/**
 * The user's delivery addresses, from appOto/getAdrrByUserId.do.
 */
public class AddressListVo extends BaseModel {
    private List<AddressList> data;

    public List<AddressList> getData() {
        return data;
    }
}
