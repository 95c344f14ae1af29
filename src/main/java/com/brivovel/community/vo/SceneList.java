/*
 * Pairs one SceneMaster header with the SmartControl entries that make up the scene.
 */
package com.brivovel.community.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class SceneList implements Serializable{
    private SceneMaster master;
    private ArrayList<SmartControl> detail;

    public SceneMaster getMaster() {
        return master;
    }

    /**
     * Reads SCENENAME through master, so it throws NullPointerException when master has not been
     * set.
     */
    public String getSenceName() {
        return master.getSCENENAME();
    }

    public void setMaster(SceneMaster master) {
        this.master = master;
    }

    public ArrayList<SmartControl> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<SmartControl> detail) {
        this.detail = detail;
    }
}
