/*
 * Adds a gateway to a station by an 8-character serial number, either typed or read with the zxing
 * CaptureActivity. The scan button first asks for the camera permission with code 5001; once it is
 * granted, it starts CaptureActivity with REQUEST_CODE, and the result fills the number field.
 * Confirm keeps the last 8 characters of the field and, if Utils.isNumeric accepts them, sends
 * AddGateway with the StationID from the launching intent, closing the screen on success.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

public class AddEquipmentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView left;
    private Button confirm;
    private EditText number;
    private ImageView scan;
    /**
     * Request code for the scan activity; onActivityResult handles only results that carry it.
     */
    public static final int REQUEST_CODE = 112;
    private ProgressDialogManager progressDialogManager;
    private String StationID;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The number 5001 must match the request code used in onClick.
        if (requestCode == 5001) {
            // Only the first result is checked, because exactly one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(AddEquipmentActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                showShort(mContext.getString(R.string.permission_is_disabled2));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE && null != data) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Type 1 carries the decoded text in result_string, and type 2 shows a parsing-failure
            // message; any other type is ignored.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                String s2 = "";
                // Only the last 8 characters of the scan are kept, e.g. "ABC12345678" gives
                // "12345678". A result shorter than 8 characters clears the field.
                if (result != null && result.length() >= 8) {
                    s2 = result.substring(result.length() - 8, result.length());
                }
                number.setText(s2);
            } else if (bundle.getInt("result_type") == 2) {
                showLong(mContext.getString(R.string.parsing_failure));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消状态栏
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_add_equipment);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        left = findViewById(R.id.iv_titlebar_left);
        number = findViewById(R.id.number);
        confirm = findViewById(R.id.confirm);
        scan = findViewById(R.id.scan);
    }

    private void initData() {
        progressDialogManager = new ProgressDialogManager(mContext, "");
        StationID = getIntent().getStringExtra("StationID");
    }

    private void initListener() {
        left.setOnClickListener(this);
        confirm.setOnClickListener(this);
        scan.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.scan:
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 5001);
                } else {
                    Intent intent2 = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent2, REQUEST_CODE);
                }
                break;
            case R.id.confirm:
                String string = number.getText().toString().trim();
                // Longer entries are cut to their last 8 characters, so "GW0012345678" becomes
                // "12345678". A 7-character entry stays as it is and fails the length test below.
                if (string.length() >= 8) {
                    string = string.substring(string.length() - 8);
                }
                if (Utils.isNumeric(string) && string.length() == 8) {
                    addDevice(string);
                } else {
                    showShort(mContext.getString(R.string.snlength));
                }
                break;
        }
    }

    /**
     * The progress dialog is dismissed on every path; on success, the toast and finish() come
     * before that dismissal.
     */
    private void addDevice(String sn) {
        progressDialogManager.show();
        HTTPAPI.getInstance().AddGateway(mContext, StationID, sn, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    showShort(mContext.getString(R.string.add_success));
                    finish();
                } else {
                    showShort(ErrorCode.getInstance(mContext).errorMsg(module.getStatus()));
                }
                progressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                progressDialogManager.dismiss();
            }
        });
    }

    /**
     * Shows a one-button hint with the tips_302 text; the button only closes the dialog.
     */
    private void showHintDialog() {
        final Dialog dialog = new Dialog(this, R.style.mydialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hint2, null);
        dialog.setContentView(view);
        Button confirm = view.findViewById(R.id.confirm);
        TextView content = view.findViewById(R.id.content);
        content.setText(mContext.getString(R.string.tips_302));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
