/*
 * Edits a country, province and city chain held as an ordered list of key/value beans. Index 0 is
 * the country, 1 the province and 2 the city; the key is the shown name and the value is the
 * region ID. The list arrives as the "selected_regions" extra, gets a placeholder row appended
 * when it is short, and is shown by SelectCountryProAdapter. Tapping a row opens
 * SelectRegionsActivity for that level, passing the parent level's ID. onActivityResult then
 * writes the picked ID and name back and trims the levels below it. The back icon and the right
 * text both return the list under "result" with result code 3001.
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
import com.jaltarex.enver.adapter.SelectCountryProAdapter;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.base.BaseBean;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.inter.ListOnClickListener;

import java.util.ArrayList;

public class SelectCountryActivity extends BaseActivity {
    private SelectCountryProAdapter mSelectCountryProAdapter;

    private TextView tv_title ,rightTx;

    private RecyclerView rec_region_select;
    private ImageView iv_titlebar_left;

    /**
     * These request codes also serve as the "type" extra that SelectRegionsActivity switches on,
     * so they must match its cases.
     */
    public static final int TO_SELECT_COUNTRY = 5001;
    public static final int TO_SELECT_PROVINCE = 5002;
    public static final int TO_SELECT_CITY = 5003;

    /**
     * Shared by this screen and the adapter. Every edit is made in place and followed by
     * notifyDataSetChanged, so the adapter never needs a new list.
     */
    private  ArrayList<ZoneListResult.DataBean> regions ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_select_country);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectRegionsActivity sets this code only when a row is picked, together with the "ID"
        // and "CnName" extras. Any other result leaves the list untouched.
        if (resultCode == SelectRegionsActivity.SELECT_REGIONS_SUCCESS) {
            switch (requestCode){
                case TO_SELECT_COUNTRY:
                    // Picking the same country again does nothing. A different country rebuilds
                    // the list as that country plus an empty-valued province placeholder, which
                    // drops any earlier province and city.
                    if (!regions.get(0).getVal().equals(data.getStringExtra("ID"))){
                        regions.clear();
                        ZoneListResult.DataBean level1 = new ZoneListResult.DataBean();
                        level1.setVal(data.getStringExtra("ID"));
                        level1.setKey(data.getStringExtra("CnName"));
                        regions.add(level1);
                        ZoneListResult.DataBean level2 = new ZoneListResult.DataBean();
                        level2.setVal("");
                        level2.setKey(mContext.getString(R.string.bu_shen_22));
                        regions.add(level2);
                        mSelectCountryProAdapter.notifyDataSetChanged();
                    }

                    break;
                case TO_SELECT_PROVINCE:
                    // A new province drops a city chosen under the old one.
                    if (!regions.get(1).getVal().equals(data.getStringExtra("ID"))){
                        ZoneListResult.DataBean level2 = new ZoneListResult.DataBean();
                        level2.setVal(data.getStringExtra("ID"));
                        level2.setKey(data.getStringExtra("CnName"));
                        regions.set(1,level2);
                        while (regions.size() > 2) regions.remove(2);
                        mSelectCountryProAdapter.notifyDataSetChanged();

                    }
                    break;
                case TO_SELECT_CITY:
                    // This branch compares against and overwrites the third entry, so it relies on
                    // a city row already being in the list. The country and province entries keep
                    // their values.
                    if (!regions.get(2).getVal().equals(data.getStringExtra("ID"))){
                        ZoneListResult.DataBean level3 = new ZoneListResult.DataBean();
                        level3.setVal(data.getStringExtra("ID"));
                        level3.setKey(data.getStringExtra("CnName"));
                        regions.set(2,level3);
                        mSelectCountryProAdapter.notifyDataSetChanged();

                    }
                    break;

            }
        }
    }


    private void initView() {
        iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rec_region_select = (RecyclerView) findViewById(R.id.rec_region_select);
        rightTx = (TextView) findViewById(R.id.rightTx);
    }

    private void initData() {

        // The extra must be present: the size check that follows dereferences it.
        regions = (ArrayList<ZoneListResult.DataBean>) getIntent().getSerializableExtra("selected_regions");
        // Pads the list with one placeholder whose value is an empty string. An empty list gets
        // only a country row, and a one-entry list gets a province row; longer lists stay as
        // passed. The empty value is what the equals checks in onActivityResult compare against
        // until a real pick replaces it.
        if (regions.size() == 0){
            ZoneListResult.DataBean level1 = new ZoneListResult.DataBean();
            level1.setKey(mContext.getString(R.string.country2));
            level1.setVal("");
            regions.add(level1);
        }else if (regions.size() == 1){
            ZoneListResult.DataBean level2 = new ZoneListResult.DataBean();
            level2.setKey(getString(R.string.zhou_shen));
            level2.setVal("");
            regions.add(level2);
        }
        rec_region_select.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSelectCountryProAdapter = new SelectCountryProAdapter(mContext,regions);
        rec_region_select.setAdapter(mSelectCountryProAdapter);
    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The same list object is returned, with every edit made on this screen; the
                // caller reads it from "result" and matches on code 3001.
                intent.putExtra("result",regions);
                setResult(3001 ,intent );
                finish();
            }
        });
        rightTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Does exactly what the back icon does: it returns the current chain and closes
                // the screen.
                intent.putExtra("result",regions);
                setResult(3001 ,intent );
                finish();
            }
        });
        mSelectCountryProAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int position, BaseBean baseBean) {

            }

            @Override
            public void onClick(View v, int position) {
                // The position matches the list index: 0 country, 1 province, 2 city. The province
                // and city pickers get the parent level's value as "locationID". So a province
                // lookup while the country is still a placeholder sends an empty ID.
                switch (position){
                    case 0:
                        Intent intent1 = new Intent(mContext, SelectRegionsActivity.class);
                        intent1.putExtra("titlename", mContext.getString(R.string.country2));
                        intent1.putExtra("type", TO_SELECT_COUNTRY);
                        startActivityForResult(intent1, TO_SELECT_COUNTRY);
                        break;
                    case 1:
                        Intent intent2 = new Intent(mContext, SelectRegionsActivity.class);
                        intent2.putExtra("titlename",mContext.getString(R.string.bu_shen_22));
                        intent2.putExtra("type",TO_SELECT_PROVINCE );
                        intent2.putExtra("locationID",regions.get(0).getVal());
                        startActivityForResult(intent2, TO_SELECT_PROVINCE);
                        break;
                    case 2:
                        Intent intent = new Intent(mContext, SelectRegionsActivity.class);
                        intent.putExtra("titlename",mContext.getString(R.string.city));
                        intent.putExtra("type",TO_SELECT_CITY );
                        intent.putExtra("locationID",regions.get(1).getVal());
                        startActivityForResult(intent, TO_SELECT_CITY);
                        break;
                }

            }
        });
    }
}
