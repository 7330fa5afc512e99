package com.jaltarex.enver.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaltarex.enver.fragment.CurveFragment;
import com.jaltarex.enver.fragment.EquipmentFragment;
import com.jaltarex.enver.fragment.HomePageFragment;
import com.jaltarex.enver.fragment.SettingFragment;
import com.jaltarex.enver.fragment.WarningFragment;

/**
 * 电站详情的五页：概览、曲线、设备、告警、设置
 */
public class DetailViewPagerAdapter extends FragmentPagerAdapter {
    private Fragment current;

    public DetailViewPagerAdapter(FragmentManager fm) {
        // Pages receive user-visible-hint calls when the pager switches between them.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to 4; any other value also yields the settings page.
        switch (position) {
            case 0:
                return new HomePageFragment();
            case 1:
                return new CurveFragment();
            case 2:
                return new EquipmentFragment();
            case 3:
                return new WarningFragment();
            default:
                return new SettingFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem.
        return 5;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated each time the pager settles on a page.
        current = (Fragment) object;
    }

    /**
     * 当前显示的页
     */
    public Fragment getFragment() {
        // Null until the pager has set a primary page.
        return current;
    }
}
