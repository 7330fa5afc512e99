package com.jaltarex.enver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.StationListAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.StationListResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装商、经销商的电站列表：分页加载，进入、编辑、删除电站，搜索，全部电站概览，新建电站
 */
public class StationListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A page with fewer than this many rows is taken as the last one.
     */
    private static final int PER_PAGE = 20;
    private final List<StationListResult.DataBean> stations = new ArrayList<>();
    private StationListAdapter adapter;
    private SwipeRefreshLayout refresh;
    private EditText searchContent;
    private TextView noStation;
    private ProgressDialogManager progressDialogManager;
    private String role;
    /**
     * Last page that loaded successfully. The next-page request asks for page + 1.
     */
    private int page = 1;
    /**
     * True only while the last page came back full. Cleared before each next-page request.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_station_list);
        role = getIntent().getStringExtra("role");
        progressDialogManager = new ProgressDialogManager(this, "");
        refresh = findViewById(R.id.refresh);
        searchContent = findViewById(R.id.search_content);
        noStation = findViewById(R.id.no_station);
        RecyclerView list = findViewById(R.id.station_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StationListAdapter(this, stations);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot scroll further down, i.e.
                // at the bottom.
                if (hasMore && !recyclerView.canScrollVertically(1)) {
                    // Cleared before the request so further onScrolled calls during the load do
                    // not send the same page again. It stays false after a failed load, so paging
                    // resumes only after a reload from page 1.
                    hasMore = false;
                    getStations(page + 1);
                }
            }
        });
        adapter.setMyOnClickListener(new StationListAdapter.MyOnClickListener() {
            @Override
            public void into(View v, int p) {
                // p indexes the same list the adapter was built with, so positions match rows.
                StationListResult.DataBean station = stations.get(p);
                startActivity(new Intent(mContext, StationDetailActivity.class).putExtra("StationID", station.getStationID())
                        .putExtra("StationName", station.getStationName()).putExtra("Capacity", station.getCapacity())
                        .putExtra("role", role));
            }

            @Override
            public void edit(View v, int p) {
                startActivity(new Intent(mContext, EditStationActivity.class).putExtra("StationID", stations.get(p).getStationID()));
            }

            @Override
            public void delete(View v, int p) {
                showDeleteDialog(stations.get(p).getStationID());
            }
        });
        // Pull-to-refresh always restarts from page 1.
        refresh.setOnRefreshListener(() -> getStations(1));
        findViewById(R.id.iv_titlebar_left).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.all_stations).setOnClickListener(this);
        findViewById(R.id.add_station).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return from detail, edit or add screens, so changes made
        // there appear. The list is replaced, not merged.
        getStations(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.search:
                // Search text is trimmed; an empty query is still passed on.
                startActivity(new Intent(this, SearchResultActivity.class)
                        .putExtra("searchContext", searchContent.getText().toString().trim()).putExtra("role", role));
                break;
            case R.id.all_stations:
                startActivity(new Intent(this, StationAllDetailActivity.class));
                break;
            case R.id.add_station:
                startActivity(new Intent(this, AddStationActivity.class));
                break;
        }
    }

    /**
     * 第 1 页替换列表，之后的页追加；满一页才继续加载下一页
     */
    private void getStations(final int page) {
        progressDialogManager.show();
        // The page argument shadows the field; the field is updated only on success.
        HTTPAPI.getInstance().QueryStations(mContext, "", "Createtime", String.valueOf(page), String.valueOf(PER_PAGE), new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    List<StationListResult.DataBean> data = result.toBean(StationListResult.class).getData();
                    // Only page 1 clears, so refresh and reload replace the list while later pages
                    // append.
                    if (page == 1) {
                        stations.clear();
                    }
                    stations.addAll(data);
                    // Stores the page just loaded, e.g. after page 3 the next scroll asks for page
                    // 4.
                    StationListActivity.this.page = page;
                    // 20 rows means more may exist; 7 means the end. A total that is an exact
                    // multiple of 20 costs one more request, which returns an empty page.
                    hasMore = data.size() == PER_PAGE;
                    adapter.notifyDataSetChanged();
                    // The empty hint depends on the whole list, not on this page.
                    noStation.setVisibility(stations.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    showShort(ErrorCode.getInstance(mContext).errorMsg(result.getStatus()));
                }
                // Both the success and the error path stop the swipe spinner and the progress
                // dialog.
                refresh.setRefreshing(false);
                progressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String message) {
                showShort(message);
                refresh.setRefreshing(false);
                progressDialogManager.dismiss();
            }
        });
    }

    private void showDeleteDialog(final String stationId) {
        final Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_res, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.delete_station_tip);
        ((Button) view.findViewById(R.id.cancel)).setOnClickListener(v -> dialog.dismiss());
        ((Button) view.findViewById(R.id.confirm)).setOnClickListener(v -> {
            // The dialog closes before the request, so a second tap cannot send a second delete.
            dialog.dismiss();
            HTTPAPI.getInstance().DeleteStation(mContext, stationId, new HttpCallBack() {
                @Override
                public void onResponse(CallBackModule result) {
                    if (result.isSuccess()) {
                        showShort(mContext.getString(R.string.delete_success));
                        // After a delete, paging restarts from page 1 so row positions match the
                        // server again.
                        getStations(1);
                    } else {
                        showShort(ErrorCode.getInstance(mContext).errorMsg(result.getStatus()));
                    }
                }

                @Override
                public void onFailure(String message) {
                    showShort(message);
                }
            });
        });
        dialog.show();
    }
}
