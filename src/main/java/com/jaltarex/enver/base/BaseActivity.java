package com.jaltarex.enver.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jaltarex.enver.utils.Utils;

import java.util.Date;

/**
 * 所有页面的基类
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;
    protected Typeface mTitleTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only here. Subclasses must call super.onCreate before using mContext or mActivity.
        mContext = this;
        mActivity = this;
        mTitleTypeface = Utils.getCurrentTypeface(this);
    }

    /**
     * 状态栏透明，页面画自己的标题栏
     */
    protected void setStatusBarFullTransparent() {
        // Content is drawn under the status bar. Use setFitSystemWindow to pad the layout root.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    protected void setFitSystemWindow(boolean fitSystemWindow) {
        // The first child of the content frame is the layout root. It is null before
        // setContentView, hence the check.
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) {
            content.setFitsSystemWindows(fitSystemWindow);
        }
    }

    /**
     * 切换语言或字体后刷新
     */
    public void setView() {
        mTitleTypeface = Utils.getCurrentTypeface(this);
    }

    public void showShort(final String msg) {
        // Callable from network callbacks. The application context keeps the toast from holding on
        // to this screen.
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show());
    }

    public void showLong(final String msg) {
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show());
    }

    /** Shows the message on the main thread, from whichever thread calls it. */
    public void showSimpleDialog(String msg, int color) {
        SpannableString text = new SpannableString(msg);
        // The colour spans the whole message.
        text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        runOnUiThread(() -> new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, null).show());
    }

    public int getTheColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    public long getSecondTimeStamp(Date date) {
        // Milliseconds are truncated to whole seconds, e.g. 1500 ms gives 1.
        return date.getTime() / 1000;
    }
}
