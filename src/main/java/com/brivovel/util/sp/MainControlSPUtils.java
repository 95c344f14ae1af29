/*
 * Stores three boolean flags, door, home and park state, in the private SharedPreferences file
 * maincontrol through one lazily created instance. Each getter returns true until its flag is
 * written. App.applicationContext must be set before the first getInstance call, because the
 * constructor reads it.
 */
package com.brivovel.util.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovel.app.App;

public class MainControlSPUtils {

    private static final String KEY_FILENAME = "maincontrol";
    public static final String KEY_DOOR_STATE = "doorState";
    public static final String KEY_HOME_STATE = "homeState";
    public static final String KEY_PARK_STATE = "parkState";

    private SharedPreferences sp;
    private MainControlSPUtils() {
        sp = App.applicationContext.getSharedPreferences(KEY_FILENAME,Context.MODE_PRIVATE);
    }

    private static MainControlSPUtils mMainControlSPUtils = null;

    public static MainControlSPUtils getInstance() {
        // The whole null check runs under the class lock, so concurrent first calls still create a
        // single instance.
        synchronized( MainControlSPUtils.class) {
            if( mMainControlSPUtils == null) {
                mMainControlSPUtils = new MainControlSPUtils();
            }
        }
        return mMainControlSPUtils;
    }

    public void putDoorState( boolean doorState) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // following get sees the new value.
        sp.edit().putBoolean(KEY_DOOR_STATE,doorState).apply();
    }
    public boolean getDoorState() {
        return sp.getBoolean(KEY_DOOR_STATE,true);
    }
    public void putHomeState( boolean homeState) {
        sp.edit().putBoolean(KEY_HOME_STATE,homeState).apply();
    }
    public boolean getHomeState() {
        return sp.getBoolean(KEY_HOME_STATE,true);
    }
    public void putParkState( boolean parkState) {
        sp.edit().putBoolean(KEY_PARK_STATE,parkState).apply();
    }
    public boolean getParkState() {
        return sp.getBoolean(KEY_PARK_STATE,true);
    }
}
