package com.jaltarex.enver.customview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 加载框，任何线程都可调用
 */
public class ProgressDialogManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProgressDialog dialog;

    public ProgressDialogManager(Context context) {
        this(context, "");
    }

    public ProgressDialogManager(Context context, String msg) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
    }

    /**
     * 主线程上直接执行，其他线程上交给主线程
     */
    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void show() {
        show(true);
    }

    public void show(final boolean cancelable) {
        onMain(() -> {
            // Cancelable is set again even when the dialog is already showing, so a later call can
            // change it.
            dialog.setCancelable(cancelable);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        });
    }

    /**
     * 显示，超时后自动关闭
     */
    public void show(int timeout) {
        show(false);
        // The timeout is in milliseconds. The user cannot dismiss the dialog before it expires.
        handler.postDelayed(this::dismiss, timeout);
    }

    public void setMessage(final String msg) {
        onMain(() -> dialog.setMessage(msg));
    }

    public void dismiss() {
        onMain(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 页面不可见时放开加载框
     */
    public void unLock() {
        // Drops every pending post before dismissing, including the timed dismiss and shows queued
        // from other threads.
        handler.removeCallbacksAndMessages(null);
        dismiss();
    }
}
