/*
 * Sends the home router's SSID and password to an EVT device whose serial number is the name of
 * the Wi-Fi network the phone is currently joined to, then reports the outcome on
 * WifiEvtConfirmActivity. Setup runs in a fixed order: initView builds the helpers, initData reads
 * the router credentials from the launching intent, and initListener registers the result callback
 * on WifiUDP before any send can happen. The btn_ok click checks the connection and the serial,
 * shows the wait dialog and starts the UDP broadcast. Each WifiUDP callback dismisses that dialog,
 * and all but complete open the confirm screen. The button text doubles as the device serial and
 * is refreshed from the current SSID on refresh and onRestart.
 */
package com.jaltarex.enver.wifi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.utils.Utils;

public class WifiEvtSnActivity extends BaseActivity implements View.OnClickListener {



    private String evtSn;
    /**
     * Router credentials taken from the "SSID" and "PSWD" intent extras; they stay null if the
     * extras are missing.
     */
    private String wifiSsid;
    private String wifiPassword;

    private TextView title;
    /**
     * Its text holds the connected network's SSID, read as the EVT serial number when sending and
     * when reporting success.
     */
    private Button btn_ssidList;
    private ImageView back;

    private ProgressDialogManager dialogManager;
    private ProgressDialogManager dialogManagerWaitRestart;

    private WifiUDP wifiUDP;

