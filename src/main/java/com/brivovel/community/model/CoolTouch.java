package com.brivovel.community.model;

/**
 * Objects of the CoolTouch remote-device cloud.
 */
public class CoolTouch {

    /**
     * The cloud's access token; no address of that cloud is known, so nothing fills it.
     */
    public static class AccessToken {
    }

    /**
     * One remote device: image URL, name and is_online ("1" online).
     */
    public static class DevicesBean {
        private String list_image;
        private String device_name;
        private String is_online;

        public String getList_image() {
            return list_image;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getIs_online() {
            return is_online;
        }
    }
}
