package com.jaltarex.enver.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseActivity;

/**
 * 输入路由器的 SSID 和密码（空密码为开放网络），然后去连接设备热点
 */
public class WifiEVTLoginActivity extends BaseActivity {
    private EditText ssid;
    private EditText pswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_wifi_evt_login);
        ((TextView) findViewById(R.id.tatileName)).setText(R.string.routerWifi);
        ssid = findViewById(R.id.routerSsid);
        pswd = findViewById(R.id.routerPswd);
        findViewById(R.id.returnBack).setOnClickListener(view -> finish());
        findViewById(R.id.btn_next).setOnClickListener(view -> next());
    }

    /**
     * The SSID is trimmed and must not be empty. The password is passed untrimmed because spaces
     * can be part of it.
     */
    private void next() {
        String routerSsid = ssid.getText().toString().trim();
        if (routerSsid.isEmpty()) {
            showShort(getString(R.string.enterRouterSsid));
            return;
        }
        // The extra keys SSID and PSWD must match what the next screen reads.
        Intent intent = new Intent(this, WifiEvtSnActivity.class);
        intent.putExtra("SSID", routerSsid);
        intent.putExtra("PSWD", pswd.getText().toString());
        startActivity(intent);
    }
}
