/*
 * Settings screen for one monitored device, whose IP, numeric ID, device type and user type arrive
 * as intent extras read in init before initView uses them. Most entries just forward the device
 * extras to other screens, and the two update entries open the same update screen, differing only
 * in the YUANFUVERSION value. The password entry is the one that talks to the device itself. A
 * dialog collects two six-character passwords, resPwdData packs them into a framed request, and
 * the shared TCPConnectV2 sends it and reports back through the imp listener. That listener closes
 * the dialogs, drops the connection and shows the outcome for reply codes 0x1081 and 0x1083.
 */
package com.jaltarex.enver.p2p.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.p2p.ByteUtil;
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.p2p.tcp.MemoryRead;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.jaltarex.enver.p2p.tcp.TCPConnectV2;

import java.io.IOException;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout update, bangding, restart, angui, setParam;
    private ImageView leftImg;
    private TextView title, tvUpdate, tvRestart;
    private Context mContext;
    private String currentIP;
    private int currentID;
    private LinearLayout resPwd, primaryUpdate;
    /**
     * Intent extra key telling UpdateActivity which side to update; the update entry sends FU and
     * the primary-update entry sends YUAN.
     */
    public static final String YUANFUVERSION = "YUANFUVERSION";
    public static final String YUAN = "YUAN";
    public static final String FU = "FU";
    /**
     * Password dialog, assigned only when the password entry is tapped and dismissed again by the
     * imp callbacks.
     */
    AlertDialog dialog;
    ProgressDialogManager progressDialogManager;
    /**
     * Created on the first password submit and reused afterwards; imp disconnects its receiver
     * after each handled reply.
     */
    private TCPConnectV2 mTCPConnectV2;
    private String deviceType;
    /**
     * Matches one or more ASCII letters or digits and nothing else; only the new password is
     * tested against it.
     */
    String regex = "^[a-z0-9A-Z]+$";
    private String userType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();//全透明状态栏
        setContentView(R.layout.point_setup);
        init();
        initView();
    }

    private void init() {
        mContext = SettingActivity.this;
        // currentID falls back to 0 when the extra is missing, while the two string extras read
        // next must be non-null for initView.
        currentIP = getIntent().getStringExtra("monitor_ip");
        currentID = getIntent().getIntExtra("monitor_id", 0);
        deviceType = getIntent().getStringExtra("device_type");
        userType = getIntent().getStringExtra("user_type");
        Log.e("IDPD", currentIP + ":" + currentID);
        update = findViewById(R.id.update);
        angui = findViewById(R.id.angui);
        restart = findViewById(R.id.restart);
        setParam = findViewById(R.id.setParam);
        leftImg = findViewById(R.id.returnBack);
        resPwd = findViewById(R.id.resPwd);
        title = findViewById(R.id.tatileName);
        tvUpdate = findViewById(R.id.textViewUpdate);
        tvRestart = findViewById(R.id.textViewRestart);
        primaryUpdate = findViewById(R.id.primaryUpdate);

    }

    private void initView() {
        // A switch on a null String throws NullPointerException, so the user_type extra must be
        // present; simpleUser loses the parameter entry, dealer loses the password entry, and any
        // other value keeps both.
        switch (userType) {
            case "simpleUser":
                setParam.setVisibility(View.GONE);
                break;
            case "dealer":
                resPwd.setVisibility(View.GONE);
                break;
        }
        // For an inverter the password entry is hidden whatever the user type, and primaryUpdate
        // gets its click listener only in this branch.
        if (deviceType.equals("INVERTER")) {
            tvUpdate.setText(R.string.secondary_side_update);
            tvRestart.setText(R.string.restart_mi);
            resPwd.setVisibility(View.GONE);
            primaryUpdate.setVisibility(View.VISIBLE);
            primaryUpdate.setOnClickListener(this);
        }
        update.setOnClickListener(this);
        angui.setOnClickListener(this);
        restart.setOnClickListener(this);
        setParam.setOnClickListener(this);
        resPwd.setOnClickListener(this);
        progressDialogManager = new ProgressDialogManager(mContext);

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(mContext.getString(R.string.setting));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.resPwd:
                AlertDialog.Builder dialogbuider = new AlertDialog.Builder(mContext);
                View dialogview = LayoutInflater.from(mContext).inflate(R.layout.p2p_respwd_item, null, false);
                EditText oldPwd = dialogview.findViewById(R.id.oldPwd);
                EditText newPwd = dialogview.findViewById(R.id.newPwd);
                TextView pwdTs = dialogview.findViewById(R.id.pwdTs);
                ImageView itemBlock = dialogview.findViewById(R.id.itemBlock);
                Button button = dialogview.findViewById(R.id.oks);
                dialogbuider.setView(dialogview);
                // show() returns the built dialog, kept in the field so the TCP callbacks can
                // close it; with outside touches disabled, only itemBlock or a callback closes it.
                dialog = dialogbuider.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//去除系统自带的白色背景
                button.setOnClickListener(v -> {
                    // Checks run in order: the new password's characters first, then both lengths.
                    // For example "abc12!" fails the pattern and shows mimabaohanT, while "abc12"
                    // passes it but, at five characters, shows enterCorrectNumber; the old
                    // password is only length-checked.
                    if (newPwd.getText().toString().matches(regex)) {
                        if (newPwd.getText().toString().length() == 6 && oldPwd.getText().toString().length() == 6) {
                            pwdTs.setText("");
                            progressDialogManager.show();
                            // An existing connection has its receiver stopped before reuse; the
                            // frame is handed over with update, then executeReceiver connects to
                            // currentIP with imp as the listener.
                            if (mTCPConnectV2 != null) {
                                mTCPConnectV2.disConnectReceiver();
                            } else {
                                mTCPConnectV2 = new TCPConnectV2();
                            }
                            mTCPConnectV2.update(resPwdData(oldPwd.getText().toString(), newPwd.getText().toString()));
                            mTCPConnectV2.executeReceiver(imp, currentIP);
                            mTCPConnectV2.setContext(mContext);
                        } else {
                            pwdTs.setText(R.string.enterCorrectNumber);
                        }
                    } else {
                        pwdTs.setText(R.string.mimabaohanT);
                    }
                });
                itemBlock.setOnClickListener(v -> {
                    dialog.dismiss();
                });
                break;
            case R.id.angui:
                intent = new Intent(SettingActivity.this, AnguiActivity.class);
                intent.putExtra("monitor_ip", currentIP);
                intent.putExtra("monitor_id", currentID);
                startActivity(intent);
                break;
            case R.id.restart:
                intent = new Intent(SettingActivity.this, PointRes.class);
                intent.putExtra("monitor_ip", currentIP);
                intent.putExtra("monitor_id", currentID);
                intent.putExtra("device_type", deviceType);
                startActivity(intent);
                break;
            case R.id.setParam:
                intent = new Intent(mContext, SetParamActivity.class);
                intent.putExtra("monitor_ip", currentIP);
                intent.putExtra("monitor_id", currentID);
                intent.putExtra("device_type", deviceType);
                // Unlike the other launches, this one also forwards the user_type extra.
                intent.putExtra("user_type", getIntent().getStringExtra("user_type"));
                startActivity(intent);
                break;
            case R.id.update:
                intent = new Intent(SettingActivity.this, UpdateActivity.class);
                intent.putExtra("monitor_ip", currentIP);
                intent.putExtra("monitor_id", currentID);
                intent.putExtra("device_type", deviceType);
                // FU here and YUAN in the primaryUpdate case are the only difference between the
                // two update launches.
                intent.putExtra(YUANFUVERSION, FU);
                startActivity(intent);
                break;
            case R.id.primaryUpdate:
                intent = new Intent(SettingActivity.this, UpdateActivity.class);
                intent.putExtra("monitor_ip", currentIP);
                intent.putExtra("monitor_id", currentID);
                intent.putExtra("device_type", deviceType);
                intent.putExtra(YUANFUVERSION, YUAN);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a frame carrying status text: 0x68, 0x00 0x20, 0x68 again, 0x10 0x80, the device ID,
     * the status bytes, 14 zero bytes, then a checksum and the end byte 0x16. Each character is
     * cast to a byte and written as hex text, so '1' (0x31) becomes "31".
     */
    private DataRequest sendData(String status) {
        char[] chars = status.toCharArray();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            stringBuffer.append(Integer.toHexString((byte) chars[i] & 0xffff));
        }
        DataRequest dataRequest = new DataRequest();
        dataRequest.writeByte(0x68);
        dataRequest.writeByte(0x00);
        dataRequest.writeByte(0x20);
        dataRequest.writeByte(0x68);
        dataRequest.writeByte(0x10);
        dataRequest.writeByte(0x80);
        try {
            // The ID's decimal text, for example "1234", is passed directly as the hex-string
            // argument rather than being converted to hex first.
            dataRequest.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
            dataRequest.writeByte(ByteUtil.hexStringToBytes(stringBuffer.toString()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 14; i++) {
            dataRequest.writeByte(0x00);
        }
        // The checksum is computed over everything written so far, so it has to follow the last
        // body byte and precede the 0x16 terminator.
        dataRequest.writeByte(PointRes.check_CS(dataRequest.instructions()));
        dataRequest.writeByte(0x16);
        return dataRequest;
    }

    /**
     * Password-change frame: 0x68, a two-byte length, 0x68, 0x10 0x82, the ID, old then new
     * password bytes, seven zero bytes, the checksum and 0x16. imp reports the device's answer
     * when a reply with control code 0x1083 arrives.
     */
    private DataRequest resPwdData(String oldPwd, String newPwd) {
        char[] chars1 = oldPwd.toCharArray();
        char[] chars2 = newPwd.toCharArray();
        StringBuffer stringBuffer1 = new StringBuffer();
        StringBuffer stringBuffer2 = new StringBuffer();
        // Each character becomes exactly two hex digits, one byte: its low byte.
        for (int i = 0; i < chars1.length; i++) {
            stringBuffer1.append(String.format("%02x", chars1[i] & 0xff));
        }
        for (int i = 0; i < chars2.length; i++) {
            stringBuffer2.append(String.format("%02x", chars2[i] & 0xff));
        }
        // The length counts one byte per password character, the ID bytes and 0x0F more. With two
        // six-character passwords and an ID that yields 4 bytes, this is 6 + 6 + 4 + 15 = 31.
        byte[] size = ByteUtil.intToTowByteArray(chars1.length + chars2.length + ByteUtil.hexStringToBytes(String.valueOf(currentID)).length + 0x0F);
        DataRequest dataRequest = new DataRequest();
        dataRequest.writeByte(0x68);
        try {
            dataRequest.writeByte(size);
        } catch (IOException e) {
            Log.e("转换有误", e.toString());
        }
        dataRequest.writeByte(0x68);
        dataRequest.writeByte(0x10);
        dataRequest.writeByte(0x82);
        try {
            dataRequest.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
            dataRequest.writeByte(ByteUtil.hexStringToBytes(stringBuffer1.toString()));
            dataRequest.writeByte(ByteUtil.hexStringToBytes(stringBuffer2.toString()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Seven zero bytes of padding here, against fourteen in sendData.
        for (int i = 0; i < 7; i++) {
            dataRequest.writeByte(0x00);
        }
        // As in sendData, the checksum covers the start byte, the length and the whole body
        // written before it.
        dataRequest.writeByte(PointRes.check_CS(dataRequest.instructions()));
        dataRequest.writeByte(0x16);
        return dataRequest;

    }

    /**
     * Listener for the password connection; progress and disConnect do nothing here, so only
     * response and onError affect the screen.
     */
    TCPConnectImp imp = new TCPConnectImp() {
        @Override
        public void progress(int sendAmount, int surplusNumber) {

        }

        @Override
        public void response(final MemoryRead read) {
            try {
                // Byte 10 of the raw reply holds the result code. Both 0x01 and 0x02 open
                // SetParamActivity with the device extras, and any other value shows the password
                // error on the UI thread.
                if (read.controlCode() == 0x1081) {
                    dialog.dismiss();
                    progressDialogManager.dismiss();
                    mTCPConnectV2.disConnectReceiver();
                    Log.e("passWD", "pass10:" + read.getOriginByte()[10]);
                    if (read.getOriginByte()[10] == 0x01) {
                        Intent intent = new Intent(mContext, SetParamActivity.class);
                        intent.putExtra("monitor_ip", currentIP);
                        intent.putExtra("monitor_id", currentID);
                        intent.putExtra("device_type", deviceType);
                        startActivity(intent);
                    } else if (read.getOriginByte()[10] == 0x02) {
                        Intent intent = new Intent(mContext, SetParamActivity.class);
                        intent.putExtra("monitor_ip", currentIP);
                        intent.putExtra("monitor_id", currentID);
                        intent.putExtra("device_type", deviceType);
                        startActivity(intent);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSimpleDialog(getString(R.string.passwordErro), getTheColor(R.color.red));
                            }
                        });
                    }
                } else {
                    //当前socket可以用
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
                // The two code checks are independent. A 0x1083 reply has already run the first
                // else branch, and a 0x1081 reply runs this check's else branch, so every reply
                // clears the application's socket-in-use flag at least once.
                if (read.controlCode() == 0x1083) {
                    dialog.dismiss();
                    progressDialogManager.dismiss();
                    mTCPConnectV2.disConnectReceiver();
                    // Only 0x01 counts as an accepted change and gets the blue message; every
                    // other value gets the red failure message.
                    if (read.getOriginByte()[10] == 0x01) {//修改密码
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showSimpleDialog(getString(R.string.passwordUpdate), getTheColor(R.color.blue));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showSimpleDialog(getString(R.string.passwordUpdateErro), getTheColor(R.color.red));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    //当前socket可以用
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
            } catch (Exception e) {
                // Any exception in handling, such as a reply shorter than 11 bytes indexed at 10,
                // is only printed, and the rest of that branch is skipped.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            try {
                // Closes both dialogs and shows the retry message; an exception from any of these
                // calls is only printed.
                dialog.dismiss();
                progressDialogManager.dismiss();
                showSimpleDialog(getString(R.string.connect_failed_please_retry), getTheColor(R.color.red));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        @Override
        public void disConnect() {

        }
    };
}
