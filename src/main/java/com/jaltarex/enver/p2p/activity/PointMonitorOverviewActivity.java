/*
 * Shows live readings for one monitor or inverter and gets them by sending framed byte requests
 * over TCPConnectV2 and reacting to each reply in initInverterList. A monitor round starts with a
 * 0x39 request. Its 0x1040 reply triggers a 0x78 request, the 0x1079 reply triggers a 0x77
 * request, 0x1004 replies collect frames, and a 0x1051 reply ends the round. That last step runs
 * arrangeData and then setABC, which merge per-unit readings into the uidBeanList kept in
 * MyApplication and fill the phase totals. An inverter round sends 0x77 directly, and a
 * pull-to-refresh round starts at 0x78. A Timer repeats rounds every two minutes until onStop,
 * while click handlers send password (0x80), 0x64 and close (0x41) frames or open other screens.
 */
package com.jaltarex.enver.p2p.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltarex.enver.R;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.p2p.ByteUtil;
import com.jaltarex.enver.p2p.bean.ABCBean;
import com.jaltarex.enver.p2p.bean.InvterDataBean;
import com.jaltarex.enver.p2p.bean.MainBean;
import com.jaltarex.enver.p2p.bean.UidBean;
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.p2p.tcp.MemoryRead;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.jaltarex.enver.p2p.tcp.TCPConnectV2;
import com.jaltarex.enver.utils.L;
import com.jaltarex.enver.utils.Utils;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements TCPConnectImp so that TCPConnectV2 reports replies and failures for most requests to
 * response and onError here; the 0x64 request reports to the separate tcpListener instead.
 */
public class PointMonitorOverviewActivity extends BaseActivity implements View.OnClickListener, TCPConnectImp {

    private String currentIP;
    private TCPConnectV2 mTCPConnectV2;
    private final String tagTCP="TCP";
    private final String tagList="overviewList";
    private TextView adJiao;
    private LinearLayout bangding,linearEnergyABC,linearPowerABC,powerControlLayout;
    private LinearLayout shezhi;
    /**
     * Parsed from the "monitor_id" extra; its decimal digits also become the address bytes of
     * every frame this class builds.
     */
    private int currentID;
    private TextView monitoringIp,totalTx,wlTx;
    private TextView monitoringID;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView returnBack,imageView3;
    private TextView totalA,totalB,totalC,wA,wB,wC,dZong,lZong,uidNum,dwZong,jtZong,tvTitle,numberOfMI,
            zA,zB,zC,jA,jB,jC,boot,deviceIP,deviceSN,boot2,version1;
    private LinearLayout monitor,secondaryLayout,adJiaoLayout;
    private String deviceType;
    List<MainBean>list=new ArrayList<>();
    byte[] ABCData = null;
    byte[] responseBytes = null;
    /**
     * Collects the 0x1004 reply frames of the current round. It is cleared when a 0x1079 reply
     * arrives, before a refresh request and at the start of each timer round, so it never mixes
     * two rounds.
     */
    List<byte[]>ABCDataList=new ArrayList<>();
    /**
     * Snapshot of ABCDataList taken when 0x1051 arrives; arrangeData reads only this copy.
     */
    List<byte[]>ABCDataList1=new ArrayList<>();
    DecimalFormat decimalFormat=new DecimalFormat("0.00");
    List<String>uidNumList=new ArrayList<>();
    /**
     * Accepts only ASCII letters and digits, which also guarantees that sendData turns each
     * password character into exactly two hex digits.
     */
    String regex = "^[a-z0-9A-Z]+$";
    AlertDialog dialog;
    List<String>deleteList=new ArrayList<>();
    /**
     * True only for a pull-to-refresh round. getMonitorData then skips the progress dialog and
     * starts the round at 0x78 instead of 0x39.
     */
    boolean isRefresh=false;
    /**
     * Set while a password (0x80) request is outstanding, so that onError shows a failure dialog
     * only for that request and not for background polling.
     */
    private boolean isSetting=false;
    /**
     * UIDs from the latest 0x1079 reply, split into three groups by byte offset; see the loop in
     * initInverterList.
     */
    List<String>UIDListA;
    List<String>UIDListB;
    List<String>UIDListC;
    public LinearLayout layoutTopABC, linearLayout;
    /**
     * Extra key that tells SettingActivity whether the password reply granted "simpleUser" or
     * "dealer" access.
     */
    public static final String USER_TYPE="user_type";
    private List<InvterDataBean> mDataBeanList;
    /**
     * The same three bean objects are refilled on every setABC call rather than replaced.
     */
    ABCBean beanA = new ABCBean(), beanB = new ABCBean(), beanC = new ABCBean();
    List<String>alist=new ArrayList<>();
    List<String>blist=new ArrayList<>();
    List<String>clist=new ArrayList<>();
    List<ABCBean>beansABC=new ArrayList<>();
    /**
     * Hex string of the whole last 0x1079 frame. It is passed to UidData and re-parsed by setABC
     * once the round's 0x1051 reply arrives.
     */
    String ABC;
    ProgressDialogManager dialogManager;
    /**
     * Timer and task of the repeating poll; onTheStop cancels both and sets them to null, and
     * timerUpdate creates new ones.
     */
    Timer timer;
    TimerTask task;
    /**
     * The order matters here: init must find the views before initView toggles them, and initData
     * must create dialogManager before timerUpdate(0) starts the first round.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // status bar transparent
        setStatusBarFullTransparent();
        setContentView(R.layout.point_monitor_overview);
        deviceType = getIntent().getStringExtra("device_type");
        MyApplication myApplication= (MyApplication) getApplicationContext();
        // Empties the unit cache and phase lists in MyApplication, so readings from a previously
        // opened device never leak into this screen's totals.
        myApplication.uidBeanList.clear();
        myApplication.setCleanAbcBeanList();
        init();
        initView(deviceType);
        initData();
        initListener();
    }


    /**
     * Reads the target device from the intent, wires pull-to-refresh and starts polling
     * immediately.
     */
    private void initData() {
        dialogManager=new ProgressDialogManager(mContext);
        Intent intent = getIntent();
        // Integer.parseInt throws NumberFormatException if the extra is missing or not numeric,
        // which aborts onCreate.
        currentID = Integer.parseInt(intent.getStringExtra("monitor_id"));
        currentIP = intent.getStringExtra("monitor_ip");
        monitoringIp.setText(currentIP);
        monitoringID.setText(currentID + "");
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Stops the spinner after 2000 ms whatever the reply does; a completed 0x1051
                    // reply may also stop it earlier.
                    new Handler().postDelayed(() -> {
                        swipeRefreshLayout.setRefreshing(false);
                    }, 2000);
                    // The current receive is stopped and isRefresh is set before getMonitorData,
                    // because getMonitorData reads isRefresh on the UI thread to choose the 0x78
                    // branch.
                    mTCPConnectV2.disConnectReceiver();
                    isRefresh = true;
                    getMonitorData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A delay of 0 runs the first round right away; later rounds follow every 120000 ms.
        timerUpdate(0);
    }

