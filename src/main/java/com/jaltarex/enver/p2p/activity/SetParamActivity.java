/*
 * Settings hub for one monitored device, identified by the IP and ID from the intent; three
 * entries pass those values on to other activities. The adJiao entry instead sends a fixed frame
 * from `setByte` through a reused `TCPConnectV2`. It waits for a reply with control code 0x1021
 * and then shows a blue success dialog after a five-second pause. `initView` uses the
 * "device_type" and "user_type" extras to adjust which rows show, so it must run after `initData`.
 */
package com.jaltarex.enver.p2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltarex.enver.R;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.p2p.ByteUtil;
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.p2p.tcp.MemoryRead;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.jaltarex.enver.p2p.tcp.TCPConnectV2;
import com.jaltarex.enver.utils.Utils;

import java.io.IOException;

public class SetParamActivity extends BaseActivity implements View.OnClickListener {
    private ImageView returnBack;
    private LinearLayout selectAnGui, selectStandard;
    private TextView title, tvPower;
    private String currentIP, deviceType, userType;
    private int currentID;
    private ProgressDialogManager dialogManager;
    private LinearLayout powerControl;
    private TextView adJiao;
    private LinearLayout adJiaoLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.p2p_activity_setparam);
        // The order matters: `initData` reads the extras and creates `dialogManager`, `initView`
        // uses `deviceType`, and `initListener` needs the views found in `init`.
        init();
        initData();
        initView();
        initListener();
    }

    private void init() {
        selectAnGui = findViewById(R.id.selectAnGui);
        selectStandard = findViewById(R.id.selectStandard);
        powerControl = findViewById(R.id.powerControl);
        adJiaoLayout = findViewById(R.id.adJiaoLayout);
        title = findViewById(R.id.tatileName);
        tvPower = findViewById(R.id.tvPower);
        adJiao = findViewById(R.id.adJiao);
        returnBack = findViewById(R.id.returnBack);
        returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        deviceType = getIntent().getStringExtra("device_type");
        userType = getIntent().getStringExtra("user_type");
        currentIP = getIntent().getStringExtra("monitor_ip");
        currentID = getIntent().getIntExtra("monitor_id", 0);
        title.setText(mContext.getString(R.string.set_param));
        dialogManager = new ProgressDialogManager(SetParamActivity.this);
    }

    private void initView() {
        // The adJiao row's container is always hidden here, while its text view still gets a click
        // listener in `initListener`.
        adJiaoLayout.setVisibility(View.GONE);
        // For "INVERTER", both branches hide `powerControl`; only the "dealer" user type also
        // changes the `tvPower` label. Other device types keep the row as laid out.
        if (deviceType.equals("INVERTER")) {
            if ("dealer".equals(userType)) {
                powerControl.setVisibility(View.GONE);
                tvPower.setText(R.string.power_settings);
            }else{
                powerControl.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        selectAnGui.setOnClickListener(this);
        selectStandard.setOnClickListener(this);
        powerControl.setOnClickListener(this);
        adJiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectAnGui:
                Intent intentSelectAnGui = new Intent(this, AnguiActivity.class);
                intentSelectAnGui.putExtra("monitor_ip", currentIP);
                intentSelectAnGui.putExtra("monitor_id", currentID);
                startActivity(intentSelectAnGui);
                break;
            case R.id.selectStandard:
                Intent intent = new Intent(this, SelectStandardActivity.class);
                intent.putExtra("monitor_ip", currentIP);
                intent.putExtra("monitor_id", currentID);
                startActivity(intent);
                break;
            case R.id.powerControl:
                Intent intent1;
                // The same row opens `PowerControlActivity` for "INVERTER" and `WControlActivity`
                // for any other device type.
                if (deviceType.equals("INVERTER")) {
                    intent1 = new Intent(this, PowerControlActivity.class);
                } else {
                    intent1 = new Intent(this, WControlActivity.class);
                }
                intent1.putExtra("monitor_ip", currentIP);
                intent1.putExtra("monitor_id", currentID);
                startActivity(intent1);
                break;
            case R.id.adJiao:
                // An existing connection is disconnected and reused; only the first tap creates
                // one. The progress dialog then stays up until `imp` dismisses it.
                if (mTCPConnectV2!=null)
                    mTCPConnectV2.disConnectReceiver();
                else
                    mTCPConnectV2 = new TCPConnectV2();
                mTCPConnectV2.update(setByte());
                mTCPConnectV2.executeReceiver(imp, currentIP);
                mTCPConnectV2.setContext(mContext);
                dialogManager.show();
                break;
        }
    }
    TCPConnectV2 mTCPConnectV2;
    /**
     * Handles the reply to the adJiao frame; `response` does its UI work through `runOnUiThread`.
     */
    TCPConnectImp imp = new TCPConnectImp() {
        @Override
        public void disConnect() {

        }

        @Override
        public void response(MemoryRead memoryRead) {
            try {
                // Only control code 0x1021 is handled as success; any other code clears the
                // application's socket-in-use flag and leaves the progress dialog open.
                if(memoryRead.controlCode()==0x1021){
                    mTCPConnectV2.disConnectReceiver();
                    try {
                        // The listener's own thread sleeps 5000 ms after disconnecting, so the
                        // success dialog and the progress dismissal come at least five seconds
                        // after the reply.
                        Thread.sleep(5000);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSimpleDialog(mContext.getString(R.string.jiangzhuan_access), Utils.getColor(R.color.blue));
                            dialogManager.dismiss();
                        }
                    });
                }else  ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void progress(int max, int remainingNum) {

        }

        @Override
        public void onError(Exception e) {
            try {
                dialogManager.dismiss();
                showSimpleDialog(getString(R.string.connect_failed_please_retry), getTheColor(R.color.red));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };

    /**
     * Builds a frame with the same layout and length as `SelectStandardActivity.setByte`, but with
     * 0x64 as the sixth byte and twenty zero bytes after the ID instead of a code byte plus
     * nineteen zeros. ID 5 is passed as the text "5".
     */
    private DataRequest setByte() {
        DataRequest request = new DataRequest();
        try {
            request.writeByte(0x68);
            request.writeByte(0x00);
            request.writeByte(0x20);
            request.writeByte(0x68);
            request.writeByte(0x10);
            request.writeByte(0x64);
            request.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);
            request.writeByte(0x00);

            // The checksum covers every byte written up to this point, so it must be computed
            // before the checksum and the closing 0x16 are appended.
            byte[] cs = request.instructions();
            request.writeByte(PointRes.check_CS(cs));   //校验字
            request.writeByte(0x16);//结束符
            Log.e("datas", ByteUtil.BytestoHexString1(request.instructions()));
        } catch (IOException e) {
            // If writing fails, the partly filled request is still returned and sent by the adJiao
            // click.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG);
        }
        return request;
    }
}
