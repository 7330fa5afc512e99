/*
 * Shows an overview of station totals fetched in a single request. It covers station, online,
 * offline and alarm counts; energy for today, month, year and total; and tree and CO2 figures for
 * today and in total. onCreate binds the views, then initData sets the title and starts
 * GetManagerOverviewData behind a progress dialog. A successful response fills each text view from
 * the data bean and passes the online and total counts to MyRoundView2. A server error shows a
 * mapped message instead.
 */
package com.jaltarex.enver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.StationAllDetailResult;
import com.jaltarex.enver.customview.MyRoundView2;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;

public class StationAllDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back,right;
    /**
     * Each text view is filled once from the response and is not updated again while the screen is
     * open.
     */
    private TextView title,stationNum,onlineNum,offlineNum,warningNum,eToday,eMonth,eTotal,eYear,treeToday,treeTotal,co2Today,co2Total;
    private MyRoundView2 roundView;
    private ProgressDialogManager mProgressDialogManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_allstation_detail);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_titlebar_left);
        right = (ImageView) findViewById(R.id.iv_titlebar_right);
        title = (TextView) findViewById(R.id.tv_title);
        stationNum = (TextView) findViewById(R.id.stationNum);
        offlineNum = (TextView) findViewById(R.id.offline);
        warningNum = (TextView) findViewById(R.id.warning_num);
        onlineNum = (TextView) findViewById(R.id.online_num);
        eToday = (TextView) findViewById(R.id.eday);
        eMonth = (TextView) findViewById(R.id.emonth);
        eYear = (TextView) findViewById(R.id.eyear);
        eTotal = (TextView) findViewById(R.id.etotal);
        treeToday = (TextView) findViewById(R.id.tree_today);
        treeTotal = (TextView) findViewById(R.id.tree_total);
        co2Today = (TextView) findViewById(R.id.co2_today);
        co2Total = (TextView) findViewById(R.id.co2_total);
        roundView = (MyRoundView2) findViewById(R.id.roundview);
    }
    private void initData() {
        title.setText(mContext.getString(R.string.station_gaikuang));
        // Must be created before the request starts, because getManagerOverviewData shows it
        // straight away.
        mProgressDialogManager = new ProgressDialogManager(mContext,"");
        getManagerOverviewData();
    }
    private void initListener() {
        back.setOnClickListener(this);
        // The right icon is registered, but onClick has no case for its ID, so tapping it does
        // nothing.
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view ID because this activity is the shared listener for both title
        // bar icons.
        switch (v.getId()){
            case R.id.iv_titlebar_left:
                finish();
                break;
        }
    }
    private void getManagerOverviewData() {
        mProgressDialogManager.show();
        HTTPAPI.getInstance().GetManagerOverviewData(mContext, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule data) {
                if (data.isSuccess()){
                    StationAllDetailResult allDetailResult = data.toBean(StationAllDetailResult.class);
                    // Each value goes through String.valueOf with no formatting, so the screen
                    // shows exactly the Java text form of what the getter returns.
                    stationNum.setText(String.valueOf(allDetailResult.getData().getTotalStations()));
                    onlineNum.setText(String.valueOf(allDetailResult.getData().getOnlineStations()));
                    offlineNum.setText(String.valueOf(allDetailResult.getData().getOfflineStations()));
                    warningNum.setText(String.valueOf(allDetailResult.getData().getAlarms()));
                    eToday.setText(String.valueOf(allDetailResult.getData().getEToday()));
                    eTotal.setText(String.valueOf(allDetailResult.getData().getETotal()));
                    eMonth.setText(String.valueOf(allDetailResult.getData().getEMonth()));
                    eYear.setText(String.valueOf(allDetailResult.getData().getEYear()));
                    treeToday.setText(String.valueOf(allDetailResult.getData().getTreesToday()));
                    treeTotal.setText(String.valueOf(allDetailResult.getData().getTreesTotal()));
                    co2Today.setText(String.valueOf(allDetailResult.getData().getCO2Today()));
                    co2Total.setText(String.valueOf(allDetailResult.getData().getCO2Total()));
                    // The online count comes first and the total second.
                    roundView.setNumber(allDetailResult.getData().getOnlineStations(),allDetailResult.getData().getTotalStations());
                }else {
                    // On a server-side failure, the status is mapped to a message by ErrorCode and
                    // shown with showShort, and the views keep their layout values.
                    showShort(ErrorCode.getInstance(mContext).errorMsg(data.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String message) {
                // A request failure closes the dialog without any message, leaving every view as
                // the layout defined it.
                mProgressDialogManager.dismiss();
            }
        });
    }
}
