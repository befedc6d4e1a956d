package com.galnebex.ant.common.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the stack of open screens, so that leaving the app finishes all of them.
 */
public class TAAppManager {

    private static TAAppManager instance;
    private static Context context;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static void setContext(Context pContext) {
        context = pContext;
    }

    public static synchronized TAAppManager getAppManager() {
        if (instance == null) {
            instance = new TAAppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * Finishes every screen. With isBackground the process stays (services go on); else it ends.
     */
    public void AppExit(Context pContext, boolean isBackground) {
        finishAllActivity();
        if (!isBackground) {
            System.exit(0);
        }
    }
}
