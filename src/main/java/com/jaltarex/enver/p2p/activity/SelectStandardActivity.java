/*
 * Lets the user pick one of seven options and, after a confirmation dialog, sends a fixed-layout
 * frame for that option to the device at the IP passed in the intent. Each option click stores a
 * `type`/`torType` pair in fields and opens `setDialog` with its own code byte. On confirm, the
 * frame from `setByte` is handed to a `TCPConnectV2` that is reused across confirmations, together
 * with `tcpConnectImp`. When the reply's control code is 0x1021, `tcpConnectImp` uses the stored
 * `type` to choose between a toast plus the follow-up menu from `showDiaLog` and a plain blue
 * dialog. The menu launches other activities with the same IP and ID.
 */
package com.jaltarex.enver.p2p.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

import java.io.IOException;

public class SelectStandardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references, all looked up in `init`; every clickable option is routed to the shared
     * `onClick` in `initData`.
     */
    private TextView title, textView, ENDevice, tor, enPoland, utec, c10, nbr16;
    private ImageView returnBack;
    private String currentIP;
    private int currentID;
    private LinearLayout dialogWuGong, dialogGongLv, dialogPinLv, jidian;
    private Button dialogQx;
    private ProgressDialogManager dialogManager;
    /**
     * Set on each option click and read later, when a reply arrives and when the `WuGongActivity`
     * entry is tapped. -1 (only the nbr16 option) means no follow-up menu; `torType` is 1 only for
     * tor and 2 otherwise.
     */
    int type = -1;
    int torType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarFullTransparent();
        setContentView(R.layout.p2p_activity_selectstandatd);
        // `init` must run before `initData`, because `initData` attaches listeners to the views
        // that `init` looks up.
        init();
        initData();
    }

    private void init() {
        dialogManager = new ProgressDialogManager(SelectStandardActivity.this);
        textView = findViewById(R.id.uidName);
        ENDevice = findViewById(R.id.ENDevice);
        tor = findViewById(R.id.tor);
        enPoland = findViewById(R.id.enPoland);
        utec = findViewById(R.id.utec);
        c10 = findViewById(R.id.c10);
        nbr16 = findViewById(R.id.nbr16);
        returnBack = findViewById(R.id.returnBack);
        title = findViewById(R.id.tatileName);
        title.setText(mContext.getString(R.string.biaozhun));
        returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        currentIP = getIntent().getStringExtra("monitor_ip");
        // A missing "monitor_id" extra gives 0, and that ID is later written into the frame by
        // `setByte`.
        currentID = getIntent().getIntExtra("monitor_id", 0);
        textView.setOnClickListener(this);
        ENDevice.setOnClickListener(this);
        tor.setOnClickListener(this);
        enPoland.setOnClickListener(this);
        utec.setOnClickListener(this);
        c10.setOnClickListener(this);
        nbr16.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Code bytes passed to `setDialog`: uidName 0, nbr16 1, ENDevice 2, enPoland 3, c10 4,
        // utec 5, tor 6. The fields are set before the dialog opens, so cancelling still leaves
        // them changed.
        switch (v.getId()) {
            case R.id.uidName:
                type = 0;
                torType = 2;
                setDialog(0);
                break;
            case R.id.ENDevice:
                type = 1;
                torType = 2;
                setDialog(2);
                break;
            case R.id.nbr16:
                type = -1;
                torType = 2;
                setDialog(1);
                break;
            case R.id.tor:
                type = 1;
                torType = 1;
                setDialog(6);
                break;
            case R.id.enPoland:
                type = 1;
                torType = 2;
                setDialog(3);
                break;
            case R.id.utec:
                type = 1;
                torType = 2;
                setDialog(5);
                break;
            case R.id.c10:
                type = 1;
                torType = 2;
                setDialog(4);
                break;
        }
    }

    /**
     * Created on the first confirm and kept; a later confirm disconnects the old receiver and
     * reuses this object instead of building a new one.
     */
    TCPConnectV2 mTCPConnectV2;

    /**
     * Receives the result of each exchange started in `setDialog`; UI work in `response` is posted
     * through `runOnUiThread`.
     */
    TCPConnectImp tcpConnectImp = new TCPConnectImp() {
        @Override
        public void disConnect() {

        }

        @Override
        public void response(MemoryRead memoryRead) {
            try{
                // Only control code 0x1021 leads to UI feedback; any other reply clears the
                // application's socket-in-use flag and leaves the progress dialog showing.
                if (memoryRead.controlCode() == 0x1021) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The receiver is disconnected before the progress dialog is
                            // dismissed, so the next confirm starts from a closed receiver.
                            mTCPConnectV2.disConnectReceiver();
                            dialogManager.dismiss();
                            // `type` holds the value from the most recent option click, e.g. 1
                            // after ENDevice, which shows the toast and opens the menu; -1 after
                            // nbr16 shows only the dialog.
                            if (type != -1) {
                                Toast.makeText(mContext, R.string.setting_access, Toast.LENGTH_SHORT).show();
                                showDiaLog(type);
                            } else {
                                showSimpleDialog(getString(R.string.setting_access), getTheColor(R.color.blue));
                            }
                        }
                    });
                }else{
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
            }catch (Exception e) {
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
     * Builds the frame: six fixed bytes, then the ID bytes, the code byte (the parameter, which
     * hides the `type` field), nineteen zero bytes, a checksum and the closing 0x16. The ID goes
     * through `String.valueOf`, so ID 12 becomes the text "12" passed to
     * `ByteUtil.hexStringToBytes`.
     */
    DataRequest setByte(byte type) {
        DataRequest request = new DataRequest();
        try {
            request.writeByte(0x68);
            request.writeByte(0x00);
            request.writeByte(0x20);
            request.writeByte(0x68);
            request.writeByte(0x10);
            request.writeByte(0x86);
            request.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
            request.writeByte(type);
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

            // The checksum is taken over a snapshot of everything written so far, so it covers the
            // header through the last zero byte but not itself or the closing byte; it must be
            // computed before those two are appended.
            byte[] cs = request.instructions();
            request.writeByte(PointRes.check_CS(cs));   //校验字
            request.writeByte(0x16);//结束符
            Log.e("datas", ByteUtil.BytestoHexString1(request.instructions()));
        } catch (IOException e) {
            // On an `IOException` the partly written request is still returned to the caller.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG);
        }
        return request;
    }

    /**
     * Builds the follow-up menu. The `type` parameter is passed only to `WuGongActivity`, and
     * `torType` is read from the field when that entry is tapped. The other three entries send
     * only the IP and ID.
     */
    private void showDiaLog(int type) {
        AlertDialog.Builder myDialog = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.p2p_item_standard, null, false);
        dialogWuGong = (LinearLayout) view.findViewById(R.id.wugong);
        dialogGongLv = (LinearLayout) view.findViewById(R.id.gonglv);
        dialogPinLv = (LinearLayout) view.findViewById(R.id.pinlv);
        jidian = view.findViewById(R.id.jidian);
        dialogQx = (Button) view.findViewById(R.id.quxiao);
        myDialog.setView(view);
        // `show()` returns the dialog so the cancel button can dismiss it. None of the four menu
        // entries dismisses the dialog, so it stays under any activity they start.
        final AlertDialog dialog = myDialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogWuGong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WuGongActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("torType", torType);
                intent.putExtra("monitor_ip", currentIP);
                intent.putExtra("monitor_id", currentID);
                startActivity(intent);
            }
        });
        dialogGongLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentGongLv = new Intent(mContext, GonLvActivity.class);
                intentGongLv.putExtra("monitor_ip", currentIP);
                intentGongLv.putExtra("monitor_id", currentID);
                startActivity(intentGongLv);
            }
        });
        dialogPinLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPinLv = new Intent(mContext, PinLvActivity.class);
                intentPinLv.putExtra("monitor_ip", currentIP);
                intentPinLv.putExtra("monitor_id", currentID);
                startActivity(intentPinLv);
            }
        });
        jidian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentjidian = new Intent(mContext, JiDianQiActivity.class);
                intentjidian.putExtra("monitor_ip", currentIP);
                intentjidian.putExtra("monitor_id", currentID);
                startActivity(intentjidian);
            }
        });
        dialogQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirmation dialog for one option code. Nothing is sent on cancel. On confirm, the
     * connection is reset or created, then given the frame, the listener and IP, and the context,
     * and the progress dialog is shown until `tcpConnectImp` dismisses it.
     */
    void setDialog(int type) {
        try {
            final Dialog dialog1 = new Dialog(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_res, null);
            dialog1.setContentView(view);
            TextView view1 = view.findViewById(R.id.title);
            Button button = view.findViewById(R.id.cancel);
            Button button1 = view.findViewById(R.id.confirm);
            view1.setText(R.string.setting);
            dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTCPConnectV2!=null)
                        mTCPConnectV2.disConnectReceiver();
                    else
                        mTCPConnectV2 = new TCPConnectV2();
                    // The codes 0–6 from `onClick` fit in a byte unchanged; `update` receives the
                    // frame before `executeReceiver` is called.
                    mTCPConnectV2.update(setByte((byte) type));
                    mTCPConnectV2.executeReceiver(tcpConnectImp, currentIP);
                    mTCPConnectV2.setContext(mContext);
                    dialog1.dismiss();
                    dialogManager.show();
                }
            });
            dialog1.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
