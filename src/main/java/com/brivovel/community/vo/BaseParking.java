/*
 * Holds the Desc text and Result code shared by parking replies such as CarResponse, which extends
 * it.
 */
package com.brivovel.community.vo;

public class BaseParking {

    private String Desc;
    private int Result;

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }
}
