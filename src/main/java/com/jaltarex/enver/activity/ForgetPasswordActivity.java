/*
 * Password-recovery screen. The user enters an account email and confirms, which sends a recovery
 * request and reports the outcome in a toast or in a dialog whose button closes the screen. A
 * separate button runs a 60-second countdown that keeps it unclickable while showing the seconds
 * left, then restores it. The latest countdown is held in a field so onDestroy can cancel it.
 */
package com.jaltarex.enver.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText email,password;
    private EditText ver;
    private Button getVer,confirm;
    private TextView tishi,title;
    private ImageView left;
    private ProgressDialogManager dialogManager;
    /**
     * Most recent countdown. Each tap on the code button replaces it with a new one, and only this
     * one is cancelled in onDestroy.
     */
    private CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_forget_password);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }

    private void initView(){
        email=findViewById(R.id.email);
        ver=findViewById(R.id.ver);
        password=findViewById(R.id.pass);
        getVer=findViewById(R.id.get_ver);
        confirm=findViewById(R.id.confirm);
        tishi=findViewById(R.id.tishi);
        left=findViewById(R.id.iv_titlebar_left);
        title=findViewById(R.id.tv_title);
    }

    private void initData(){
        title.setText(mContext.getString(R.string.find_pass));
        dialogManager=new ProgressDialogManager(this,"");
    }

    private void initListener(){
        getVer.setOnClickListener(this);
        confirm.setOnClickListener(this);
        left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_ver:
                // Counts down 60 s in 1 s ticks. Each tick shows the whole seconds left by integer
                // division, so 42000 ms left gives 42 followed by the resend text. onFinish
                // restores the button's clickability, text, background and color.
                timer = new CountDownTimer(60*1000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getVer.setClickable(false);
                        getVer.setText((millisUntilFinished/1000)+mContext.getString(R.string.resend));
                        getVer.setBackgroundResource(R.drawable.resend);
                        getVer.setTextColor(Utils.getColor(R.color.white));
                    }

                    @Override
                    public void onFinish() {
                        getVer.setClickable(true);
                        getVer.setText(mContext.getString(R.string.get_ver));
                        getVer.setBackgroundResource(R.drawable.verification);
                        getVer.setTextColor(Utils.getColor(R.color.text_black));
                    }
                }.start();

                break;
            case R.id.confirm:
                String user=email.getText().toString().trim();
                // Hides the soft keyboard before sending; if no input manager is returned, this
                // step is skipped.
                InputMethodManager inputMethodManager = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                ForgetPassword(user);
                break;
            case R.id.iv_titlebar_left:
                finish();
                break;


        }
    }

    private void showHintDialog(String message){
        Dialog dialog=new Dialog(this,R.style.mydialog);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_hint2,null);
        dialog.setContentView(view);
        Button confirm=view.findViewById(R.id.confirm);
        TextView content=view.findViewById(R.id.content);
        content.setText(message);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the whole screen, not just the dialog, so every outcome shown
                // through this dialog ends the recovery flow.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void ForgetPassword(String email) {
        dialogManager.show(false);
        HTTPAPI.getInstance().ForgetPwd(mContext, email, new HttpCallBack() {
            @Override
            public void onResponse(final CallBackModule module) {
               if(module.isSuccess()){
                   showHintDialog(mContext.getString(R.string.pass_send_to_email));
               }
               else {
                   // Status 1005 shows its own dialog text, which also ends the screen on confirm.
                   // Status 1 shows the server's own message, and any other status is looked up in
                   // ErrorCode.
                   if(module.getStatus().equals("1005"))
                       showHintDialog(mContext.getString(R.string.getpassword));
                   else  if(module.getStatus().equals("1"))
                       showShort(module.getMessage());
                   else
                      showShort(ErrorCode.getInstance(mContext).errorMsg(module.getStatus()));
               }
                dialogManager.dismiss();
            }

            @Override
            public void onFailure(String message) {
                showShort(message);
                dialogManager.dismiss();
            }
        });
    }
}
