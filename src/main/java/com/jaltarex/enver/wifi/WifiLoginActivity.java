/*
 * Acts as a menu screen: the back arrow closes it, and the two connect buttons each open their own
 * login activity for an EVB or EVT device.
 */
package com.jaltarex.enver.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseActivity;

public class WifiLoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();  //设置状态栏为透明
        setContentView(R.layout.activity_wifi_login);
        init();
    }

    private void init(){
        initView();
        initListener();
    }

    private void initView(){
        title = findViewById(R.id.tatileName);
        back = findViewById(R.id.returnBack);

        title.setText("WIFI-Setting");
    }

    private void initListener(){
        back.setOnClickListener(view -> finish());
    }

    /**
     * The layout wires ConnectEVB and ConnectEVT to this method through android:onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each case starts a new activity and leaves this screen on the back stack, so
            // returning from a login screen lands here.
            case R.id.ConnectEVB:
                startActivity(new Intent(this,WifiEVBLoginActivity.class));
                break;
            case R.id.ConnectEVT:
                startActivity(new Intent(this,WifiEVTLoginActivity.class));
                break;
            // Any other view id does nothing.
            default:
                break;
        }

    }
}
