/*
 * Lists a station's gateways, with the inverters under each, in an expandable list and lets the
 * user add, rename and delete them. The station id comes from the launching intent and drives an
 * overview request whose result replaces dataBeans and the adapter's data. Each successful add,
 * rename or delete, and any return from a non-scanner activity, repeats that request so the list
 * follows the server. Adapter callbacks pass group and child positions that index dataBeans
 * directly, so dataBeans must stay in step with what the adapter shows. A camera scan can fill the
 * add dialog's serial field through onActivityResult.
 */
package com.jaltarex.enver.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.EquipManageExpandableListAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.DeviceOverviewResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理界面
 */
public class EquipmentManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the scanner activity. onActivityResult treats only this code as a scan;
     * every other request code triggers a reload.
     */
    public static final int REQUEST_CODE=112;
    private ImageView back;
    private Button add;
    private ExpandableListView expandableListView;
    private EquipManageExpandableListAdapter adapter;
    private ProgressDialogManager progressDialogManager;
    /**
     * Station id read from the launching intent. It is sent with the overview, delete-inverter and
     * import requests, and every reload uses it.
     */
    private String StationID;
    private TextView noDevice;
    /**
     * Gateways as last returned by the server, each carrying its own inverter list. It starts
     * empty and is replaced, not merged, on each successful reload.
     */
    private List<DeviceOverviewResult.DataBean> dataBeans=new ArrayList<>();
    /**
     * Serial input of the most recently opened add dialog. It is kept as a field so that a scan
     * result arriving in onActivityResult can write into it.
     */
    private EditText content;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 5001 is the code used when the scan icon asks for camera permission. A grant opens the
        // scanner at once, so the user need not tap the icon again.
        if (requestCode == 5001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(EquipmentManageActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                showShort(mContext.getString(R.string.permission_is_disabled2));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_equipment_manage);
        // Order matters: initData sets the adapter on the list view found by initView, and
        // initListener registers on that adapter.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        back=findViewById(R.id.iv_titlebar_left);
        add=findViewById(R.id.iv_addBtn);
        expandableListView=findViewById(R.id.expanded_list);
        noDevice=findViewById(R.id.no_device);

    }

    private void initData() {
        progressDialogManager=new ProgressDialogManager(mContext,"");
        StationID=getIntent().getStringExtra("StationID");
        adapter=new EquipManageExpandableListAdapter(this,dataBeans);
        expandableListView.setAdapter(adapter);
        getDeviceOverview(StationID);
    }

    private void initListener() {
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        // Each adapter action opens a dialog. Page 0 marks a gateway (group) action and page 1 an
        // inverter (child) action; for gateway actions the child position is passed as 0 and not
        // used.
        adapter.setMyOnClickListener(new EquipManageExpandableListAdapter.MyOnClickListener() {
            @Override
            public void groupDelete(View view, int groupPosition) {
                showHintDialog(0,groupPosition,0);
            }

            @Override
            public void groupEdit(View view, int groupPosition) {
                showEditDialog(0,groupPosition,0);
            }

            @Override
            public void childEdit(View view, int groupPosition, int childPosition) {
                showEditDialog(1,groupPosition,childPosition);
            }

            @Override
            public void childDelete(View view, int groupPosition, int childPosition) {
                showHintDialog(1,groupPosition,childPosition);
            }

            @Override
            public void addInverter(View view, int groupPosition) {
                showAddDialog(groupPosition);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_addBtn:
                Intent intent=new Intent(this,AddEquipmentActivity.class)
                        .putExtra("StationID",StationID);
                // Request code 1 is not REQUEST_CODE, so any return from AddEquipmentActivity
                // reloads the overview, whatever its result code.
                startActivityForResult(intent,1);
                break;
            case R.id.iv_titlebar_left:
                finish();
                break;
        }
    }
    //删除
    private void showHintDialog(int page,int groupPosition,int childPosition){
        Dialog dialog=new Dialog(this,R.style.mydialog);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_hint,null);
        dialog.setContentView(view);
        Button confirm=view.findViewById(R.id.confirm);
        Button cancel=view.findViewById(R.id.cancel);
        // Positions are resolved against dataBeans at click time. Page 0 deletes the gateway by
        // its serial, and page 1 deletes the inverter by its serial together with its gateway's
        // serial. The dialog closes without waiting for the request.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(page==0)
                deleteDevice(dataBeans.get(groupPosition).getGateWaySn());
               else
                deleteInverter(dataBeans.get(groupPosition).getInverters().get(childPosition).getInverterSN(), dataBeans.get(groupPosition).getGateWaySn());
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rename dialog shared by gateways and inverters. Page picks both the title and whether the
     * gateway id or the inverter id is sent.
     */
    private void showEditDialog(int page,int groupPosition,int childPosition){
        Dialog dialog=new Dialog(this,R.style.mydialog);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_edit,null);
        dialog.setContentView(view);
        Button confirm=view.findViewById(R.id.confirm);
        Button cancel=view.findViewById(R.id.cancel);
        EditText convertName=view.findViewById(R.id.content);
        TextView title=view.findViewById(R.id.title);
        if(page==0)
             title.setText(mContext.getString(R.string.enverBridge_alias));
        else
             title.setText(mContext.getString(R.string.mi_alias));

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=convertName.getText().toString().trim();
                // Names of 8 or more characters are cut to their last 8. For example, MyInverter01
                // (12 chars) becomes verter01. Shorter names, including empty ones, are sent
                // unchanged.
                if(content.length()>=8){
                    content=content.substring(content.length()-8);
                }
                if(page==0)
                setDeviceName(dataBeans.get(groupPosition).getGatewayID(),content);
                else
                setInverterName(dataBeans.get(groupPosition).getInverters().get(childPosition).getInverterID(),content);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dialog for attaching an inverter to the gateway at groupPosition by a serial that is typed
     * or scanned.
     */
    private void showAddDialog(int groupPosition) {
        Dialog dialog=new Dialog(this,R.style.mydialog);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_add,null);
        dialog.setContentView(view);
        ImageView scan=view.findViewById(R.id.imageView);
        content=view.findViewById(R.id.content);
        Button confirm=view.findViewById(R.id.confirm);
        Button cancel=view.findViewById(R.id.cancel);


        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, a request goes out with code 5001 and the scanner is
                // opened later from onRequestPermissionsResult. With permission, the scanner opens
                // at once and its result returns under REQUEST_CODE.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 5001);
                } else {
                    Intent intent = new Intent(EquipmentManageActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String snString=content.getText().toString().trim();
                // Only the last 8 characters count, and they must be numeric. SN1234567890 reduces
                // to 34567890 and is imported, while 1234567 fails the length check and only a
                // hint is shown. The dialog closes in both cases.
                if(snString.length()>=8){
                    snString=snString.substring(snString.length()-8);
                }

                if(!Utils.isNumeric(snString)||snString.length()!=8)
                    showShort(mContext.getString(R.string.snlength));
                else
                      addInverter(dataBeans.get(groupPosition).getGateWaySn(),snString);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads the station's devices behind a progress dialog that both callbacks dismiss. A
     * transport failure shows no message here, unlike the edit calls below.
     */
    private void getDeviceOverview(String stationId){
        progressDialogManager.show();
        HTTPAPI.getInstance().GetDeviceOverview(mContext, stationId, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if(module.isSuccess()){
                    DeviceOverviewResult resultBean=module.toBean(DeviceOverviewResult.class);
                      // Later adapter clicks index this new list, so it must be the same list the
                      // adapter receives below.
                      dataBeans=resultBean.getData();
                      // An empty station shows the no-device text in place of the list. The
                      // adapter only receives new data in the non-empty branch.
                      if(dataBeans.size()==0){
                          noDevice.setVisibility(View.VISIBLE);
                          expandableListView.setVisibility(View.GONE);
                      }
                      else{
                          noDevice.setVisibility(View.GONE);
                          expandableListView.setVisibility(View.VISIBLE);
                          adapter.setData(dataBeans);
                          adapter.notifyDataSetChanged();
                          // Opens the last gateway group so its inverters are visible after each
                          // load.
                          expandableListView.expandGroup(dataBeans.size()-1);
                      }
                }
                else
                    showShort(ErrorCode.getInstance(mContext).errorMsg(module.getStatus()));
                progressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String message) {
                progressDialogManager.dismiss();
            }
        });
    }

    /**
     * Deletes a gateway by serial. On success it shows a toast and reloads; a server error shows
     * the message ErrorCode maps from the status, and a transport failure shows a generic
     * request-failed text.
     */
    private void deleteDevice(String gSN){
        HTTPAPI.getInstance().DeleteGateway(mContext, gSN, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if(module.isSuccess()){
                    showShort(mContext.getString(R.string.delete_success));
                    getDeviceOverview(StationID);
                }
                else
                    showShort(ErrorCode.getInstance(mContext).errorMsg(module.getStatus()));
            }

            @Override
            public void onFailure(String message) {
                showShort(mContext.getString(R.string.failed_to_request));
            }
        });
    }

    /**
     * Same flow as deleteDevice, but the request also carries StationID and the serial of the
     * gateway that owns the inverter.
     */
    private void deleteInverter(String InverterSN,String GateWaySN){
        HTTPAPI.getInstance().DeleteInverter(mContext, InverterSN, StationID, GateWaySN, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if(module.isSuccess()){
                    showShort(mContext.getString(R.string.delete_success));
                    getDeviceOverview(StationID);
                }
                else
                    showShort(ErrorCode.getInstance(mContext).errorMsg(module.getStatus()));
            }

            @Override
            public void onFailure(String message) {
                showShort(mContext.getString(R.string.failed_to_request));
            }
        });
    }

    /**
     * Renames by gateway id rather than serial, with the same success-reload and error handling as
     * the delete calls.
     */
    private void setDeviceName(String gID,String name){
        HTTPAPI.getInstance().SetGatewayAlias(mContext, gID, name, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if(module.isSuccess()){
                    showShort(mContext.getString(R.string.edit_success));
                    getDeviceOverview(StationID);
                }
                else
                    showShort(ErrorCode.getInstance(mContext).errorMsg(module.getStatus()));
            }

            @Override
            public void onFailure(String message) {
                showShort(mContext.getString(R.string.failed_to_request));
            }
        });
    }

    /**
     * Renames an inverter by its id; a success reloads so the new alias appears in the list.
     */
    private void setInverterName(String iID,String name){
        HTTPAPI.getInstance().SetInverterAlias(mContext, iID, name, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if(module.isSuccess()){
                    showShort(mContext.getString(R.string.edit_success));
                    getDeviceOverview(StationID);
                }
                else
                    showShort(ErrorCode.getInstance(mContext).errorMsg(module.getStatus()));
            }

            @Override
            public void onFailure(String message) {
                showShort(mContext.getString(R.string.failed_to_request));
            }
        });
    }

    /**
     * Imports the inverter serial under the given gateway serial and this station. A success
     * reloads the list so the inverter appears under that gateway.
     */
    private void addInverter(String waySN,String inverterSN){
        HTTPAPI.getInstance().ImportDevice(mContext, StationID,waySN,inverterSN, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if(module.isSuccess()){
                    showShort(mContext.getString(R.string.add_success));
                    getDeviceOverview(StationID);
                }
                else
                    showShort(ErrorCode.getInstance(mContext).errorMsg(module.getStatus()));
            }

            @Override
            public void onFailure(String message) {
                showShort(mContext.getString(R.string.failed_to_request));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果（在界面上显示）
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text in result_string, and 2 means decoding
                // failed. Any other value, or a cancelled scan with no data, changes nothing.
                if (bundle.getInt("result_type") == 1) {
                   String snString = bundle.getString("result_string");
                   String sn="";
                   // Only the last 8 characters go into the add field. For example, ABC12345678
                   // gives 12345678, while a null or shorter result sets the field to empty. The
                   // user still has to confirm, which runs the numeric check again.
                   if(snString!=null&&snString.length()>=8){
                      sn=snString.substring(snString.length()-8,snString.length());
                   }
                   content.setText(sn);
                } else if (bundle.getInt("result_type") == 2) {
                    showLong(mContext.getString(R.string.parsing_failure));
                }
            }
        }
        else
          getDeviceOverview(StationID);
    }
}