    private WifiUtil wifiUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();  //设置状态栏为透明
        setContentView(R.layout.activity_wifi_evt_sn);
        init();
    }

    private void init(){
        initView();
        initData();
        initListener();
    }

    private void  initView(){
        title = findViewById(R.id.tatileName);
        btn_ssidList = findViewById(R.id.btn_ssidList);
        back = findViewById(R.id.returnBack);

        title.setText(R.string.evtConfiguration); //Evt配置
        dialogManager = new ProgressDialogManager(mContext);
        dialogManagerWaitRestart = new ProgressDialogManager(mContext);
        wifiUDP = new WifiUDP();
        wifiUtil = new WifiUtil(mContext);
    }

    private void initData(){
        wifiSsid = getIntent().getStringExtra("SSID");    //获取路由的ssid
        wifiPassword = getIntent().getStringExtra("PSWD"); //获取路由密码
    }

    private void initListener(){
        back.setOnClickListener(view -> finish());

        // Registered here so the callback is in place before any send from onClick can report
        // back.
        wifiUDP.setWifiUDPImp(new WifiUDPImp() {
            @Override
            public void onSuccess() {
                dialogManager.dismiss();
                try {
                    // The button read and the activity start are posted to the main thread,
                    // whatever thread WifiUDP calls back on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //设置EvtSn
                            Intent intent = new Intent(WifiEvtSnActivity.this, WifiEvtConfirmActivity.class);
                            // The serial is read from the button again at this point, not stored
                            // when the send started.
                            intent.putExtra("EVT_SN", btn_ssidList.getText().toString());
                            intent.putExtra("isSuccess", true);
                            startActivity(intent);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.e("data", "成功");
            }

            @Override
            public void noSearch() {
                dialogManager.dismiss();
                failedStartActivity();
                Log.e("data", "ImpnoSearch");
            }

            @Override
            public void onError(Exception e) {
                dialogManager.dismiss();
                failedStartActivity();
                Log.e("data", "ImpError:" + e);
            }

            // Only the wait dialog is closed; no confirm screen opens on this path.
            @Override
            public void complete() {
                dialogManager.dismiss();
                Log.e("data", "ImpComplete");
            }

            @Override
            public void onDataError(String errData) {
                dialogManager.dismiss();
                failedStartActivity();
                Log.e("data", "dataError:" + errData);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //设置Evt信息 SSID and PASSWORD
            case R.id.btn_ok:
                if (wifiUtil.isWifi()) {
                    Log.e("tagWifiEvtSn","是WIFI");
                    // Sending goes ahead only while the phone's local address contains
                    // "10.10.100"; any other address shows the same warning as having no Wi-Fi.
                    if(wifiUtil.getLocalIpAddress().contains("10.10.100")) {
                        Log.e("tagWifiEvtSn","当前IP_1:"+wifiUtil.getLocalIpAddress());
                        try {
                            //获取wifi信息
                            getSSID(); //重新获取一次SSID
                            Log.e("tagWifiEvtSn", "获取到的WifiSSID:" + wifiSsid);
                            Log.e("tagWifiEvtSn", "获取到的WifiPSWD:" + (wifiPassword == null ? "null" : "******"));
                            Log.e("tagWifiEvtSn", "获取到的设备SN:" + btn_ssidList.getText().toString());
                            if (btn_ssidList.getText().length() > 0) {
                                //如果EVT设备SN不是8位数，不发送
                                if (isSSID8Number(btn_ssidList.getText().toString())) {
                                    dialogManager.show(false); //等待
                                    // Only an empty password counts as open; a null password gives
                                    // false and is passed on unchanged.
                                    boolean isOpenWep=("".equals(wifiPassword));
                                    wifiUDP.setSendSSID(wifiSsid);
                                    wifiUDP.setSendPSWD(wifiPassword, isOpenWep);
                                    wifiUDP.sendBroadCast(1);
                                } else {
                                    runOnUiThread(() -> showSimpleDialog(getString(R.string.evtSnWrong), getTheColor(R.color.red)));
                                }
                            } else {
                                runOnUiThread(() -> showSimpleDialog(getString(R.string.connect_first), Utils.getColor(R.color.red)));   //请先连设备
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        runOnUiThread(() -> showSimpleDialog(getString(R.string.evtConnectWarning), getTheColor(R.color.red)));

                    }
                }else {
                    runOnUiThread(() -> showSimpleDialog(getString(R.string.evtConnectWarning), getTheColor(R.color.red)));
                }
                break;

            //设备SN
            case R.id.btn_ssidList:
                // Opens the system Wi-Fi settings so the user can join the device's network;
                // onRestart then reloads the SSID into the button.
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //刷新按钮
            case R.id.refresh:
                try {
                    // With location off, the location settings page opens instead and the SSID is
                    // not read.
                    if (wifiUtil.checkGPSIsOpen()) {
                        getSSID();
                        Log.e("tagWifiEVT", "GPSOpen");
                    } else {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        Log.e("tagWifiEVT", "GPSClose");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        getSSID(); //重新获取一次SSID
    }

    /**
     * True only for exactly eight characters that are all digits by Character.isDigit; the loop
     * walks from the last character to the first and stops at the first non-digit.
     */
    private boolean isSSID8Number(String ssid){
        if(ssid.length()==8){
            int i = ssid.length();
            while (--i >=0){
                if(!Character.isDigit(ssid.charAt(i))){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // mode 1: notice (blue), mode 2: error (red)
    private void show(int mode,String msg){
        try {
            Looper looper = Looper.myLooper();
            Looper.prepare();
            switch (mode){
                case 1: showSimpleDialog(msg,getTheColor(R.color.blue));break;
                case 2: showSimpleDialog(msg,getTheColor(R.color.red));break;
            }
            Looper.loop();
            looper.quit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void failedStartActivity(){
        Intent intent = new Intent(WifiEvtSnActivity.this, WifiEvtConfirmActivity.class);
        intent.putExtra("isSuccess", false);
        startActivity(intent);
    }

    /**
     * 获取连接的WifiSSID
     */
    private void getSSID(){
        try{
            if (!wifiUtil.checkGPSIsOpen()) {
                showShort(getString(R.string.pleaseOpenGsp));    //请先打开GPS
                Log.e("tagWifiEVT", "GPSClose");
            }

            btn_ssidList.setText(wifiUtil.getWifiSsid());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Converts the int address from WifiInfo to dotted form with Formatter.formatIpAddress.
     */
    public String getIPAddress(){
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return Formatter.formatIpAddress(ipAddress);
    }

    private void showDialogSet(){
        // The title joins the device serial and the router SSID into a two-line question.
        String titleText = "是否将" + btn_ssidList.getText().toString() + "\n连接到" + wifiSsid;

        Dialog dialog = new Dialog(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_res, null);
        dialog.setContentView(inflate);

        TextView title =  inflate.findViewById(R.id.title);
        Button btnCancel = inflate.findViewById(R.id.cancel);
        Button btnConfirm = inflate.findViewById(R.id.confirm);

        title.setText(titleText);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialog.show();

    }
}
