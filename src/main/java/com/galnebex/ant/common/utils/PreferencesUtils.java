/*
 * Reads and writes typed values in one private SharedPreferences file named by PREFERENCE_NAME.
 * Each put method opens an editor, writes one key and commits at once, returning whether the write
 * reached storage. Each get method falls back to the caller's default when the key is absent.
 */
package com.galnebex.ant.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store (login, user info, unread markers, caches, module choice).
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "ant";

    /**
     * Looked up again on every call, so callers keep no reference; MODE_PRIVATE keeps the file to
     * this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, so many writes on the main thread can
        // stall it.
        return prefs(context).edit().putString(key, value).commit();
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static boolean removeData(Context context, String key) {
        // Returns true even when the key was not there, as long as the commit succeeds.
        return prefs(context).edit().remove(key).commit();
    }
}
