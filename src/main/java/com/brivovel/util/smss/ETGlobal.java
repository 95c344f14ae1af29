/*
 * Holds integer codes shared as static constants: device type codes built from a high-byte base
 * plus small offsets, light remote key codes offset from 0xE000, and timing and length values for
 * learned key data. Only mDeviceTypes and mMatchCompanyName can change at run time.
 */
package com.brivovel.util.smss;

public final class ETGlobal {
    /**
     * Lists the eight consecutive device codes, then the custom code; it can name constants
     * declared further down because they are compile-time constants and their values are inlined.
     */
    public static int [] mDeviceTypes = new int[] {
            ETGlobal.ETDEVICE_TYPE_AIR,      //空调
            ETGlobal.ETDEVICE_TYPE_DVD,      //影碟机
            ETGlobal.ETDEVICE_TYPE_FAN,      //风扇
            ETGlobal.ETDEVICE_TYPE_WSTB,     //窗帘
            ETGlobal.ETDEVICE_TYPE_PJT,      //投影仪
            ETGlobal.ETDEVICE_TYPE_STB,      //机顶盒
            ETGlobal.ETDEVICE_TYPE_TV,       //电视机
            ETGlobal.ETDEVICE_TYPE_LIGHT,    //灯光
            ETGlobal.ETDEVICE_TYPE_CUSTOM,   //自定义
    };

    /**
     * Shared by all callers; it is null until something assigns it.
     */
    public static String mMatchCompanyName = null;
	
	/**
	 * Base for light key codes: each key is this plus 1 to 23, so KEY_LIGHT_POWERALLON is 0xE001
	 * and KEY_LIGHT_TIMER4 is 0xE017.
	 */
	public static final int LIGHTValue = 0xE000;
	//灯光按键
	public static final int KEY_LIGHT_POWERALLON = LIGHTValue + 1;	
	public static final int KEY_LIGHT_POWERALLOFF = LIGHTValue + 2;
	public static final int KEY_LIGHT_POWERON = LIGHTValue + 3;
	public static final int KEY_LIGHT_POWEROFF = LIGHTValue + 4;
	public static final int KEY_LIGHT_LIGHT = LIGHTValue + 5;
	public static final int KEY_LIGHT_DARK = LIGHTValue + 6;
	public static final int KEY_LIGHT_LOST = LIGHTValue + 7;
	public static final int KEY_LIGHT_KEY1 = LIGHTValue + 8;
	public static final int KEY_LIGHT_KEY2 = LIGHTValue + 9;
	public static final int KEY_LIGHT_KEY3 = LIGHTValue + 10;
	public static final int KEY_LIGHT_KEY4 = LIGHTValue + 11;
	public static final int KEY_LIGHT_KEY5 = LIGHTValue + 12;
	public static final int KEY_LIGHT_KEY6 = LIGHTValue + 13;
	public static final int KEY_LIGHT_KEYA = LIGHTValue + 14;
	public static final int KEY_LIGHT_KEYB = LIGHTValue + 15;
	public static final int KEY_LIGHT_KEYC = LIGHTValue + 16;
	public static final int KEY_LIGHT_KEYD = LIGHTValue + 17;
	public static final int KEY_LIGHT_SETTING = LIGHTValue + 18;
	public static final int KEY_LIGHT_STUDY = LIGHTValue + 19;
	public static final int KEY_LIGHT_TIMER1 = LIGHTValue + 20;
	public static final int KEY_LIGHT_TIMER2 = LIGHTValue + 21;
	public static final int KEY_LIGHT_TIMER3 = LIGHTValue + 22;
	public static final int KEY_LIGHT_TIMER4 = LIGHTValue + 23;

    /**
     * Matches the highest offset used above, 23, so adding a light key means raising this too.
     */
    public static final int LIGHT_KEY_COUNT = 23;
	
	//设备类型值
	public static final int ETDEVICE_TYPE = 0x02000000;
	
	/**
	 * Group codes use top byte 0x01 and device codes use 0x02, so the top byte tells the two kinds
	 * apart.
	 */
	public static final int ETGROUP_TYPE = 0x01000000;
	
	public static final int ETDEVICE_TYPE_AIR = ETDEVICE_TYPE + 1;		//空调设备
	public static final int ETDEVICE_TYPE_DVD = ETDEVICE_TYPE + 2;		//影碟机设备
	public static final int ETDEVICE_TYPE_FAN = ETDEVICE_TYPE + 3;		//排气扇设备
	public static final int ETDEVICE_TYPE_WSTB = ETDEVICE_TYPE + 4;		//窗帘设备
	public static final int ETDEVICE_TYPE_PJT = ETDEVICE_TYPE + 5;		//投影仪设备
	public static final int ETDEVICE_TYPE_STB = ETDEVICE_TYPE + 6;		//机顶盒设备
	public static final int ETDEVICE_TYPE_TV = ETDEVICE_TYPE + 7;			//电视机设备
	public static final int ETDEVICE_TYPE_LIGHT = ETDEVICE_TYPE + 8;		//灯光设备
	/**
	 * Read as 0x0200FF00, this is ETDEVICE_TYPE plus 0xFF00: inside the device range but clear of
	 * the +1 to +8 run.
	 */
	public static final int ETDEVICE_TYPE_CUSTOM = 0x200FF00;				//自定义设备

    public static final int StudyIntervalTime = 1000;
    public static final int StudyShowTimeOut = 1000 * 30;

    public static final int KET_STUDY_DATA_LENGTH = 0x70;
    public static final int KET_STUDY_DATA_PACKAGE_LENGTH_FIRST = 0x40;
    /**
     * The two package lengths, 0x40 (64) and 0x30 (48), add up to KET_STUDY_DATA_LENGTH, 0x70
     * (112).
     */
    public static final int KET_STUDY_DATA_PACKAGE_LENGTH_SECOND = 0x30;
}
