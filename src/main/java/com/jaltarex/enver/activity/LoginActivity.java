/*
 * Runs the login screen. It restores saved credentials from the "enverappdata" preferences,
 * validates the typed user name and password, and requests a token through HTTPAPI. onCreate binds
 * the views, loads the saved data and wires every clickable view to the single onClick dispatcher,
 * then empties the external cache directory. A successful token response stores the token with
 * SPUtil, sets MyApplication flags and opens a station screen chosen from the returned role and
 * station count; a failure shows a hint dialog. Each request gets a timestamp tag kept in
 * requestTag so onStop can cancel them through OkHttpUtils.
 */
package com.jaltarex.enver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.GetTokenResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.p2p.activity.PointLoginActivity;
import com.jaltarex.enver.utils.SPUtil;
import com.jaltarex.enver.utils.Utils;
import com.jaltarex.enver.wifi.WifiLoginActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText userName;
    private EditText password;
    private CheckBox rememberPassword;
    private TextView forgetPassword;
    private Button login;
    private Button register;
    private TextView wifis;
    private TextView version;
    /**
     * Preferences file "enverappdata", holding the remembered username, password and the isSave
     * flag; opened in initData and written on each login attempt.
     */
    private SharedPreferences sp;
    private String user;
    private String pass;
    /**
     * Read once in initData; when true the saved credentials are filled in and the remember box is
     * checked.
     */
    private boolean isSave;
    private View contentViewGroup;
    private Button pointAngui;
    private WifiManager wifiManager;
    private TextView dark_btn;
    private ImageView hide;
    /**
     * Password visibility state; it starts false, so the first tap on the hide icon reveals the
     * password.
     */
    private boolean isSee;
    private TextView pointTestButton;
    private ProgressDialogManager mProgressDialogManager;
    /**
     * Holds tags of token requests started here, in start order. createRequestTag adds to it and
     * onStop cancels every tag it holds; nothing in this class removes entries.
     */
    private Queue<Long> requestTag = new ArrayDeque<>();
    private TextView icon_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        initListener();
        // Must run after setContentView, because setFitSystemWindow reads the first child of
        // android.R.id.content, which exists only once the layout is set.
        setFitSystemWindow(true);
        setStatusBarFullTransparent();
        // On every creation of this screen, each entry directly inside the external cache
        // directory is deleted. File.delete removes files and only empty subdirectories, and its
        // result is ignored.
        String path= getExternalCacheDir().getPath();
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {//清空外部缓存目录中的文件

                    files[i].delete();
                }
            }
        }

    }


    /**
     * Runs from onResume, so texts and the typeface are re-read from mContext and Utils each time
     * this screen comes back to the front, not only at creation.
     */
    @Override
    public void setView() {
        super.setView();
        userName.setHint(mContext.getString(R.string.enter_user));
        password.setHint(mContext.getString(R.string.enter_pass));
        rememberPassword.setText(mContext.getString(R.string.remember_pass));
        forgetPassword.setText(mContext.getString(R.string.forget_pass));
        login.setText(mContext.getString(R.string.login));
        register.setText(mContext.getString(R.string.register));
        pointTestButton.setText(mContext.getString(R.string.p2p));
        version.setText(mContext.getString(R.string.current_version) + Utils.getVersion());

        userName.setTextColor(Utils.getColor(R.color.black));
        password.setTextColor(Utils.getColor(R.color.black));
        Typeface currentTypeface = Utils.getCurrentTypeface(mContext);
        userName.setTypeface(currentTypeface);
        password.setTypeface(currentTypeface);
        rememberPassword.setTypeface(currentTypeface);
        forgetPassword.setTypeface(currentTypeface);
        login.setTypeface(currentTypeface);
        register.setTypeface(currentTypeface);
        pointTestButton.setTypeface(currentTypeface);
        version.setTypeface(currentTypeface);
        wifis.setTypeface(currentTypeface);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setView();
    }

    @Override
    protected void setStatusBarFullTransparent() {
        // setStatusBarColor exists from API 21, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            getWindow().setStatusBarColor(Utils.getColor(R.color.color_fff));
            // Reads the flags just set and ORs in the light status bar flag, so the layout flags
            // from the call above are kept rather than replaced.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        // Looked up lazily once and cached; later calls only change the fitsSystemWindows value on
        // the same view.
        if (contentViewGroup == null) {
            contentViewGroup = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }

    private void initView() {
        userName = (EditText) findViewById(R.id.user);
        password = (EditText) findViewById(R.id.pass);
        rememberPassword = (CheckBox) findViewById(R.id.remember_pass);
        forgetPassword = (TextView) findViewById(R.id.forget_pass);
        dark_btn = (TextView) findViewById(R.id.dark);
        login = (Button) findViewById(R.id.login);
        register = (Button) findViewById(R.id.register);
        hide=(ImageView)findViewById(R.id.hide);
        version = (TextView) findViewById(R.id.version);
        wifis = (TextView) findViewById(R.id.wifis);
        pointTestButton = (TextView) findViewById(R.id.pointTest);
        wifis.setOnClickListener(this);
        pointTestButton.setOnClickListener(this);
        pointAngui = (Button) findViewById(R.id.angui);
        pointAngui.setOnClickListener(this);
        // Taken from the application context, so the service reference is not bound to this
        // activity's context.
        wifiManager = (WifiManager)
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void initData() {
        mProgressDialogManager = new ProgressDialogManager(this, "");
        sp = getSharedPreferences("enverappdata", Context.MODE_PRIVATE);
        isSave = sp.getBoolean("isSave", false);
        // Missing keys fall back to empty strings, so a true flag with no stored values leaves
        // both fields blank.
        if (isSave) {
            user = sp.getString("username", "");
            pass = sp.getString("password", "");
            rememberPassword.setChecked(true);
            userName.setText(user);
            password.setText(pass);
        }

        version.setText(mContext.getString(R.string.current_version) + Utils.getVersion());
    }

    private void initListener() {
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        dark_btn.setOnClickListener(this);
        hide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Both values are trimmed before any check, so leading or trailing spaces never
                // reach the server or the saved preferences.
                user = userName.getText().toString().trim();
                pass = password.getText().toString().trim();
                // The character check runs before the emptiness check. Any character in the range
                // U+4E00 to U+9FA5, in either field, stops the login with the haschinese toast.
                if (checkcountname(user) || checkcountname(pass)) {
                    showShort(mContext.getString(R.string.haschinese));
                    return;
                }
                // A field holding only spaces trims to "" and fails here. For example, user "  "
                // with any password shows the noempty toast, and no request is sent.
                if (isNoEmpty(user, pass)) {
                    // The preferences are updated before the token request, so the choice and the
                    // credentials persist even if the login then fails. Unchecking the box
                    // overwrites any earlier saved values with empty strings.
                    if (rememberPassword.isChecked()) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("username", user);
                        editor.putString("password", pass);
                        editor.putBoolean("isSave", true);//保存密码
                        editor.apply();
                    } else {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("username", "");
                        editor.putString("password", "");
                        editor.putBoolean("isSave", false);//不保存密码
                        editor.apply();
                    }
                    getToken(user, pass);

                } else {
                    showShort(mContext.getString(R.string.noempty));
                }
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forget_pass:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.pointTest:
                // If no WifiManager was obtained, the Wi-Fi check is skipped and
                // PointLoginActivity opens directly.
                if(null!=wifiManager) {
                    if (wifiManager.isWifiEnabled() == false) {

                        Toast.makeText(mContext,"请打开WIFI",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                startActivity(new Intent(this, PointLoginActivity.class));
                break;
            case R.id.wifis:
                startActivity(new Intent(this, WifiLoginActivity.class));
                break;
            case R.id.dark:

                // Any default mode other than MODE_NIGHT_YES, including follow-system or
                // unspecified, switches to MODE_NIGHT_YES. This sets the app-wide default, not
                // just this screen.
                if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }else{
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }

                break;
            case R.id.hide://显示或隐藏密码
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
        }
    }

    /**
     * True only when every argument is non-null and non-empty; with no arguments it returns true.
     */
    private boolean isNoEmpty(String... args) {
        for (String arg : args)
            if (TextUtils.isEmpty(arg))
                return false;
        return true;
    }

    /**
     * Shows the progress dialog, and both callbacks dismiss it. On success, role "4" with
     * stationCount 3 opens StationDetailActivity with count 3 and hides the back option. Role "4"
     * with count 0 opens AddStationActivity. Role "5" always opens StationDetailActivity with
     * count 1. Any other role marks the user as not an end user and opens StationListActivity.
     */
    private void getToken(String user, String pass) {
        mProgressDialogManager.show();
        HTTPAPI.getInstance().getToken(user, pass, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    GetTokenResult data = result.toBean(GetTokenResult.class);
                    // The token is written before any station screen starts, so those screens can
                    // read "x_token" from SPUtil.
                    SPUtil.getInstance().addString("x_token", data.getData().getToken());//在sp文件中存入token令牌
                    int stationCount = data.getData().getStationCount();
                    if (data.getData().getRole().equals("4")) {
                        MyApplication.setIsEndUser(true);
                        if (stationCount > 0) {
                            MyApplication.setIsShowBack(false);
                            startActivity(new Intent(LoginActivity.this, StationDetailActivity.class).putExtra("role", data.getData().getRole()).putExtra("count", stationCount));
                        } else {
                            startActivity(new Intent(LoginActivity.this, AddStationActivity.class));
                        }
                    } else if (data.getData().getRole().equals("5")) {
                        MyApplication.setIsEndUser(true);
                        startActivity(new Intent(LoginActivity.this, StationDetailActivity.class).putExtra("role", data.getData().getRole()).putExtra("count", 1));
                    } else {
                        MyApplication.setIsEndUser(false);
                        startActivity(new Intent(LoginActivity.this, StationListActivity.class).putExtra("role", data.getData().getRole()));
                    }
                } else {
                    showHintDialog(ErrorCode.getInstance(mContext).errorMsg(result.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String result) {
                // The failure text has a suffix appended before it is passed to errorMsg, so the
                // dialog shows whatever errorMsg returns for that combined string.
                showHintDialog(ErrorCode.getInstance(mContext).errorMsg(result+"网络错误"));
                mProgressDialogManager.dismiss();
            }
        }, createRequestTag());

    }
    /**
     * The tag is the current time in milliseconds. Two requests made in the same millisecond share
     * a tag, and one cancelTag call covers both.
     */
    public long createRequestTag() {
        long date = System.currentTimeMillis();
        requestTag.add(date);
        return date;
    }
    /**
     * Dialog with the mydialog style and the dialog_hint2 layout; its confirm button only closes
     * the dialog, and this screen stays open.
     */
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
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true when the string contains at least one character from U+4E00 to U+9FA5, for
     * example "abc中" gives true and "abc" gives false. A null string gives false.
     */
    public boolean checkcountname(String countname) {

        if (countname == null) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher matcher = pattern.matcher(countname);
            if (matcher.find()) {//有中文就不行
                return true;
            } else {
                return false;
            }
        }
    }
    @Override
    protected void onStop() {
        // Runs whenever this screen leaves the foreground, including right after a successful
        // login starts another activity. Every tag ever recorded is passed to OkHttpUtils for
        // cancellation.
        mProgressDialogManager.unLock();
        requestTag.forEach(aLong -> OkHttpUtils.getInstance().cancelTag(aLong));
        super.onStop();
    }
}
