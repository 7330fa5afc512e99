/*
 * Sends a restart command to a device over TCP once the user confirms. The title and button text
 * come from the device_type extra. A tap on the button opens a confirm dialog, and confirming
 * builds a fixed frame for the monitor id and sends it to the monitor_ip address through one
 * TCPConnectV2. Then, after 200 ms, the connection is closed and PointLoginActivity is started
 * whether or not a reply has arrived. The static check_CS checksum also closes the frames built by
 * PowerControlActivity.
 */
package com.jaltarex.enver.p2p.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.p2p.ByteUtil;
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.p2p.tcp.MemoryRead;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.jaltarex.enver.p2p.tcp.TCPConnectV2;
import com.jaltarex.enver.p2p.wifi.WifiHelper;

import java.io.IOException;

public class PointRes extends BaseActivity implements View.OnClickListener{

    private TextView textView;
    private Button button;
    private ImageView returnBack;
    /**
     * Kept as a field so the delayed runnable started from the confirm button can dismiss the
     * dialog that started it.
     */
    Dialog dialog;
    private String currentIP;
    private int currentID;
    private ProgressDialogManager mProgressDialogManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.point_chongqi);
        init();
    }

    /**
     * Created on the first init and reused by every confirm; if init runs again with a connection
     * already present, it disconnects the receiver instead of making a new one.
     */
    TCPConnectV2 mTCPConnectV2;
    private void init() {
        if (mTCPConnectV2 != null) {
            mTCPConnectV2.disConnectReceiver();
        } else {
            mTCPConnectV2 = new TCPConnectV2();
        }
        mProgressDialogManager = new ProgressDialogManager(this);
        textView = (TextView) findViewById(R.id.tatileName);
        button= (Button) findViewById(R.id.res);
        returnBack= (ImageView) findViewById(R.id.returnBack);
        button.setOnClickListener(this);
        returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The intent must carry device_type, since a switch on a null String throws
        // NullPointerException; any value other than the two cases leaves the layout's own texts.
        String dev=getIntent().getStringExtra("device_type");
        switch (dev){
            case "INVERTER":
                textView.setText(R.string.restart_mi);
                button.setText(R.string.restart_mi);
                break;
            // For a monitor only the title changes; the button keeps the text from the layout.
            case "MONITOR":
                textView.setText(getString(R.string.chongqi));
                break;
        }

    }


    /**
     * Reads monitor_ip and monitor_id from the intent as a side effect, so it must run before
     * execute uses currentIP. The frame has two 0x68 markers and fixed command bytes with the id
     * bytes between them, followed by the checksum of everything written so far and a closing
     * 0x16.
     */
    private DataRequest setByte() {

        new WifiHelper(mContext).getCurrentAddr();

        currentIP=getIntent().getStringExtra("monitor_ip");
        currentID=getIntent().getIntExtra("monitor_id",0);

        DataRequest mDataRequest = new DataRequest();
        try {
            mDataRequest.writeByte(0x68);
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(0x18);

            mDataRequest.writeByte(0x68);
            mDataRequest.writeByte(0x10);
            mDataRequest.writeByte(0x31);
            // The decimal text of the id, for example "1234" for id 1234, is handed to
            // ByteUtil.hexStringToBytes, and its bytes are written in place.
            mDataRequest.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(0x02);
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(0x10);
            mDataRequest.writeByte(0x02);
            mDataRequest.writeByte(0x23);
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(0x02);
            // The checksum is taken before 0x16 is written, so it covers the first 0x68 through
            // the last 0x02 only.
            mDataRequest.writeByte(check_CS(mDataRequest.instructions()));
            mDataRequest.writeByte(0x16);

            Log.e("DataFile", ByteUtil.BytestoHexString1(mDataRequest.instructions()));
        }catch (IOException e){
            Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_LONG);
        }

        Log.e("Test", ByteUtil.BytestoHexString1(mDataRequest.instructions()));
        return mDataRequest;
    }


    /**
     * Adds every byte plus 0x55 and keeps the low 8 bits; for data {0x68, 0x10}, 0x68 + 0x10 +
     * 0x55 = 0xCD.
     */
    public static byte check_CS(byte[] data) {
        byte check = 0;
        int sum = 0;
        try {
            for (int i = 0; i < data.length; i++) {
                // Java bytes are signed, so 0x80 adds -128, but the low 8 bits of the sum come out
                // the same as for an unsigned sum; overflow of sum needs over 16 million bytes.
                sum += data[i];
            }
            sum+=0x55;
            check = (byte) (sum & 0xFF);
        } catch (Exception e) {
            // A null array throws on data.length and lands here, giving 0.
            check = 0;
        }
        return check;
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        showDialog();
    }

    private void showDialog() {
        try{
        dialog=new Dialog(this,R.style.mydialog);
        View dialogView=LayoutInflater.from(this).inflate(R.layout.dialog_res,null);
        dialog.setContentView(dialogView);

        Button confirm=(Button) dialogView.findViewById(R.id.confirm);
        Button cancel= (Button) dialogView.findViewById(R.id.cancel);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataRequest data= null;
                // setByte sets currentIP, so it has to run before execute below.
                data = setByte();
                mTCPConnectV2.update(data);
                mTCPConnectV2.execute(tcpConnectImp, currentIP);
                //延时后断开连接并跳转到登录页；
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTCPConnectV2.disConnectReceiver();
                        startActivity(new Intent(PointRes.this,PointLoginActivity.class));
                        dialog.dismiss();
                    }
                },200);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the outcome of the send started from the confirm button.
     */
    TCPConnectImp tcpConnectImp = new TCPConnectImp() {
        @Override
        public void onError(Exception e) {
            try {
                mProgressDialogManager.dismiss();
                Log.e("ERRO", e.getMessage());
                showSimpleDialog(getString(R.string.connect_failed_please_retry), getTheColor(R.color.red));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void disConnect() {

        }

        @Override
        public void progress(int current, int total) {

        }

        @Override
        public void response(MemoryRead body) {
            mProgressDialogManager.dismiss();
        }
    };
}
