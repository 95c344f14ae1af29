package com.brivovel.community;

/**
 * 全局设置里点开的区域：与家居控制同一界面
 */
public class SmartHomeGlobalChildActivity extends SmartHomeControlActivity {
}
