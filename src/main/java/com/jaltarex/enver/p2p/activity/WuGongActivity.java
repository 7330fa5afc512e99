/*
 * Builds fixed-layout byte commands from values the user picks in drop-down lists and sends them
 * to a device at the IP and ID passed in the launching intent. onCreate runs init, which reads the
 * type and torType extras and sets up the auto-mode picker, then initData, which fills the manual
 * and recovery-time lists from those extras and wires the click handlers. Tapping one of three
 * action views opens a confirm dialog. On confirm, setBytes or setZDData encodes the current
 * selection and one shared TCPConnectV2 sends it, with imp as the callback that closes the
 * progress dialog and reports success or failure.
 */
package com.jaltarex.enver.p2p.activity;

import android.app.Dialog;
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
import com.jaltarex.enver.p2p.tcp.DataPacket;
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.p2p.tcp.MemoryRead;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.jaltarex.enver.p2p.tcp.TCPConnectV2;
import com.jaltarex.enver.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 无功功率设置
 */

public class WuGongActivity extends BaseActivity implements View.OnClickListener {

    /**
     * shou, hui and zidongShow hold the chosen manual value, recovery time and auto mode as text;
     * setBytes and setZDData read these texts back, so the shown strings are the encoding keys.
     * zidong, shoudong and huifushijian are the send views for indexes 0, 1 and 2.
     */
    private TextView shou, hui, zidong, shoudong, huifushijian, zidongShow;
    /**
     * Launch extra "type", -1 when absent; 0 hides the auto-mode picker, and 1 adds the ±0.90 to
     * ±0.94 manual entries and makes the auto command use setZDData.
     */
    private int type;
    /**
     * Device ID from extra "monitor_id", default 0; written into every frame right after the fixed
     * leading bytes.
     */
    private int currentID;//当前的ID值
    private String currentIP;
    /**
     * Launch extra "torType", -1 when absent; 1 adds the -0.4 and +0.4 manual entries.
     */
    private int torType;
    private ImageView left;
    private TextView title;

