package com.jaltarex.enver.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.jaltarex.enver.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class Utils {
    private static Context context;

    /**
     * Keeps the application context, so passing an Activity does not hold that Activity. Call this
     * before any other method here.
     */
    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Drawables start with empty bounds and draw nothing, so the bounds are set to the
        // intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static String getString(int stringId) {
        return context.getString(stringId);
    }

    /**
     * 当前语言，如 en-us、zh-cn，作为 culture 发给服务器
     */
    public static String getLanguage(Context context) {
        return context.getString(R.string.language);
    }

    /**
     * 本机唯一标识，第一次生成后保存
     */
    public static String getUUID() {
        String uuid = SPUtil.getInstance().getString("uuid");
        // Empty means none has been stored yet. After the first call the same value is reused
        // across launches.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SPUtil.getInstance().addString("uuid", uuid);
        }
        return uuid;
    }

    /**
     * 当前 UTC 时间
     */
    public static String timeFormat() {
        // Locale.US keeps the digits ASCII whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * 当前语言使用的字体
     */
    public static Typeface getCurrentTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * 是否为数字，可带一个小数点，如 "12"、"12.5"；空串、"."、"1.2.3" 不是
     */
    public static boolean isNumeric(String str) {
        // Needs digits on both sides of the point, so "12." and ".5" fail. A null argument throws.
        return str.matches("\\d+(\\.\\d+)?");
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs later and never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 版本名，如 1.0.1
     */
    public static String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int px2dip(float pxValue) {
        // Adding 0.5 rounds to nearest: 3 px at density 2.0 gives 1.5 + 0.5, which is 2 dp.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dpValue) {
        // For example, 10.3 dp at density 1.5 gives 15.45 + 0.5 = 15.95, which truncates to 15 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
