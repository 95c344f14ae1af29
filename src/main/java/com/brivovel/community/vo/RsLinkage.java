/*
 * Response wrapper that adds to BaseModel one list of LinkageMaster entries, held as data and
 * stored by reference.
 */
package com.brivovel.community.vo;

import java.util.List;

public class RsLinkage extends BaseModel {
    private List<LinkageMaster> data;

    public List<LinkageMaster> getData() {
        return data;
    }

    public void setData(List<LinkageMaster> data) {
        this.data = data;
    }

}
