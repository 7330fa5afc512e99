/*
 * Lets the user enter three numbers for either the 受界状态 group or the 输出状态 group and sends them as
 * one binary frame over TCP to the monitor whose IP and id arrive in the launching Intent. A
 * button click picks the group. sendData then asks setByte to build the frame from the matching
 * EditTexts, hands it to the shared TCPConnectV2 and shows a wait dialog. The callback object imp
 * closes the connection and reports the reply. The single mTCPConnectV2 is created lazily, reused
 * by later clicks and disconnected when the user leaves by the return icon or the back key.
 */
package com.jaltarex.enver.p2p.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class WControlActivity extends BaseActivity implements View.OnClickListener{
    /*返回 图标*/
    private ImageView returnBack;
    /*标题*/
    private TextView title;
    /*受界状态 A，B，C 值*/
    private EditText shouEditA,shouEditB,shouEditC;
    /*输出状态 A，B，C 值*/
    private EditText ziEditA,ziEditB,ziEditC;
    /*受界状态 设置，输出状态 设置*/
    private Button shouBtn,ziBtn;
    /*监控ID 和IP*/
    private int currentID;
    private String currentIP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.p2p_activity_wcontrol);
        init();
        initData();
        initLinstener();
    }

    private void init() {
        // If the extras are missing, currentIP is null and currentID is 0. The id is later written
        // into every frame as the station address.
        currentIP = getIntent().getStringExtra("monitor_ip");
        currentID = getIntent().getIntExtra("monitor_id",0);
        shouEditA = findViewById(R.id.edA);
        shouEditB = findViewById(R.id.edB);
        shouEditC = findViewById(R.id.edC);
        ziEditA = findViewById(R.id.zAEt);
        ziEditB = findViewById(R.id.zBEt);
        ziEditC = findViewById(R.id.zCEt);
        shouBtn = findViewById(R.id.sBtn);
        ziBtn = findViewById(R.id.ziBtn);
        title = findViewById(R.id.tatileName);
        returnBack = findViewById(R.id.returnBack);
        title.setText(mContext.getString(R.string.dianwang_gonglv));
        dialogManager = new ProgressDialogManager(this);
        returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the receiver before finishing keeps the connection from outliving the
                // screen; onBackPressed does the same for the back key.
                if (mTCPConnectV2 != null) mTCPConnectV2.disConnectReceiver();
                finish();
            }
        });
    }

    private void initData() {

    }
    private void initLinstener() {
        shouBtn.setOnClickListener(this);
        ziBtn.setOnClickListener(this);
    }

    /*等待对话框*/
    ProgressDialogManager dialogManager;
    /**
     * sBtn sends the 受界状态 fields (mode 0) and ziBtn sends the 输出状态 fields (mode 1); other ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sBtn:
                sendData(0);
                break;
            case R.id.ziBtn:
                sendData(1);
                break;

        }
    }
    /*连接服务器*/
    TCPConnectV2 mTCPConnectV2;
    /**
     * pUbOutPut selects which three fields setByte reads. A connection left from an earlier click
     * is disconnected and the same object is reused. Empty or non-numeric field text makes
     * Integer.parseInt throw a NumberFormatException, which setByte does not catch. It lands in
     * the catch below, so nothing is sent and no dialog appears.
     */
    private void sendData(int pUbOutPut){
        try {
            if (mTCPConnectV2 != null){
                mTCPConnectV2.disConnectReceiver();
            } else {
                mTCPConnectV2 = new TCPConnectV2();
            }
            // The frame is loaded with update before executeReceiver starts the exchange with
            // currentIP, and imp receives the outcome.
            mTCPConnectV2.update(setByte(pUbOutPut));
            mTCPConnectV2.executeReceiver(imp, currentIP);
            mTCPConnectV2.setContext(this.mContext);
            dialogManager.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * This is the callback passed to executeReceiver; progress and disConnect do nothing here.
     */
    TCPConnectImp imp = new TCPConnectImp() {
        @Override
        public void progress(int maxSize, int currentSize) {

        }
        @Override
        public void onError(Exception e) {
            try {
                // The wait dialog is dismissed first so that the failure message is not left
                // behind it.
                dialogManager.dismiss();
                showSimpleDialog(WControlActivity.this.getString(R.string.connect_failed_please_retry),getTheColor(R.color.red));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        public void disConnect() {

        }

        @Override
        public void response(MemoryRead pRead) {
            try {
                // Only a reply with control code 0x1021 counts as success. The connection is
                // closed, and the success message and dialog dismissal are posted with
                // runOnUiThread so the views are touched on the main thread. Any other code only
                // clears the application's socket-in-use flag.
                if (pRead.controlCode() == 0x1021) {
                    mTCPConnectV2.disConnectReceiver();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSimpleDialog(mContext.getString(R.string.setting_access), Utils.getColor(R.color.blue));
                            dialogManager.dismiss();
                        }
                    });
                } else {
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /*设置要发送的二进制数据*/
    DataRequest setByte(int pUbOutPut) {
        // Builds the frame in this order: two 0x68 header bytes around a constant length field, a
        // two-byte code (0x10 0x60 for mode 0, 0x10 0x62 for mode 1), the station address, four
        // zero bytes, three two-byte values, nine zero bytes, a checksum and then 0x16. A mode
        // other than 0 or 1 writes neither code nor values.
        DataRequest dataRequest = new DataRequest();
        try {
            dataRequest.writeByte(0x68);//帧头
            dataRequest.writeByte(0x00);//数据长度
            dataRequest.writeByte(0x1F);
            dataRequest.writeByte(0x68);//帧头
            if (pUbOutPut == 0) {
                dataRequest.writeByte(0x10);
                dataRequest.writeByte(0x60);
            } else if (pUbOutPut == 1) {
                dataRequest.writeByte(0x10);
                dataRequest.writeByte(0x62);
            }
            // The decimal text of currentID is passed to hexStringToBytes, so an id of 12 is
            // handed over as the text "12".
            dataRequest.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));//站地址
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x00);
            if (pUbOutPut == 0) {
                // Each value is clamped to the unsigned 16-bit range before taking two bytes. For
                // example, 300 is written as is, -5 becomes two zero bytes and 70000 is written as
                // 65535. The same rule repeats for B and C and for the 输出状态 fields below.
                int editA = Integer.parseInt(shouEditA.getText().toString());
                if (editA >= 0 && editA <= 65535) {

                    dataRequest.writeByte(ByteUtil.intToTowByteArray(editA));
                } else if (editA < 0) {
                    dataRequest.writeByte(0x00);
                    dataRequest.writeByte(0x00);
                } else if (editA > 0xFFFF) {
                    dataRequest.writeByte(ByteUtil.intToTowByteArray(65535));
                }
                int editB = Integer.parseInt(shouEditB.getText().toString());
                if (editB >= 0 && editB <= 65535) {

                    dataRequest.writeByte(ByteUtil.intToTowByteArray(editB));
                } else if (editB < 0) {
                    dataRequest.writeByte(0x00);
                    dataRequest.writeByte(0x00);
                } else if (editB > 0xFFFF) {
                    dataRequest.writeByte(ByteUtil.intToTowByteArray(65535));
                }
                int editC = Integer.parseInt(shouEditC.getText().toString());
                if (editC >= 0 && editC <= 65535) {

                    dataRequest.writeByte(ByteUtil.intToTowByteArray(editC));
                } else if (editC < 0) {
                    dataRequest.writeByte(0x00);
                    dataRequest.writeByte(0x00);
                } else if (editC > 0xFFFF) {
                    dataRequest.writeByte(ByteUtil.intToTowByteArray(65535));
                }
            } else if (pUbOutPut == 1) {
                int editA = Integer.parseInt(ziEditA.getText().toString());

                if (editA >= 0 && editA <= 65535) {

                    dataRequest.writeByte(ByteUtil.intToTowByteArray(editA));
                } else if (editA < 0) {
                    dataRequest.writeByte(0x00);
                    dataRequest.writeByte(0x00);
                } else if (editA > 0xFFFF) {
                    dataRequest.writeByte(ByteUtil.intToTowByteArray(65535));
                }
                int editB = Integer.parseInt(ziEditB.getText().toString());
                if (editB >= 0 && editB <= 65535) {

                    dataRequest.writeByte(ByteUtil.intToTowByteArray(editB));
                } else if (editB < 0) {
                    dataRequest.writeByte(0x00);
                    dataRequest.writeByte(0x00);
                } else if (editB > 0xFFFF) {
                    dataRequest.writeByte(ByteUtil.intToTowByteArray(65535));
                }
                int editC = Integer.parseInt(ziEditC.getText().toString());

                if (editC >= 0 && editC <= 65535) {

                    dataRequest.writeByte(ByteUtil.intToTowByteArray(editC));
                } else if (editC < 0) {
                    dataRequest.writeByte(0x00);
                    dataRequest.writeByte(0x00);
                } else if (editC > 0xFFFF) {
                    dataRequest.writeByte(ByteUtil.intToTowByteArray(65535));
                }
            }
            // Nine zero bytes follow the three values and precede the checksum.
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x00);
            // check_CS covers every byte written so far, from the header through the padding. It
            // therefore has to come after the last data byte and before the 0x16 terminator, which
            // it does not cover.
            byte bytes = PointRes.check_CS(dataRequest.instructions());
            dataRequest.writeByte(bytes);

            dataRequest.writeByte(0x16);
            // Logs the finished frame as hex, checksum and terminator included.
            Log.e("datas", ByteUtil.BytestoHexString1(dataRequest.instructions()));
        }catch (IOException e){
            Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_LONG);
        }
        return dataRequest;
    }
    @Override
    public void onBackPressed() {
        // Disconnects any open connection before finishing, as the return icon does.
        if (mTCPConnectV2 != null){
            mTCPConnectV2.disConnectReceiver();
        }
        finish();
    }
}
