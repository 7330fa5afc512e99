package com.jaltarex.enver.p2p.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that sends one of two fixed frequency settings to the device at the address and ID passed
 * in by PointLoginActivity's extras.
 */
public class PinLvActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private ImageView left;
    private String currentIP;
    private int currentID;
    private TextView textView;
    private Button btn;
    TCPConnectV2 mTCPConnectV2;
    List<String> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.p2p_activity_pinlv);
        init();
        initData();
        initLinstener();
    }

    private ProgressDialogManager dialogManager;

    private void init() {
        textView = findViewById(R.id.pinSelect);
        btn = findViewById(R.id.pinOk);
        title = (TextView) findViewById(R.id.tatileName);
        left = (ImageView) findViewById(R.id.returnBack);
    }

    private void initData() {
        currentIP = getIntent().getStringExtra("monitor_ip");
        currentID = getIntent().getIntExtra("monitor_id", 0);
        // These labels are matched literally in setByte, so changing the text here also requires
        // changing the switch cases there.
        data.add("50.2HZ");
        data.add("50.5HZ");
        // The first option is preselected, so setByte only reaches its default case if the text is
        // changed elsewhere.
        textView.setText(data.get(0));
        title.setText(mContext.getString(R.string.pinlv_kongzhi));
        dialogManager = new ProgressDialogManager(this);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PinLvActivity.this.finish();
            }
        });
    }

    private void initLinstener() {
        btn.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    /**
     * Shows the option list as a drop-down under the selector, as wide and as tall as the
     * selector's width.
     */
    private void shouOnLond(final int p_width) {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
            ListView listView = (ListView) view.findViewById(R.id.pop_listView);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.item_pop, data);
            listView.setAdapter(adapter);
            final PopupWindow popupWindow = new PopupWindow(mContext);
            popupWindow.setContentView(view);
            popupWindow.setWidth(p_width);
            popupWindow.setHeight(p_width);
            // A non-null background with focusable and outside-touchable set lets a tap outside
            // the popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(textView, 0, Utils.dip2px(0.5f));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PinLvActivity.this.textView.setText(data.get(position));
                    popupWindow.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinSelect:
                int width = textView.getWidth();
                shouOnLond(width);
                break;
            case R.id.pinOk:
                showDialog();
                break;
        }
    }

    /**
     * Builds the request frame: 0x68, two header bytes, 0x68, 0x10, 0x76, the device ID, three
     * setting bytes, 18 zero bytes, checksum, and 0x16 at the end.
     */
    DataRequest setByte() {
        DataRequest dataRequest = new DataRequest();
        try {
            dataRequest.writeByte(0x68);
            dataRequest.writeByte(0x00);
            dataRequest.writeByte(0x21);
            dataRequest.writeByte(0x68);

            dataRequest.writeByte(0x10);
            dataRequest.writeByte(0x76);
            // currentID is written in its decimal digits but parsed as hex, so ID 1234 is sent as
            // the bytes 0x12 0x34.
            dataRequest.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
            String string = textView.getText().toString();
            // Only the last setting byte differs between the two options: 0x00 for 50.2HZ and 0x01
            // for 50.5HZ.
            switch (string) {
                case "50.2HZ":
                    dataRequest.writeByte(0x66);
                    dataRequest.writeByte(0x07);
                    dataRequest.writeByte(0x00);
                    break;
                case "50.5HZ":
                    dataRequest.writeByte(0x66);
                    dataRequest.writeByte(0x07);
                    dataRequest.writeByte(0x01);
                    break;
                default:
                    Toast.makeText(this, "Please select the corresponding frequency", Toast.LENGTH_SHORT).show();
                    // Returning null tells the caller not to send anything.
                    return null;
            }
            // zero padding up to the checksum
            for (int i = 0; i < 18; i++) {
                dataRequest.writeByte(0x00);
            }
            // The checksum covers every byte written so far, so it must come after the padding and
            // before the 0x16 end byte.
            dataRequest.writeByte(PointRes.check_CS(dataRequest.instructions()));
            dataRequest.writeByte(0x16);
            Log.e("datas", ByteUtil.BytestoHexString1(dataRequest.instructions()));

        } catch (IOException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG);
        }
        return dataRequest;
    }

    @Override
    public void onBackPressed() {
        if (mTCPConnectV2 != null) {
            mTCPConnectV2.disConnectReceiver();
        }
        finish();
    }

    private void showDialog() {
        try {
            final Dialog dialog = new Dialog(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_res, null);
            dialog.setContentView(view);
            TextView viewById = view.findViewById(R.id.title);
            Button cancle = view.findViewById(R.id.cancel);
            Button confirm = view.findViewById(R.id.confirm);
            viewById.setText(R.string.setting);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTCPConnectV2!=null){
                        mTCPConnectV2.disConnectReceiver();
                    }else {
                        mTCPConnectV2 = new TCPConnectV2();
                    }
                    // setByte builds a fresh request on each call, so the frame sent is built
                    // separately from the one checked for null here.
                    if (setByte() != null) {
                        mTCPConnectV2.update(setByte());
                        mTCPConnectV2.executeReceiver(tcpConnectImp, currentIP);
                        mTCPConnectV2.setContext(mContext);
                        dialog.dismiss();
                        dialogManager.show();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These callbacks may run off the main thread, so UI work is posted to the main thread.
     */
    TCPConnectImp tcpConnectImp = new TCPConnectImp() {

        @Override
        public void onError(Exception e) {
            dialogManager.dismiss();
            showSimpleDialog(getString(R.string.connect_failed_please_retry), getTheColor(R.color.red));
        }

        @Override
        public void response(MemoryRead memoryRead) {
            try {
                int controlCode = memoryRead.controlCode();
                // 0x1021 is the only control code treated as a successful reply; any other code
                // just marks the socket as free again.
                if (controlCode == 0x1021) {
                    mTCPConnectV2.disConnectReceiver();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogManager.dismiss();
                            showSimpleDialog(getString(R.string.setting_access), getTheColor(R.color.blue));
                        }
                    });
                } else {
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void progress(int Successful, int totalNum) {

        }

        @Override
        public void disConnect() {

        }
    };
}
