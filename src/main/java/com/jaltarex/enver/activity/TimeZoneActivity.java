package com.jaltarex.enver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.BatteryChooseListAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;

import java.util.List;

/**
 * 选择时区，返回 key（显示名）和 val（代码）
 */
public class TimeZoneActivity extends BaseActivity {
    private ListView listView;
    private ProgressDialogManager mProgressDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_time_zone);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.time_zone);
        findViewById(R.id.iv_titlebar_left).setOnClickListener(v -> finish());
        listView = findViewById(R.id.list);
        mProgressDialogManager = new ProgressDialogManager(mContext);
        // The list is fetched once per screen creation.
        getTimeZoneList();
    }

    private void getTimeZoneList() {
        mProgressDialogManager.show();
        HTTPAPI.getInstance().GetTimeZoneList(mContext, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    final List<ZoneListResult.DataBean> zones = result.toBean(ZoneListResult.class).getData();
                    // Rows show each zone's key.
                    listView.setAdapter(new BatteryChooseListAdapter(mContext, zones));
                    // The click handler exists only after a successful load. On failure the list
                    // stays empty.
                    listView.setOnItemClickListener((parent, view, position, id) -> {
                        Intent intent = new Intent();
                        intent.putExtra("key", zones.get(position).getKey());
                        intent.putExtra("val", zones.get(position).getVal());
                        // Returns key as the display name and val as the code.
                        setResult(RESULT_OK, intent);
                        finish();
                    });
                } else {
                    showShort(ErrorCode.getInstance(mContext).errorMsg(result.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String message) {
                showShort(message);
                mProgressDialogManager.dismiss();
            }
        });
    }
}
