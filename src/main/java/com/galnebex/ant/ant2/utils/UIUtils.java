package com.galnebex.ant.ant2.utils;

import android.content.Context;
import android.os.Handler;

import com.galnebex.ant.TAApplication;

/**
 * The application context and the main thread, for code that has neither at hand.
 */
public class UIUtils {

    public static Context getContext() {
        return TAApplication.getContext();
    }

    public static Handler getMainThreadHandler() {
        return TAApplication.getHandler();
    }

    /**
     * Runs the task on the main thread: now when called there, else posted.
     */
    public static void postTaskSafely(Runnable task) {
        if (android.os.Process.myTid() == TAApplication.getMainTreadId()) {
            task.run();
        } else {
            getMainThreadHandler().post(task);
        }
    }

    /** The status bar's height in pixels, 0 when unknown. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
