package com.brivovel.community.vo;

import java.util.List;

/**
 * Bluetooth door devices of the user's house, from appcity/getBlueTooth.
 */
public class BlueToothDeviceBean extends BaseModel {
    private List<BlueToothDevice> data;

    public List<BlueToothDevice> getData() {
        return data;
    }

    /**
     * One door device: serial number, MAC, device type and key, as the door SDK's model takes
     * them, and the name a row shows.
     */
    public static class BlueToothDevice {
        private String devName;
        private String devSn;
        private String devMac;
        private int devType;
        private String eKey;

        public String getDevName() {
            return devName;
        }

        public String getDevSn() {
            return devSn;
        }

        public void setDevSn(String devSn) {
            this.devSn = devSn;
        }

        public String getDevMac() {
            return devMac;
        }

        public int getDevType() {
            return devType;
        }

        public String getEKey() {
            return eKey;
        }
    }
}
