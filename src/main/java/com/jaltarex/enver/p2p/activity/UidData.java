/*
 * Hosts a tab and pager screen whose fragments come from UidFragmentAdapter, showing UID and ABC
 * data held by MyApplication. The device_type extra decides whether the tab strip is shown.
 * initData copies the application's two list references into fields, and the public getters return
 * those fields, so they are null until initData has run.
 */
package com.jaltarex.enver.p2p.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jaltarex.enver.R;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.MyViewPager;
import com.jaltarex.enver.p2p.adapter.UidFragmentAdapter;
import com.jaltarex.enver.p2p.bean.ABCBean;
import com.jaltarex.enver.p2p.bean.UidBean;
import com.jaltarex.enver.utils.Utils;

import java.util.List;

public class UidData extends BaseActivity {

    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private UidFragmentAdapter adapter;
    private ImageView left;
    private TextView title;
    private List<UidBean> uidBeanList;
    private List<ABCBean> abcBeanList;
    private String deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_id_abc);
        deviceType = getIntent().getStringExtra("device_type");
        init();
        initData();
    }

    private void init() {
        left = findViewById(R.id.returnBack);
        title = findViewById(R.id.tatileName);
        tabLayout = findViewById(R.id.tabLayout);
        // The device_type extra must be present, because equals is called on it; for "INVERTER"
        // only the tab strip is hidden and the pager stays.
        if(deviceType.equals("INVERTER")){
            tabLayout.setVisibility(View.GONE);
        }
        viewPager = findViewById(R.id.viewPage);
        adapter = new UidFragmentAdapter(getSupportFragmentManager());


    }

    private void initData() {
        MyApplication application = (MyApplication) getApplicationContext();
        uidBeanList = application.getUidBeanList();
        abcBeanList = application.getAbcBeanList();
        title.setText(mContext.getString( R.string.uiddata_title ));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates tabs from the adapter. They are removed here and replaced by
        // two tabs with fixed labels, set in this order.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(R.string.sanxiangshuju));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.xianxiangshujuAbc));
        tabLayout.setSelectedTabIndicatorColor(Utils.getColor(R.color.blue));
    }

    public List<UidBean> getUidBeanList() {
        return uidBeanList;
    }
    public List<ABCBean> getAbcBeanList() {
        return abcBeanList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
