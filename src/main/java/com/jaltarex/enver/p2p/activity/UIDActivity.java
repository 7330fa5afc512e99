/*
 * Shows, edits and uploads the list of device UIDs kept for one monitor, reached over TCP at the
 * monitor_ip extra. On start and on pull-to-refresh, a query frame is sent through TCPConnectV2,
 * and the reply that reaches response() replaces uidData. Adding (typed or scanned) and deleting
 * change only the local list. The update button then sends the whole list in frames of 60 IDs
 * through addUidSendData, and compares the count in the reply with the list size. uidData is the
 * same list object the adapter shows, so every change is followed by notifyDataSetChanged.
 */
package com.jaltarex.enver.p2p.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.UidAdapter;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.UidBean;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.p2p.ByteUtil;
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.p2p.tcp.MemoryRead;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.jaltarex.enver.p2p.tcp.TCPConnectV2;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class UIDActivity extends BaseActivity implements View.OnClickListener, TCPConnectImp {
    private ImageView rightImg;
    private EditText content;
    private RecyclerView uidlist;
    private ImageView returnBack;
    private TextView title;
    private TextView update;
    SwipeRefreshLayout xiala;
    TextView sum;
    Dialog dialog;
    View view = null;
    String strData = null;
    List<UidBean> uidData;
    UidAdapter adapter;
    int j = 0;
    TCPConnectV2 mTCPConnectV2;
    String oldId;
    /**
     * Position in uidData of the next UID to pack into an upload frame. Each addUidSendData call
     * advances it by up to 60, so it must be reset to 0 before a new upload starts.
     */
    int sendIndex = 0;
    int det = 0;
    ProgressDialogManager dialogManager;
    boolean isDel = false;

    /**
     * Both come from the starting intent; currentID falls back to 0 when the monitor_id extra is
     * absent.
     */
    private String currentIP;
    private int currentID;
    private EditText uid;

    private Button bang;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setStatusBarFullTransparent();
        setContentView( R.layout.point_bang_uid );
        try {
            init();
            initData();
        }catch (Exception e){

            e.printStackTrace();
        }

    }

    /**
     * Binds the views and hands the adapter the uidData list itself, so later changes to that list
     * only need notifyDataSetChanged to appear.
     */
    private void init() {
        dialogManager = new ProgressDialogManager( this );
        rightImg = findViewById( R.id.titleRightBut );
        uidlist = findViewById( R.id.uidlist );
        returnBack = findViewById( R.id.returnBack );
        title = findViewById( R.id.tatileName );
        update = findViewById( R.id.update );
        xiala = findViewById( R.id.xiala );
        sum = findViewById( R.id.sum );
        uidData = new ArrayList<>();
        adapter = new UidAdapter( UIDActivity.this, uidData );
        uidlist.setLayoutManager(new LinearLayoutManager( this ));
        uidlist.setAdapter(adapter);
        returnBack.setOnClickListener( (v)->{
            finish();
            if(mTCPConnectV2 != null)
                mTCPConnectV2.disConnectReceiver();
        });



    }

    /**
     * Reads the monitor address and id, wires the buttons, and at once starts the first query so
     * the list is filled on opening.
     */
    private void initData() {
        title.setText( getResources().getString( R.string.add_weini_sn ) );
        currentIP = getIntent().getStringExtra("monitor_ip");
        currentID = getIntent().getIntExtra("monitor_id",0);
        rightImg.setImageResource( R.drawable.add_dianzhan );
        rightImg.setOnClickListener( this );
        update.setOnClickListener(this);
        xiala.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An existing connection is disconnected and reused, otherwise a new one is made;
                // the query frame is passed to update before executeReceiver connects to
                // currentIP.
                dialogManager.show();
                if(mTCPConnectV2 != null) {
                    mTCPConnectV2.disConnectReceiver();
                }else{
                    mTCPConnectV2 = new TCPConnectV2();
                }
                mTCPConnectV2.update(query());
                mTCPConnectV2.executeReceiver( UIDActivity.this,currentIP);
                mTCPConnectV2.setContext(mContext);
            }
        });



        dialogManager.show();
        if(mTCPConnectV2 != null) {
            mTCPConnectV2.disConnectReceiver();
        }else{
            mTCPConnectV2 = new TCPConnectV2();
        }
        mTCPConnectV2.update(query());
        mTCPConnectV2.executeReceiver( UIDActivity.this,currentIP);
        mTCPConnectV2.setContext(mContext);

        //删除WiFll序列号回调
        adapter.setCallback( (s,i)->{
            showDeleteDialog( s, i );
        } );
    }

    @Override
    public void onClick( View v ) {
        // One handler serves the title add button, the confirm button inside the add dialog
        // (registered below) and the update button.
        switch (v.getId()){
            case R.id.titleRightBut://弹出对话框
                try {
                    dialog = new Dialog(this, R.style.mydialog);
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_add, null);
                    dialog.setContentView(view);
                    ImageView imageView = view.findViewById(R.id.imageView);
                    content = view.findViewById(R.id.content);
                    Button confirm = view.findViewById(R.id.confirm);
                    Button cancel = view.findViewById(R.id.cancel);
                    imageView.setOnClickListener((v1)->{
                        if (ContextCompat.checkSelfPermission(mActivity,
                                Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.CAMERA},
                                    5001);

                        }else{
                            // Request code 1 is the one onActivityResult treats as a scan result.
                            startActivityForResult(new Intent(UIDActivity.this, CaptureActivity.class), 1);
                        }
                    });
                    confirm.setOnClickListener(this);
                    cancel.setOnClickListener((v2)->{dialog.dismiss();});
                    dialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.confirm:
                try {
                    sendIndex = 0;
                    // Only 8- or 16-character input is accepted: "12345678" passes, while
                    // "1234567" shows the length message and leaves the dialog open.
                    if ((content.getText().toString().length()!=8)&&(content.getText().toString().length()!=16)) {
                        this.showLong(getString(R.string.idnotlenght) );
                        return;
                    }else{
                        // Duplicates are found by exact string match, so a 16-digit ID and its
                        // last 8 digits count as different entries.
                        for (UidBean bean:uidData) {
                            if(bean.getId().equals(content.getText().toString())){
                                showSimpleDialog(getString( R.string.chongfu ),getTheColor(R.color.red));
                                return;
                            }
                        }
                        // 180 entries is the cap, which is exactly three upload frames of 60.
                        if(uidData.size() == 180){
                            showSimpleDialog(getString( R.string.zuida ),getTheColor(R.color.red));
                            return;
                        }
                        // setByte does its own digits-only check. When that check fails, it shows
                        // a message, and the dialog is still dismissed on the next line.
                        setByte(content.getText().toString());
                        dialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.update:

                try {
                    showDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Builds the read request: six fixed bytes, the bytes ByteUtil.hexStringToBytes gives for the
     * decimal text of currentID, four zero bytes, the value PointRes.check_CS computes over
     * everything written so far, and a closing 0x16. If an IOException occurs, a toast shows its
     * message and the partly built request is still returned.
     */
    private DataRequest query(){
        DataRequest request = new DataRequest();
        try {
            request.writeByte( 0x68 );
            request.writeByte( 0x00 );
            request.writeByte( 0x10 );
            request.writeByte( 0x68 );
            request.writeByte( 0x10 );
            request.writeByte( 0x37 );
            request.writeByte( ByteUtil.hexStringToBytes( String.valueOf( currentID ) ) );
            request.writeByte( 0x00 );
            request.writeByte( 0x00 );
            request.writeByte( 0x00 );
            request.writeByte( 0x00 );
            request.writeByte( PointRes.check_CS( request.instructions()) );
            request.writeByte( 0x16 );
        } catch (IOException e) {
            Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_LONG).show();
        }
        return request;
    }


    /**
     * True only for one or more ASCII digits; an empty string gives false.
     */
    private boolean isValue(String id){
        boolean matches = false;
        if(Pattern.compile("^[0-9]+$").matcher(id).matches()){
            matches = true;
        }
        return matches;
    }
    /**
     * Adds the ID to the local list only; nothing is sent until the update dialog is confirmed.
     * The receiver is disconnected, and the list is kept in UidBean's natural order.
     */
    private void setByte( String id ) {
        if(!isValue(id)){
            showSimpleDialog(getString( R.string.zhengque_uid ),getTheColor(R.color.red));
            return;
        }

        if(mTCPConnectV2 != null)
            mTCPConnectV2.disConnectReceiver();

        UidBean bean = new UidBean();
        bean.setId(id);
        uidData.add(bean);
        Collections.sort(uidData);
        // The count is padded to three digits: 7 becomes "007", 42 becomes "042" and 150 stays
        // "150".
        sum.setText(uidData.size()>=100?uidData.size()+"":(uidData.size()>=10?"0"+uidData.size():"00"+uidData.size()));
        adapter.setUids(uidData);
        adapter.notifyDataSetChanged();
    }
    //发送一批UID（每批60个），b为1表示后面还有数据，0表示最后一批
    private void addUidSendData(byte b) {


        // Frame layout: six fixed bytes, the currentID bytes, the continuation flag b, three zero
        // bytes, then 60 four-byte slots, the check_CS value and 0x16. With 130 IDs, the first
        // frame carries indices 0–59, the second 60–119, and the third 120–129 followed by 50 zero
        // slots.
        mTCPConnectV2.clearList();
        DataRequest request = new DataRequest();

        request.writeByte( 0x68 );
        request.writeByte( 0x01 );
        request.writeByte( 0x00 );
        request.writeByte( 0x68 );
        request.writeByte( 0x10 );
        request.writeByte( 0x09 );
        try {
            request.writeByte( ByteUtil.hexStringToBytes( String.valueOf( currentID ) ) );
            request.writeByte( b );
            request.writeByte( 0x00 );
            request.writeByte( 0x00 );
            request.writeByte( 0x00 );

            // 240 bytes in steps of 4 gives exactly 60 slots per frame, whatever the list size.
            for (int i = 0; i < 240; i += 4) {
                if (sendIndex < uidData.size()) {
                    // A 16-digit ID fills its 4-byte slot with its last 8 digits, as a scan keeps.
                    String id = uidData.get( sendIndex ).getId();
                    request.writeByte( ByteUtil.hexStringToBytes( id.substring( id.length() - 8 ) ) );
                    sendIndex++;
                } else {
                    request.writeByte( 0x00 );
                    request.writeByte( 0x00 );
                    request.writeByte( 0x00 );
                    request.writeByte( 0x00 );
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        request.writeByte( PointRes.check_CS( request.instructions()) );
        request.writeByte( 0x16 );
        isDel = true;
        // The frame is queued with addParam, and the receiver is then restarted against currentIP,
        // as in the query path.
        mTCPConnectV2.addParam( request );
        if(mTCPConnectV2 != null){
            mTCPConnectV2.disConnectReceiver();
        }else{
            mTCPConnectV2 = new TCPConnectV2();
        }
        mTCPConnectV2.executeReceiver(this,currentIP);
        mTCPConnectV2.setContext(mContext);

    }

    @Override
    public void progress( int whole, int totalTimes ) {

    }

    @Override
    public void disConnect() {

    }

    @Override
    public void onError( Exception e ) {
        // A failed connection only hides the progress dialog; the list and sendIndex are left
        // unchanged.
        try {
            dialogManager.dismiss();
        }catch (Exception e1){
            e1.printStackTrace();
        }

    }

    /**
     * Two reply kinds are handled by control code: the upload acknowledgement and the list read.
     * Any reply that reaches either else branch clears the application's socket-in-use flag. An
     * upload reply falls into the second else, and a list reply into the first, so every reply
     * handled here clears it.
     */
    @Override
    public void response( MemoryRead memoryRead ) {
        
        try {
            // The code is accepted both as 0x1010 and as decimal 1010.
            if(memoryRead.controlCode() == 0x1010 || memoryRead.controlCode() == 1010) {
                dialogManager.dismiss();
                Log.e("UIDSEND",memoryRead.getParam( 10, 1) +":"+uidData.size());
                // Success means the one-byte parameter at offset 10 equals the local list size:
                // for example, 130 IDs need a reply value of 130. Otherwise the failure message is
                // shown in red.
                if (memoryRead.getParam( 10, 1) == uidData.size()) {
                    runOnUiThread(()->{showSimpleDialog(getString( R.string.tijiao_access ),getTheColor(R.color.blue));});
                } else {
                    runOnUiThread(()-> {showSimpleDialog(getString( R.string.tijiao_close ),getTheColor(R.color.red));});
                }
            }else{
                ((MyApplication) getApplicationContext()).setIsCanSocketInUse( false );
            }
            
            // Like the check above, this accepts either the hex or the decimal form of the code.
            if(memoryRead.controlCode() == 0x1038 || memoryRead.controlCode() == 1038) {
                dialogManager.dismiss();
                String string = memoryRead.string();
                // The list shown is replaced on the UI thread.
                runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        uidData.clear();
                        xiala.setRefreshing( false );
                        // The UIDs begin at character 28 of the reply string and take 8 characters each.
                        // Reading stops at the first empty slot, "00000000", or when no full slot
                        // remains before the last 8 characters.
                        for (int i = 28; i + 8 < string.length(); i = i + 8) {
                            String substring = string.substring(i, i + 8);
                            if (substring.equals( "00000000" ))
                                break;
                            UidBean bean = new UidBean();
                            bean.setId( substring );
                            uidData.add( bean );
                        }
                        // Same three-digit padding as in setByte, applied to the count just read.
                        sum.setText( uidData.size() >= 100 ? uidData.size() + "" : (uidData.size() >= 10 ? "0" + uidData.size() : "00" + uidData.size()) );
                        adapter.notifyDataSetChanged();
                        dialogManager.dismiss();
                    }
                });
            }else{
                ((MyApplication) getApplicationContext()).setIsCanSocketInUse( false );
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    @Override
    public void onBackPressed() {
        // The connection is closed before leaving, so no reply arrives at a finished activity.
        if(mTCPConnectV2 != null)
            mTCPConnectV2.disConnectReceiver();
        finish();
    }

    /**
     * 5001 is the code used when the scan icon asks for camera permission. If it is granted, the
     * scanner is opened with request code 1, the same as the direct path.
     */
    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        switch ( requestCode ){
            case 5001:
                //回调
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//同意
                    //打开相机
                    startActivityForResult( new Intent( UIDActivity.this, CaptureActivity.class),1);
                }else{//拒绝
                    showShort( mContext.getString(R.string.permission_is_disabled2) );

                }
                break;
        }
    }
    /**
     * 处理二维码扫描结果
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Request code 1 is the scanner. result_type 1 carries the scanned text, and 2 means
        // parsing failed. Any other request code shows the send-failure toast.
        switch ( requestCode ) {

            case 1:

                if (data != null) {

                    Bundle bundle = data.getExtras();


                    if(bundle == null)
                        return;


                    if (bundle.getInt( "result_type" ) == 1) {

                        String result = bundle.getString( "result_string" );
                        // Only the last 8 characters of a scanned code are kept; a code of
                        // fewer than 8 characters leaves the input field empty.
                        if(result != null && result.length() >= 8)
                            result = result.substring(result.length()-8,result.length());
                        else
                            result = "";


                        // content is the field of the add dialog created in onClick, so the
                        // scanned value lands in the dialog that launched the scan.
                        content.setText(result);


                    } else if (bundle.getInt( "result_type" ) == 2) {
                        showLong( mContext.getString( R.string.parsing_failure) );


                    }

                }


                break;
            default:
                Toast.makeText( mContext,R.string.sendshibai,Toast.LENGTH_SHORT ).show();
        }

    }
    /**
     * Asks for confirmation, then uploads the whole list. The frame count rounds up: 130 IDs give
     * 130 / 60 = 2 with remainder 10, so 3 frames.
     */
    private void showDialog(){
            Dialog dialog = new Dialog(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_res, null);
            dialog.setContentView(view);
            TextView title = view.findViewById(R.id.title);
            Button cancel =  view.findViewById(R.id.cancel);
            Button confirm = view.findViewById(R.id.confirm);
            title.setText(R.string.update_weiNi_list);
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
                    mTCPConnectV2.clearList();
                    // Resetting sendIndex makes the first frame start at index 0.
                    sendIndex=0;
                    int size = uidData.size() / 60;
                    int remainderSize = uidData.size() % 60;
                    if(remainderSize != 0)
                        size++;

                    long times = 0;
                    // An empty list or up to 60 IDs go in one frame with flag 0; an empty list
                    // still sends 60 zero slots.
                    if(size == 0 || size == 1){
                        addUidSendData((byte) 0x00);
                    }else{
                        for (int i = 0; i < size; i++) {


                            int finalSize = size;
                            int finalI = i;
                            // Frame i runs after i × 500 ms on this thread's Handler. For 180 IDs,
                            // three frames go at 0, 500 and 1000 ms, flagged 1, 1 and 0. They must
                            // run in order, because each one reads and advances the shared
                            // sendIndex.
                            new Handler().postDelayed( new Runnable() {
                                @Override
                                public void run() {
                                    //最后一条b的值为0   其他的值为1
                                    if (finalSize >= 2) {//判断是否需要分多条发送
                                        if (finalI < finalSize - 1) {
                                            addUidSendData( (byte) 0x01 );
                                        }
                                        if (finalI == finalSize - 1) {
                                            addUidSendData( (byte) 0x00 );
                                        }
                                    }
                                }

                            }, times );
                            times+=500;
                        }
                    }

                    // The progress dialog stays up until response() or onError dismisses it.
                    dialogManager.show();
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    /**
     * The confirm button removes entries whose ID equals the given one from the local list, then
     * refreshes the count and rows. The position argument is not used, and no frame is sent.
     */
    private void showDeleteDialog( String id,int i ) {

        try {
            Dialog dialog=new Dialog( mContext );
            View view= LayoutInflater.from( mContext ).inflate( R.layout.dialog_res,null );
            dialog.setContentView( view );
            TextView title=view.findViewById( R.id.title );
            Button cancel=view.findViewById( R.id.cancel );
            Button confirm=view.findViewById( R.id.confirm );
            title.setText( R.string.is_delete_dev );
            dialog.getWindow().setBackgroundDrawableResource( android.R.color.transparent );
            cancel.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    dialog.dismiss();
                }
            } );
            confirm.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    for (int j = 0; j < uidData.size() ; j++) {
                        if (uidData.get(j).getId().equals(id)){
                            uidData.remove(uidData.get(j));
                        }
                    }
                    adapter.setUids(uidData);
                    sum.setText(uidData.size()>=100?uidData.size()+"":(uidData.size()>=10?"0"+uidData.size():"00"+uidData.size()));
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            } );

            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
