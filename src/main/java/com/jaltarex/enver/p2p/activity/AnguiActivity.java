/*
 * Lets the user pick a country from a list read from the countries.json asset and sends that
 * choice to a monitor over TCP. Tapping a row opens a confirm dialog. Confirm builds a frame from
 * the country's value with setByte, and a single TCPConnectV2 sends it to the IP passed in the
 * intent. The tcpConnectImp callback ends the exchange. A reply with control code 0x1021 closes
 * the connection and shows a success dialog; onError shows a retry message. The connection is also
 * closed on back and on destroy.
 */
package com.jaltarex.enver.p2p.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaltarex.enver.R;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.p2p.ByteUtil;
import com.jaltarex.enver.p2p.adapter.CountAdapter;
import com.jaltarex.enver.p2p.bean.Countries;
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.p2p.tcp.MemoryRead;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.jaltarex.enver.p2p.tcp.TCPConnectV2;
import com.jaltarex.enver.p2p.wifi.WifiHelper;
import com.jaltarex.enver.utils.FileUtils;

import java.io.IOException;
import java.util.List;

public class AnguiActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private RecyclerView listView ;
    private List<Countries.CountBean> arrayApt ;
    private CountAdapter countAdapter ;
    private ImageView returnBack ;
    private TextView title ;
    private ProgressDialogManager mProgressDialogManager ;
    /**
     * Both fields are filled from the intent inside setByte, not in onCreate, so they hold nothing
     * until the first confirm.
     */
    private String currentIP ;
    private int currentID ;
    /**
     * Created on the first confirm and reused afterwards; it stays null until then, so every use
     * checks for null.
     */
    TCPConnectV2 mTCPConnectV2 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.point_activity_angui);
        listView = findViewById(R.id.angui_list);
        returnBack = findViewById(R.id.returnBack);
        title = findViewById(R.id.tatileName);
        title.setText(mContext.getString(R.string.anguixuanze));
        mProgressDialogManager = new ProgressDialogManager(mContext);
        // Must run before the adapter is built. If the asset cannot be read or parsed, arrayApt
        // stays null.
        jsonToList();
        countAdapter = new CountAdapter(AnguiActivity.this,arrayApt);
        listView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
        listView.setAdapter(countAdapter);
        countAdapter.setClicks(new CountAdapter.OnClicks() {
            @Override
            public void Onclcik(int i) {
                // i is the tapped row's position in arrayApt and is passed on to pick the country
                // value.
                showDialogWin(i);
            }
        });

        returnBack.setOnClickListener(view -> {
            finish();
        });
    }

    private void jsonToList() {
        try {
            String string = FileUtils.getFromAssets(mContext, "countries.json");
            Gson gson = new Gson();
            Countries countries = gson.fromJson(string, Countries.class);
            // Gson fills the Countries field named count from the JSON.
            arrayApt = countries.count;
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    private void showDialogWin(int j) {
        Dialog dialog = new Dialog(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_res, null);
        dialog.setContentView(inflate);
        TextView title  =  inflate.findViewById(R.id.title);
        Button cancel = inflate.findViewById(R.id.cancel);
        Button confirm = inflate.findViewById(R.id.confirm);
        title.setText(R.string.setting);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cancel.setOnClickListener(view -> {
           dialog.dismiss();
        });
        confirm.setOnClickListener(v -> {
            // A connection left from an earlier confirm is closed before it is reused, so its
            // receiver stops first.
            if (mTCPConnectV2 != null) {
               mTCPConnectV2.disConnectReceiver();
           }  else {
               mTCPConnectV2 = new TCPConnectV2();
           }
            // setByte also loads currentIP from the intent, so it must run before executeReceiver
            // below uses that IP.
            DataRequest dataRequest = setByte(arrayApt.get(j).value);
            mTCPConnectV2.update(dataRequest);
            mTCPConnectV2.executeReceiver(tcpConnectImp, currentIP);
            mTCPConnectV2.setContext(mContext);
            // The progress dialog stays up until tcpConnectImp dismisses it, either on a 0x1021
            // reply or in onError.
            mProgressDialogManager.show();
            dialog.dismiss();
        });

        dialog.show();

    }

    /**
     * Builds the frame for setting the country: 0x68, length 0 and 24 plus the value bytes, 0x68, then 16 and 32, the
     * monitor id, zero padding, the value bytes from s, more padding, the checksum, and 0x16. Byte
     * 21 is the checksum over bytes 1 to 20. If s decodes to more than one byte, the real
     * positions after it move past the numbers in the comments.
     */
    private DataRequest setByte(String s) {

        // These are the selected country's value bytes. Their count sets the length byte written
        // below.
        byte[] bytes = ByteUtil.hexStringToBytes(s);
        WifiHelper wifiHelper = new WifiHelper(mContext);
        wifiHelper.getCurrentAddr();
        currentIP = getIntent().getStringExtra("monitor_ip");
        currentID = getIntent().getIntExtra("monitor_id", 0);
        DataRequest dataRequest = new DataRequest();
        try {
            dataRequest.writeByte(104);//1
            dataRequest.writeByte(0); //  body high
            // Each extra value byte raises this length byte by one: one value byte gives 25, two
            // give 26.
            dataRequest.writeByte(24 + bytes.length);//  body lower: the whole frame
            dataRequest.writeByte(104);// 第四
            dataRequest.writeByte(16);//5
            dataRequest.writeByte(32);//6
            dataRequest.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));//7
            dataRequest.writeByte(0);//8

            dataRequest.writeByte(0);//9
            dataRequest.writeByte(0);//10
            dataRequest.writeByte(0);//11
            dataRequest.writeByte(0);//12
            dataRequest.writeByte(0);//13

            dataRequest.writeByte(bytes);// 14
            dataRequest.writeByte(0);//15
            dataRequest.writeByte(0);//16
            dataRequest.writeByte(0);//17
            dataRequest.writeByte(0);//18
            dataRequest.writeByte(0);//19
            dataRequest.writeByte(0);//20
            // The checksum covers every byte written so far, the id and the value bytes included,
            // but not itself or the final 0x16.
            dataRequest.writeByte(check_CS(dataRequest.instructions()));//21
            dataRequest.writeByte(22);//22
            Log.e("DataFile", ByteUtil.BytestoHexString1(dataRequest.instructions())+":"+s);
        }catch (IOException e){
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG);
        }
        Log.e("Test", ByteUtil.BytestoHexString1(dataRequest.instructions()));

        return dataRequest;
    }

    /**
     * Adds the bytes as signed Java bytes, adds 0x55, and keeps the low 8 bits. For 0x68, 0x00,
     * 0x10: 104+0+16 = 120, plus 85 = 205, which gives 0xCD. A byte such as 0xFF counts as -1, but
     * the low 8 bits match an unsigned sum, so the result is the same. Any exception, such as a
     * null array, gives 0.
     */
    public static byte check_CS(byte[] header) {
        try {
            int sum = 0;
            for (int i = 0; i < header.length; i++) {

                sum += header[i];
            }
            sum = sum + 0x55;
            return (byte) (sum & 0xff); // checksum: byte sum plus 0x55, low byte
        } catch (Exception e) {

            return 0;
        }
    }


    TCPConnectImp tcpConnectImp = new TCPConnectImp() {
        @Override
        public void response(MemoryRead memoryRead) {

            try {
                // Only control code 0x1021 counts as success. Any other reply leaves the
                // connection and the progress dialog as they are and clears the application's
                // socket-in-use flag.
                if (memoryRead.controlCode() == 0x1021) {

                    // The connection is closed and the progress dialog dismissed before the result
                    // dialog is queued.
                    mTCPConnectV2.disConnectReceiver();
                    mProgressDialogManager.dismiss();
                    // The dialog is built inside runOnUiThread, so it is created on the main
                    // thread whichever thread delivers the response.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Dialog dialog = new Dialog(mContext, R.style.mydialog);
                            View inflate = LayoutInflater.from(mContext).inflate(R.layout.update_access, null);
                            TextView tests = inflate.findViewById(R.id.Test);
                            tests.setText(R.string.setting_access);
                            dialog.setContentView(inflate);
                            Button confirm = inflate.findViewById(R.id.confirm);

                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();

                        }
                    });

                }
                else {
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void progress(int totalNum, int remainingNum) {

        }

        @Override
        public void disConnect() {
        }

        // onError may be called on a thread that has no Looper; showSimpleDialog shows the dialog
        // on the main thread.
        @Override
        public void onError(Exception exception) {

            try {
                // On any connection error the progress dialog is dismissed, and the failure
                // message is shown in red.
                mProgressDialogManager.dismiss();
                showSimpleDialog(getString(R.string.connect_failed_please_retry), getTheColor(R.color.red));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public void onBackPressed() {
        // The receiver is stopped before the activity finishes, so no reply arrives after the
        // screen is gone.
        if (mTCPConnectV2!=null){
            mTCPConnectV2.disConnectReceiver();

        }
         finish();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also closes the receiver here, so it stops however the activity ends, not only through
        // back.
        if (mTCPConnectV2!=null){
            mTCPConnectV2.disConnectReceiver();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }
}
