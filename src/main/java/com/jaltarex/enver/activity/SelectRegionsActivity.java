/*
 * Lists countries, or the provinces of one country, so the user can pick one. The "type" extra
 * decides which list getLocation downloads, and "locationID" names the parent for a province list.
 * Each fetched bean gets an index letter from the pinyin of its name, and the list is then sorted
 * with PinyinComparator. Touching a WaveSideBar letter scrolls to the first row with that letter.
 * Tapping a row ends the screen with SELECT_REGIONS_SUCCESS and the row's value and key as "ID"
 * and "CnName".
 */
package com.jaltarex.enver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.SelectRegionsAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.base.BaseBean;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.inter.ListOnClickListener;
import com.jaltarex.enver.utils.PinyinComparator;
import com.jaltarex.enver.utils.PinyinUtils;
import com.xp.wavesidebar.WaveSideBar;

import java.util.Collections;
import java.util.List;

public class SelectRegionsActivity extends BaseActivity {
    private RecyclerView rec_regions;
    private TextView tv_title;
    private ImageView iv_titlebar_left;
    private WaveSideBar mSideBar;

    private SelectRegionsAdapter mSelectRegionsAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private String titleName;

    /**
     * Null until a successful response arrives. It is the same list given to the adapter, so
     * adapter positions index it directly in the row click handler.
     */
    private List<ZoneListResult.DataBean> locationList;

    private int type;
    private String locationId;

    /**
     * SelectCountryActivity checks for this code before it reads the "ID" and "CnName" extras.
     */
    public final static int SELECT_REGIONS_SUCCESS = 9001;
    private PinyinComparator mComparator;
    private ProgressDialogManager mProgressDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_select_ragions);
        initView();
        initData();
        initListener();
        // Must run after initData, which reads type and locationId from the intent that the
        // request depends on.
        getLocation();
    }

    private void initView() {
        rec_regions = (RecyclerView) findViewById(R.id.rec_regions);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
        mSideBar = (WaveSideBar) findViewById(R.id.sideBar);
        mProgressDialogManager = new ProgressDialogManager(mContext);
    }


    private void initData() {
        mComparator = new PinyinComparator();

        titleName = getIntent().getStringExtra("titlename");
        // Defaults to 0 when the extra is absent, and 0 matches no case in getLocation.
        type = getIntent().getIntExtra("type", 0);
        locationId = getIntent().getStringExtra("locationID");
        tv_title.setText(titleName);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mSelectRegionsAdapter = new SelectRegionsAdapter(mContext);
        rec_regions.setLayoutManager(mLinearLayoutManager);
        rec_regions.setAdapter(mSelectRegionsAdapter);

    }

    private void initListener() {
        mSelectRegionsAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int position,  BaseBean baseBean) {

            }

            @Override
            public void onClick(View v, int position) {
                // The row's value goes out as "ID" and its key as "CnName". The caller stores them
                // back as the value and key of its own bean.
                Intent intent = new Intent();
                intent.putExtra("ID", locationList.get(position).getVal());
                intent.putExtra("CnName", locationList.get(position).getKey());
                setResult(SELECT_REGIONS_SUCCESS, intent);
                finish();
            }
        });
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Only the first character of the touched letter is used. A result of -1 means no
                // row carries that letter, and the list then stays where it is. A found position
                // is scrolled to the top with zero offset.
                int pos = mSelectRegionsAdapter.getPositionForSection(letter.charAt(0));
                if (pos != -1) {
                    mLinearLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }
        });


    }

    private void getLocation() {
        mProgressDialogManager.show();
        // Only the country and province request codes start a request; for any other type nothing
        // is fetched.
        switch (type) {

            case SelectCountryActivity.TO_SELECT_COUNTRY:
                HTTPAPI.getInstance().GetCountrys(mContext, new HttpCallBack() {
                    @Override
                    public void onResponse(CallBackModule data) {
                        if (data.isSuccess()) {
                            ZoneListResult zoneListResult = data.toBean(ZoneListResult.class);
                            locationList = zoneListResult.getData();
                            // Index letters must be set before sorting, because filledData writes
                            // them into the same beans the comparator then reads.
                            locationList = filledData(locationList);
                            // Sorting happens before setData, so adapter positions and
                            // locationList positions stay aligned for clicks.
                            Collections.sort(locationList, mComparator);
                            mSelectRegionsAdapter.setData(locationList);
                            mSelectRegionsAdapter.notifyDataSetChanged();

                        }else {
                            // On a server-side failure, ErrorCode turns the status into a message
                            // that is shown with showShort, and the list keeps its previous
                            // contents.
                            showShort(ErrorCode.getInstance(mContext).errorMsg(data.getStatus()));
                        }
                        mProgressDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        mProgressDialogManager.dismiss();
                    }
                });
                break;
            case SelectCountryActivity.TO_SELECT_PROVINCE:
                // A missing parent ID is sent as an empty string rather than null.
                HTTPAPI.getInstance().GetProvincesByCountry(mContext, locationId==null?"":locationId, new HttpCallBack() {
                    @Override
                    public void onResponse(CallBackModule data) {
                        if (data.isSuccess()) {
                            ZoneListResult zoneListResult = data.toBean(ZoneListResult.class);
                            locationList = zoneListResult.getData();
                            locationList = filledData(locationList);
                            Collections.sort(locationList, mComparator);
                            mSelectRegionsAdapter.setData(locationList);
                            mSelectRegionsAdapter.notifyDataSetChanged();
                        }else {
                            showShort(ErrorCode.getInstance(mContext).errorMsg(data.getStatus()));
                        }
                        mProgressDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        mProgressDialogManager.dismiss();
                    }
                });

                break;
        }

    }

    /**
     * Sets each bean's index letter in place and returns the same list. It takes the pinyin of the
     * key, upper-cases its first character, and keeps it only if it is a letter from A to Z;
     * anything else becomes "#". For a pinyin of "beijing" the letter is "B", while one starting
     * with "3" gets "#". A key whose pinyin is empty makes substring throw.
     */
    private List<ZoneListResult.DataBean> filledData(List<ZoneListResult.DataBean> data) {
        for (int i = 0; i < data.size(); i++) {
            String pinyin = PinyinUtils.getPingYin(data.get(i).getKey());
            String sortString = pinyin.substring(0, 1).toUpperCase();

//             大写且只取第一个字母
            if (sortString.matches("[A-Z]")) {
                data.get(i).setLetters(sortString.toUpperCase());
            } else {
                data.get(i).setLetters("#");
            }
        }
        return data;
    }

}
