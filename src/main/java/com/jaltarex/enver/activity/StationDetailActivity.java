/*
 * Shows one power station across five pages of a pager, switched by a bottom tab bar, with each
 * page backed by a fragment that receives the station name and ID. On creation it requests the
 * first page of the station list. A successful response fixes which station is shown, builds the
 * shared argument bundle, attaches the pager adapter and simulates a click on the home tab. Each
 * tab click restyles the title bar, hands the bundle to the fragment for that page and calls its
 * onLoad. On the setting tab, the right title opens a confirmation dialog that sends an
 * account-closure request with the stored username and the current StationID, and the screen
 * finishes when the reply status is "0".
 */
package com.jaltarex.enver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.DetailViewPagerAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.StationListResult;
import com.jaltarex.enver.customview.MyBottomLayout;
import com.jaltarex.enver.customview.MyViewPager;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.fragment.CurveFragment;
import com.jaltarex.enver.fragment.EquipmentFragment;
import com.jaltarex.enver.fragment.HomePageFragment;
import com.jaltarex.enver.fragment.SettingFragment;
import com.jaltarex.enver.fragment.WarningFragment;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.p2p.bean.CustomBean;
import com.jaltarex.enver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StationDetailActivity extends BaseActivity {

    private MyViewPager mMyViewPager;
    private MyBottomLayout mMyBottomLayout;
    private ImageView ivTitleBarLeft;
    private ImageView ivTitleBarRight;
    private RelativeLayout rlTitleBar;
    private TextView tvTitle;
    private TextView rightTitle;
    private LinearLayout linearSearch;
    private EditText searchContent;

    /**
     * Created in initData but attached to the pager only in a successful station-list response.
     * Tab handlers ask it for the current fragment through getFragment().
     */
    private DetailViewPagerAdapter mViewPagerAdapter;
    /**
     * Shown when each request starts and dismissed in both the response and the failure callback,
     * so it does not stay on screen after a failed call.
     */
    private ProgressDialogManager progressDialogManager;

    /**
     * Replaced by the data list of each successful station-list response. Only its first element
     * is read, and only when no station came with the Intent.
     */
    private List<StationListResult.DataBean> stations = new ArrayList<>();
    /**
     * Shared by all five fragments as their arguments. It is null until the first successful
     * station-list response creates it, and a new one is built on every such response.
     */
    private Bundle bundle;
    /**
     * 电站ID
     */
    private String StationID;
    /**
     * 电站名称
     */
    private String StationName;
    /**
     * Records the selected tab as a 1-based number, one more than its pager index: home 1, curve
     * 2, device 3, alert 4, setting 5. The parameter of getStationList has the same name and
     * shadows this field.
     */
    private int page;
    /**
     * Assigned here after setup, and assigned again in the closure dialog right before it reads
     * the username.
     */
    private SharedPreferences sharedPreferences;//本地存储

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_station_detail);
        // Views are looked up before initData starts the request, because the response callback
        // uses the pager and the home tab view.
        initView();
        initData();
        // The bottom-bar listener must be in place by the time the response clicks the home tab;
        // otherwise that click would not load the home fragment.
        initListener();
        setView();
        sharedPreferences = getSharedPreferences("enverappdata", Context.MODE_PRIVATE);
        mMyViewPager.setCurrentItem(0);
    }

    @Override
    public void setView() {
        super.setView();
    }

    private void initView() {
        mMyViewPager = (MyViewPager) findViewById(R.id.myViewPager);
        mMyBottomLayout = (MyBottomLayout) findViewById(R.id.bottom_layout);
        ivTitleBarLeft = (ImageView) findViewById(R.id.iv_titlebar_left);
        ivTitleBarRight = (ImageView) findViewById(R.id.iv_titlebar_right);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rightTitle = (TextView) findViewById(R.id.right_title);
        linearSearch = (LinearLayout) findViewById(R.id.linear_search);
        searchContent = (EditText) findViewById(R.id.search_content);
        rlTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        // INVISIBLE rather than GONE keeps the back icon's space in the title bar, so the title
        // does not shift when the icon is hidden.
        if (MyApplication.getIsShowBack()) {
            ivTitleBarLeft.setVisibility(View.VISIBLE);
        } else {
            ivTitleBarLeft.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        // The empty string is passed as the dialog's text.
        progressDialogManager = new ProgressDialogManager(this, "");
        //电站信息
        StationID = getIntent().getStringExtra("StationID");
        StationName = getIntent().getStringExtra("StationName");
        //ViewPager适配
        mViewPagerAdapter = new DetailViewPagerAdapter(getSupportFragmentManager());
        // The station list is fetched sorted by Createtime, page 1 with 20 per page. Without a
        // station in the Intent, the detail screen shows the first one of this result.
        getStationList("Createtime", 1);
    }

    private void initListener() {
        // Every case follows the same steps: move the pager, restyle the title bar, then give the
        // bundle to the fragment and call onLoad.
        mMyBottomLayout.setOnCallbackListener(new MyBottomLayout.ICallbackListener() {

            @Override
            public void click(int id) {
                // mTitleTypeface is not declared here; it is an inherited field, re-applied to the
                // title on every tab click.
                tvTitle.setTypeface(mTitleTypeface);
                switch (id) {
                    case R.id.id_tab_bottom_home:
                        mMyViewPager.setCurrentItem(0);
                        ivTitleBarRight.setVisibility(View.INVISIBLE);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearSearch.setVisibility(View.GONE);
                        tvTitle.setText(mContext.getString(R.string.station_gaikuang));
                        rightTitle.setVisibility(View.GONE);
                        ivTitleBarLeft.setImageDrawable(Utils.getDrawable(R.drawable.back2));
                        tvTitle.setTextColor(Utils.getColor(R.color.themes_color));
                        // The cast holds only if getFragment() returns a HomePageFragment right
                        // after the switch to page 0; any other type throws ClassCastException.
                        // Each other case relies on the same rule for its own fragment class.
                        HomePageFragment fragment = (HomePageFragment) mViewPagerAdapter.getFragment();
                        fragment.setArguments(bundle);
                        fragment.onLoad();
                        page = 1;
                        break;
                    case R.id.id_tab_bottom_alert:
                        // Pager indices do not follow the case order: home 0, curve 1, device 2,
                        // alert 3, setting 4.
                        mMyViewPager.setCurrentItem(3);
                        ivTitleBarRight.setVisibility(View.INVISIBLE);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearSearch.setVisibility(View.GONE);
                        tvTitle.setText(mContext.getString(R.string.warning_info));
                        rightTitle.setVisibility(View.GONE);
                        tvTitle.setTextColor(Utils.getColor(R.color.themes_color));
                        ivTitleBarLeft.setImageDrawable(Utils.getDrawable(R.drawable.back2));
                        page = 4;
                        WarningFragment warnFragment = (WarningFragment) mViewPagerAdapter.getFragment();
                        warnFragment.setArguments(bundle);
                        warnFragment.onLoad();
                        break;
                    case R.id.id_tab_bottom_setting:
                        mMyViewPager.setCurrentItem(4);
                        // Only the setting tab uses GONE for the right icon; the other tabs use
                        // INVISIBLE, which keeps its space.
                        ivTitleBarRight.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearSearch.setVisibility(View.GONE);
                        // The setting tab uses the back drawable; the other tabs use back2.
                        ivTitleBarLeft.setImageDrawable(Utils.getDrawable(R.drawable.back));
                        tvTitle.setTextColor(Utils.getColor(R.color.themes_color));
                        tvTitle.setText(mContext.getString(R.string.setting));
                        // The right title is visible only on the setting tab, and that is where
                        // its click opens the closure dialog.
                        rightTitle.setVisibility(View.VISIBLE);
                        SettingFragment settingFragment = (SettingFragment) mViewPagerAdapter.getFragment();
                        settingFragment.setArguments(bundle);
                        settingFragment.onLoad();
                        page = 5;
                        break;
                    case R.id.id_tab_bottom_device:
                        mMyViewPager.setCurrentItem(2);
                        // The device tab leaves the right icon as it was set by the previous tab.
                        tvTitle.setVisibility(View.VISIBLE);
                        rightTitle.setVisibility(View.GONE);
                        linearSearch.setVisibility(View.GONE);
                        tvTitle.setText(mContext.getString(R.string.dev));
                        ivTitleBarLeft.setImageDrawable(Utils.getDrawable(R.drawable.back2));
                        tvTitle.setTextColor(Utils.getColor(R.color.themes_color));
                        page = 3;
                        EquipmentFragment equipmentFragment = (EquipmentFragment) mViewPagerAdapter.getFragment();
                        equipmentFragment.setArguments(bundle);
                        equipmentFragment.onLoad();
                        break;
                    case R.id.id_tab_bottom_curve:
                        mMyViewPager.setCurrentItem(1);
                        ivTitleBarRight.setVisibility(View.INVISIBLE);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearSearch.setVisibility(View.GONE);
                        tvTitle.setText(mContext.getString(R.string.cur));
                        rightTitle.setVisibility(View.GONE);
                        ivTitleBarLeft.setImageDrawable(Utils.getDrawable(R.drawable.back2));
                        tvTitle.setTextColor(Utils.getColor(R.color.themes_color));
                        CurveFragment curveFragment = (CurveFragment) mViewPagerAdapter.getFragment();
                        curveFragment.setArguments(bundle);
                        curveFragment.onLoad();
                        page = 2;
                        break;
                }
            }

        });
        // The left icon closes the screen whichever tab is selected; only its drawable changes
        // between tabs.
        ivTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * Sends a station query and, on success, sets up the station and the pager and then opens the
     * home tab. On failure, or when the response is not a success, it only dismisses the progress
     * dialog, so the pager gets no adapter.
     */
    public void getStationList(String orderbyfield, int page) {
        progressDialogManager.show();
        // The page number is sent as text (1 becomes "1") with a fixed page size of "20".
        HTTPAPI.getInstance().QueryStations(mContext, "", orderbyfield, page + "", "20", new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    StationListResult result = callBackModule.toBean(StationListResult.class);
                    stations = result.getData();
                    bundle = new Bundle();
                    // The station given in the Intent is kept; without one, the first station of
                    // the first page is used, when it has one.
                    if (StationID == null && stations.size() > 0) {
                        StationName = stations.get(0).getStationName();
                        StationID = stations.get(0).getStationID();
                    }
                    bundle.putString("StationName", StationName);
                    bundle.putString("StationID", StationID);
                    // The adapter is attached only here, after the bundle exists, so the
                    // fragments' arguments can be set before they load.
                    mMyViewPager.setAdapter(mViewPagerAdapter);
                    mMyViewPager.setOffscreenPageLimit(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clicking the home tab view goes through the bottom-bar listener,
                            // which sets page to 1 and makes the home fragment load with the new
                            // bundle.
                            findViewById(R.id.id_tab_bottom_home).performClick();
                        }
                    });
                }
                progressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                progressDialogManager.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two result codes are handled. For either one the screen returns to the
        // setting page without calling setArguments or onLoad on its fragment.
        if (resultCode == 2006 || resultCode == 2007) {
            setView();
            // Highlights the setting tab, index 4, in the bottom bar so it matches the pager index
            // set next.
            mMyBottomLayout.setResidAndColor(4);
            mMyViewPager.setCurrentItem(4);
            tvTitle.setText(mContext.getString(R.string.setting));
            tvTitle.setTypeface(mTitleTypeface);
        }
    }

    private void showDeleteDialog() {
        // Builds a confirmation dialog from dialog_res: cancel only closes it, and confirm starts
        // the closure request.
        final Dialog dialog = new Dialog(mContext);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_res, null);
        dialog.setContentView(view);
        final TextView title = (TextView) view.findViewById(R.id.title);
        final Button cancel = (Button) view.findViewById(R.id.cancel);
        final Button confirm = (Button) view.findViewById(R.id.confirm);
        title.setText(Utils.getString(R.string.zhuxiao_tip));
        //去除矩形背景外部的白色区域
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is read when confirm is pressed, so a value stored after the screen
                // opened is still used.
                sharedPreferences = getSharedPreferences("enverappdata", Context.MODE_PRIVATE);
                String USERNAME = sharedPreferences.getString("username", "");
                // The closure request uses the StationID of the station shown and the
                // username saved in "enverappdata". If no username is stored, an empty string is
                // sent.
                getAccountClosure(USERNAME, "Android", "", StationID);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the closure request. The screen finishes only when the call succeeds and the Status
     * field is "0". A successful call with any other Status leaves the screen open with no
     * message. An unsuccessful response shows its message, and onFailure only dismisses the
     * progress dialog.
     */
    public void getAccountClosure(final String username, String device, String address, String stationid) {
        progressDialogManager.show();
        HTTPAPI.getInstance().QueryAccountClosure(username, device, address, stationid, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    CustomBean result = callBackModule.toBean(CustomBean.class);
                    // Comparing the literal first also gives false, instead of throwing, when
                    // Status is null.
                    if ("0".equals(result.Status)) {
                        finish();
                    }
                } else {
                    showShort(callBackModule.getMessage());
                }
                // Runs after every response branch, including the one that calls finish().
                progressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                progressDialogManager.dismiss();
            }
        });
    }
}
