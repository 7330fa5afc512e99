/*
 * Runs quick registration: the user enters an email, a password and an emailed verification code,
 * and picks a role from a dropdown. Tapping get-code sends the code request and starts a 60-second
 * countdown that locks that button. Confirm rejects CJK characters in the email or password and
 * any password outside 6 to 20 characters, then registers with the selected typeRole. A successful
 * registration shows a dialog whose button closes this screen; errors appear as short toasts, and
 * onDestroy cancels the countdown.
 */
package com.jaltarex.enver.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.CustomListAdapter2;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.UserBean;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private ImageView left;
    private TextView title;
    private EditText email;
    private EditText password;
    private EditText ver;
    private Button getVer;
    private ImageView hide;
    private boolean isSee;
    private Button confirm;
    private TextView agreement;
    private Button choose;
    /**
     * Filled in initData with two entries. The popup adapter and the item-click handler both index
     * this same list by position.
     */
    private List<UserBean> userList=new ArrayList<>();
    /**
     * Starts at 1, the type role of the first list entry, so registering without opening the
     * dropdown sends that role.
     */
    private int typeRole = 1;
    /**
     * Holds the most recently started countdown, so onDestroy can cancel it and stop its ticks
     * from reaching the button after the screen is gone.
     */
    private CountDownTimer timer;
    private ProgressDialogManager progressDialogManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_register);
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
        left=(ImageView) findViewById(R.id.iv_titlebar_left);
        title=(TextView) findViewById(R.id.tv_title);
        email=(EditText) findViewById(R.id.email);
        password=(EditText) findViewById(R.id.pass);
        ver=(EditText) findViewById(R.id.ver);
        getVer=(Button) findViewById(R.id.get_ver);
        confirm=(Button) findViewById(R.id.confirm);
        hide=(ImageView)findViewById(R.id.hide);
        agreement=(TextView)findViewById(R.id.agreement);
        choose=(Button)findViewById(R.id.choose);
    }
    private void initData(){
        title.setText(mContext.getString(R.string.fast_register));
        email.setTextColor(Utils.getColor(R.color.black));
        password.setTextColor(Utils.getColor(R.color.black));
        progressDialogManager = new ProgressDialogManager(this, "");
        // Insertion order sets the dropdown positions: position 0 maps to typeRole 1 and position
        // 1 maps to typeRole 4.
        UserBean user1=new UserBean();
        user1.setUserRole("终端用户");
        user1.setTypeRole(1);
        userList.add(user1);
        UserBean user2=new UserBean();
        user2.setUserRole("分销商");
        user2.setTypeRole(4);
        userList.add(user2);
    }
    private void initListener(){
        getVer.setOnClickListener(this);
        hide.setOnClickListener(this);
        agreement.setOnClickListener(this);
        confirm.setOnClickListener(this);
        left.setOnClickListener(this);
        choose.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.get_ver:
                // An email that is empty after trimming shows a toast, and no request is sent and
                // no countdown starts.
                String mail = email.getText().toString().trim();
                if (TextUtils.isEmpty(mail)) {
                    showShort(mContext.getString(R.string.email_is_no_be_empty));
                } else {
                    sendVerCode(mail);
                    // The countdown starts right after the request is sent, without waiting for
                    // its result, so the button stays locked for 60 seconds even if sending fails.
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Each tick keeps the button unclickable and shows the whole seconds
                            // left. For example, millisUntilFinished 45300 divides to 45, followed
                            // by the resend text. onFinish restores the clickable state, the
                            // label, the background and the text color.
                            getVer.setClickable(false);
                            getVer.setText(millisUntilFinished / 1000 + mContext.getString(R.string.resend));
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
                    };
                    timer.start();
                }
                break;
            case R.id.hide:
                if(isSee){
                    isSee=false;
                    hide.setImageResource(R.drawable.hide);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }else{
                    isSee=true;
                    hide.setImageResource(R.drawable.display);
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.choose:
                // The popup takes the button's current pixel width, and it uses that width for its
                // height too.
                showPopWindow(choose.getWidth());
                break;
            case R.id.confirm://注册
                String email01 = email.getText().toString().trim();
                String pass01 = password.getText().toString().trim();
                String ver01 = ver.getText().toString().trim();
                // The verification code is not checked here; only the email and password are
                // screened for CJK characters.
                if(checkcountname(email01) ||checkcountname(pass01)){
                    showShort(mContext.getString(R.string.haschinese));
                    return;
                }
                // Length is counted after trimming. A 5-character password shows sixPassword, a
                // 21-character one shows passwordError, and 6 to 20 characters go on to register.
                if (pass01.length() < 6) {
                    showShort(mContext.getString(R.string.sixPassword));
                    return;
                }else if(pass01.length()>20){
                    showShort(mContext.getString(R.string.passwordError));
                    return;
                }
                register(email01, pass01, ver01);

                break;

        }
    }

    /**
     * 显示popwindow
     *
     * @param width 控件宽度
     */
    public void showPopWindow(int width) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
        ListView listView = popView.findViewById(R.id.pop_listView);
        CustomListAdapter2 stringListAdapter = new CustomListAdapter2(mContext, userList);
        listView.setAdapter(stringListAdapter);
        final PopupWindow popupWindow = new PopupWindow(mContext);//创建PopupWindow弹窗
        popupWindow.setContentView(popView);
        popupWindow.setWidth(width);//设置popw宽度
        popupWindow.setHeight(width);//设置popw高度
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));//背景透明
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchored below the choose button, with a vertical offset of 0.5 dp converted to pixels.
        popupWindow.showAsDropDown(choose,0, Utils.dip2px(0.5f));//显示在选择按钮下方
        stringListAdapter.setMyOnClickListener(new CustomListAdapter2.MyOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The clicked position indexes userList, the same list given to the adapter. The
                // label and typeRole are updated together before the popup closes.
                String userRole = userList.get(position).getUserRole();
                choose.setText(userRole);
                typeRole = userList.get(position).getTypeRole();
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Success and error both appear only as short toasts. The error text comes from ErrorCode for
     * the returned status, and a transport failure shows the generic request-failed message.
     */
    public void sendVerCode(String username) {

        HTTPAPI.getInstance().SendRegisterValCodeEmail(mContext, username, new HttpCallBack() {
            @Override
            public void onResponse(final CallBackModule result) {

                if (result.isSuccess()) {
                    showShort(mContext.getString(R.string.val_send_success));
                } else {
                    showShort(ErrorCode.getInstance(mContext).errorMsg(result.getStatus()));
                }
            }

            @Override
            public void onFailure(String result) {
                showShort(mContext.getString(R.string.failed_to_request));
            }
        });

    }
    /**
     * Sends the typeRole current at call time. The progress dialog shown here is dismissed in both
     * callbacks, and only success leads to the closing dialog.
     */
    public void register(String username, String password, String valCode){
        progressDialogManager.show();
        HTTPAPI.getInstance().Register(username, password, valCode, typeRole, new HttpCallBack() {
            @Override
            public void onResponse(final CallBackModule result) {

                if (result.isSuccess()) {
                    showHintDialog(mContext.getString(R.string.register_success));
                } else {
                    showShort(ErrorCode.getInstance(mContext).errorMsg(result.getStatus()));
                }
                progressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String result) {
                showShort(mContext.getString(R.string.failed_to_request));
                progressDialogManager.dismiss();
            }
        });

    }
    private void showHintDialog(String content) {
        final Dialog dialog = new Dialog(this, R.style.mydialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hint2, null);
        dialog.setContentView(view);
        Button confirm = view.findViewById(R.id.confirm);
        TextView tv = view.findViewById(R.id.content);
        tv.setText(content);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping confirm finishes this activity and then dismisses the dialog, returning
                // the user to whichever screen started registration.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Both callers pass trimmed EditText text, which is never null. The method returns true if any
     * character falls in U+4E00 to U+9FA5.
     */
    public boolean checkcountname(String countname){
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(countname);
        if (matcher.find()) {//有中文就不行
            return  true;
        }else{
            return false;
        }
    }
}
