package com.jaltarex.enver.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.CustomListAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseFragment;
import com.jaltarex.enver.bean.AlarmsResult;
import com.jaltarex.enver.inter.HttpCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 电站告警列表
 */
public class WarningFragment extends BaseFragment {
    private ListView list;
    private TextView noAlarm;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_warning;
    }

    @Override
    protected void initView() {
        list = mRootView.findViewById(R.id.alarm_list);
        noAlarm = mRootView.findViewById(R.id.no_alarm);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    public void onLoad() {
        // Locale.US keeps the date digits ASCII whatever the device language. Only alarms for the
        // device's current local date are requested.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        HTTPAPI.getInstance().GetAlarms(mContext, HomePageFragment.stationId(this), today, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                // On a failed status the list keeps whatever was shown before.
                if (!result.isSuccess()) {
                    showShort(ErrorCode.getInstance(mContext).errorMsg(result.getStatus()));
                    return;
                }
                List<String> alarms = new ArrayList<>();
                for (AlarmsResult.DataBean alarm : result.toBean(AlarmsResult.class).getData()) {
                    alarms.add(alarm.getStrTime() + "  " + alarm.getSN() + "  " + alarm.getMessage());
                }
                // A new adapter each load replaces the old rows rather than appending.
                list.setAdapter(new CustomListAdapter(mContext, alarms));
                // The empty-state text shows only when the reply held no alarms.
                noAlarm.setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String message) {
                showShort(message);
            }
        });
    }
}
