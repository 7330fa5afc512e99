/*
 * Shows the stations whose names match a search string passed in by the starting screen. onCreate
 * binds the views, then initData builds the list adapter over the stations field and sends a
 * single query, and initListener wires up the back icon and row taps. The query callback swaps in
 * the returned rows and switches between the list and the empty-state label. Tapping a row opens
 * StationDetailActivity with that row's fields and the caller's role.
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
import com.jaltarex.enver.adapter.StationListResultAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.StationListResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {
    private ImageView left;
    private TextView noStation;
    private RecyclerView recyclerView;
    private StationListResultAdapter adapter;
    /**
     * Starts empty so the adapter has a list before the first response arrives. After a successful
     * non-empty query it holds the same list the adapter shows, which is what row taps index into.
     */
    private List<StationListResult.DataBean> stations = new ArrayList<>();
    private String stationName;
    private ProgressDialogManager dialogManager;
    /**
     * Read once from the incoming intent and passed on unchanged to the detail screen.
     */
    private String role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        left = (ImageView) findViewById(R.id.iv_titlebar_left);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        noStation = (TextView) findViewById(R.id.no_station2);
    }

    private void initData() {
        role = getIntent().getStringExtra("role");
        dialogManager = new ProgressDialogManager(this, "");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StationListResultAdapter(this, stations);
        recyclerView.setAdapter(adapter);
        stationName = getIntent().getStringExtra("searchContext");
        // Only one query runs for each screen, with an empty ordering field and the text from the
        // "searchContext" extra.
        getStationList("",stationName);
    }

    private void initListener() {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setMyOnClickListener(new StationListResultAdapter.MyOnClickListener() {
            @Override
            public void into(View view, int position) {
                // The position comes from the adapter, whose data after a load is the same list
                // held in stations. So position 3 reads the fourth returned station's ID, capacity
                // and name.
                SearchResultActivity.this.startActivity(new Intent(SearchResultActivity.this, StationDetailActivity.class).putExtra("StationID", stations.get(position).getStationID()).putExtra("Capacity", stations.get(position).getCapacity()).putExtra("StationName", stations.get(position).getStationName()).putExtra("role",role));
            }
        });
    }

    public void getStationList(String orderbyfield,String stationname) {
        // Both callbacks dismiss the dialog, so it stays up for exactly one request.
        dialogManager.show();
        HTTPAPI.getInstance().QueryStations(mContext, stationname, orderbyfield, "1", "20", new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule data) {
                if (data.isSuccess()) {
                    StationListResult result = data.toBean(StationListResult.class);
                    // Replaces the list object, not its contents, so the adapter only sees the new
                    // rows through the setData call below.
                    stations = result.getData();
                    // A null data field and an empty list both end on the empty-state label with
                    // the list hidden.
                    if (stations != null) {
                        if (stations.size() > 0) {
                            adapter.setData(stations);
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            noStation.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noStation.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noStation.setVisibility(View.VISIBLE);
                    }
                }
                // When isSuccess is false, neither view changes visibility and no message is
                // shown; only the dialog is closed.
                dialogManager.dismiss();

            }

            @Override
            public void onFailure(String message) {
                dialogManager.dismiss();
            }
        });
    }

}
