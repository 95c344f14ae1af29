package com.brivovel.community.vo;

import java.io.Serializable;

/**
 * One area of the indoor unit, from appIndoorUnit/getArea.do; its master holds RID, SCENENAME and
 * ICONURL (an icon index).
 */
public class SmartQuyu implements Serializable {
    private SceneMaster master;

    public SceneMaster getMaster() {
        return master;
    }
}
