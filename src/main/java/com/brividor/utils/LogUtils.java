/*
 * Thin wrappers: debug messages go to logcat under one tag, and toasts go through ToastUtils.
 */
package com.brividor.utils;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "brividor";

    public static void DebugLog(String msg) {
        // Log.d throws on a null message
        Log.d(TAG, String.valueOf(msg));
    }

    public static void ShowToast(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
