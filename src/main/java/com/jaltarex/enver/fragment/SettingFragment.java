package com.jaltarex.enver.fragment;

import android.content.Intent;

import com.jaltarex.enver.R;
import com.jaltarex.enver.activity.AddStationActivity;
import com.jaltarex.enver.activity.EditStationActivity;
import com.jaltarex.enver.activity.EquipmentManageActivity;
import com.jaltarex.enver.activity.LoginActivity;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseFragment;
import com.jaltarex.enver.databinding.FragmentSettingBinding;
import com.jaltarex.enver.utils.SPUtil;
import com.jaltarex.enver.wifi.WifiLoginActivity;

/**
 * 设置页：新建电站、编辑电站、设备管理、Wi-Fi 配置、退出登录
 */
public class SettingFragment extends BaseFragment {
    private FragmentSettingBinding binding;
    /**
     * Set only by onLoad. Until onLoad runs, the edit and equipment screens get a null StationID.
     */
    private String stationId;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView() {
        binding = FragmentSettingBinding.bind(mRootView);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        binding.addStation.setOnClickListener(v -> startActivity(new Intent(mContext, AddStationActivity.class)));
        binding.editStation.setOnClickListener(v -> startActivity(
                new Intent(mContext, EditStationActivity.class).putExtra("StationID", stationId)));
        binding.equipManage.setOnClickListener(v -> startActivity(
                new Intent(mContext, EquipmentManageActivity.class).putExtra("StationID", stationId)));
        binding.wifiSettings.setOnClickListener(v -> startActivity(new Intent(mContext, WifiLoginActivity.class)));
        binding.logOut.setOnClickListener(v -> {
            // The stored token is overwritten with an empty string. The key is not removed.
            SPUtil.getInstance().addString("x_token", "");
            MyApplication.setIsShowBack(true);
            // CLEAR_TOP closes any activities above an existing login screen in the task.
            // Finishing the host activity keeps Back from returning to this page.
            startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            getActivity().finish();
        });
    }

    /**
     * Call this before the buttons are used, so both station screens get the current id.
     */
    public void onLoad() {
        stationId = HomePageFragment.stationId(this);
    }
}
