/*
 * Holds three plain values, the date string, value1 text and the int equipmentStr1, each with a
 * getter and a setter.
 */
package com.brivovel.community.vo;

public class SencesEntiey {
    private String date;
    private String value1;
    /**
     * An int, so it reads 0 until setEquipmentStr1 runs.
     */
    private int equipmentStr1;

    public int getEquipmentStr1() {
        return equipmentStr1;
    }

    public void setEquipmentStr1(int equipmentStr1) {
        this.equipmentStr1 = equipmentStr1;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
