package com.jaltarex.enver.utils;

import android.util.Log;

/**
 * Every line is logged at error level under the tag enver.
 */
public class L {
    private static final String TAG = "enver";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