    /**
     * onStop cancelled the timer, so returning to the screen reschedules it. The first new round
     * comes after a full two minutes, not immediately.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        timerUpdate(2*60*1000);

    }

    /**
     * Creates a fresh Timer on each call, because a cancelled Timer cannot be rescheduled. The
     * first run comes after setDelay ms and the next ones every 2*60*1000 = 120000 ms.
     */
    private void timerUpdate(long setDelay) {
        try{
            timer=new Timer();
            task=new TimerTask() {
                @Override
                public void run() {
                    // This runs on the timer thread. The per-round lists are cleared on the UI
                    // thread, and getMonitorData then moves the sending work there too.
                    runOnUiThread(() -> {
                        uidNumList.clear();
                        ABCDataList.clear();
                        list.clear();
                    });
                    try {
                        // Timer rounds always run the full 0x39 chain and show the progress
                        // dialog.
                        isRefresh=false;
                        getMonitorData();
                    }catch (Exception e){
                        e.printStackTrace();
                    };
                }
            };
            timer.schedule(task,setDelay,2*60*1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initListener() {
        returnBack.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        shezhi.setOnClickListener(this);
        bangding.setOnClickListener(this);
        monitor.setOnClickListener(this);
        powerControlLayout.setOnClickListener(this);
        adJiao.setOnClickListener(this);
    }

    /**
     * Starts one polling round on the UI thread. It reuses the existing connection after stopping
     * its receiver, or creates one on first use, then sends the first request of the chain chosen
     * by device type and isRefresh.
     */
    private void getMonitorData() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!isRefresh){
                        // The progress dialog is shown with 3000, the same value passed as the
                        // timeout to executeReceiver in the first two branches.
                        dialogManager.show(3000);
                    };
                    if (mTCPConnectV2 != null) {
                        mTCPConnectV2.disConnectReceiver();
                    } else {
                        mTCPConnectV2 = new TCPConnectV2();
                    }
                        // Inverter rounds start at 0x77, refresh rounds at 0x78 after dropping old
                        // frames, and normal monitor rounds at 0x39; the replies then drive the
                        // rest of the chain.
                        if(deviceType.equals("INVERTER")){
                            mTCPConnectV2.update(setfourData());
                            Log.e(tagTCP,"1077发微逆");
                            mTCPConnectV2.executeReceiver(3000,PointMonitorOverviewActivity.this,currentIP);

                        }else if(isRefresh==true){
                            ABCDataList.clear();
                            mTCPConnectV2.update(setABCData());
                            Log.e(tagTCP,"1078发刷新");
                            mTCPConnectV2.executeReceiver(3000,PointMonitorOverviewActivity.this,currentIP);
                        }else {
                            mTCPConnectV2.update(getSendByte());
                            Log.e(tagTCP,"1039发");
                            // This request goes out through a different executeReceiver overload,
                            // with two boolean flags, from the other two branches.
                            mTCPConnectV2.executeReceiver(PointMonitorOverviewActivity.this,currentIP,false,true);
                        }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Looks up every view used later and creates the three UID group lists, which initInverterList
     * clears without a null check.
     */
    private void init() {
        tvTitle = findViewById(R.id.tatileName);
        numberOfMI=findViewById(R.id.numberOfMI);
        returnBack = findViewById(R.id.returnBack);
        linearLayout = findViewById(R.id.historySelect);
        adJiaoLayout=findViewById(R.id.adJiaoLayout);
        adJiao = findViewById(R.id.adJiao);
        monitoringIp = findViewById(R.id.monitoringIp);
        monitoringID = findViewById(R.id.monitoringID);
        shezhi = findViewById(R.id.shezhiBt);
        bangding = findViewById(R.id.bangding);
        zA = findViewById(R.id.zongA);
        zB = findViewById(R.id.zongB);
        zC = findViewById(R.id.zongC);
        jA = findViewById(R.id.jiaA);
        jB = findViewById(R.id.jiaB);
        jC = findViewById(R.id.jiaC);
        totalA = findViewById(R.id.tA);
        totalB = findViewById(R.id.tB);
        totalC = findViewById(R.id.tC);
        wA =findViewById(R.id.wA);
        wB = findViewById(R.id.wB);
        wC = findViewById(R.id.wC);
        dZong =findViewById(R.id.DZong);
        lZong =findViewById(R.id.LZong);
        uidNum =findViewById(R.id.monitorNum);
        dwZong = findViewById(R.id.dwZong);
        jtZong = findViewById(R.id.jtZong);
        swipeRefreshLayout = findViewById(R.id.xiala);
        monitor = findViewById(R.id.monitor);

        boot = findViewById(R.id.boot);
        version1=findViewById(R.id.version_1);
        deviceIP=findViewById(R.id.deviceIP);
        deviceSN =findViewById(R.id.deviceSN);
        layoutTopABC =findViewById(R.id.layout_topABC);
        linearEnergyABC=findViewById(R.id.linearEnergyABC);
        linearPowerABC=findViewById(R.id.linearPowerABC);
        totalTx=findViewById(R.id.totalTx);
        wlTx=findViewById(R.id.wlTx);
        powerControlLayout=findViewById(R.id.powerControlLayout);
        // HALF_DOWN rounds exact ties toward zero: 0.125, which a double holds exactly, formats as
        // "0.12" rather than "0.13".
        decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        UIDListA=new ArrayList<>();
        UIDListB=new ArrayList<>();
        UIDListC=new ArrayList<>();
    }

    /**
     * A null type makes the String switch throw NullPointerException; any value other than
     * "INVERTER" or "MONITOR" leaves the layout's default visibility.
     */
    private void initView(String stringExtra) {
        switch (stringExtra){
            case "INVERTER":
                adJiaoLayout.setVisibility(View.GONE);
                numberOfMI.setText(R.string.number_of_modules);
                tvTitle.setText(R.string.mi_overview);
                deviceIP.setText(R.string.device_ip);
                deviceSN.setText(R.string.device_id);
                version1.setText(R.string.ps_side_update);
                totalTx.setText(R.string.inverter_total_energy);
                wlTx.setText(R.string.inverter_total_power);
                linearLayout.setVisibility(View.GONE);
                bangding.setVisibility(View.GONE);
                layoutTopABC.setVisibility(View.GONE);
                linearEnergyABC.setVisibility(View.GONE);
                linearPowerABC.setVisibility(View.GONE);
                powerControlLayout.setVisibility(View.VISIBLE);
                break;
            case "MONITOR":
                tvTitle.setText(R.string.monitor_detail);
                deviceIP.setText(R.string.monitor_ip);
                deviceSN.setText(R.string.monitor_id);
                version1.setText(R.string.boot_id);
                linearLayout.setVisibility(View.VISIBLE);
                bangding.setVisibility(View.VISIBLE);
                layoutTopABC.setVisibility(View.VISIBLE);
                linearEnergyABC.setVisibility(View.VISIBLE);
                linearPowerABC.setVisibility(View.VISIBLE);
                powerControlLayout.setVisibility(View.GONE);
                break;
        }

    }


    @Override
    public void onClick(View view) {

        // Navigation cases stop the active receive before leaving, so polling replies do not
        // arrive while another screen talks to the same device.
        switch (view.getId()) {
            case R.id.returnBack:
                // Sends the 0x41 close frame and finishes after 500 ms; onBackPressed goes the
                // same way.
                finishConnect(500);
                break;
            case R.id.historySelect:
                mTCPConnectV2.disConnectReceiver();
                startActivity(new Intent(this, HistoryActivity.class)
                        .putExtra("monitor_ip", currentIP)
                        .putExtra("monitor_id", currentID)
                );
                break;

            case R.id.monitor:
                mTCPConnectV2.disConnectReceiver();
                startActivity(new Intent(this, UidData.class)
                        .putExtra("monitor_ip", currentIP)
                        .putExtra("monitor_id",currentID)
                        .putExtra("device_type", deviceType)
                        .putExtra("ABC", ABC)
                );
                break;
            case R.id.shezhiBt:
                // Opens the password dialog. A valid entry is sent as a 0x80 frame, and the 0x1081
                // reply in initInverterList decides whether SettingActivity opens.
                AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.p2p_setparam_item, null, false);
                EditText pwd=inflate.findViewById(R.id.pwd);
                TextView pwdOnT=inflate.findViewById(R.id.pwdOnT);
                ImageView itemBlock=inflate.findViewById(R.id.itemBlock);
                Button oks=inflate.findViewById(R.id.oks);
                builder.setView(inflate);
                dialog = builder.show();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                oks.setOnClickListener(v->{
                    try {
                        // The checks run in order: length 6 to 12 first, which also clears the
                        // field, then the character check. For example, "abc12" fails on length
                        // and "abc12!" fails on characters.
                        if (pwd.getText().length() < 6 || pwd.getText().length() > 12) {
                            pwdOnT.setText(R.string.password_length_error);
                            pwd.setText("");
                        }else if(!pwd.getText().toString().matches(regex)){
                            pwdOnT.setText(R.string.mimabaohanT);
                        }
                        else {
                            pwdOnT.setText("");
                            dialogManager.show();
                            if(mTCPConnectV2!=null) {
                                mTCPConnectV2.disConnectReceiver();
                            }
                            // Creates the connection if none exists yet; the previous if has
                            // already stopped the receiver of an existing one.
                            if(mTCPConnectV2==null) {
                                mTCPConnectV2 = new TCPConnectV2();
                            }
                            mTCPConnectV2.update(sendData(pwd.getText().toString()));
                            mTCPConnectV2.executeReceiver(PointMonitorOverviewActivity.this,currentIP );
                            mTCPConnectV2.setContext(mContext);
                            // Set after sending, so that a connect failure reported to onError
                            // shows the retry dialog and clears the flag.
                            isSetting=true;
                            Log.e(tagTCP,"1080发");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                });
                itemBlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the dialog with itemBlock cancels the pending-password state but
                        // does not stop a request already sent.
                        isSetting=false;
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.adJiao:
                // Sends the 0x64 frame to tcpListener instead of this activity, so its reply is
                // handled apart from the polling chain.
                if(mTCPConnectV2!=null) {
                    mTCPConnectV2.disConnectReceiver();
                }else {
                    mTCPConnectV2=new TCPConnectV2();
                }
                mTCPConnectV2.update(setByte());
                mTCPConnectV2.executeReceiver(tcpListener,currentIP);
                mTCPConnectV2.setContext(mContext);
                dialogManager.show();
                break;
            case R.id.bangding:

                startActivity(new Intent(PointMonitorOverviewActivity.this, UIDActivity.class)
                        .putExtra("monitor_ip", currentIP)
                        .putExtra("monitor_id", currentID));
                break;
            case R.id.powerControlLayout:
                startActivity(new Intent(this, PowerControlActivity.class)
                        .putExtra("monitor_ip",currentIP)
                        .putExtra("monitor_id", currentID));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishConnect(500);
    }

    /**
     * Tells the device this session is ending before the screen closes. The close frame is sent
     * first, and then after setDelay ms the receiver is stopped and the activity finished, which
     * leaves the reply time to arrive.
     */
    private void finishConnect(int setDelay){
       try {
           if (mTCPConnectV2 != null) {
               mTCPConnectV2.disConnectReceiver();
           } else {
               mTCPConnectV2 = new TCPConnectV2();
           }
               // The 0x41 frame built by breakSendByte; its reply goes to response like any other.
               mTCPConnectV2.update(breakSendByte());
               mTCPConnectV2.executeReceiver(PointMonitorOverviewActivity.this, currentIP);
               Log.e(tagTCP, "1041发");
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       if (mTCPConnectV2 != null) {
                           mTCPConnectV2.disConnectReceiver();
                       }
                       PointMonitorOverviewActivity.this.finish();
                   }
               }, setDelay);
       }catch (Exception e){
           e.printStackTrace();
       }
    }
    /**
     * Handles only the 0x64 request started from adJiao. A connect failure always shows a retry
     * dialog here, unlike onError, which checks isSetting.
     */
    TCPConnectImp tcpListener=new TCPConnectImp() {
        @Override
        public void onError(Exception e) {
            try {
                dialogManager.dismiss();
                showSimpleDialog(getString(R.string.connect_failed_please_retry),getTheColor(R.color.red));
            }catch (Exception e1){
                e1.printStackTrace();
            }

        }

        @Override
        public void disConnect() {

        }

        @Override
        public void progress(int progress, int max) {

        }

        @Override
        public void response(MemoryRead read) {
            try {
                // On a 0x1021 reply the connection is closed and the callback thread waits 5000 ms
                // before the success dialog is posted to the UI thread; any other control code
                // marks the socket as not in use in MyApplication.
                if(read.controlCode()==0x1021){
                    mTCPConnectV2.disConnectReceiver();
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSimpleDialog(mContext.getString(R.string.jiangzhuan_access), Utils.getColor(R.color.blue));
                            dialogManager.dismiss();
                        }
                    });
                }else {
                    ((MyApplication)getApplicationContext()).setIsCanSocketInUse(false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };
    @Override
    protected void onStop() {
        super.onStop();
        onTheStop();
    }
    /**
     * Cancels both timer and task and clears them. The catch absorbs the NullPointerException
     * thrown when onStop runs before a timer exists.
     */
    private void onTheStop() {
        try {
            timer.cancel();
            task.cancel();
            timer=null;
            task=null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dispatches each reply by control code. Most branches run inside runOnUiThread because they
     * touch views, and each handled code sends the next request of the chain.
     */
    private void initInverterList(MemoryRead read) {

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("controlCode",String.valueOf(read.controlCode()));
                    // First monitor reply. Bytes 14 to 25 hold six 2-byte unsigned values, shown
                    // in the order zA, jA, zB, jB, zC, jC.
                    if (read.controlCode() == 0x1040) {
                        Log.e(tagTCP,"1040(4160)回");
                        Log.e("Controlcode", read.controlCode() + "");

                        byte[] abcByte = read.getOriginByte();
                        byte[] zA1 = new byte[] {abcByte[14], abcByte[15]};
                        byte[] jA1 = new byte[] {abcByte[16], abcByte[17]};
                        byte[] zB1 = new byte[] {abcByte[18], abcByte[19]};
                        byte[] jB1 = new byte[] {abcByte[20], abcByte[21]};
                        byte[]  zC1 = new byte[] {abcByte[22], abcByte[23]};
                        byte[] jC1 = new byte[]{abcByte[24], abcByte[25]};

                        zA.setText(decimalFormat.format(ByteUtil.byteArrayToIntUnsigned(zA1)));
                        jA.setText(decimalFormat.format(ByteUtil.byteArrayToIntUnsigned(jA1)));
                        zB.setText(decimalFormat.format(ByteUtil.byteArrayToIntUnsigned(zB1)));
                        jB.setText(decimalFormat.format(ByteUtil.byteArrayToIntUnsigned(jB1)));
                        zC.setText(decimalFormat.format(ByteUtil.byteArrayToIntUnsigned(zC1)));
                        jC.setText(decimalFormat.format(ByteUtil.byteArrayToIntUnsigned(jC1)));
                        // The z values are summed for the V total and the j values for the W
                        // total; for example, raw values 230, 231 and 229 give "(690.00V)".
                        double voltTotal = ByteUtil.byteArrayToIntUnsigned(zC1) + ByteUtil.byteArrayToIntUnsigned(zB1) + ByteUtil.byteArrayToIntUnsigned(zA1);
                        double wattTotal = ByteUtil.byteArrayToIntUnsigned(jA1) + ByteUtil.byteArrayToIntUnsigned(jB1) + ByteUtil.byteArrayToIntUnsigned(jC1);
                        dwZong.setText("(" + decimalFormat.format(voltTotal) + "V)");
                        jtZong.setText("(" + decimalFormat.format(wattTotal) + "W)");
                        if( mTCPConnectV2!=null){
                            mTCPConnectV2.disConnectReceiver();

                        }
                        // After the 0x1040 reply the chain goes on with the 0x78 request.
                        mTCPConnectV2.update(setABCData());
                        mTCPConnectV2.executeReceiver(PointMonitorOverviewActivity.this,currentIP);
                        mTCPConnectV2.setContext(mContext);
                        Log.e(tagTCP,"1078发");
                    }
                    // The reply to 0x78 lists UIDs; its hex form is kept in ABC for setABC and the
                    // UidData screen.
                    if(read.controlCode()==0x1079){
                        Log.e(tagTCP,"1079(4217)回");
                        ABC =read.string();
                        responseBytes=read.getOriginByte();
                        UIDListA.clear();
                        UIDListB.clear();
                        UIDListC.clear();
                        // Reads 4-byte UIDs from offset 10 and skips all-zero slots. Offsets up to
                        // 0xF8 (248) go to A, so A takes offsets 10 to 246, which is 60 slots;
                        // offsets 250 to 486 go to B (60 slots); offsets from 490 go to C.
                        for (int i = 10; i < responseBytes.length-2; i += 4) {
                            byte[] numByte = new byte[]{responseBytes[i], responseBytes[i+1], responseBytes[i+2], responseBytes[i+3]};
                            if (!"00000000".equals(ByteUtil.BytestoHexString1(numByte))){
                                if (i <= 0xF8) {
                                    UIDListA.add(ByteUtil.BytestoHexString1(new byte[]{responseBytes[i], responseBytes[i+1], responseBytes[i+2], responseBytes[i+3]}));
                                } else if (i <= 0x1E8) {
                                    UIDListB.add(ByteUtil.BytestoHexString1(new byte[]{responseBytes[i], responseBytes[i+1], responseBytes[i+2], responseBytes[i+3]}));
                                } else {
                                    UIDListC.add(ByteUtil.BytestoHexString1(new byte[]{responseBytes[i], responseBytes[i+1], responseBytes[i+2], responseBytes[i+3]}));
                                }
                            }

                        }
                        if(UIDListA!=null){
                            // Passing through a HashSet drops repeated UIDs, but the list order
                            // afterwards follows the set's iteration order, not the frame order.
                            HashSet hashSet=new HashSet(UIDListA);
                            UIDListA.clear();
                            UIDListA.addAll(hashSet);
                        }
                        if(UIDListB!=null){
                            HashSet hashSet=new HashSet(UIDListB);
                            UIDListB.clear();
                            UIDListB.addAll(hashSet);
                        }
                        if(UIDListC!=null){
                            HashSet hashSet=new HashSet(UIDListC);
                            UIDListC.clear();
                            UIDListC.addAll(hashSet);
                        }

                        if( mTCPConnectV2!=null){
                            mTCPConnectV2.disConnectReceiver();
                        }
                        if( mTCPConnectV2!=null){
                            mTCPConnectV2.disConnectReceiver();
                        }
                            // The chain goes on with 0x77, which yields 0x1004 frames and then the
                            // 0x1051 reply.
                            mTCPConnectV2.update(setfourData());
                            mTCPConnectV2.executeReceiver(PointMonitorOverviewActivity.this,currentIP);
                            mTCPConnectV2.setContext(mContext);
                            Log.e(tagTCP,"1077发2");
                        // Clears frames left from any earlier round so that only the 0x1004
                        // replies following this request are gathered.
                        ABCDataList.clear();
                    }
                    // Each 0x1004 reply is one frame of unit records; several may arrive per
                    // round, and all are appended.
                    if(read.controlCode()==0x1004){
                        Log.e(tagTCP,"1004(4100)回");
                        ABCData = read.getOriginByte();
                        ABCDataList.add(ABCData);
                    }
                    // Ends the round. ABCDataList is snapshotted, the version fields are read, and
                    // the unit cache and displays are rebuilt.
                    if(read.controlCode()==0x1051){
                        Log.e(tagTCP,"1051(4177)回");
                        // An inverter has no 0x1004 frames; its single 0x1051 frame takes the
                        // place of the list.
                        if(deviceType.equals("INVERTER")){
                            ABCData=read.getOriginByte();
                            ABCDataList.clear();
                            ABCDataList.add(ABCData);
                        }
                        ABCDataList1.clear();
                        ABCDataList1.addAll(ABCDataList);
                            // With no frames collected there is nothing to parse, and the return
                            // leaves the dialog and spinner as they are.
                            if(ABCDataList.size()<=0){
                                return;
                            }
                            String substring = ByteUtil.BytestoHexString1(ABCDataList.get(0));
                            MyApplication myApplication= (MyApplication) getApplication();
                            if(deviceType.equals("INVERTER")){
                                String acString = ByteUtil.BytestoHexString1(read.getOriginByte());
                                Log.e("Version","acString:"+acString);
                                Log.e("Version","version1,AA:"+acString.substring(20,22));
                                Log.e("Version","version2,BB:"+acString.substring(24,26));
                                // In the hex string, characters 20 to 22 are byte 10 and
                                // characters 24 to 26 are byte 12, each turned into an int by
                                // hexStringToAlgorism.
                                int version1=ByteUtil.hexStringToAlgorism(acString.substring(20,22));
                                int version2=ByteUtil.hexStringToAlgorism(acString.substring(24,26));
                                String boot_id1=version1+"/"+version2;
                                myApplication.setYuanVersion(version1);
                                myApplication.setFuVersion(version2);
                                boot.setText(boot_id1);
                            }else {
                                int version1=ByteUtil.hexStringToAlgorism(substring.substring(20,22));
                                int version2=ByteUtil.hexStringToAlgorism(substring.substring(24,26));
                                String boot_id;
                                // Builds the id text from hex characters 20 to 28. With "53012345"
                                // there, the result is "EVB S -E-N-123-45"; with "61012345" it is
                                // "EVB610-E-N-123-45".
                                if("530".equals(substring.substring(20,23))){
                                    boot_id="EVB S -E-N-"+substring.substring(23,26)+"-"+substring.substring(26,28);
                                }else {
                                    boot_id="EVB"+substring.substring(20,23)+"-E-N-"+substring.substring(23,26)+"-"+substring.substring(26,28);
                                }
                                boot.setText(boot_id);
                                myApplication.setVersion(boot_id);
                                myApplication.setYuanVersion(version1);
                                myApplication.setFuVersion(version2);
                            }
                        try {

                            // arrangeData must run first, because setABC sums and prunes the
                            // uidBeanList that arrangeData has just stored.
                            arrangeData();
                            if(ABC!=null){
                                setABC(ABC);
                            }

                        }catch (Exception e){
                            // A parse failure stops the receiver and is only logged, and the
                            // dialogs are still dismissed below.
                            if(mTCPConnectV2!=null) {
                                mTCPConnectV2.disConnectReceiver();
                            }
                            Log.e("tagActivity","崩溃:"+e);
                        }
                        PointMonitorOverviewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogManager.dismiss();
                                swipeRefreshLayout.setRefreshing(false);

                            }
                        });
                    }
                    }
                });

            // This branch runs on the callback thread, not inside runOnUiThread. The dialogs are
            // dismissed from here, and showSimpleDialog shows its dialog on the main thread.
            if(read.controlCode()==0x1081){
                // Byte 10 of the password reply selects the outcome. A value of 1 opens settings
                // as "simpleUser", except on an inverter, which shows the password error; 2 opens
                // settings as "dealer"; anything else shows the password error.
                Log.e(tagTCP,"1081(4225)回");
                dialog.dismiss();
                dialogManager.dismiss();
                Log.e("passWD","pass10:"+read.getOriginByte()[10]);
                mTCPConnectV2.disConnectReceiver();
                isSetting=false;
                if(read.getOriginByte()[10]==1){//普通用户
                    if(deviceType.equals("INVERTER")){
                        showSimpleDialog(getString(R.string.passwordErro),getTheColor(R.color.red));
                    }else {
                        Intent intent = new Intent(mContext, SettingActivity.class);
                        intent.putExtra("monitor_ip", currentIP);
                        intent.putExtra("monitor_id", currentID);
                        intent.putExtra("device_type", deviceType);
                        intent.putExtra(USER_TYPE, "simpleUser");
                        startActivity(intent);
                    }
                }else if(read.getOriginByte()[10]==2){ //经销商
                    Intent intent=new Intent(mContext,SettingActivity.class);
                    intent.putExtra("monitor_ip", currentIP);
                    intent.putExtra("monitor_id", currentID);
                    intent.putExtra("device_type", deviceType);
                    intent.putExtra(USER_TYPE, "dealer");
                    startActivity(intent);
                }else { //密码错误
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSimpleDialog(getString(R.string.passwordErro),getTheColor(R.color.red));
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    double wAData;
    double wBData;
    double wCData;
    double totalAData;
    double totalBData;
    double totalCData;
    /**
     * Parses the round's unit records into UidBeans and merges them with the cached list in
     * MyApplication. It drops cache entries that are stale or duplicated or that fresh readings
     * supersede, then stores the union and updates the count and, for an inverter, the totals.
     */
    private void arrangeData() {
        MyApplication applicationContext= (MyApplication) getApplicationContext();
        List<UidBean>listCash=new ArrayList<>();
        List<UidBean>listUid= new ArrayList<>();
        List<Integer>deleteCash=new ArrayList<>();
        List<Integer>IndexOut=new ArrayList<>();
        Date nowDate = new Date(System.currentTimeMillis());
        // The Gson round trip turns the snapshot into a fresh list of new arrays, and a null
        // result ends the method without touching the cache.
        String json = new Gson().toJson(ABCDataList1);
        List<byte[]>listBefore = new Gson().fromJson(json, new TypeToken<List<byte[]>>() {}.getType());
        if(listBefore==null){
            return;
        }

        for (byte[] abcData:listBefore){
            // Records are 32 bytes apart from offset 0x14 (20): 4 UID bytes, then 2-byte fields at
            // +6, +8, +14, +16 and +18 and a 4-byte field at +10. Each field is scaled by a factor
            // over 32768.
            for (int i=0x14;i<abcData.length-15;i+=32){
                byte []numByte=new byte[] {abcData[i], abcData[i+1], abcData[i+2], abcData[i+3]};
                if (!"00000000".equals(ByteUtil.BytestoHexString1(numByte))) {
                    UidBean uidBean = new UidBean();
                    uidBean.setUid(ByteUtil.BytestoHexString1(new byte[]{abcData[i], abcData[i + 1], abcData[i + 2], abcData[i + 3]}));
                    // The value is scaled by multiplying by the field's factor and dividing by
                    // 32768; for example, a raw jiaoW of 16384 gives 16384 * 512 / 32768 = 256.00.
                    float zhiV = ByteUtil.byteArrayToIntUnsigned(new byte[]{abcData[i + 6], abcData[i + 7]}) * 64L / 32768f;
                    uidBean.setZhiV(decimalFormat.format(zhiV));
                    float jiaoW = ByteUtil.byteArrayToIntUnsigned(new byte[]{abcData[i + 8], abcData[i + 9]}) * 512L / 32768f;
                    uidBean.setJiaoW(decimalFormat.format(jiaoW));
                    float total = ByteUtil.byteArrayToIntUnsigned(new byte[]{abcData[i + 10], abcData[i + 11], abcData[i + 12], abcData[i + 13]}) * 4L / 32768f;
                    uidBean.setTotal(decimalFormat.format(total));
                    float jiaoV = ByteUtil.byteArrayToIntUnsigned(new byte[]{abcData[i + 16], abcData[i + 17]}) * 512L / 32768f;
                    uidBean.setJiaoV(decimalFormat.format(jiaoV));
                    // The wen value has an offset of 40 subtracted after scaling: a raw 16384
                    // gives 16384 * 256 / 32768 - 40 = 88.00.
                    float wen = ByteUtil.byteArrayToIntUnsigned(new byte[]{abcData[i +14], abcData[i +15]}) * 256L / 32768f;
                    uidBean.setWen(decimalFormat.format(wen - 40));
                    float jiaHz = ByteUtil.byteArrayToIntUnsigned(new byte[]{abcData[i + 18], abcData[i + 19]}) * 128L / 32768f;
                    uidBean.setJiaHz(decimalFormat.format(jiaHz));
                    // Every record parsed in one call gets the same timestamp, which the cache
                    // ages against on later rounds.
                    uidBean.setTime(getSecondTimeStamp(nowDate));
                    listUid.add(uidBean);
                }
            }
        }
        if(applicationContext.getUidBeanList().size()>0){
            listCash.addAll(applicationContext.getUidBeanList());
            Log.e(tagList,"listCash刚获取长度:"+listCash.size());
            for (int i=0;i<listCash.size();i++){
                // A cached entry is queued for removal once its timestamp lags the current one by
                // 300 or more on the getSecondTimeStamp scale.
                if(getSecondTimeStamp(nowDate)-listCash.get(i).getTime()>=300){
                    deleteCash.add(i);
                }
            }
            // Removal goes from the last queued index to the first; since indices were queued in
            // ascending order, each removal leaves the smaller indices still to be removed valid.
            for (int j=deleteCash.size();j>0;j--){
                int index=deleteCash.get(j-1);
                if((listCash.size()-1)>=index){
                    listCash.remove(index);
                }else {
                    Log.e("indexOut","长度:"+listCash.size()+"位置:"+index);
                }

            }
            deleteCash.clear();
            // Every entry whose UID appears more than once is queued, so all copies go. For
            // example, UIDs [X, Y, X] queue 0 and 2 and leave [Y]; with three copies an index is
            // queued twice, and the size check logs the extra ones instead of removing them.
            for (int n=0;n<listCash.size();n++){
                for (int m=0;m<listCash.size();m++){
                    if(n!=m && listCash.get(n).getUid().equals(listCash.get(m).getUid())){
                        deleteCash.add(n);
                    }
                }
            }
            for (int j=deleteCash.size();j>0;j--){
                int index=deleteCash.get(j-1);
                if((listCash.size()-1)>=index){
                    listCash.remove(index);
                }else {
                    Log.e("indexOut","长度:"+listCash.size()+"位置:"+index);
                }
            }
            deleteCash.clear();
            // A fresh reading with a non-zero total replaces the cached entry, which is queued
            // once. A fresh reading whose total is zero is dropped instead, so the cached value
            // is kept.
            for (int i=0;i< listCash.size();i++){
                for (int n=0;n<listUid.size();n++){
                    if(listCash.get(i).getUid().equals(listUid.get(n).getUid())){
                        if(Float.parseFloat(listUid.get(n).getTotal().replaceAll(",","."))!=0){
                            if(!deleteCash.contains(i)) deleteCash.add(i);
                        }else {
                            IndexOut.add(n);
                        }
                    }
                }
            }
            for (int j=deleteCash.size();j>0;j--){
                int index=deleteCash.get(j-1);
                if((listCash.size()-1)>=index){
                    listCash.remove(index);
                }else {
                    Log.e("indexOut","长度:"+listCash.size()+"位置:"+index);
                }
            }
            // Drops the fresh zero-total readings marked in the loop above, from the highest index
            // down, so their cached entries stay in the union.
            for (int j=IndexOut.size();j>0;j--){
                int index=IndexOut.get(j-1);
                if((listUid.size()-1)>=index){
                    listUid.remove(index);
                }else {
                    Log.e("indexOut","长度:"+listUid.size()+"位置:"+index);
                }
            }
        }
        //合并
        listCash.addAll(listUid);
        // The cache now holds the surviving old entries followed by the new readings, which setABC
        // then prunes further.
        applicationContext.setUidBeanList(listCash);
        float sum_power=0,dian_total=0;
        // DecimalFormat uses the default locale's decimal separator, so a stored value may read
        // "12,50"; replaceAll turns it into "12.50" so that Float.parseFloat can read it.
        for (int t=0;t<applicationContext.getUidBeanList().size();t++){
            sum_power+=Float.parseFloat(applicationContext.getUidBeanList().get(t).getTotal().replaceAll(",","."));
            dian_total+=Float.parseFloat(applicationContext.getUidBeanList().get(t).getJiaoW().replaceAll(",","."));
        }
        if(deviceType.equals("INVERTER")){
            dZong.setText("("+decimalFormat.format(sum_power)+"kWh)");
            lZong.setText("("+decimalFormat.format(dian_total)+"W)");
        }


        uidNum.setText(String.valueOf(applicationContext.getUidBeanList().size()));
        Log.e(tagList,"listUid长度:"+listUid.size());
        Log.e(tagList,"listCash长度:"+listCash.size());
        Log.e(tagList,"myApplicationUIDBeanList长度:"+applicationContext.getUidBeanList().size());
        Log.e(tagList,"==============================");


    }

    /**
     * Re-parses the 0x1079 hex string into the A, B and C UID lists and publishes them to
     * MyApplication. It sums the cached readings per group and removes from the cache every unit
     * that belongs to no group, then refreshes the count and totals.
     */
    private void setABC(String s){
        beansABC.clear();
        alist.clear();
        blist.clear();
        clist.clear();
        byte[] bytes = ByteUtil.hexStringToBytes(s);
        // Uses the same offset split as the 0x1079 branch (A up to 0xF8, B up to 0x1E8), but stops
        // 4 bytes before the end instead of 2.
        for (int a=10;a<bytes.length-4;a+=4){
            byte[] b = new byte[]{bytes[a], bytes[a+1], bytes[a+2], bytes[a+3]};
            if (!"00000000".equals(ByteUtil.BytestoHexString1(b))) {
                if(a<=0xF8){
                    alist.add(ByteUtil.BytestoHexString1(new byte[]{bytes[a], bytes[a+1], bytes[a+2], bytes[a+3]}));
                }else if(a<=0x1E8){
                    blist.add(ByteUtil.BytestoHexString1(new byte[]{bytes[a], bytes[a+1], bytes[a+2], bytes[a+3]}));
                }else {
                    clist.add(ByteUtil.BytestoHexString1(new byte[]{bytes[a], bytes[a+1], bytes[a+2], bytes[a+3]}));
                }
            }
        }
        // The HashSet step drops repeated UIDs, so a unit listed twice in the frame is summed only
        // once per group.
        HashSet hashSet1=new HashSet(alist);
        alist.clear();
        alist.addAll(hashSet1);
        HashSet hashSet2=new HashSet(blist);
        blist.clear();
        blist.addAll(hashSet2);
        HashSet hashSet3=new HashSet(clist);
        clist.clear();
        clist.addAll(hashSet3);


        beanA.title = getString(R.string.axiang_title);
        beanB.title = getString(R.string.bxiang_title);
        beanC.title = getString(R.string.cxiang_title);
        // The beans hold the live group lists, and the next setABC call clears and refills those
        // same lists.
        beanA.data = alist;
        beanB.data = blist;
        beanC.data = clist;

        beansABC.add(beanA);
        beansABC.add(beanB);
        beansABC.add(beanC);
        MyApplication myApplication= (MyApplication) getApplicationContext();
        myApplication.setAbcBeanList(beansABC);
        // The per-group fields are reset first because they accumulate across the loop below.
        wAData=0;
        wBData=0;
        wCData=0;
        totalAData=0;
        totalBData=0;
        totalCData=0;

        // For each cached unit, jiaoW is added to the w sum and total to the total sum of every
        // group whose list contains its UID.
        for (int i=0;i<myApplication.getUidBeanList().size();i++){
            for (int j=0;j<alist.size();j++){
                if(alist.get(j).equals(myApplication.getUidBeanList().get(i).getUid())){
                    wAData +=Float.parseFloat(myApplication.getUidBeanList().get(i).getJiaoW().replaceAll(",","."));
                    totalAData +=Float.parseFloat(myApplication.getUidBeanList().get(i).getTotal().replaceAll(",","."));
                }
            }
            for (int j=0;j<blist.size();j++){
                if(blist.get(j).equals(myApplication.getUidBeanList().get(i).getUid())){
                        wBData+=Float.parseFloat(myApplication.getUidBeanList().get(i).getJiaoW().replaceAll(",","."));
                        totalBData+=Float.parseFloat(myApplication.getUidBeanList().get(i).getTotal().replaceAll(",","."));
                }
            }
            for(int k=0;k<clist.size();k++){
                if(myApplication.getUidBeanList().get(i).getUid().equals(clist.get(k))){
                    wCData+=Float.parseFloat(myApplication.getUidBeanList().get(i).getJiaoW().replaceAll(",","."));
                    totalCData+=Float.parseFloat(myApplication.getUidBeanList().get(i).getTotal().replaceAll(",","."));
                }
            }
        }
        wA.setText(decimalFormat.format(wAData));
        wB.setText(decimalFormat.format(wBData));
        wC.setText(decimalFormat.format(wCData));
        totalA.setText(decimalFormat.format(totalAData));
        totalB.setText(decimalFormat.format(totalBData));
        totalC.setText(decimalFormat.format(totalCData));
        List<UidBean> the_applicationList=myApplication.getUidBeanList();
        List<Integer>applicationDeleteList=new ArrayList<>();
        Log.e(tagList,"ABC开始MyapplicationList:"+myApplication.getUidBeanList().size());
        Log.e(tagList,"ABC开始uidBeanList:"+the_applicationList.size());
        // listABC holds the group UIDs and listABC1 the cached UIDs. Removing the UIDs found in
        // both and joining what is left gives the symmetric difference, so any cached UID without
        // a group remains in listABC1.
        List<String>listABC=new ArrayList<>();
        if(alist.size()>0){
            listABC.addAll(alist);
        }
        if(blist.size()>0){
            listABC.addAll(blist);
        }
        if(clist.size()>0){
            listABC.addAll(clist);
        }
        List<String>listABC1=new ArrayList<>();
        for (int i = 0; i < the_applicationList.size(); i++) {
            listABC1.add(the_applicationList.get(i).getUid());
        }
        List<String>deleteList=new ArrayList<>();
        for (int h=0;h<listABC.size();h++){
            for (int j=0;j<the_applicationList.size();j++){
                if(listABC.get(h).equals(the_applicationList.get(j).getUid())){
                    deleteList.add(the_applicationList.get(j).getUid());
                }
            }
        }
        listABC1.removeAll(deleteList);
        listABC.removeAll(deleteList);
        listABC1.addAll(listABC);
        // Only cached UIDs can match here. For example, a cache of [U1, U2] with groups holding
        // only U1 queues index 1, so U2 is removed.
        for (int a=0;a<the_applicationList.size();a++){
            for (int b=0;b<listABC1.size();b++){
                if(listABC1.get(b).equals(the_applicationList.get(a).getUid())){
                    applicationDeleteList.add(a);
                }
            }
        }
        // Removes from the highest queued index down, and the size check skips an index already
        // out of range.
        for (int u=applicationDeleteList.size();u>0;u--){
            Log.e(tagList,"ABCDeleteList"+applicationDeleteList.get(u-1));
            int positon=applicationDeleteList.get(u-1);
            if(the_applicationList.size()>positon){
                the_applicationList.remove(positon);
            }
        }
        myApplication.setUidBeanList(the_applicationList);
        Log.e(tagList,"ABC结束MyapplicationList:"+myApplication.getUidBeanList().size());
        Log.e(tagList,"=====================");
        uidNum.setText(String.valueOf(myApplication.getUidBeanList().size()));
        float sum_power=0; float dian_total=0;
        for (int t=0;t<myApplication.getUidBeanList().size();t++){
            sum_power+=Float.parseFloat(myApplication.getUidBeanList().get(t).getTotal().replaceAll(",","."));
            dian_total+=Float.parseFloat(myApplication.getUidBeanList().get(t).getJiaoW().replaceAll(",","."));
        }
        // An inverter shows totals over every cached unit, while a monitor shows the sum of its
        // three group totals.
        if(deviceType.equals("INVERTER")){
            dZong.setText("("+decimalFormat.format(sum_power)+"kWh)");
            lZong.setText("("+decimalFormat.format(dian_total)+"W)");
        }else {
            dZong.setText("("+decimalFormat.format(totalAData+totalBData+totalCData)+"kWh)");
            lZong.setText("("+decimalFormat.format(wAData+wBData+wCData)+"W)");
        }
    }

    /**
     * Failure callback for requests sent with this activity as listener. The progress dialog
     * always closes, but a dialog is shown only when a password request was pending.
     */
    @Override
    public void onError(Exception e) {
        try {
            dialogManager.dismiss();
            Log.e("TCP", "连接失败:" + e.toString());
            if(isSetting) {
                showSimpleDialog(getString(R.string.connect_failed_please_retry), getTheColor(R.color.red));
                isSetting = false;
            }
        }catch (Exception e1){
            e1.printStackTrace();
        }

    }

    @Override
    public void disConnect() {
        L.e("连接:disConnect");
    }

    @Override
    public void progress(int progress, int max) {

    }

    /**
     * Every reply for this listener goes through initInverterList, which picks the branch by
     * control code.
     */
    @Override
    public void response(MemoryRead read) {

        try {
            initInverterList(read);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds the 0x78 frame: 0x68, 0, 32, 0x68, 0x10, the control code, the address bytes, 20 zero
     * bytes, the checksum from PointRes.check_CS over all bytes so far, and 0x16 at the end.
     */
    private DataRequest setABCData(){
        DataRequest data = new DataRequest();
        data.writeByte(((byte) 0x68));
        data.writeByte(0);
        data.writeByte(32);
        data.writeByte(((byte) 0x68));
        // 信息控制码
        data.writeByte(((byte) 0x10));
        // 控制码
        data.writeByte(((byte) 0x78));
        // 发送的地址
        try { int currentID = this.currentID;
            // The decimal digits of currentID are handed to hexStringToBytes as if they were hex
            // text; an IOException while writing them is only printed, and the frame is still
            // finished.
            String s = String.valueOf(currentID);
            data.writeByte(ByteUtil.hexStringToBytes(s));

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Twenty zero bytes fill the data area; the frames with control codes 0x77, 0x50 and 0x64
        // use the same count.
        for (int i = 0; i < 20; i++) {
            data.writeByte((byte) 0);
        }
        //校验和
        data.writeByte(PointRes.check_CS(data.instructions()));
        // 结束符
        data.writeByte(((byte) 0x16));
        return data;
    }
    /**
     * 发送固定字节
     */
   private DataRequest getSendByte(){
       // Builds the 0x39 frame that opens a normal monitor round. It has the same framing as
       // setABCData but carries the header value 0x18 and twelve fixed bytes in place of the zero
       // padding.
       DataRequest data = new DataRequest();
       data.writeByte(((byte) 0x68));
       data.writeByte(0);
       data.writeByte(0x18);
       data.writeByte(((byte) 0x68));
       // 信息控制码
       data.writeByte(((byte) 0x10));
       // 控制码
       data.writeByte(((byte) 0x39));
       // 发送的地址
       try { int currentID = this.currentID;
           String s = String.valueOf(currentID);
           data.writeByte(ByteUtil.hexStringToBytes(s));

       } catch (IOException e) {
           e.printStackTrace();
       }
       // 固定字节
       data.writeByte((byte) 0x03);
       data.writeByte((byte) 0x00);
       data.writeByte((byte) 0x00);
       data.writeByte((byte) 0x00);
        data.writeByte((byte) 0x02);
        data.writeByte((byte) 0x00);
        data.writeByte((byte) 0x00);
        data.writeByte((byte) 0x10);
        data.writeByte((byte) 0x02);
        data.writeByte((byte) 0x23);
        data.writeByte((byte) 0x00);
        data.writeByte((byte) 0x02);
       //校验和
       data.writeByte(PointRes.check_CS(data.instructions()));
       // 结束符
       data.writeByte(((byte) 0x16));
       return data;
   }
   /**
    * Builds the 0x77 frame. Its layout is the same as setABCData's, and only the control code
    * differs.
    */
   private DataRequest setfourData(){
       DataRequest data = new DataRequest();
       data.writeByte(((byte) 0x68));
       data.writeByte(0);
       data.writeByte(32);
       data.writeByte(((byte) 0x68));
       // 信息控制码
       data.writeByte(((byte) 0x10));
       // 控制码
       data.writeByte(0x77);
       // 发送的地址
       try { int currentID = this.currentID;
           String s = String.valueOf(currentID);
           data.writeByte(ByteUtil.hexStringToBytes(s));

       } catch (IOException e) {
           e.printStackTrace();
       }
       for (int i = 0; i < 20; i++) {
           data.writeByte((byte) 0);
       }

       //校验和
       data.writeByte(PointRes.check_CS(data.instructions()));
       // 结束符
       data.writeByte(((byte) 0x16));
       return data;
    }
    /**
     * Builds the 0x41 close frame sent by finishConnect, with the header value 0x16 and ten zero
     * bytes of padding.
     */
    private DataRequest breakSendByte(){
        DataRequest data = new DataRequest();
        data.writeByte(((byte) 0x68));
        data.writeByte(0);
        data.writeByte(0x16);
        data.writeByte(((byte) 0x68));
        // 信息控制码
        data.writeByte(((byte) 0x10));
        // 控制码
        data.writeByte(0x41);
        // 发送的地址
        try { int currentID = this.currentID;
            String s = String.valueOf(currentID);
            data.writeByte(ByteUtil.hexStringToBytes(s));

        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 10; i++) {
            data.writeByte((byte) 0);
        }

        //校验和
        data.writeByte(PointRes.check_CS(data.instructions()));
        // 结束符
        data.writeByte(((byte) 0x16));
        return data;
    }
    /**
     * Builds a frame with control code 0x50, laid out the same as setABCData.
     */
    private DataRequest sendDataLast(){
        DataRequest data = new DataRequest();
        data.writeByte(((byte) 0x68));
        data.writeByte(0);
        data.writeByte(32);
        data.writeByte(((byte) 0x68));
        // 信息控制码
        data.writeByte(((byte) 0x10));
        // 控制码
        data.writeByte(0x50);
        // 发送的地址
        try { int currentID = this.currentID;
            String s = String.valueOf(currentID);
            data.writeByte(ByteUtil.hexStringToBytes(s));

        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 20; i++) {
            data.writeByte((byte) 0);
        }
        //校验和
        data.writeByte(PointRes.check_CS(data.instructions()));
        // 结束符
        data.writeByte(((byte) 0x16));
        return data;}

    /**
     * Builds the 0x80 password frame. It carries a two-byte header value of 26 plus the password
     * length, the address, the password as one byte per character, 14 zero bytes, the checksum and
     * 0x16.
     */
    private DataRequest sendData(String key) {

            // For a 6-character password the value is 26 + 6 = 32, which is split into two bytes
            // by intToTowByteArray.
            byte[] length = ByteUtil.intToTowByteArray(26+key.length());
            Log.e("length",Arrays.toString(length));
            char[] chars = key.toCharArray();
            StringBuilder result = new StringBuilder();
            for (char a : chars) {
                // Each character is cast to a byte and printed as hex: "abc123" becomes
                // "616263313233". The regex allows only ASCII letters and digits, so each
                // character yields two digits.
                result.append(Integer.toHexString((byte) a & 0XFFFF));
            }
            DataRequest data = new DataRequest();
            data.writeByte(((byte) 0x68));
            //数据域长度
        try {
            data.writeByte(length);
        } catch (IOException e) {
            Log.e("转换有误",e.toString());
        }
        data.writeByte(((byte) 0x68));
            data.writeByte(((byte) 0x10));
            data.writeByte(0x80);
            // 发送的地址
            try {
                byte[] currentIDStr= ByteUtil.hexStringToBytes(String.valueOf(currentID));
                data.writeByte(currentIDStr);
                // The password hex follows the address bytes directly, so hexStringToBytes turns
                // each two-digit pair back into one byte.
                data.writeByte(ByteUtil.hexStringToBytes(result.toString()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (int a=0;a<14;a++){
                data.writeByte((byte) 0);
            }
            data.writeByte(PointRes.check_CS(data.instructions()));
            data.writeByte(((byte) 0x16));
            return data;
        }

    /**
     * Builds the 0x64 frame that adJiao sends, laid out like setABCData. It also logs the finished
     * bytes as hex, and an IOException leaves a partly written frame that is still returned.
     */
    private DataRequest setByte(){
        DataRequest data = new DataRequest();
        try {
            data.writeByte(((byte) 0x68));
            data.writeByte(0);
            data.writeByte(32);
            data.writeByte(((byte) 0x68));
            // 信息控制码
            data.writeByte(((byte) 0x10));
            // 控制码
            data.writeByte(0x64);
            // 发送的地址
            data.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));
            for (int i = 0; i < 20; i++) {
                data.writeByte((byte) 0);
            }
            //校验和
            data.writeByte(PointRes.check_CS(data.instructions()));
            // 结束符
            data.writeByte(((byte) 0x16));
            Log.e("datas", ByteUtil.BytestoHexString1(data.instructions()));
        } catch (IOException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG);
        }
        return data;
    }
}
