/*
 * Static error-log helpers that write to Logcat under the tag EPOS unless a tag is given.
 */
package com.garrotra.epos_2021.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "EPOS";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }
}
