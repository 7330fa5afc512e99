/*
 * Sends a power limit setting to a device over TCP and reports the result. The user picks one of
 * two values from a drop-down, and the pick sets the one-byte power field. Confirm then builds a
 * frame for the monitor id with that byte, checksums it with PointRes.check_CS and sends it to
 * monitor_ip through a TCPConnectV2, showing a progress dialog while it runs. The imp callbacks
 * close the progress dialog: a reply with control code 0x1137 disconnects and shows success, and
 * an error disconnects and shows a failure dialog.
 */
package com.jaltarex.enver.p2p.activity;

import android.graphics.Color;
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

public class PowerControlActivity extends BaseActivity implements View.OnClickListener {


    private TextView title;
    private Button choose;
    private Button confirm;
    private ImageView returnBack;

    private String value = "1";
    private String currentIP;
    private List<String>valueList=new ArrayList<>();
    private int currentID;
    /**
     * Holds the byte sent for the chosen limit; it starts at 1, the same as the first list entry,
     * but confirm is blocked until the user has picked an entry.
     */
    private byte[] power={0x1,};
    private ProgressDialogManager dialogManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_power_control);
        init();
        initView();
    }

    private void init() {
        title = (TextView) findViewById(R.id.tatileName);
        choose = (Button) findViewById(R.id.valueChoose);
        confirm = (Button) findViewById(R.id.valueConfirm);
        returnBack= (ImageView) findViewById(R.id.returnBack);

        currentIP=getIntent().getStringExtra("monitor_ip");
        currentID=getIntent().getIntExtra("monitor_id",0);
    }

    private void initView() {
        title.setText(mContext.getString(R.string.gonglv_kongz));
        choose.setOnClickListener(this);
        confirm.setOnClickListener(this);
        dialogManager=new ProgressDialogManager(this);
        returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list order is important, since onItemClick maps each position to the power byte.
        valueList.add(0,"300W/600W");
        valueList.add(1, "400W/800W");
        // The prompt text doubles as a marker: while the button still shows it, confirm refuses to
        // send.
        choose.setText(mContext.getString(R.string.qingxunze));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.valueChoose:
                try {
                    setValue(choose.getWidth());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.valueConfirm:
                if (choose.getText().equals(mContext.getString(R.string.qingxunze))){
                    showShort(mContext.getString(R.string.qingxunze));
                }else{
                    try {
                        // A connection from an earlier confirm is disconnected and reused, so each
                        // send runs on a single TCPConnectV2.
                        if (tcpConnectV2 != null) {
                            tcpConnectV2.disConnectReceiver();
                        } else {
                            tcpConnectV2 = new TCPConnectV2();
                        }
                        tcpConnectV2.update(setByte());
                        tcpConnectV2.executeReceiver(imp, currentIP);
                        tcpConnectV2.setContext(mContext);
                        // The progress dialog stays up until imp dismisses it in onError or in a
                        // 0x1137 response.
                        dialogManager.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            default:
                break;
        }

    }

    private void setValue(int width) {

        View value= LayoutInflater.from(mContext).inflate(R.layout.pop_list,null);
        ListView list_popUp=(ListView)value.findViewById(R.id.pop_listView);
        list_popUp.setAdapter(new ArrayAdapter<String>(mContext,R.layout.item_pop,valueList));

        final PopupWindow popupWindow=new PopupWindow(mContext);
        popupWindow.setContentView(value);
        // Width and height are both the button's width, so the popup is square.
        popupWindow.setWidth(width);
        popupWindow.setHeight(width);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Drops the list just under the choose button, offset 0.5 dp down.
        popupWindow.showAsDropDown(choose, 0, Utils.dip2px(0.5f));
        list_popUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String Value = valueList.get(position);
                    choose.setText(Value);
                    // For example, picking "400W/800W" at position 1 sets power to {3}, which
                    // setByte writes after the id bytes.
                    switch (position){
                        case 0:
                            power=new byte[]{1};
                            break;
                        case 1:
                            power=new byte[]{3};
                            break;
                        case 2:
                            power=new byte[]{4};
                            break;
                        default:
                            break;
                    }
                        popupWindow.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
        });

    }


    /**
     * Same layout as PointRes.setByte: a 0x68 header, a second 0x68, command bytes 0x11 0x37, the
     * id bytes, the power byte and three zero bytes, then the checksum of everything before it and
     * a closing 0x16.
     */
    private DataRequest setByte() {

        DataRequest mDataRequest = new DataRequest();
        try {
            mDataRequest.writeByte(0x68);
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(0x10);

            mDataRequest.writeByte(0x68);
            mDataRequest.writeByte(0x11);
            mDataRequest.writeByte(0x37);
            mDataRequest.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
            // Writes the byte chosen in the popup at the moment confirm is pressed.
            mDataRequest.writeByte(power);
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(0x00);
            mDataRequest.writeByte(PointRes.check_CS(mDataRequest.instructions()));
            mDataRequest.writeByte(0x16);

            Log.e("datas", ByteUtil.BytestoHexString1(mDataRequest.instructions()));
        }catch (IOException e){
            Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_LONG);
        }
        return mDataRequest;
    }


    TCPConnectV2 tcpConnectV2;
    TCPConnectImp imp = new TCPConnectImp() {

        @Override
        public void onError(Exception e) {
            try {
                dialogManager.dismiss();
                // The failure dialog and the disconnect are posted to the UI thread; the progress
                // dialog is dismissed before that.
                PowerControlActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tcpConnectV2.disConnectReceiver();
                        showSimpleDialog(getString(R.string.connect_failed_please_retry),getTheColor(R.color.red));
                    }
                });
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
        public void response(MemoryRead memory) {
            try {
               switch (memory.controlCode()){
                   // The matched code has the same two bytes as the 0x11, 0x37 that setByte writes
                   // after the second 0x68.
                   case 0x1137:
                       tcpConnectV2.disConnectReceiver();
                       // Any reply with this code is reported as success.
                       dialogManager.dismiss();
                       PowerControlActivity.this.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               showSimpleDialog(getString(R.string.setting_access),getTheColor(R.color.blue));
                           }
                       });
                       break;
                   default:
                       ((MyApplication)getApplicationContext()).setIsCanSocketInUse(false);
                       Log.e("tagRequest","无用信息");
                       break;
               }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
