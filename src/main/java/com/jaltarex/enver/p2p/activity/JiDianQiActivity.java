/*
 * Lets the user choose one of two relay states and sends that choice to one monitor over TCP.
 * initData reads the target IP and id from the launching Intent and loads the two state labels
 * from string resources. Tapping the value field opens a drop-down of those labels, and the button
 * opens a confirm dialog. On confirm, setByte builds a frame from the shown label, and that frame
 * goes to a TCPConnectV2 along with the tcpConnectImp callback. The progress dialog stays up until
 * the callback reports.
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
 * 继电器控制
 */
public class JiDianQiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the chosen state and also opens the drop-down; setByte compares its text against the
     * two string resources.
     */
    private TextView textView;
    private Button btn;
    private TextView title;
    private ImageView left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.p2p_activity_jidianqi);
        // The order matters: init finds the views, initData fills them and the list, and
        // initLinstener wires the clicks. Exceptions from these three steps are not caught here.
        init();
        initData();
        initLinstener();
    }


    private void init() {
        textView = (TextView) findViewById(R.id.pinSelect);
        btn = (Button) findViewById(R.id.pinOk);
        title = (TextView) findViewById(R.id.tatileName);
        left = (ImageView) findViewById(R.id.returnBack);
    }

    private String currentIP;
    /**
     * Falls back to 0 when the Intent has no "monitor_id" extra.
     */
    private int currentID;
    private ProgressDialogManager dialogManager;

    private void initData() {
        currentIP = getIntent().getStringExtra("monitor_ip");
        currentID = getIntent().getIntExtra("monitor_id", 0);
        data.add(getString(R.string.bihe));
        data.add(getString(R.string.duankai));
        textView.setText(data.get(0));
        title.setText(mContext.getString(R.string.jiandian_kongzhi));
        dialogManager = new ProgressDialogManager(this);
        // The back arrow only finishes; unlike onBackPressed, it does not stop the receiver.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initLinstener() {
        btn.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    /**
     * Holds two labels, R.string.bihe then R.string.duankai; index 0 is the default shown in
     * textView.
     */
    List<String> data = new ArrayList<>();

    /**
     * Opens a square popup under textView, sized to the field's width and shown 0.5 dp below it.
     * Picking a row copies that label into textView. Any exception raised while building the popup
     * is only printed.
     */
    private void shouOnLond(int width) {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
            ListView listView = (ListView) view.findViewById(R.id.pop_listView);
            listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_pop, data));
            final PopupWindow popupWindow = new PopupWindow(mContext);
            popupWindow.setContentView(view);
            popupWindow.setWidth(width);
            popupWindow.setHeight(width);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(textView, 0, Utils.dip2px(0.5f));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    textView.setText(data.get(position));
                    popupWindow.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pinOk:
                showDialog();
                break;
            case R.id.pinSelect:
                shouOnLond(textView.getWidth());
                break;

        }

    }


    /**
     * Builds the frame: six fixed leading bytes, the device id, two state bytes, eighteen zero
     * bytes, a checksum, then 0x16. It always returns a request and never null, and on an
     * IOException it returns whatever was written before the failure.
     */
    DataRequest setByte() {
        DataRequest request = new DataRequest();
        try {
            request.writeByte(0x68);
            request.writeByte(0x00);
            request.writeByte(0x20);
            request.writeByte(0x68);
            request.writeByte(0x10);
            request.writeByte(0x84);
            // The id's decimal text is passed to hexStringToBytes, not the int value itself.
            request.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));

            // The bihe label writes 0x01 0x00 and the duankai label writes 0x00 0x00. Any other
            // text writes no state bytes and only shows a short message, while the rest of the
            // frame is still built and returned.
            if (textView.getText().toString().equals(getString(R.string.bihe))) {
                request.writeByte(0x01);
                request.writeByte(0x00);
            } else if (textView.getText().toString().equals(getString(R.string.duankai))) {
                request.writeByte(0x00);
                request.writeByte(0x00);
            } else {

                showShort("Selection is empty");
            }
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
            // The checksum covers every byte written so far, so it has to come after the zero
            // padding and before 0x16.
            request.writeByte(PointRes.check_CS(request.instructions()));
            request.writeByte(0x16);
            Log.e("datas", ByteUtil.BytestoHexString1(request.instructions()));
        } catch (IOException e) {
            showShort(e.getMessage());
        }
        return request;
    }

    @Override
    public void onBackPressed() {
        // Stops the receiver, if one was ever created, before closing.
        if (mTCPConnectV2 != null) {
            mTCPConnectV2.disConnectReceiver();
        }
        finish();
    }

    /**
     * Created on the first confirm and reused by later ones; it is null until then.
     */
    TCPConnectV2 mTCPConnectV2;

    /**
     * Asks for confirmation before sending; Cancel only closes the dialog, and any exception while
     * building the dialog is only printed.
     */
    private void showDialog() {
        try {
            final Dialog dialog = new Dialog(mContext);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View v = inflater.inflate(R.layout.dialog_res, null);//获取自定义布局
            dialog.setContentView(v);
            TextView btnT = (TextView) v.findViewById(R.id.title);
            Button btnCancel = (Button) v.findViewById(R.id.cancel);//获取按钮对象
            Button btnConfirm = (Button) v.findViewById(R.id.confirm);//获取按钮对象
            btnT.setText(R.string.setting);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A reused connection is stopped before it gets a new request, while the first
                    // confirm creates it.
                    if (mTCPConnectV2 != null) {
                        mTCPConnectV2.disConnectReceiver();
                    } else {
                        mTCPConnectV2 = new TCPConnectV2();
                    }
                    // setByte runs once here for the test and again for update, and both runs read
                    // the same textView text.
                    if (setByte() != null) {
                        mTCPConnectV2.update(setByte());
                        mTCPConnectV2.executeReceiver(tcpConnectImp, currentIP);
                        mTCPConnectV2.setContext(mContext);
                        dialog.dismiss();
                        // The progress dialog stays up until tcpConnectImp dismisses it.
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
     * Callback given to executeReceiver. response moves its view work onto the UI thread with
     * runOnUiThread, while onError touches the dialogs directly.
     */
    TCPConnectImp tcpConnectImp = new TCPConnectImp() {
        @Override
        public void onError(Exception e) {
            try {
                dialogManager.dismiss();
                showSimpleDialog(getString(R.string.connect_failed_please_retry), getTheColor(R.color.red));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        @Override
        public void response(MemoryRead memoryRead) {
            try {
                // A reply with control code 0x1021 counts as success: the receiver is stopped and
                // the success message is shown. Any other code clears the application-wide
                // socket-in-use flag and leaves the progress dialog showing.
                if (memoryRead.controlCode() == 0x1021) {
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

        // Disconnect and progress events are ignored.
        @Override
        public void disConnect() {

        }

        @Override
        public void progress(int max, int remainingNum) {

        }
    };
}
