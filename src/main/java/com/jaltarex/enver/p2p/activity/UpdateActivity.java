/*
 * Fetches the latest firmware for a monitor or an inverter from the server, keeps it in
 * app-private storage, and pushes it to the device in 1024-byte chunks. On start it probes
 * internet access on a background thread, asks HTTPAPI for the download address that matches the
 * device type and YUAN/other variant, downloads the file with okdownload, and then deletes every
 * other file in that folder. Pressing the upgrade button takes the first file in the folder, asks
 * for confirmation, splits the file into sendByte, builds a header frame carrying the chunk count,
 * and hands both to UpdateFile. UpdateFile reports back through SendOnCallBack, which drives the
 * progress dialog and the result dialogs. For monitors a TCPConnectV2 receiver is also started
 * toward the monitor IP before sending, and the Intent extras monitor_ip, monitor_id, device_type
 * and YUANFUVERSION choose folders, frame bytes and request fields.
 */
package com.jaltarex.enver.p2p.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.DownloadBean;
import com.jaltarex.enver.bean.DownloadBeanV2;
import com.jaltarex.enver.bean.DownloadUrlBean;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.p2p.ByteUtil;
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.p2p.tcp.MemoryRead;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.jaltarex.enver.p2p.tcp.TCPConnectV2;
import com.jaltarex.enver.p2p.tcp.UpdateFile;
import com.jaltarex.enver.p2p.wifi.WifiHelper;
import com.jaltarex.enver.utils.PermissionUtils;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 监控更新，逆变器更新
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener, TCPConnectImp {
    /**
     * The activity itself, kept so that inner listeners can build dialogs and toasts.
     */
    Context context;

    /**
     * Non-cancelable progress dialog filled in showDialog; it is shown when UpdateFile calls
     * starts and dismissed on a result or a failure.
     */
    Dialog updateBar;

    /**
     * Created in runUpdate only when deviceType is MONITOR, so it stays null for inverters; the
     * result handlers check it for null before disconnecting.
     */
    TCPConnectV2 mTCPConnectV2;
    /**
     * Firmware split into chunks by readPathFile and passed to UpdateFile. Its size is the chunk
     * count written into the header frame and the denominator of the percentage text.
     */
    List<byte[]> sendByte;

    FileInputStream is;

    /**
     * Either "MONITOR" or "INVERTER" from the Intent; several methods call equals on it, so it
     * must be present.
     */
    private String deviceType;
    /**
     * Monitor ID from the Intent, 0 when the extra is absent; setByte and upgradeData write its
     * digits into the frame.
     */
    private int currentID;

    String filepaths;
    private String currentIP;
    private Button download;
    /**
     * Sender that transmits sendByte to the device at currentIP; its callbacks are registered in
     * initData.
     */
    UpdateFile file;
    private Button update;
    private TextView path;
    private TextView textView;
    private ImageView returnBack;
    private ImageView updateImg;
    /**
     * Parsed from MyApplication.getPath() in initData, only when a path is stored.
     */
    Uri uri;
    /**
     * Download address taken from the server response in getUpdateFileUrlsV1.
     */
    private String updateFileURL;
    /**
     * Server-side file name; getFileList keeps only the file with this name, so it must be set
     * before a download completes.
     */
    private String updateFileName;
    private Dialog dialog;
    private boolean isCanUpgrade = false;
    private ProgressBar bar;
    private TextView baifen;
    /**
     * Pattern "0" prints percentages with no decimals, for example 66.67 becomes "67".
     */
    private DecimalFormat decimalFormat;
    private ProgressDialogManager mProgressDialogManager;
    /**
     * Compared with "YUAN"; any other value selects the fu folder, command byte 0x33 in
     * upgradeData and OType "1".
     */
    private String yuanFuVersion;// 监控更新逆变器，区分远峰版本
    private TextView versionNow;
    private TextView qq;
    private TextView weixin;
    private TextView quxiao;


    /**
     * Any exception thrown during init is only printed, which leaves the screen open with whatever
     * was set up before it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.point_update_activity);
        context = this;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件和数据
     */
    private void init() {
        // The order matters: updateBar must exist before showDialog fills it, and showDialog must
        // run before bar.setMax, because bar is looked up inside that dialog layout.
        updateBar = new Dialog(mContext);
        showDialog();
        // Must be created before initData, because isConnect shows this spinner immediately.
        mProgressDialogManager = new ProgressDialogManager(this);

        currentIP = getIntent().getStringExtra("monitor_ip");
        currentID = getIntent().getIntExtra("monitor_id", 0);
        deviceType = getIntent().getStringExtra("device_type");
        yuanFuVersion = getIntent().getStringExtra("YUANFUVERSION");
        sendByte = new ArrayList<>();
        // sendByte is still empty here, so the maximum is 1; readPathFile(String) later sets the
        // real chunk count.
        bar.setMax(sendByte.size() + 1);
        file = new UpdateFile(currentIP, currentID, mContext);
        update = findViewById(R.id.update_btn);
        path = findViewById(R.id.filepath);
        textView = findViewById(R.id.tatileName);
        returnBack = findViewById(R.id.returnBack);
        download = findViewById(R.id.downloadBtn);
        decimalFormat = new DecimalFormat("0");
        returnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateActivity.this.finish();
            }
        });
        textView.setText(getString(R.string.update_point));
        updateImg = findViewById(R.id.updateImg);
        versionNow = findViewById(R.id.versionNow);
        // initData starts the network check and the download, and initUpgradeButton then marks the
        // upgrade button as usable.
        initData();
        initUpgradeButton();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Returns at once; the check, the server query and the download continue on a worker
        // thread and in callbacks.
        isConnect();
        if (MyApplication.getPath() != null) {
            // Shows the stored path with its percent escapes decoded, so for example %20 becomes a
            // space.
            path.setText(Uri.decode(Uri.parse(MyApplication.getPath()).getEncodedPath()));
            uri = Uri.parse(MyApplication.getPath());
        }
        download.setOnClickListener(this);
        // UpdateFile reports through these callbacks. UI work is posted with runOnUiThread so it
        // runs on the main thread whichever thread UpdateFile calls from.
        file.setCallBack(new UpdateFile.SendOnCallBack() {
            @Override
            public void starts() {
                // At the start of the transfer the spinner is swapped for the percentage dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialogManager.dismiss();
                        updateBar.show();
                    }
                });
            }

            @Override
            public void startsOne() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialogManager.show();
                    }
                });
            }

            // Code 1 shows the updateno text in red, and code 0 shows updateok. Both disconnect
            // the monitor receiver once confirmed. Any other code does nothing, which leaves
            // updateBar on screen.
            @Override
            public void access(int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (i) {
                            case 1:
                                updateBar.dismiss();
                                final Dialog dialog1 = new Dialog(context, R.style.mydialog);
                                View view = LayoutInflater.from(context).inflate(R.layout.update_access, null);
                                dialog1.setContentView(view);
                                final Button button = view.findViewById(R.id.confirm);
                                final TextView updateno = view.findViewById(R.id.Test);
                                updateno.setText(getResources().getString(R.string.updateno));
                                updateno.setTextColor(getResources().getColor(R.color.red));
                                dialog1.show();
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog1.dismiss();
                                        if (mTCPConnectV2 != null) {
                                            mTCPConnectV2.disConnectReceiver();
                                        }
                                    }
                                });
                                break;
                            case 0:
                                updateBar.dismiss();
                                final Dialog dialog = new Dialog(context, R.style.mydialog);
                                View view1 = LayoutInflater.from(context).inflate(R.layout.update_access, null);
                                dialog.setContentView(view1);
                                final Button button1 = view1.findViewById(R.id.confirm);
                                final TextView updateno1 = view1.findViewById(R.id.Test);
                                updateno1.setText(getResources().getString(R.string.updateok));
                                dialog.show();
                                button1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        if (mTCPConnectV2 != null) {
                                            mTCPConnectV2.disConnectReceiver();
                                        }
                                        // After a successful upgrade the user is sent to
                                        // PointLoginActivity; this activity is not finished here.
                                        startActivity(new Intent(UpdateActivity.this, PointLoginActivity.class));
                                    }
                                });
                                break;
                        }
                    }
                });
            }

            @Override
            public void fild(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure from UpdateFile closes the progress dialog and shows its
                        // message as a toast.
                        updateBar.dismiss();
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void updateBar(final int poinst) {
                // poinst is the zero-based index of the chunk just sent, so poinst + 1 is the
                // number of chunks sent so far.
                Log.e("updateBar: ", (poinst + 1) + "");
                bar.setProgress(poinst + 1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast to float keeps the division from truncating to 0. Example with
                        // 3 chunks: poinst 1 gives 2/3*100 = 66.67, shown as "67%", and poinst 2
                        // gives "100%".
                        baifen.setText(decimalFormat.format((float) (poinst + 1) / sendByte.size() * 100) + "%");
                    }
                });

            }

            @Override
            public void testInt(final long i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the raw number passed by UpdateFile as a toast.
                        Toast.makeText(context, i + "", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // updateFile looks up the cached firmware and asks for confirmation; any exception it
        // throws is only printed.
        update.setOnClickListener(v -> {
            try {
                updateFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Last listing of a firmware folder, shared by updateFile, updateFIleDialog and getFileList.
     * The choice dialog in updateFIleDialog indexes it only when the user taps, so it reflects
     * whichever listing was stored last.
     */
    private File[] localFile = null;


    /**
     * Precondition: readPathFile has already filled sendByte, because setByte writes its size into
     * the header frame that announces the transfer.
     */
    private void runUpdate() {
        DataRequest dataRequest = setByte(sendByte.size());
        file.setSendByte(sendByte);
        file.setDeviceType(deviceType);
        file.setYuanFuType(yuanFuVersion);
        // Only monitors get a TCP receiver. An existing one is disconnected and then reused rather
        // than replaced.
        if (deviceType.equals("MONITOR")) {
            if (mTCPConnectV2 != null) {
                mTCPConnectV2.disConnectReceiver();
            } else {
                mTCPConnectV2 = new TCPConnectV2();
            }
            // The header frame is handed over before the receiver is started on currentIP.
            mTCPConnectV2.update(dataRequest);
            mTCPConnectV2.executeReceiver(tcpConnectImp, currentIP);
            mTCPConnectV2.setContext(mContext);
        }
        // MyApplication.getType() picks the transport: 0 calls send and 1 calls updateWifi. Any
        // other value sends nothing.
        if (MyApplication.getType() == 0) {
            file.send();
        } else if (MyApplication.getType() == 1) {
            file.updateWifi();
        }
    }

    // 选择固件目录
    private void updateFile() {
        // These folders must match the ones getUpdateFileUrlsV1 downloads into and getFileList
        // prunes.
        String filePath = "";
        if (deviceType.equals("INVERTER")) {// 远峰监控和远峰逆变器更新文件地址分离
            if (yuanFuVersion.equals("YUAN")) {
                filePath = "/inverterUpdateFile/yuanUpdateFile";
            } else {
                filePath = "/inverterUpdateFile/fuUpdateFile";
            }
        } else {
            filePath = "/monitorUpdateFile";
        }
        File file = new File(getFilesDir().getPath() + filePath);
        // When the folder does not exist nothing happens and no message is shown.
        if (file.isDirectory()) {
            localFile = file.listFiles();
            if (localFile != null && localFile.length > 0) {
                String[] fileName = new String[localFile.length];
                for (int i = 0; i < localFile.length; i++) {
                    fileName[i] = localFile[i].getName();
                }
                // Takes the first file in the folder; once getFileList has run after a download,
                // the folder normally holds only that downloaded file.
                showUpdateDialog(localFile[0].getPath(), localFile[0].getName());
            } else {
                showShort("no file cache");
            }
        }
    }

    /**
     * Lets the user pick any file, but only from the monitor folder. Passing -1 leaves no item
     * preselected, and tapping an item opens the confirmation dialog. An empty folder shows an
     * empty list; the "no file cache" toast appears only when the listing is null.
     */
    private void updateFIleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        File file = new File(getFilesDir().getPath() + "/monitorUpdateFile");
        if (file.isDirectory()) {
            localFile = file.listFiles();
            if (localFile != null) {
                String[] fileName = new String[localFile.length];
                for (int i = 0; i < localFile.length; i++) {
                    fileName[i] = localFile[i].getName();
                }
                builder.setSingleChoiceItems(fileName, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String filePath = localFile[i].getPath();
                        String name = localFile[i].getName();
                        showUpdateDialog(filePath, name);
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            } else {
                showShort("no file cache");
            }
        }
    }

    /**
     * Confirming reads the file into chunks and starts runUpdate only if the read succeeds. Cancel
     * just closes the dialog, and touches outside it are ignored.
     */
    private void showUpdateDialog(final String filePath, String name) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // readPathFile returns false on an IOException such as a missing file;
                            // in that case no upgrade starts and no message is shown.
                            if (readPathFile(filePath)) {
                                try {
                                    runUpdate();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setTitle(mContext.getString(R.string.shengji));
            alertDialog.setMessage(name);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the upgrade flag and greys out the button; initUpgradeButton does the reverse.
     */
    private void ineffectiveButton() {
        isCanUpgrade = false;
        update.setBackgroundResource(R.drawable.setting_but_shengji_gary);
    }

    private void initUpgradeButton() {
        try {
            isCanUpgrade = true;
            update.setBackgroundResource(R.drawable.setting_but_shengji);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the header frame in this order: 104, 0, 20, 104, control 0x10, 19, the ID bytes, the
     * four parts of the phone's current Wi-Fi address, the chunk count as high byte then low byte,
     * two zero bytes, a checksum over everything before it, and 22 to end the frame.
     */
    private DataRequest setByte(int i) {
        WifiHelper wifiHelper = new WifiHelper(mContext);
        String currentAddr = wifiHelper.getCurrentAddr();
        // The empty default means a null address leaves the condition below false, so an empty
        // DataRequest is returned.
        String[] split = new String[0];
        if (currentAddr != null) {
            split = currentAddr.split("\\.");
        }
        DataRequest instruction = new DataRequest();
        if (split.length >= 4) {
            try {
                instruction.writeByte(104);
                instruction.writeByte(0);
                instruction.writeByte(20);
                instruction.writeByte(104);
                instruction.writeByte(0x10);
                instruction.writeByte(19);
                // The decimal digits of currentID are passed as a string to
                // ByteUtil.hexStringToBytes.
                instruction.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
                // Each dotted part of the address is parsed as a decimal number and written as one
                // byte.
                instruction.writeByte(Integer.parseInt(split[0]));
                instruction.writeByte(Integer.parseInt(split[1]));
                instruction.writeByte(Integer.parseInt(split[2]));
                instruction.writeByte(Integer.parseInt(split[3]));
                // Chunk count in big-endian order: 300 chunks gives 0x01 and then 0x2C. Counts
                // above 65535 lose their upper bits.
                instruction.writeByte((byte) (i >> 8 & 0xff));
                instruction.writeByte((byte) i);
                instruction.writeByte(0x00);
                instruction.writeByte(0x00);
                // The checksum covers every byte written so far, so it must follow the two zero
                // bytes and come before the closing 22.
                byte cs = check_CS(instruction.instructions());
                instruction.writeByte(cs);
                instruction.writeByte(22);
            } catch (IOException e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        return instruction;
    }


    /**
     * Same layout as setByte, except that the third byte is 16, the control byte is 0x11 and the
     * command byte depends on the variant. The address must have four dotted parts; an exception
     * while writing is printed, and the partly filled request is returned.
     */
    private DataRequest upgradeData(int i) {
        WifiHelper wifiHelper = new WifiHelper(mContext);
        String currentAddr = wifiHelper.getCurrentAddr();
        String[] split = currentAddr.split("\\.");

        DataRequest instruction = new DataRequest();
        try {
            instruction.writeByte(104);
            instruction.writeByte(0);
            instruction.writeByte(16);

            instruction.writeByte(104);
            instruction.writeByte(0x11);
            // 命令码随远/副版本不同
            if (yuanFuVersion.equals("YUAN")) {
                instruction.writeByte(0x35);
            } else {
                instruction.writeByte(0x33);
            }
            instruction.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
            instruction.writeByte(Integer.parseInt(split[0]));
            instruction.writeByte(Integer.parseInt(split[1]));
            instruction.writeByte(Integer.parseInt(split[2]));
            instruction.writeByte(Integer.parseInt(split[3]));
            instruction.writeByte((byte) (i >> 8 & 0xff));
            instruction.writeByte((byte) i);
            instruction.writeByte(0x00);
            instruction.writeByte(0x00);
            byte cs = check_CS(instruction.instructions());
            instruction.writeByte(cs);
            instruction.writeByte(22);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instruction;
    }

    /**
     * Adds the bytes as signed values, adds 0x55 and keeps the low 8 bits; because only those bits
     * are kept, reading the bytes as signed or unsigned gives the same result. Example: {104, 0,
     * 20} sums to 124, plus 85 gives 209 = 0xD1, returned as byte -47. A null array throws inside
     * the try, so 0 is returned.
     */
    public static byte check_CS(byte[] mByte) {
        int count = 0;
        int i = 0;
        try {
            for (i = 0; i < mByte.length; i++) {
                count = count + mByte[i];
            }
            count = count + 0x55;
            return (byte) (count & 0xff);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {


        // Only the download button is handled here.
        switch (view.getId()) {
            case R.id.downloadBtn:
                try {
                    // 申请存储写入权限
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Without the permission, it requests it with code 1 and returns without
                        // downloading; the answer arrives in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    } else {
                        // With the permission, the whole check-and-download path from initData
                        // runs again.
                        isConnect();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }

    }

    /**
     * 检测网络是否可用
     */
    private void isConnect() {
        // The spinner is shown on the calling thread, and the probe runs on a new thread with a
        // 3-second connect timeout. The probe address comes from the system property
        // connectivity.probe, with the built-in default as fallback.
        mProgressDialogManager.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(System.getProperty("connectivity.probe", "http://www.baidu.com"));
                    HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                    huc.setConnectTimeout(3000);
                    huc.connect();
                    // Only status 200 counts as online. getUpdateFileUrlsV1 is then called from
                    // this worker thread, which is why it posts its view changes with
                    // runOnUiThread.
                    if (huc.getResponseCode() == 200) {
                        Log.e("connect", "联网");
                        getUpdateFileUrlsV1();
                    } else {
                        mProgressDialogManager.dismiss();
                        showSimpleDialog(getString(R.string.cant_access_server), getTheColor(R.color.red));
                    }
                } catch (MalformedURLException e) {
                    // A malformed probe address only closes the spinner and shows no message.
                    e.printStackTrace();
                    mProgressDialogManager.dismiss();
                } catch (IOException e) {
                    Log.e("connect", "没联网");
                    mProgressDialogManager.dismiss();
                    showSimpleDialog(getString(R.string.cant_connect_net), getTheColor(R.color.red));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Listener passed to TCPConnectV2.executeReceiver in runUpdate. Of its callbacks, only onError
     * acts: it closes the spinner and asks the user to retry.
     */
    TCPConnectImp tcpConnectImp = new TCPConnectImp() {
        @Override
        public void onError(Exception e) {
            try {
                Log.e("ERRO", e.getMessage());
                mProgressDialogManager.dismiss();
                showSimpleDialog(getString(R.string.connect_failed_please_retry), getTheColor(R.color.red));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void progress(int max, int number) {

        }

        @Override
        public void disConnect() {

        }

        @Override
        public void response(MemoryRead memoryRead) {

        }
    };

    /**
     * 获取更新文件地址并下载
     */
    private void getUpdateFileUrlsV1() {
        // Request fields: Flag "1"; DType "1" for an inverter and "0" otherwise; OType "0" for
        // YUAN or for a monitor and "1" for any other inverter. HexV1 and HexV2 always carry the
        // yuan and fu versions. The version matching the device is also shown in versionNow.
        MyApplication application = (MyApplication) getApplication();
        DownloadUrlBean downloadUrlBean = new DownloadUrlBean();
        downloadUrlBean.setFlag("1");
        if (deviceType.equals("INVERTER")) {
            downloadUrlBean.setDType("1");
            if (yuanFuVersion.equals("YUAN")) {
                // Concatenating with "" turns the version into text whatever its type.
                runOnUiThread(() -> versionNow.setText("" + application.getYuanVersion()));
                downloadUrlBean.setOType("0");
            } else {
                runOnUiThread(() -> versionNow.setText("" + application.getFuVersion()));
                downloadUrlBean.setOType("1");
            }
        } else {
            runOnUiThread(() -> versionNow.setText(application.getVersion()));
            downloadUrlBean.setDType("0");
            downloadUrlBean.setOType("0");
        }
        downloadUrlBean.setHexV1(application.getYuanVersion());
        downloadUrlBean.setHexV2(application.getFuVersion());
        HTTPAPI.getInstance().getDownloadUrisV1(mContext, downloadUrlBean, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                mProgressDialogManager.dismiss();
                DownloadBean downloadBean = callBackModule.toBean(DownloadBean.class);
                DownloadBean.DataBean dataBean = downloadBean.getData();
                List<DownloadBean.DataBean> data = new ArrayList<>();
                data.add(dataBean);
                // A response without a data object shows return_data_error and starts no download.
                if (dataBean != null) {
                    updateFileURL = dataBean.getUrl();
                    updateFileName = dataBean.getFile();
                    // The download folder is chosen the same way as in updateFile and getFileList;
                    // all three must stay in sync.
                    if (deviceType.equals("INVERTER")) {// 远峰监控和远峰逆变器更新文件地址分离
                        String filePath;
                        if (yuanFuVersion.equals("YUAN")) {
                            filePath = getFilesDir().getPath() + "/inverterUpdateFile/yuanUpdateFile";
                        } else {
                            filePath = getFilesDir().getPath() + "/inverterUpdateFile/fuUpdateFile";
                        }
                        mProgressDialogManager.setMessage("Downloading...");
                        mProgressDialogManager.show();
                        // okdownload saves the file under the server name, reports progress at
                        // most every 30 ms, and with setPassIfAlreadyCompleted accepts a file it
                        // has already finished. The outcome arrives in listener.taskEnd.
                        new DownloadTask.Builder(updateFileURL, new File(filePath))
                                .setFilename(updateFileName)
                                .setMinIntervalMillisCallbackProcess(30)
                                .setPassIfAlreadyCompleted(true)
                                .build()
                                .enqueue(listener);
                    } else {
                        mProgressDialogManager.setMessage("Downloading...");
                        mProgressDialogManager.show();
                        new DownloadTask.Builder(updateFileURL, new File(getFilesDir().getPath() + "/monitorUpdateFile"))
                                .setFilename(updateFileName)
                                .setMinIntervalMillisCallbackProcess(30)
                                .setPassIfAlreadyCompleted(true)
                                .build()
                                .enqueue(listener);
                    }
                    Log.e("UpdateActivity", "file:" + dataBean.getFile() + "url:" + dataBean.getUrl());
                } else {
                    showSimpleDialog(getString(R.string.return_data_error), getTheColor(R.color.red));
                }

            }

            @Override
            public void onFailure(String msg) {
                Log.e("HttpApiFailure", "onFailure: " + msg);
                mProgressDialogManager.dismiss();
                showSimpleDialog(getString(R.string.failed_to_request), getTheColor(R.color.red));
            }
        });
    }

    /**
     * 获取服务器上的那文件
     */
    private void getUpdateFileUris() {
        // Lists the files on the server in a single-choice dialog. The chosen file is downloaded
        // into the external cache directory, not into a firmware folder. A null list only shows a
        // toast, and a failure is ignored.
        HTTPAPI.getInstance().getDowloadUris(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                DownloadBeanV2 downloadBean = callBackModule.toBean(DownloadBeanV2.class);
                final List<DownloadBeanV2.DataBean> data = downloadBean.getData();
                if (data == null) {
                    Toast.makeText(context, "no file", Toast.LENGTH_SHORT).show();

                } else {
                    String[] fileName = new String[data.size()];
                    for (int i = 0; i < data.size(); i++) {
                        fileName[i] = data.get(i).getFile();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateActivity.this);
                    builder.setSingleChoiceItems(fileName, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            new DownloadTask.Builder(data.get(i).getUrl(), new File(getExternalCacheDir().getPath()))
                                    .setFilename(data.get(i).getFile())
                                    .setMinIntervalMillisCallbackProcess(30)
                                    .setPassIfAlreadyCompleted(true)
                                    .build()
                                    .enqueue(listener);

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Shared by every download task in this screen. Most callbacks only log; taskEnd decides what
     * happens next.
     */
    DownloadListener listener = new DownloadListener() {
        @Override
        public void taskStart(@NonNull DownloadTask task) {
            Log.e("taskStart", task.getFilename());
        }

        @Override
        public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {
            Log.e("connectTrialStart", task.getFilename());
        }

        @Override
        public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            // Logs the name of each response header.
            Set<String> strings = responseHeaderFields.keySet();
            List<String> list = new ArrayList<>(strings);
            for (int i = 0; i < list.size(); i++) {
                Log.e("KEY", list.get(i));
            }
            Log.e("connectTrialEnd", task.getFilename() + ":" + responseCode);
        }

        @Override
        public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {
            Log.e("downloadFromBeginning", task.getFilename());
        }

        @Override
        public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {
            Log.e("downloadFromBreakpoint", task.getFilename());
        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
            Log.e("connectStart", task.getFilename());
        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            Log.e("connectEnd", task.getFilename());
        }

        @Override
        public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {
            Log.e("fetchProgress", blockIndex + ":" + contentLength);
        }

        @Override
        public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
            Log.e("fetchProgress", blockIndex + ":" + increaseBytes);
        }

        @Override
        public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {
            Log.e("fetchProgress", blockIndex + ":" + contentLength);
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
            try {
                // A completed download triggers getFileList to prune the folder; any other end
                // cause shows failed_to_request. In both cases the spinner is closed afterwards.
                if (cause == EndCause.COMPLETED) getFileList();
                else showShort(mContext.getString(R.string.failed_to_request));

                mProgressDialogManager.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    Boolean isFileCanUse = false;

    /**
     * Splits the file into 1024-byte chunks after clearing the previous ones, so a repeated
     * upgrade does not append to old data. Example: 2500 bytes gives 2 full chunks plus a 452-byte
     * tail, 3 chunks in all; 2048 bytes gives 2 chunks and no tail. It sets the progress bar
     * maximum to the chunk count and returns false on an IOException.
     */
    private boolean readPathFile(String path) {
        try {
            is = new FileInputStream(path);
            int remain;
            byte[] remainBuffer;
            int count;
            sendByte.clear();
            // Both the tail size and the chunk count are taken from available() before any read,
            // so together they describe the whole file.
            remain = is.available() % 1024;
            remainBuffer = new byte[remain];
            count = is.available() / 1024;
            for (int i = 0; i < count; i++) {
                byte[] buffer = new byte[1024];
                is.read(buffer);
                sendByte.add(buffer);
            }
            if (remain != 0) {
                is.read(remainBuffer);
                sendByte.add(remainBuffer);
            }
            Log.e("toastSize", "" + sendByte.size());
            is.close();
            bar.setMax(sendByte.size());
            return true;
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Same chunking as readPathFile(String), but reads the path in filepaths and does not change
     * the progress bar maximum.
     */
    private boolean readPathFile() {
        try {
            is = new FileInputStream(filepaths);
            int remain;
            byte[] remainBuffer;
            int count;
            sendByte.clear();
            remain = is.available() % 1024;
            remainBuffer = new byte[remain];
            count = is.available() / 1024;
            for (int i = 0; i < count; i++) {
                byte[] buffer = new byte[1024];
                is.read(buffer);
                sendByte.add(buffer);
            }
            if (remain != 0) {
                is.read(remainBuffer);
                sendByte.add(remainBuffer);
            }
            Log.e("toastSize", "" + sendByte.size());
            is.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Inflates the progress layout and keeps bar and baifen for the updateBar callback.
     * setCancelable(false) stops the back key from closing the dialog during a transfer, and the
     * window is placed at the origin with full width and content height.
     */
    private void showDialog() {
        try {
            View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_pross, null);
            bar = v.findViewById(R.id.setProgress);
            baifen = v.findViewById(R.id.baifen);
            updateBar.setContentView(v);
            updateBar.setCancelable(false);
            Window dialogWindow = updateBar.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 存储写入权限结果码
     *
     * @param requestCode  int
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The code-1 storage request from onClick arrives here and is passed on to
        // PermissionUtils.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * 保留已下载的更新文件，删除目录中的其他文件
     */
    private void getFileList() {
        // Keeps only the file named updateFileName and deletes every other file in the folder,
        // then shows the kept name in path. Example: with a.bin and b.bin present and
        // updateFileName b.bin, a.bin is deleted and path shows b.bin. An empty folder shows
        // null_data, a null listing shows "No Files!", and a missing folder clears path.
        String filePath = "";
        if (deviceType.equals("INVERTER")) {// 远峰监控和远峰逆变器更新文件地址分离
            if (yuanFuVersion.equals("YUAN")) {
                filePath = "/inverterUpdateFile/yuanUpdateFile";
            } else {
                filePath = "/inverterUpdateFile/fuUpdateFile";
            }
        } else {
            filePath = "/monitorUpdateFile";
        }
        File file = new File(getFilesDir().getPath() + filePath);
        if (file.isDirectory()) {
            localFile = file.listFiles();
            if (localFile != null) {
                if (localFile.length > 0) {
                    for (int i = 0; i < localFile.length; i++) {
                        if (updateFileName.equals(localFile[i].getName())) {
                            path.setText(localFile[i].getName());
                        } else {
                            localFile[i].delete();
                        }
                    }
                } else {
                    path.setText(mContext.getString(R.string.null_data));
                }
            } else {
                path.setText("No Files!");
                showShort("no file cache");
            }
        } else {
            path.setText("");
        }
    }

    /**
     * The activity's own TCPConnectImp callbacks do nothing; events from the receiver started in
     * runUpdate go to the tcpConnectImp field instead.
     */
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void progress(int max, int number) {

    }

    @Override
    public void disConnect() {

    }

    @Override
    public void response(MemoryRead memoryRead) {

    }
}
