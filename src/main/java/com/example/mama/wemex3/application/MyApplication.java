package com.example.mama.wemex3.application;

import android.app.Activity;
import android.app.Application;

import com.example.mama.wemex3.utils.KeyBoardEventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: keeps the open activities so that the app can close them all at once,
 * and tells KeyBoardEventBus when the soft keyboard opens or closes on them.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private List<Activity> activityList = new LinkedList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
            KeyBoardEventBus.install(activity);
        }
    }

    public void finishSingleActivity(Activity activity) {
        if (activity != null) {
            activityList.remove(activity);
            activity.finish();
        }
    }

    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
