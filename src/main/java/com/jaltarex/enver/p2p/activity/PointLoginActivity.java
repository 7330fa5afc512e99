package com.jaltarex.enver.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltarex.enver.R;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.p2p.adapter.UDPListExpandableAdapter;
import com.jaltarex.enver.p2p.bean.UDPListBean;
import com.jaltarex.enver.p2p.udp.UDPConnect;
import com.jaltarex.enver.p2p.udp.UDPConnectImp;
import com.jaltarex.enver.p2p.wifi.WifiHelper;
import com.jaltarex.enver.p2p.wifi.WifiKitBean;
import com.jaltarex.enver.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Lists devices found by a UDP broadcast in two groups, wired and wifi, and opens the overview
 * screen for the one that is tapped.
 */
public class PointLoginActivity extends BaseActivity {
    public static final String MONITOR_IP = "monitor_ip";
    public static final String MONITOR_ID = "monitor_id";
    public static final String DEVICE_TYPE = "device_type";
    private List<WifiKitBean> list;         //有线设备
    private List<WifiKitBean> wifiList;  //wifi设备
    private Button btnSearch;
    private ExpandableListView listView;
    private UDPConnect mUDPConnect;
    private ImageView iv_titlebar_left;
    private UDPListExpandableAdapter adapter;
    private List<UDPListBean> datas;
    private SwipeRefreshLayout refresh;
    private UDPListBean youxianGroup;
    private UDPListBean wifiGroup;
    private ProgressDialogManager mProgressDialogManager;

    /**
     * canUse is false while a scan is running, so new scan requests are ignored until three
     * failures or two completions set it back.
     */
    boolean canUse = true;

