/*
 * Screen that confirms the phone is on the device's own Wi-Fi network and then asks the device
 * over UDP to confirm its configuration. The expected serial number arrives as the EVT_SN intent
 * extra. It is compared with the current SSID shown on btn_ssidList, which getSSID refreshes on
 * restart and on request. The OK button requires Wi-Fi, a 10.10.100 local address and a matching
 * SSID before it shows the progress dialog and calls sendBroadCast(2). The WifiUDPImp callbacks
 * close that progress dialog and show a result dialog whose button leads to WifiLoginActivity.
 */
package com.jaltarex.enver.wifi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;

/**
 * wifi应用的UDP发送广播
 */

public class WifiEvtConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The error dialog currently on screen, kept so that a new error can dismiss the previous one
     * first.
     */
    Dialog dialog;
    private Button btn_ssidList;
    private TextView title, tv_evt_sn;
    private ImageView back;
    private ProgressDialogManager dialogManager;
    private WifiUDP wifiUDP;
    /**
     * Serial number that must equal the SSID of the connected network before the UDP request is
     * sent.
     */
    private String EVT_SN;
    private WifiUtil wifiUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_wifi_evt_confirm);
        init();
    }

    /**
     * initView must run first because initData writes into tv_evt_sn. initListener needs the
     * wifiUDP created in initData.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title = findViewById(R.id.tatileName);
        back = findViewById(R.id.returnBack);
        btn_ssidList = findViewById(R.id.btn_ssidList);
        tv_evt_sn = findViewById(R.id.EvtSn);
        dialogManager = new ProgressDialogManager(mContext);
        title.setText(R.string.evtStatusQuery);
    }

    private void initData() {
        // getStringExtra gives null when the extra is absent. The SSID comparison in onClick then
        // never matches, and the pleaseConnect dialog appears instead.
        EVT_SN = getIntent().getStringExtra("EVT_SN");
        tv_evt_sn.setText(EVT_SN);
        wifiUDP = new WifiUDP();
        wifiUtil = new WifiUtil(mContext);
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WifiLoginActivity without calling finish, so this screen stays in the back
                // stack.
                startActivity(new Intent(WifiEvtConfirmActivity.this, WifiLoginActivity.class));
            }
        });

        // The callbacks are not assumed to run on the UI thread. onSuccess posts its dialog with
        // runOnUiThread, and the error paths rely on showSimpleDialogError doing the same.
        wifiUDP.setWifiUDPImp(new WifiUDPImp() {
            @Override //成功接收到数据
            public void onSuccess() {
                Log.e("data", "onSuccess");
                dialogManager.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSimpleDialogSuccess(getString(R.string.configuredSuccess),getTheColor(R.color.blue));
                    }
                });
            }

            @Override //我们认为无法搜索到设备
            public void noSearch() {
                dialogManager.dismiss();
                Log.e("data", "noSearch");
                showSimpleDialogError(getString(R.string.configureFailed),getTheColor(R.color.red));
            }

            @Override
            public void onError(Exception e) {
                dialogManager.dismiss();
                Log.e("data", "noSearch");
                showSimpleDialogError(getString(R.string.configureFailed),getTheColor(R.color.red));
            }

            @Override//数据错误
            public void onDataError(String s) {
                Log.e("data", "onDataError:" + s);
                dialogManager.dismiss();
                showSimpleDialogError(getString(R.string.configureFailed),getTheColor(R.color.red));
            }

            // Left empty; the result is already shown by the other callbacks.
            @Override
            public void complete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                try {
                    // The SSID is read only when location is on. Otherwise the system location
                    // settings screen opens. Any exception, such as a missing settings activity,
                    // is only printed.
                    if (wifiUtil.checkGPSIsOpen()) {
                        getSSID();
                        Log.e("tagWifiEvtConfirm", "GPSOpen");
                    } else {
                        startActivity(new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        Log.e("tagWifiEvtConfirm", "GPSClose");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_ok:
                if (wifiUtil.isWifi()) {
                    Log.e("tagWifiEvtSn", "是WIFI");
                    if (wifiUtil.getLocalIpAddress().contains("10.10.100")) {
                        Log.e("tagWifiEvtSn", "当前IP_1:" + wifiUtil.getLocalIpAddress());
                        // The SSID is read again just before the comparison, so a network change
                        // made in the Wi-Fi settings is taken into account. The match must be
                        // exact, case included.
                        getSSID();
                        if (btn_ssidList.getText().toString().equals(EVT_SN)) {
                            dialogManager.show();
                            // The progress dialog stays open until one of the callbacks other than
                            // complete dismisses it.
                            wifiUDP.sendBroadCast(2);
                        } else {
                            showSimpleDialog(getString(R.string.pleaseConnect) + EVT_SN,getTheColor(R.color.red));
                        }
                    } else {
                        runOnUiThread(() -> showSimpleDialog(getString(R.string.evtConnectWarning),getTheColor(R.color.red)));
                    }
                } else {
                    runOnUiThread(() -> showSimpleDialog(getString(R.string.evtConnectWarning),getTheColor(R.color.red)));
                }
                break;
            case R.id.btn_ssidList:
                try {
                    // Lets the user join the device's network. On return, onRestart refreshes the
                    // SSID shown on this button.
                    startActivity(new Intent(
                            android.provider.Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("data", "onRestart");
        // Refreshes the SSID after the user comes back from the Wi-Fi or location settings
        // screens.
        getSSID();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("data", "onDestroy");
    }

    private void getSSID() {
        try {
            // With location off, a toast is shown but the read is still attempted. If it throws,
            // the button keeps its previous text.
            if (!wifiUtil.checkGPSIsOpen()) {
                showShort(getString(R.string.pleaseOpenGsp));
                Log.e("data", "GPSClose");
            }
            btn_ssidList.setText(wifiUtil.getWifiSsid());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 展示状态
     *
     * @param tag 2：配置失败
     */
    private void show(int tag) {
        // Any tag other than 2 does nothing.
        if (tag == 2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSimpleDialog(getString(R.string.configureFailed),getTheColor(R.color.red));
                }
            });
        }
    }

    /**
     * 显示dialog
     */
    private void showSimpleDialogError(CharSequence str,int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old error dialog is closed before the field is replaced, so only one error
                // dialog is visible and the field always refers to it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    dialog = new Dialog(mContext, R.style.mydialog);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.update_access, null, false);
                    TextView test = view.findViewById(R.id.Test);
                    test.setText(str);
                    test.setTextColor(color);
                    dialog.setContentView(view);
                    Button confirm = view.findViewById(R.id.confirm);
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the error dialog and returns to WifiLoginActivity, leaving
                            // this activity in the back stack.
                            dialog.dismiss();
                            startActivity(new Intent(WifiEvtConfirmActivity.this, WifiLoginActivity.class));
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示dialog
     */
    protected void showSimpleDialogSuccess(CharSequence str,int color) {
        // The success dialog is separate from the dialog field.
        try {
            // Runs on the UI thread through the runOnUiThread call in onSuccess. Its confirm
            // button starts WifiLoginActivity but does not dismiss the dialog.
            Dialog successDialog = new Dialog(mContext, R.style.mydialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.update_access, null, false);
            TextView test = view.findViewById(R.id.Test);
            test.setText(str);
            test.setTextColor(color);
            successDialog.setContentView(view);
            Button confirm = view.findViewById(R.id.confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(WifiEvtConfirmActivity.this, WifiLoginActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            successDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限弹框
     */
    private void showlocalDialog() {
        final Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_res, null, false);
        dialog.setContentView(view);
        TextView title = view.findViewById(R.id.title);
        Button cancel = view.findViewById(R.id.cancel);
        Button confirm = view.findViewById(R.id.confirm);
        title.setText("获取Wi-Fi列表需要获取当前位子信息,位子信息不会被记录保存，确定打开获取位子权限吗？");
        // A transparent window background lets the layout's own background and shape show.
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
                // requestPermissions exists only from API 23. On older versions the button just
                // closes the dialog. The request code is 1.
                if (Build.VERSION.SDK_INT >= 23) {
                    //第一个参数是需要申请的权限
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA},
                            1);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
