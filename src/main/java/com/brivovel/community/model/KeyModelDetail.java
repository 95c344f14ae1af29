package com.brivovel.community.model;

/**
 * A learned key of an infrared remote: its code and name.
 */
public class KeyModelDetail {
    private int key;
    private String keyName;

    public KeyModelDetail(int key, String keyName) {
        this.key = key;
        this.keyName = keyName;
    }

    public int getKey() {
        return key;
    }

    public String getKeyName() {
        return keyName;
    }
}
