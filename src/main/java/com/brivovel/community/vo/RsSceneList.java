/*
 * Response wrapper that gives BaseModel a data list of SceneList entries, each one a scene with
 * its controls.
 */
package com.brivovel.community.vo;

import java.util.List;

public class RsSceneList extends BaseModel {
    private List<SceneList> data;
    public List<SceneList> getData() {
        return data;
    }

    public void setData(List<SceneList> data) {
        this.data = data;
    }
}
