package com.jaltarex.enver.customview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 状态栏透明时 adjustResize 不起作用：软键盘弹出时给内容加上键盘高度的底部留白
 */
public class KeyboardPatch {
    private final View decorView;
    private final View contentView;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            // This is the height below the visible frame: a root of 2000 px with a visible bottom
            // of 1200 gives 800. A negative result is treated as 0.
            int keyboard = decorView.getRootView().getHeight() - visible.bottom;
            int bottom = keyboard > 0 ? keyboard : 0;
            // setPadding requests a new layout, which calls this listener again. Changing the
            // padding only when it differs stops that loop.
            if (contentView.getPaddingBottom() != bottom) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), bottom);
            }
        }
    };

    public KeyboardPatch(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    /**
     * disable removes this same listener object, so enable and disable must be called on one
     * instance.
     */
    public void enable() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void disable() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
