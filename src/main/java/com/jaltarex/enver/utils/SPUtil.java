package com.jaltarex.enver.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static final SPUtil instance = new SPUtil();

    public static SPUtil getInstance() {
        return instance;
    }

    /**
     * Fetched on every call from Utils' context, so Utils.init must run first.
     */
    private SharedPreferences preferences() {
        return Utils.getContext().getSharedPreferences("enver_sp", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string, never null.
     */
    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void addString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
