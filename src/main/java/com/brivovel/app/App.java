/*
 * Stores the application Context in a static field when onCreate runs, so the field is null before
 * then, and returns the shared EZOpenSDK instance on request.
 */
package com.brivovel.app;

import android.app.Application;
import android.content.Context;

import com.videogo.openapi.EZOpenSDK;

/**
 * 应用
 */
public class App extends Application {
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }

    /**
     * 萤石摄像头 SDK
     */
    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }
}
