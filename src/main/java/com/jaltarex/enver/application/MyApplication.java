package com.jaltarex.enver.application;

import android.app.Application;

import com.jaltarex.enver.utils.Utils;

public class MyApplication extends Application {
    private static boolean isShowBack = true;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }

    public static boolean getIsShowBack() {
        return isShowBack;
    }

    public static void setIsShowBack(boolean isShowBack) {
        MyApplication.isShowBack = isShowBack;
    }
}
