package com.jaltarex.enver.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：加载布局后依次 initView、initData、initListener
 */
public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected Context mContext;

    public abstract int getContentLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Set before the init hooks so they can use it; null if the fragment is not attached.
        mContext = getActivity();
        // attachToRoot is false because the fragment's container adds the returned view itself.
        mRootView = inflater.inflate(getContentLayout(), container, false);
        // initView runs first so initData and initListener can use the views it binds.
        initView();
        initData();
        initListener();
        return mRootView;
    }

    public void setView() {
    }

    public void showShort(final String msg) {
        // Posted to the root view so any thread may call it; onCreateView must have run first.
        mRootView.post(() -> Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