    /**
     * failedTime counts failures and completeTime counts completions within the current scan, and
     * scanMonitor resets both to zero.
     */
    int failedTime = 0;
    int completeTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.point_activity_monitoring_list);
        dataAdd();
        try {
            init();
            initListener();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dataAdd() {
        mUDPConnect = new UDPConnect();
        list = new ArrayList<>();
        wifiList = new ArrayList<>();
    }


    private void init() {
        mProgressDialogManager = new ProgressDialogManager(mContext);
        refresh = findViewById(R.id.refresh);
        btnSearch = findViewById(R.id.btnSearch);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        listView = (ExpandableListView) findViewById(R.id.list);
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new UDPListExpandableAdapter(mContext);
        datas = new ArrayList<>();

        // The group order sets the adapter position: 0 is wired and 1 is wifi, which matches
        // listType 0 and 1 in the callbacks.
        youxianGroup = new UDPListBean();
        wifiGroup = new UDPListBean();
        youxianGroup.title = getResources().getString(R.string.youxian);
        wifiGroup.title = getResources().getString(R.string.wifi);
        datas.add(youxianGroup);
        datas.add(wifiGroup);
        adapter.setDatas(datas);
        listView.setAdapter(adapter);
        scanMonitor();
    }


    private void initListener() {
        refresh.setOnRefreshListener(() -> scanMonitor());
        mUDPConnect.setUDPConnectCall(new UDPConnectImp() {
            @Override
            public void onSuccess(WifiKitBean wifiKitBean, int listType) {
                try {
                    if (listType == 0) {
                        list.add(wifiKitBean);
                    }
                    if (listType == 1) {
                        PointLoginActivity.this.wifiList.add(wifiKitBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccessSecondData(WifiKitBean wifiKitBean, int listType) {
                list.iterator();
                wifiList.iterator();
                if (listType == 0) {
                    // 使用列表来存储需要删除的索引，以避免在迭代过程中修改列表
                    List<Integer> indicesToRemove = new ArrayList<>();

                    // 遍历列表，找出满足条件的元素的索引，并将它们添加到列表中
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSn().equals(wifiKitBean.getSn())) {
                            indicesToRemove.add(i);
                        }
                    }

                    // 逆序遍历需要删除的索引列表，并从原始列表中删除相应的元素
                    for (int i = indicesToRemove.size(); i > 0; i--) {

                        if (indicesToRemove.get(i - 1) <= list.size()) {
                            int index = indicesToRemove.get(i - 1);
                            list.remove(index); // 使用逆序索引删除元素
                        }
                    }

                    list.add(wifiKitBean);
                }
                if (listType == 1) {
                    // 使用列表来存储需要删除的索引，以避免在迭代过程中修改列表
                    List<Integer> indicesToRemove = new ArrayList<>();

                    // 遍历列表，找出满足条件的元素的索引，并将它们添加到列表中
                    for (int i = 0; i < wifiList.size(); i++) {
                        if (wifiList.get(i).getSn().equals(wifiKitBean.getSn())) {
                            indicesToRemove.add(i);
                            Log.e("tagPointLogin", "removeList:" + i);

                        }
                    }
                    // 逆序遍历需要删除的索引列表，并从原始列表中删除相应的元素
                    for (int i = indicesToRemove.size(); i > 0; i--) {
                        if (indicesToRemove.get(i - 1) <= wifiList.size()) {
                            int index = indicesToRemove.get(i - 1);

                            wifiList.remove(index);
                            Log.e("tagPointLogin", "清理掉wifiList:" + index);
                        }
                    }

                    PointLoginActivity.this.wifiList.add(wifiKitBean);

                    Log.e("tagPointLogin", "添加:" + "sn:" + wifiKitBean.getSn() + "ip:" + wifiKitBean.getIpAddr());
                }
            }

            @Override
            public void noSearch() {
                try {
                    failedTime++;
                    // After three failures the scan is treated as over, and the progress dialog
                    // and the scan lock are released.
                    if (failedTime >= 3) {
                        Log.e("tagTime", "failedTime:" + failedTime);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialogManager.dismiss();
                            }
                        });
                        canUse = true;
                        failedTime = 0;
                        Log.e("tagLogin", "dismiss_NoSearch");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception mException) {
                try {
                    failedTime++;
                    if (failedTime >= 3) {
                        Log.e("tagTime", "failedTime:" + failedTime);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialogManager.dismiss();
                            }
                        });
                        canUse = true;
                        failedTime = 0;
                        Log.e("tagLogin", "dismiss_onError");
                    }
                } catch (Exception e) {
                    mException.printStackTrace();
                }

            }

            //获取到设备发送的数据
            @Override
            public void onData(final String hexData) {
            }

            @Override
            public void complete() {
                try {
                    completeTime++;
                // Passing the list through a HashSet removes duplicates according to WifiKitBean's
                // equals and hashCode, but the original order is not kept.
                HashSet<WifiKitBean> listNoEqualse = new HashSet<>(list);
                list.clear();
                list.addAll(listNoEqualse);
                    HashSet<WifiKitBean> listNoEqualse1 = new HashSet<>(wifiList);
                    wifiList.clear();
                    wifiList.addAll(listNoEqualse1);


                    // Collects the positions of wifi entries whose SN also appears in the wired
                    // list.
                    List<Integer> indicesToRemove = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < wifiList.size(); j++) {
                            if (list.get(i).getSn().equals(wifiList.get(j).getSn())) {
                                indicesToRemove.add(j);
                            }
                        }

                    }
                    Collections.sort(indicesToRemove, Collections.reverseOrder());
                    for (int i = 0; i < indicesToRemove.size(); i++) {
                        if (i == 0 || !indicesToRemove.get(i).equals(indicesToRemove.get(i - 1))){
                            int index = indicesToRemove.get(i);
                            wifiList.remove(index);
                        }
                    }
                    // Each group gets a copy, handed over on the UI thread, so the adapter never
                    // reads the lists that the callbacks clear and refill.
                    final List<WifiKitBean> wired = new ArrayList<>(list), wireless = new ArrayList<>(wifiList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            youxianGroup.data = wired;
                            wifiGroup.data = wireless;
                            refresh.setRefreshing(false);
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                listView.expandGroup(i);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });

                    // The progress dialog stays up until the second complete() call of a scan.
                    if (completeTime == 2) {
                Log.e("tagTime", "completeTime:" + completeTime);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialogManager.dismiss();
                            }
                        });

                        canUse = true;
                        Log.e("tagLogin", "dismiss_complete");
                        completeTime = 0;

                }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanMonitor();
            }
        });

        adapter.setMOnClickListener(new UDPListExpandableAdapter.MOnClickListener() {
            @Override
            public void onConnect(int position, WifiKitBean wifiKitBean) {
                // Only SNs made up entirely of digits open the overview, and an SN starting with
                // '9' is treated as a monitor while any other is treated as an inverter.
                if (Utils.isNumeric(wifiKitBean.getSn())) {
                    // The adapter's position argument is passed to MyApplication.setType without
                    // being changed.
                    MyApplication.setType(position);

                    Intent intent;
                    intent = new Intent(mContext, PointMonitorOverviewActivity.class);
                    MyApplication myApplication = (MyApplication) getApplication();

                    if ("9".equals(String.valueOf(wifiKitBean.getSn().charAt(0)))) {
                        intent.putExtra(DEVICE_TYPE, "MONITOR");
                        myApplication.setDeviceType("MONITOR");
                    } else {
                        intent.putExtra(DEVICE_TYPE, "INVERTER");
                        myApplication.setDeviceType("INVERTER");
                    }

                    intent.putExtra(MONITOR_IP, wifiKitBean.getIpAddr());
                    intent.putExtra(MONITOR_ID, wifiKitBean.getSn());
                    startActivity(intent);
                }
            }
        });

    }

    private void scanMonitor() {
        try {
            if (canUse) {
                failedTime = 0;
                completeTime = 0;
                list.clear();
                wifiList.clear();
                mUDPConnect.initDisconnect();
                mProgressDialogManager.show();
                WifiHelper mWifiHelper = new WifiHelper(mContext);
                String currentAddr = mWifiHelper.getCurrentAddr();
                String bcAddr = currentAddr.substring(0, currentAddr.lastIndexOf(".")) + ".255";
                Log.e("tagPointLogin", "bcAddr:" + bcAddr);
                // canUse is cleared only after the send, so if anything above throws, the flag
                // stays true and another scan can be started.
                mUDPConnect.sendBroadCast(bcAddr);
                canUse = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
