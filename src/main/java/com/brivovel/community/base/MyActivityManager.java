/*
 * Keeps a process-wide list of open activities behind a lazily created singleton, so code can
 * finish every open instance of a given Activity class.
 */
package com.brivovel.community.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的 Activity
 */
public class MyActivityManager {
    private static MyActivityManager instance;
    /**
     * Holds no duplicates, because addActivity skips an activity that is already present.
     */
    private List<Activity> activities = new ArrayList<>();

    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭指定类的 Activity
     */
    public void killActivity(Class<?> cls) {
        // Loops over a copy so that removing from activities inside the loop is allowed; the match
        // is on the exact class, so instances of subclasses are left open.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
