/*
 * Lets the user pick a power level from 10% to 100% and sends it to one monitor over TCP. init
 * reads the target IP and id from the launching Intent, and initData fills the level list. Tapping
 * the value field opens a drop-down of those levels, and the button opens a confirm dialog. On
 * confirm, setByte turns the chosen text into a fixed-layout frame, which goes to a TCPConnectV2
 * together with the imp callback. The progress dialog stays up until imp reports an error or a
 * success reply, and the connection object is kept across confirms and stopped on back press.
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
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.p2p.tcp.MemoryRead;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.jaltarex.enver.p2p.tcp.TCPConnectV2;
import com.jaltarex.enver.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功率控制
 */
public class GonLvActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the chosen level and also opens the drop-down; its text is what setByte later matches
     * against its cases.
     */
    private TextView editB;
    private Button gBtn;
    private TextView title;
    private ImageView left;
    /**
     * Target address and id, both read from the launching Intent in init().
     */
    private String currentIP;
    private int currentID;
    private ProgressDialogManager dialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.p2p_activity_gonglv_control);
        // init must run before initData, because initData attaches listeners to the views that
        // init looks up. An exception from either is only printed, which leaves the screen partly
        // set up.
        try {
            init();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init() {
        editB = (TextView) findViewById(R.id.editB);
        gBtn = (Button) findViewById(R.id.gBtn);
        title = (TextView) findViewById(R.id.tatileName);
        left = (ImageView) findViewById(R.id.returnBack);
        currentIP = getIntent().getStringExtra("monitor_ip");
        // Falls back to 0 when the Intent has no "monitor_id" extra.
        currentID = getIntent().getIntExtra("monitor_id", 0);
        dialogManager = new ProgressDialogManager(this);
    }

    private void initData() {
        gBtn.setOnClickListener(this);
        editB.setOnClickListener(this);
        title.setText(mContext.getResources().getString(R.string.gonglv_kongz));
        // i steps by 10 from 0 to 90, and i + 10 is added as ints before "%" is joined, so i = 0
        // gives "10%" and i = 90 gives "100%". That makes ten entries, matching the cases in
        // setByte exactly.
        for (int i = 0; i < 100; ) {
            num.add(i + 10 + "%");
            i = i + 10;
        }
        // The default selection is "10%".
        editB.setText(num.get(0));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gBtn:
                try {
                    showDialog();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case R.id.editB:
                try {
                    shouOnLond(editB.getWidth());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * Level labels, filled once in initData; used both as the popup's adapter data and as the text
     * copied back into editB.
     */
    List<String> num = new ArrayList<>();

    /**
     * Opens a list of num under editB. The popup is square, with width and height both set to the
     * field's width, and sits 0.5 dp below the field. Being focusable and outside-touchable with a
     * transparent background lets a tap outside close it. Picking a row copies that label into
     * editB and closes the popup.
     */
    private void shouOnLond(int width) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
        ListView listView = (ListView) view.findViewById(R.id.pop_listView);
        listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_pop, num));
        final PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(view);
        popupWindow.setWidth(width);
        popupWindow.setHeight(width);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(editB, 0, Utils.dip2px(0.5f));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editB.setText(num.get(position));
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Builds the command frame for one power label: six fixed leading bytes, the device id, two
     * level bytes, eighteen zero bytes, a checksum, then 0x16. Returns null for any label not in
     * the switch. On an IOException it shows a toast and returns the request as far as it was
     * built.
     */
    private DataRequest setByte(String power) {
        DataRequest request = new DataRequest();
        try {
            request.writeByte(0x68);
            request.writeByte(0x00);
            request.writeByte(0x20);
            request.writeByte(0x68);
            request.writeByte(0x10);
            request.writeByte(0x74);
            // The id's decimal text is passed to hexStringToBytes, not the int value itself.
            request.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));


            // Each 10% step adds 0x0780 to the two-byte level value, written high byte first. So
            // 10% writes 0x07 0x80, 20% writes 0x0F 0x00 (0x0780 + 0x0780), and so on up to 100%,
            // which writes 0x4B 0x00.
            switch (power) {
                case "10%":
                    request.writeByte(0x07);
                    request.writeByte(0x80);
                    break;
                case "20%":
                    request.writeByte(0x0F);
                    request.writeByte(0x00);
                    break;
                case "30%":
                    request.writeByte(0x16);
                    request.writeByte(0x80);
                    break;
                case "40%":
                    request.writeByte(0x1E);
                    request.writeByte(0x00);
                    break;
                case "50%":
                    request.writeByte(0x25);
                    request.writeByte(0x80);
                    break;
                case "60%":
                    request.writeByte(0x2D);
                    request.writeByte(0x00);
                    break;
                case "70%":
                    request.writeByte(0x34);
                    request.writeByte(0x80);
                    break;
                case "80%":
                    request.writeByte(0x3C);
                    request.writeByte(0x00);
                    break;
                case "90%":
                    request.writeByte(0x43);
                    request.writeByte(0x80);
                    break;
                case "100%":
                    request.writeByte(0x4B);
                    request.writeByte(0x00);
                    break;
                default:

                    // An unknown label yields no frame at all, which the confirm handler tests
                    // for.
                    return null;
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
            // The checksum must follow all payload bytes, because PointRes.check_CS reads
            // request.instructions() as it stands at this point. Writing 0x16 first would change
            // what it sums.
            request.writeByte(PointRes.check_CS(request.instructions()));
            request.writeByte(0x16);
            Log.e("datas", ByteUtil.BytestoHexString1(request.instructions()));
        } catch (IOException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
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
     * Asks for confirmation before sending. Cancel only closes the dialog.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_res, null);//获取自定义布局
        dialog.setContentView(v);
        TextView btnT = (TextView) v.findViewById(R.id.title);
        Button btnCancel = (Button) v.findViewById(R.id.cancel);//获取按钮对象
        Button btnConfirm = (Button) v.findViewById(R.id.confirm);//获取按钮对象
        btnT.setText(R.string.is_setting);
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
                // setByte runs once here for the null test and again for update, both on the same
                // editB text. For an unknown label nothing is sent and the dialog stays open.
                if (setByte(editB.getText().toString()) != null) {
                    mTCPConnectV2.update(setByte(editB.getText().toString()));
                    mTCPConnectV2.executeReceiver(imp, currentIP);
                    mTCPConnectV2.setContext(mContext);
                    dialog.dismiss();
                    // The progress dialog stays up until imp dismisses it, in onError or on a
                    // success reply.
                    dialogManager.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Callback given to executeReceiver. response moves its view work onto the UI thread with
     * runOnUiThread, while onError touches the dialogs directly.
     */
    TCPConnectImp imp = new TCPConnectImp() {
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