    /**
     * Entries here must match the case labels in setBytes exactly, otherwise its default branch
     * rejects the selection.
     */
    List<String> shouData = new ArrayList<>();//手动下功率数据
    /**
     * Built in initData as "6s" followed by 10s to 60s in steps of ten, seven entries in all.
     */
    List<String> huiData = new ArrayList<>();//回复时间，6,10,20,30,40,50,60;
    /**
     * Auto modes shown by zidongShow; setZDData encodes "QU" as 1 and "QP" as 0.
     */
    List<String> ziDongData = new ArrayList<>();//自动 qp qu指令
    /**
     * Created on the first confirmed send and reused afterwards; null until then, hence the null
     * checks before disconnecting.
     */
    TCPConnectV2 mTCPConnectV2;
    ProgressDialogManager dialogManager;
    /**
     * Callback handed to executeReceiver; the success path posts its UI work through
     * runOnUiThread.
     */
    TCPConnectImp imp = new TCPConnectImp() {
        @Override
        public void response(MemoryRead memoryRead) {
            try {
                // Control code 0x1021 is taken as the device accepting the setting: the receiver
                // is disconnected, the progress dialog closed and a blue message shown. Any other
                // code calls setIsCanSocketInUse(false) on the application object.
                if (memoryRead.controlCode() == 0x1021) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTCPConnectV2.disConnectReceiver();
                            dialogManager.dismiss();
                            showSimpleDialog(getString(R.string.setting_access), getTheColor(R.color.blue));
                        }
                    });
                } else {
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
            } catch (Exception e) {
                // Exceptions from reading the control code or touching the UI are only printed.
                e.printStackTrace();
            }
        }

        @Override
        public void disConnect() {

        }

        @Override
        public void progress(int max, int progress) {
        }

        // Called when the connection fails: closes the progress dialog and shows a red retry
        // message; errors while doing so are printed.
        @Override
        public void onError(Exception e) {
            // This runs on a worker thread; showSimpleDialog shows the dialog on the main thread.
            try {
                dialogManager.dismiss();
                showSimpleDialog(getString(R.string.connect_failed_please_retry), getTheColor(R.color.red));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.p2p_activity_wugong);
        // init must run before initData, because initData reads type and torType, which init sets.
        init();
        initData();
    }

    private void init() {
        shou = (TextView) findViewById(R.id.shou);
        hui = (TextView) findViewById(R.id.hui);
        zidong = (TextView) findViewById(R.id.zidong);
        shoudong = (TextView) findViewById(R.id.shoudong);
        huifushijian = (TextView) findViewById(R.id.huifu);
        zidongShow = (TextView) findViewById(R.id.zidongShow);
        title = (TextView) findViewById(R.id.tatileName);
        left = (ImageView) findViewById(R.id.returnBack);

        // Both extras default to -1, which matches neither 0 nor 1, so a missing extra shows the
        // auto picker but adds no optional manual entries.
        type = getIntent().getIntExtra("type", -1);
        torType = getIntent().getIntExtra("torType", -1);
        dialogManager = new ProgressDialogManager(this);
        if (type == 0) {
            zidongShow.setVisibility(View.INVISIBLE);
        } else {
            zidongShow.setVisibility(View.VISIBLE);
        }
        ziDongData.add("QP");
        ziDongData.add("QU");
        // The first entry, "QP", is the initial selection.
        zidongShow.setText(ziDongData.get(0));
        Log.e("TESTTyPE", torType + "");
    }

    /**
     * Fills the manual list in a fixed order. With type 1 and torType 1 it holds 2 + 5 + 5 + 1 + 5
     * + 5 + 1 = 24 entries; with neither it holds 12.
     */
    private void initData() {
        shouData.add("ManualControl");
        shouData.add("1");
        shouData.add("-0.99");
        shouData.add("-0.98");
        shouData.add("-0.97");
        shouData.add("-0.96");
        shouData.add("-0.95");
        if (type == 1) {
            shouData.add("-0.94");
            shouData.add("-0.93");
            shouData.add("-0.92");
            shouData.add("-0.91");
            shouData.add("-0.90");
        }
        if (torType == 1) {
            shouData.add("-0.4");
        }
        shouData.add("+0.99");
        shouData.add("+0.98");
        shouData.add("+0.97");
        shouData.add("+0.96");
        shouData.add("+0.95");
        if (type == 1) {
            shouData.add("+0.94");
            shouData.add("+0.93");
            shouData.add("+0.92");
            shouData.add("+0.91");
            shouData.add("+0.90");
        }
        if (torType == 1) {
            shouData.add("+0.4");
        }
        // "ManualControl" is shown until the user picks another entry.
        shou.setText(shouData.get(0));

        huiData.add("6s");
        // i from 1 to 6 yields "10s", "20s" up to "60s", appended after "6s".
        for (int i = 1; i <= 6; i++) {
            huiData.add((i * 10) + "s");
        }
        hui.setText(huiData.get(0));

        // Only used when a frame is built or sent, which happens after a click, so reading them
        // here is early enough.
        currentIP = getIntent().getStringExtra("monitor_ip");
        currentID = getIntent().getIntExtra("monitor_id", 0);
        shou.setOnClickListener(this);
        hui.setOnClickListener(this);
        zidong.setOnClickListener(this);
        shoudong.setOnClickListener(this);
        huifushijian.setOnClickListener(this);
        zidongShow.setOnClickListener(this);

        title.setText(mContext.getResources().getString(
                R.string.wugong_gonglv));
        // Back arrow: disconnects any active receiver before closing, like onBackPressed.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTCPConnectV2 != null) mTCPConnectV2.disConnectReceiver();
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // shou and hui open a drop-down list and zidongShow opens the auto-mode list. The three
        // send views open the confirm dialog with index 0 (auto), 1 (manual) or 2 (recovery time).
        switch (v.getId()) {
            case R.id.shou:
                showWindows(R.id.shou);
                break;
            case R.id.hui:

                showWindows(R.id.hui);
                break;
            case R.id.zidong:
                sendData(0);
                break;
            case R.id.shoudong:
                sendData(1);
                break;
            case R.id.huifu:
                sendData(2);
                break;
            case R.id.zidongShow:
                zidongDiaLog();
                break;
        }
    }

    /**
     * Shows the confirm dialog; any exception while building it is printed and nothing is sent.
     */
    private void sendData(int index) {
        try {
            showDialogWin(index);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm dialog for one send; the index is captured and the frame is built only when confirm
     * is tapped, so it reflects the selection at that moment.
     */
    private void showDialogWin(final int index) {
        final Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_res, null);
        dialog.setContentView(view);
        TextView title = (TextView) view.findViewById(R.id.title);
        Button confirm = (Button) view.findViewById(R.id.confirm);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        title.setText(R.string.setting);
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
                // setBytes returns null only when the manual or recovery text matches no case;
                // that null, with its toast, cancels the send and leaves the dialog open.
                if (setBytes(index) != null) {
                    // An existing connection is disconnected before reuse, so the new frame and
                    // callback replace the previous exchange.
                    if (mTCPConnectV2 != null) {
                        mTCPConnectV2.disConnectReceiver();
                    } else {
                        mTCPConnectV2 = new TCPConnectV2();
                    }
                    // With type 1 the auto command is the separate frame from setZDData; every
                    // other combination sends a setBytes frame, built again here.
                    if (index == 0 && type == 1) {
                        mTCPConnectV2.update(setZDData());
                    } else {
                        mTCPConnectV2.update(setBytes(index));
                    }
                    // The frame is given to update before executeReceiver starts the exchange
                    // against currentIP with imp as callback.
                    mTCPConnectV2.executeReceiver(imp, currentIP);
                    mTCPConnectV2.setContext(mContext);
                    dialog.dismiss();
                    // The progress dialog stays up until imp's success or error path dismisses it.
                    dialogManager.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the auto-mode frame used when type is 1: the same four leading bytes and 0x10 as
     * setBytes, then 0x88 where setBytes has 118, the device ID, one mode byte and 19 zero bytes.
     * The part after the ID is thus 20 bytes, like setBytes' three command bytes plus 17 zeros; a
     * checksum and a closing 22 follow.
     */
    private DataPacket setZDData() {
        DataRequest request = new DataRequest();
        request.writeByte(104);
        request.writeByte(0);
        request.writeByte(32);
        request.writeByte(104);

        request.writeByte(0x10);

        request.writeByte(0x88);

        //设备ID
        try {
            // The decimal digits of currentID are passed as text to ByteUtil.hexStringToBytes; an
            // IOException is printed and building continues.
            request.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        //自动模式：QU 为 1，QP 为 0
        if (zidongShow.getText().toString().equals("QU")) {
            request.writeByte(1);
        } else if (zidongShow.getText().toString().equals("QP")) {
            request.writeByte(0);
        }

        for (int j = 0; j < 19; j++) {
            request.writeByte(0);
        }
        // PointRes.check_CS is computed over everything written so far, so it must come after all
        // payload bytes and before the trailing 22.
        request.writeByte(PointRes.check_CS(request.instructions()));
        request.writeByte(22);
        return request;
    }

    /**
     * Builds the frame for index 0 (auto), 1 (manual value from shou) or 2 (recovery time from
     * hui): four leading bytes, 0x10, 118, the device ID, three command bytes, 17 zero bytes, a
     * checksum and 22. Each command starts with 102; the second byte picks the kind and the third
     * the value, e.g. "-0.97" gives 102, 1, 0x04.
     */
    private DataRequest setBytes(int index) {// 0自动，1手动，2恢复时间
        DataRequest request = new DataRequest();
        try {
            request.writeByte(104);
            request.writeByte(0);
            request.writeByte(32);
            request.writeByte(104);
            request.writeByte(0x10);
            request.writeByte(118);
            request.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
            // Index 0 sends 102, 2, 1, while the manual "ManualControl" entry sends 102, 2, 0; the
            // two differ only in the last byte.
            if (index == 0) {
                request.writeByte(102);
                request.writeByte(2);
                request.writeByte(1);
            } else if (index == 1) {
                // Negative values use second byte 1 and positive values 3, with the third byte set
                // per value; "1" uses second byte 6, and the ±0.4 entries use 0x15.
                switch (shou.getText().toString()) {
                    case "ManualControl":
                        request.writeByte(102);
                        request.writeByte(2);
                        request.writeByte(0);
                        break;
                    case "1":
                        request.writeByte(102);
                        request.writeByte(6);
                        request.writeByte(0);
                        break;
                    case "-0.99":
                        request.writeByte(102);
                        request.writeByte(1);
                        request.writeByte(0x01);
                        break;
                    case "-0.98":
                        request.writeByte(102);
                        request.writeByte(1);
                        request.writeByte(0x02);
                        break;
                    case "-0.97":
                        request.writeByte(102);
                        request.writeByte(1);
                        request.writeByte(0x04);
                        break;
                    case "-0.96":
                        request.writeByte(102);
                        request.writeByte(1);
                        request.writeByte(0x06);
                        break;
                    case "-0.95":
                        request.writeByte(102);
                        request.writeByte(1);
                        request.writeByte(0x10);
                        break;
                    case "-0.94":
                        request.writeByte(102);
                        request.writeByte(1);
                        request.writeByte(0x11);
                        break;
                    case "-0.93":
                        request.writeByte(102);
                        request.writeByte(1);
                        request.writeByte(0x12);
                        break;
                    case "-0.92":
                        request.writeByte(102);
                        request.writeByte(1);
                        request.writeByte(0x13);
                        break;
                    case "-0.91":
                        request.writeByte(102);
                        request.writeByte(1);
                        request.writeByte(0x14);
                        break;
                    case "-0.90":
                        request.writeByte(102);
                        request.writeByte(1);
                        request.writeByte(0x15);
                        break;
                    // Under second byte 0x15, -0.4 uses third byte 0x02 and +0.4 uses 0x01.
                    case "-0.4":
                        request.writeByte(102);
                        request.writeByte(0x15);
                        request.writeByte(0x02);
                        break;
                    case "+0.99":
                        request.writeByte(102);
                        request.writeByte(0x03);
                        request.writeByte(0x02);
                        break;
                    case "+0.98":
                        request.writeByte(102);
                        request.writeByte(0x03);
                        request.writeByte(0x04);
                        break;
                    case "+0.97":
                        request.writeByte(102);
                        request.writeByte(0x03);
                        request.writeByte(0x06);
                        break;
                    case "+0.96":
                        request.writeByte(102);
                        request.writeByte(0x03);
                        request.writeByte(0x08);
                        break;
                    case "+0.95":
                        request.writeByte(102);
                        request.writeByte(0x03);
                        request.writeByte(0x10);
                        break;
                    case "+0.94":
                        request.writeByte(102);
                        request.writeByte(0x03);
                        request.writeByte(0x11);
                        break;
                    case "+0.93":
                        request.writeByte(102);
                        request.writeByte(0x03);
                        request.writeByte(0x12);
                        break;
                    case "+0.92":
                        request.writeByte(102);
                        request.writeByte(0x03);
                        request.writeByte(0x13);
                        break;
                    case "+0.91":
                        request.writeByte(102);
                        request.writeByte(0x03);
                        request.writeByte(0x14);
                        break;
                    case "+0.90":
                        request.writeByte(102);
                        request.writeByte(0x03);
                        request.writeByte(0x15);
                        break;
                    case "+0.4":
                        request.writeByte(102);
                        request.writeByte(0x15);
                        request.writeByte(0x01);
                        break;
                    // Text matching no case toasts and returns null, so the caller sends nothing;
                    // with type 0 the ±0.90 to ±0.94 labels are never offered.
                    default:
                        Toast.makeText(this, "请选择正确的数据", Toast.LENGTH_SHORT).show();
                        return null;
                }
            } else if (index == 2) {
                // Times map to third byte 0 for 6s, 2 to 6 for 10s to 50s and 1 for 60s, all under
                // second byte 4.
                switch (hui.getText().toString()) {
                    case "6s":
                        request.writeByte(102);
                        request.writeByte(4);
                        request.writeByte(0);
                        break;
                    case "10s":
                        request.writeByte(102);
                        request.writeByte(4);
                        request.writeByte(2);
                        break;
                    case "20s":
                        request.writeByte(102);
                        request.writeByte(4);
                        request.writeByte(3);
                        break;
                    case "30s":
                        request.writeByte(102);
                        request.writeByte(4);
                        request.writeByte(4);
                        break;
                    case "40s":
                        request.writeByte(102);
                        request.writeByte(4);
                        request.writeByte(5);
                        break;
                    case "50s":
                        request.writeByte(102);
                        request.writeByte(4);
                        request.writeByte(6);
                        break;
                    case "60s":
                        request.writeByte(102);
                        request.writeByte(4);
                        request.writeByte(1);
                        break;
                    default:
                        Toast.makeText(this, "请选择正确的数据", Toast.LENGTH_SHORT).show();
                        return null;
                }
            }
            // Seventeen zero bytes pad the payload to its fixed length before the checksum.
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);
            request.writeByte(0);

            // The checksum covers every byte before it, including the leading bytes, ID, command
            // and padding.
            request.writeByte(PointRes.check_CS(request.instructions()));
            request.writeByte(22);

            // Logs the finished frame as hex.
            Log.e("datas", ByteUtil.BytestoHexString1(request.instructions()));
        } catch (IOException e) {
            // On an IOException from the ID conversion or a write, the message is toasted and the
            // request built up to that point is returned, not null.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return request;
    }

    /**
     * The parameter is a view ID and shadows the type field; only R.id.shou and R.id.hui open a
     * list, and any other ID does nothing.
     */
    private void showWindows(int type) {//显示下拉窗口，参数为被点击控件的ID
        try {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
            ListView view = (ListView) inflate.findViewById(R.id.pop_listView);
            final PopupWindow popupWindow;
            if (type == R.id.shou) {
                view.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_pop, shouData));
                popupWindow = new PopupWindow(mContext);
                popupWindow.setContentView(inflate);
                popupWindow.setWidth(shou.getWidth());
                // The height is the anchor's width plus 50 pixels, so the popup size follows the
                // field width, not the number of entries.
                popupWindow.setHeight(shou.getWidth() + 50);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Set together with the background drawable so a tap outside the list dismisses
                // the popup.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(shou, 0, Utils.dip2px(0.5f));
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen text becomes the value setBytes reads on the next manual
                        // send.
                        shou.setText(shouData.get(position));
                        popupWindow.dismiss();
                    }
                });

            } else if (type == R.id.hui) {
                view.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_pop, huiData));
                popupWindow = new PopupWindow(mContext);
                popupWindow.setContentView(inflate);
                popupWindow.setWidth(hui.getWidth());
                popupWindow.setHeight(hui.getWidth() + 50);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(hui, 0, Utils.dip2px(0.5f));
                view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen time becomes the value setBytes reads on the next
                        // recovery-time send.
                        hui.setText(huiData.get(position));
                        popupWindow.dismiss();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnects any active receiver, then finishes without calling the superclass.
     */
    @Override
    public void onBackPressed() {
        if (mTCPConnectV2 != null) {
            mTCPConnectV2.disConnectReceiver();
        }
        finish();
    }

    /**
     * The same drop-down as showWindows, filled with ziDongData and anchored under zidongShow;
     * picking an entry sets the text that setZDData encodes.
     */
    private void zidongDiaLog() {//自动时显示的数据
        try {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
            ListView view = (ListView) inflate.findViewById(R.id.pop_listView);
            view.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_pop, ziDongData));
            final PopupWindow popupWindow;
            popupWindow = new PopupWindow(mContext);
            popupWindow.setContentView(inflate);
            popupWindow.setWidth(zidongShow.getWidth());
            popupWindow.setHeight(zidongShow.getWidth() + 50);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(zidongShow, 0, Utils.dip2px(0.5f));
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    zidongShow.setText(ziDongData.get(position));
                    popupWindow.dismiss();
                }
            });
        } catch (Exception e) {
            // Failures while inflating or showing the popup are printed and the screen stays as it
            // was.
            e.printStackTrace();
        }
    }
}
