/*
 * Reads and writes booleans and strings in one preferences file named "config"; the getters return
 * the given default when a key is missing.
 */
package com.brividor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置存储，都在 "config" 文件里
 */
public class PrefUtils {

    private static final String NAME = "config";

    /**
     * Looked up again on every call; MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    /**
     * Written with commit, not apply: MainActivity may end the process with System.exit right
     * after.
     */
    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).commit();
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // Also written with commit, which blocks until the value is stored before returning.
        getPref(context).edit().putString(key, value).commit();
    }
}
