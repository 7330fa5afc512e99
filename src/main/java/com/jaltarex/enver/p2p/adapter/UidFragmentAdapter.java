package com.jaltarex.enver.p2p.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltarex.enver.p2p.activity.ABCFragment;

/**
 * 组件数据的两页，都显示按相分组的组件
 */
public class UidFragmentAdapter extends FragmentPagerAdapter {
    public UidFragmentAdapter(FragmentManager fm) {
        // Only the visible page is resumed; the other page stays started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each page is a new ABCFragment without arguments.
        return new ABCFragment();
    }

    @Override
    public int getCount() {
        // Always two pages.
        return 2;
    }
}
