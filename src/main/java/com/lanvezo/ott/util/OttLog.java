package com.lanvezo.ott.util;

import android.util.Log;

/**
 * Logging of the OTT client, all under one tag.
 */
public class OttLog {

    private static final String TAG = "BesTVOtt";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(Throwable tr) {
        Log.w(TAG, tr);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable tr) {
        // Log has no error overload taking only a Throwable, so an empty message is passed to
        // still log the stack trace.
        Log.e(TAG, "", tr);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    /**
     * Marks the start of a service call.
     */
    public static void serviceIn(String target) {
        // Two spaces make "in  " as wide as "out ", so targets line up in the log.
        Log.d(TAG, "in  " + target);
    }

    /**
     * Marks a service call that ended without an exception.
     */
    public static void serviceOut(String target) {
        Log.d(TAG, "out " + target);
    }

    /**
     * Logs at warning level with the exception's stack trace.
     */
    public static void serviceWarning(String target, Exception e) {
        Log.w(TAG, "fail " + target, e);
    }
}
