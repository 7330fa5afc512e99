/*
 * Lets the user edit an existing station. onCreate starts a chain of loads: time zones, then
 * currencies, then the station named by the "StationID" intent extra, and the last step fills the
 * form. The time zone, region and photo pickers return through onActivityResult by request code,
 * and the currency is picked from a popup list. Saving first compares the form with the loaded
 * record; if nothing differs it just closes. Otherwise it validates the fields, Base64-encodes a
 * newly chosen picture on a worker thread and sends an EditStationBean. The isClickAgain flag is
 * shared by the load and save paths, so a second save is ignored while a request is running.
 */
package com.jaltarex.enver.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.BatteryChooseListAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.EditStationBean;
import com.jaltarex.enver.bean.StationInfoResult;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.customview.UploadPictureDialog;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.ElectricPowerFormat;
import com.jaltarex.enver.utils.L;
import com.jaltarex.enver.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class EditStationActivity extends BaseActivity implements View.OnClickListener{

    /*标题*/
    private ImageView back;
    private TextView save;
    /* 滑动*/
    private ScrollView scroll_create;
    /*时区*/
    private LinearLayout chooseTimeZone;
    /*上传图片*/
    private RelativeLayout loadPicture;
    /* 国家*/
    private LinearLayout chooseCountry;
    /*图片*/
    private ImageView picture;
    /*时区值*/
    private TextView timeZone;
    /**
     * Shows the region label built from the picker's keys, or "countryVal.provinceVal" from the
     * loaded record.
     */
    private TextView country;
    /**
     * Its text is the currency key the user sees; isChangeContent compares it with the key mapped
     * from the loaded record's currency code.
     */
    private TextView chooseCurrency;
    /**
     * Read through getText like the EditTexts; its trimmed text is compared with the loaded name
     * and sent as the station name.
     */
    private TextView etStationName;
    private EditText etCapacity;
    private EditText etDianJia;
    private TextView tv_location;
    private EditText etCity;
    private EditText etStreet;
    private EditText etName;
    private EditText etTel;
    /*对象类*/
    private EditStationBean mRegisterBean;
    /*上传图片*/
    private UploadPictureDialog mUploadPictureDialog;
    /*选中的国家地区列表*/
    private ArrayList<ZoneListResult.DataBean> mCountryBeanList;
    /*进度框*/
    private ProgressDialogManager mProgressDialogManager;
    //图片路径
    private String imageUrl;
    /*相机要用的对象*/
    private File photoFile;
    /**
     * Crop output target, set by cutPhoto and read back for request code 1005.
     */
    private File outPutFile;
    //图片base64
    private String imageStr = "";
    //货币符号
    private String currencyVal;
    //连击
    private boolean isClickAgain=true;
    //发布站点
    private String isPublic="0";
    //电站id
    private  String stationID;
    // 货币列表
    private List<ZoneListResult.DataBean>  currencyList=new ArrayList<>();
    //时区列表
    private List<ZoneListResult.DataBean>  timeZoneList=new ArrayList<>();
    //下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    //保存当前信息
    private StationInfoResult.DataBean modelBean;
    //底部
    private View bottomView;
    //public CB
    private CheckBox check_public;

    //经纬度
    private String lat="";
    /**
     * Copied from the loaded station in fillData and sent back unchanged on save.
     */
    private String lng="";
    //是否选择了图片
    private boolean isChiosePicture=false;
    private TextView tel;
    // 国家
    private String countryval;
    // 省
    private String provinceval;
    /**
     * Time zone code: the loaded TimeZoneCode, replaced by the "val" extra from the time zone
     * picker.
     */
    private String timezoneVal;



    /**
     * Request code 5000 belongs to the gallery path and 5001 to the camera path; after a grant the
     * same action is retried.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 5000:
                // Only the first result is checked; toTakePhoto checks READ_EXTERNAL_STORAGE again
                // and may ask a second time.
                if (grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    //用户同意使用调用相册
                    toTakePhoto();
                }else {
                    //用户拒绝使用调用相册
                    showShort(mContext.getString(R.string.permission_is_disabled));
                }
                break;
            case 5001:
                if (grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    //用户同意调用相机
                    toStartCamera();
                }else {
                    //用户拒绝使用调用相机
                    showShort( mContext.getString(R.string.permission_is_disabled));
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Codes: 1001 gallery, 1002 region picker, 1003 time zone picker, 1004 camera, 1005 crop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001://调用相册
                if (resultCode==RESULT_OK){
                    // Only the ImageView is updated; the image is later encoded from the view's
                    // drawable, not from this Uri.
                    Picasso.get().load(data.getData()).into(picture);
                    isChiosePicture=true;
                }
                break;
            case 1002:
                // Region picker: the "result" extra replaces the whole selection, and the label
                // joins the keys of entries whose val is not empty with ".", e.g. keys "A" and "B"
                // give "A.B".
                if (data!=null) {
                    mCountryBeanList = (ArrayList<ZoneListResult.DataBean>)data.getSerializableExtra("result");
                    StringBuffer rightStr=new StringBuffer("");
                    for(int i=0;i<mCountryBeanList.size();i++){
                        if(!TextUtils.isEmpty(mCountryBeanList.get(i).getVal())){
                            if(i>0) rightStr.append(".");
                            rightStr.append(mCountryBeanList.get(i).getKey());
                        }
                    }
                    country.setText(rightStr);
                }
                break;
            case 1003:
                if (data!=null){
                    // The "key" extra is the label shown and the "val" extra is the code sent on
                    // save.
                    String s=data.getStringExtra("key");
                    timezoneVal=data.getStringExtra("val");
                    timeZone.setText(s);
                }

                break;
            case 1004:
                if (resultCode==RESULT_OK){
                    // The camera wrote the photo to photoFile through EXTRA_OUTPUT, so it is
                    // loaded from that file rather than from the returned data.
                    Picasso.get().load(photoFile).into(picture);
                    isChiosePicture=true;
                }
                break;
            case 1005:
                // Unlike 1001 and 1004 there is no RESULT_OK check and isChiosePicture is not set,
                // so a crop alone does not count as a change.
                Picasso.get().load(outPutFile).into(picture);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        // initView must run before initData, which attaches the refresh listener to
        // swipeRefreshLayout, and initData before initListener, which uses mUploadPictureDialog.
        setContentView(R.layout.activity_editstation);
        //键盘弹出时调整布局
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        initData();
        initListener();
        // Starts the load chain that fills the form; saving stays blocked until it ends.
        getTimeZoneList();
        //键盘弹出时给滚动区域留出底部空间
        final ScrollView scroll=(ScrollView)findViewById(R.id.scroll_create);
        final ViewTreeObserver observer = scroll.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener listener =  new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取scroll在窗体的可视区域
                Rect rect = new Rect();
                scroll.getWindowVisibleDisplayFrame(rect);
                // With SOFT_INPUT_ADJUST_RESIZE the visible frame shrinks when the keyboard opens,
                // e.g. scroll height 1600 and visible height 1000 give a bottom padding of
                // 1600-1000+40=640 so the lower fields can scroll into view.
                int visibleHeight = rect.bottom - rect.top;
                int height=scroll.getHeight();
                if (visibleHeight < height) {
                    //可视区域小于滚动区域高度时，底部预留差额
                    scroll.setPadding(0,0,0,height-visibleHeight+40);
                } else {
                    // Once the keyboard closes the visible height is no longer smaller, and the
                    // padding is cleared.
                    scroll.setPadding(0,0,0,0);
                }
            }
        };
        observer.addOnGlobalLayoutListener(listener);
    }


    private void initView() {
        back = (ImageView)findViewById(R.id.iv_titlebar_left);
        save=(TextView) findViewById(R.id.iv_titlebar_right);
        scroll_create=(ScrollView)findViewById(R.id.scroll_create);
        chooseTimeZone=(LinearLayout)findViewById(R.id.choose_time_zone);
        chooseCountry=(LinearLayout)findViewById(R.id.choose_country);
        loadPicture=(RelativeLayout)findViewById(R.id.down_picture);
        picture=(ImageView)findViewById(R.id.picture);
        timeZone=(TextView)findViewById(R.id.time_zone);
        chooseCurrency=(TextView)findViewById(R.id.choose_currency);
        country=(TextView)findViewById(R.id.country);
        etStationName = (TextView) findViewById(R.id.et_stationname);
        etCapacity=(EditText)findViewById(R.id.et_capacity);
        etDianJia=(EditText)findViewById(R.id.et_dianjia);
        etCity=(EditText)findViewById(R.id.et_city);
        etStreet=(EditText)findViewById(R.id.et_street);
        etName=(EditText)findViewById(R.id.et_name);
        etTel=(EditText)findViewById(R.id.et_tel);

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.xiala);
    }

    private void initData() {
        //dialog
        String[] strings = new String[]{mContext.getString(R.string.phone), mContext.getString(R.string.take_phone)};
        stationID=getIntent().getStringExtra("StationID");
        mProgressDialogManager = new ProgressDialogManager(this,"");
        mCountryBeanList = new ArrayList<>();
        mUploadPictureDialog = new UploadPictureDialog(mContext).builder(strings);
        // Default currency, used until fillData maps the station's currency or the user picks one.
        currencyVal="EUR(€)";
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTimeZoneList();
            }
        });

    }

    private void initListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        chooseTimeZone.setOnClickListener(this);
        chooseCountry.setOnClickListener(this);
        loadPicture.setOnClickListener(this);
        chooseCurrency.setOnClickListener(this);
        // Each option checks its permission first; if it is missing the request result arrives in
        // onRequestPermissionsResult, which starts the same action. The dialog is dismissed in
        // every case.
        mUploadPictureDialog.setOnItemClick(new UploadPictureDialog.OnItemClick() {
            @Override
            public void onClick(View v, int i) {
                switch (i){
                    case 0:
                        //选择本地图片
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                            //申请读取内存卡权限
                            ActivityCompat.requestPermissions(mActivity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},5000);
                        }else {
                            //有读取内存卡权限 而且也用户也同意使用
                            toTakePhoto();
                        }
                        break;
                    case 1:
                        //拍照选择
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
                            //没有相机权限
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.CAMERA},5001);
                        }else {
                            //有相机权限
                            toStartCamera();
                        }
                        break;
                    default:
                        break;
                }
                mUploadPictureDialog.dismiss();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_titlebar_left://返回上一层activity
                finish();
                break;
            case R.id.iv_titlebar_right://保存电站信息
                // Taps are ignored while isClickAgain is false, so one save cannot start twice.
                if (isClickAgain) {
                    if (isChangeContent()) {
                        // Cleared before EditStation and set again by request when validation
                        // fails or the server answers.
                        isClickAgain = false;
                        EditStation();
                    } else {
                        // No difference from the loaded record (or no record loaded): the screen
                        // closes with the success message and no request is made.
                        showShort(mContext.getString(R.string.saveSuccess));
                        finish();
                    }
                }
                break;

            case R.id.choose_time_zone:
                Intent intent=new Intent(this, TimeZoneActivity.class);
                startActivityForResult(intent,1003);
                break;
            case R.id.choose_country:
                Intent intent2 = new Intent(mContext, SelectCountryActivity.class);
                // Passes the current selection so the picker can start from it; its answer comes
                // back as code 1002.
                intent2.putExtra("selected_regions",mCountryBeanList);
                startActivityForResult(intent2,1002);
                break;
            case R.id.down_picture:
                mUploadPictureDialog.show();
                break;

            case R.id.choose_currency:
                 // The keyboard is asked to close first and the popup opens 100 ms later, so the
                 // dropdown is placed against the layout after the hide request.
                 InputMethodManager imm1 = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                 if (imm1!=null){
                     imm1.hideSoftInputFromWindow(view.getWindowToken(),0);
                 }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The dropdown is as wide as the currency field and four times that width
                        // high.
                        showPopWindowBattery(chooseCurrency, currencyList,
                                chooseCurrency.getWidth(),chooseCurrency.getWidth()*4);

                    }
                },100);

                break;

            default:
                break;
        }
    }

    /**
     * The three loads are chained in this order because fillData maps the station's time zone and
     * currency codes through timeZoneList and currencyList, so both lists must be present before the
     * station is filled. Saving stays blocked through isClickAgain until the chain ends or one
     * step fails.
     */
    public void getTimeZoneList() {
        // Set false before the first request; every failure branch in the chain sets it back to
        // true.
        isClickAgain=false;
        mProgressDialogManager.show();
        HTTPAPI.getInstance().GetTimeZoneList(mContext, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule data) {
                if (data.isSuccess()) {
                    ZoneListResult result = data.toBean(ZoneListResult.class);
                    // Replaces the list, so a pull-to-refresh does not add duplicate entries.
                    timeZoneList = result.getData();
                    GetCurrencyList();
                } else {
                    isClickAgain=true;
                    showShort(ErrorCode.getInstance(mContext).errorMsg(data.getStatus()));
                    mProgressDialogManager.dismiss();
                }

            }

            @Override
            public void onFailure(String msg) {
                isClickAgain=true;
                showShort(msg);
                mProgressDialogManager.dismiss();
            }
        });
    }
    /**
     * 打开弹出框
     * @param anchor
     * @param list
     * @param pw
     * @param ph
     */
    private void showPopWindowBattery(final View anchor, final List<ZoneListResult.DataBean> list, int pw, int ph) {
        PopupWindow popupWindow = new PopupWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.list_battery_choose, null);
        popupWindow.setContentView(view);
        ListView listView=(ListView)view.findViewById(R.id.list);
        BatteryChooseListAdapter adapter=new BatteryChooseListAdapter(EditStationActivity.this,list);
        listView.setAdapter(adapter);
        popupWindow.setWidth(pw);
        popupWindow.setHeight(ph);
        // A non-null background with focusable and outside-touchable lets a tap outside the list
        // close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // The key is shown in the field while currencyVal takes the entry's val;
                // commitData later cuts currencyVal at "(".
                chooseCurrency.setText(list.get(position).getKey());
                currencyVal=list.get(position).getVal();
            }
        });
    }

    /**
     * 选择本地图片
     */
    private void toTakePhoto() {
        //没有读取内存卡权限 发送申请 6.0以上
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
            // On Android 6.0 and later, a missing read permission sends a request with code 5000
            // and returns; the grant branch calls this method again.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5000);
                return;
            }
        }
        //打开相册
        Intent takeP = new Intent(Intent.ACTION_PICK);
        takeP.setType("image/*");
        startActivityForResult(takeP,1001);
    }

    /**
     * 调用相机
     */
    private void toStartCamera() {
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
            // Same check as toTakePhoto but with code 5001, so a grant comes back to
            // toStartCamera.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5001);
                return;
            }
        }
        //用于保存调用相机拍照后所生成的文件
        //外部的私有内存读写权限
        long il= Calendar.getInstance().getTimeInMillis();
        photoFile = new File(EditStationActivity.this.getExternalCacheDir(),il+"output.png");
        Uri uri;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            uri=FileProvider.getUriForFile(EditStationActivity.this.getApplicationContext(),EditStationActivity.this.getApplicationContext().getPackageName()+".fileProvider",photoFile);
        }else {
            uri= Uri.fromFile(photoFile);
        }
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // These grants let the camera app write the photo to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent,1004);
    }
    //剪切图片(暂时不用)
    private void cutPhoto(Uri inputfiel) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputfiel, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        long il= Calendar.getInstance().getTimeInMillis();
        outPutFile = new File(EditStationActivity.this.getExternalCacheDir(),il+"output1.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outPutFile));//注意，要交文件路径值转化为Uri
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 1005);
    }

    /**
     * 根据图片路径获取ContextContentUri，用于Intent判断文件对应的ContentProvider
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return this.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    //得到货币列表
    private void GetCurrencyList() {
        HTTPAPI.getInstance().GetCurrencyList( new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule data) {
                if (data.isSuccess()) {
                    String json = null;
                    try {
                        // If the encoding call throws, json stays null and currencyList keeps its
                        // previous contents, yet the chain still goes on to getStationInfo.
                        json = new String(data.getResponse().getBytes("UTF-8"),"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if(json!=null) {
                        ZoneListResult result = new Gson().fromJson(json, ZoneListResult.class);
                        currencyList=result.getData();
                    }
                    // Second step done; the station is loaded only after both lists are set,
                    // because fillData maps codes through them.
                    getStationInfo();
                } else {
                    isClickAgain=true;
                    showShort(ErrorCode.getInstance(mContext).errorMsg(data.getStatus()));
                    mProgressDialogManager.dismiss();
                }

            }

            @Override
            public void onFailure(String msg) {
                isClickAgain=true;
                showShort(msg);
                mProgressDialogManager.dismiss();
            }
        });
    }
    //判断是否被修改
    private Boolean isChangeContent(){
        // Returns on the first difference found, comparing trimmed field text with the loaded
        // record.
        if (modelBean==null){
            return false;
        }
        String stationName = etStationName.getText().toString().trim();
        if (!modelBean.getStationName().equals(stationName)){
            return  true;
        }
        String capacity = etCapacity.getText().toString().trim();
        // Compared as text, so a loaded capacity of 5.0 shows as "5.0" and changing it to "5"
        // counts as a change.
        if (!String.valueOf(modelBean.getCapacity()).equals(capacity)){
            return  true;
        }
        String price = etDianJia.getText().toString().trim();
        if (!String.valueOf(modelBean.getPrice()).equals(price)){
            return  true;
        }
        //币种
        String currence="";
        // Maps the stored currency code (the part before "(") to a list entry's key; the last
        // match wins. With no stored currency or no match, currence stays "" and any shown text
        // counts as a change.
        for (int i=0; modelBean.getCurrency()!=null && i<currencyList.size(); i++) {
            List<String> list=new ArrayList<String>(Arrays.asList((modelBean.getCurrency().split("\\("))));
            if (list.get(0).equals(currencyList.get(i).getVal())){
                currence=currencyList.get(i).getKey();
            }
        }
        if (!currence.equals(chooseCurrency.getText())){
            return  true;
        }
        //时区、国家、省
        readRegions();
        if (!TextUtils.equals(modelBean.getTimeZoneCode(),timezoneVal)){
            return  true;
        }
        if (!TextUtils.equals(modelBean.getCountryID(),countryval)){
            return  true;
        }
        if (!TextUtils.equals(modelBean.getProvinceID(),provinceval)){
            return  true;
        }
        String city = etCity.getText().toString().trim();
        if (!modelBean.getCity().equals(city)){
            return  true;
        }
        String address = etStreet.getText().toString().trim();
        // A null stored street counts as unchanged only while the field is empty; installer and
        // phone below follow the same rule.
        if (modelBean.getStreet()!=null) {
            if (!modelBean.getStreet().equals(address)) {
                return true;
            }
        }else{
            if(address.length()>0){
                return true;
            }
        }
        String installer = etName.getText().toString().trim();
        if (modelBean.getInstaller()!=null) {
            if (!modelBean.getInstaller().equals(installer)) {
                return true;
            }
        }else {
            if(installer.length()>0){
                return true;
            }
        }
        String tel = etTel.getText().toString().trim();
        if (modelBean.getInsTel()!=null){
            if (!modelBean.getInsTel().equals(tel)){
                return  true;
            }
        }else{
            if(tel.length()>0){
                return true;
            }
        }

        //图片
        if (isChiosePicture){
            return  true;
        }
        return  false;
    }

    /**
     * Index 0 gives the country. With a second entry whose val is empty, the country code is
     * reused as the province, e.g. [DE, ""] gives province DE; with a single entry the province is
     * left as it was.
     */
    private void readRegions() {
        if(mCountryBeanList.size()>0) {
            countryval = mCountryBeanList.get(0).getVal();
            if(mCountryBeanList.size()>1) {
                if(!TextUtils.isEmpty(mCountryBeanList.get(1).getVal())) {
                    provinceval = mCountryBeanList.get(1).getVal();
                }else{
                    provinceval=mCountryBeanList.get(0).getVal();
                }
            }
        }
    }

    //提交数据
    private String commitData() {

        String name = etStationName.getText().toString().trim();
        String capacity = etCapacity.getText().toString().trim();
        String price = etDianJia.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String address = etStreet.getText().toString().trim();
        String installer = etName.getText().toString().trim();
        String tel = etTel.getText().toString().trim();

            if (mRegisterBean == null)
                mRegisterBean = new EditStationBean();
        readRegions();
            // 把, 替换成.
        capacity=capacity.replace(",",".");
        price=price.replace(",",".");
        // Capacity must pass Utils.isNumeric and, when not empty, be below 10,000,000.
        if (!Utils.isNumeric(capacity) || (capacity.length()>0 &&  Float.parseFloat(capacity) >= 10000000)){
            return mContext.getString(R.string.capacityError);
        }
        //电价
        if (!Utils.isNumeric(price) || (price.length()>0 &&   Float.parseFloat(price) >= 100000)){
            return mContext.getString(R.string.priceError);
        }
        // Phone must be at most 32 characters and pass Utils.isNumeric.
        if (tel.length()>32||!Utils.isNumeric(tel)){
            return mContext.getString(R.string.phonenubError);
        }


        // Name, city and street are checked for a newline first; any newline returns charError
        // before the length checks.
        char enter='\n';
        //名称、城市、地址中不能有换行

        if (!(name.contains(String.valueOf(enter))) && !(city.contains(String.valueOf(enter)))
                && !(address.contains(String.valueOf(enter)))){
            //电站名称
            if (name.getBytes().length>32){
                return mContext.getString(R.string.nameError);
            }
            //电站城市
            if (city.getBytes().length>32){
                return mContext.getString(R.string.cityError);
            }
            //地址超过32字节
            if (address.getBytes().length>32){
                return mContext.getString(R.string.streetError);
            }
            mRegisterBean.setCountryID(countryval);
            mRegisterBean.setProvinceID(provinceval);
            mRegisterBean.setStationName(name);
            mRegisterBean.setCapacity(ElectricPowerFormat.decimalPointProcessing(capacity, mContext));
            mRegisterBean.setPrice(ElectricPowerFormat.decimalPointProcessing(price, mContext));
            // Sends only the code before "(", whether currencyVal holds a key from fillData or a
            // val from the popup.
            List<String> stringList=new ArrayList<String>(Arrays.asList((currencyVal.split("\\("))));
            mRegisterBean.setCurrency(stringList.get(0));
            mRegisterBean.setCity(city);
            mRegisterBean.setAddress(address);
            mRegisterBean.setInstaller(installer);
            mRegisterBean.setTel(tel);
            mRegisterBean.setLat(lat);
            mRegisterBean.setLng(lng);
            mRegisterBean.setIsPublic(isPublic);
            mRegisterBean.setTimeZone(timezoneVal);
            mRegisterBean.setId(stationID);
            //图片路径是否改变
            if (!isChiosePicture) {
                mRegisterBean.setStationImg("");
            } else {
                mRegisterBean.setStationImg(imageStr);
            }

            return "0";
        }else {
            return mContext.getString(R.string.charError);
        }
    }

    public String getImgBase64(ImageView imageView){
        L.e("22222");
        BitmapDrawable bitmapDrawable=(BitmapDrawable)imageView.getDrawable();
        L.e("33333");
        // Returns "" when the view has no drawable; the cast assumes a BitmapDrawable is shown.
        if (bitmapDrawable==null){
            return "";
        }
        Bitmap bitmap=bitmapDrawable.getBitmap();
        L.e("4444");
        ByteArrayOutputStream output;
        byte[] imageByte;
        String imageEncode = "";
        output = new ByteArrayOutputStream();
        //将图片放入字节流中
        bitmap.compress(Bitmap.CompressFormat.JPEG,5,output);
        L.e("5555");
        // byte转base64
        imageByte = output.toByteArray();
        // NO_WRAP gives a single line with no newline characters inside the string.
        imageEncode = Base64.encodeToString(imageByte,Base64.NO_WRAP);
        L.e("6666");
        Log.d("111111 TakeActivity >>","打印base64>>:"+imageEncode);
        return imageEncode;

    }
    /**
     * Runs on the worker thread started by EditStation, after imageStr has been set.
     */
    private void request() {
        //请求webservice电站信息是有修改变化
        String ret=commitData();
        L.e("00000000");
        // Validation failed: the message is shown, the progress dialog closed and saving allowed
        // again, with no request made.
        if(!ret.equals("0")) {
            showShort(ret);
            mProgressDialogManager.dismiss();
            isClickAgain=true;
            return;
        }

        isClickAgain=false;
        HTTPAPI.getInstance().EditStation(mContext, mRegisterBean, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule data) {
                if (data.isSuccess()) {

                    showShort(mContext.getString(R.string.edit_success));
                    // On success the screen closes; both outcomes then close the dialog and
                    // re-enable saving.
                    finish();
                    isClickAgain=true;

                } else {
                    // 错误消息统一处理
                    showShort(ErrorCode.getInstance(mContext).errorMsg(data.getStatus()));
                }
                mProgressDialogManager.dismiss();
                isClickAgain=true;

            }

            @Override
            public void onFailure(String msg) {
                showShort(msg);
                mProgressDialogManager.dismiss();
                isClickAgain=true;

            }
        });
    }
    //编辑新的电站
    private void EditStation() {
        //获得dialog
        mProgressDialogManager.show(false);


        new Thread(new Runnable() {
            @Override
            public void run() {
                //截取Bitmap64
                if (isChiosePicture) {
                    imageStr = getImgBase64(picture);
                    // Logs the encoded text after its first 20 characters; Math.min keeps this
                    // working on the empty string.
                    L.e(imageStr.substring(Math.min(20, imageStr.length())));
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        request();

                    }
                }).start();
            }
        }).start();

    }

    /**
     * 电站基本信息
     */
    private void getStationInfo() {
        L.e("电站ID___" + stationID);

        HTTPAPI.getInstance().GetStationInfoForEdit(mContext, stationID, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule data) {
                if (data.isSuccess()) {
                    StationInfoResult mStationInfoResult = data.toBean(StationInfoResult.class);
                    //将数据填充到对象中
                    modelBean=new StationInfoResult.DataBean();
                    // The object created just above is replaced at once by the parsed data.
                    modelBean = mStationInfoResult.getData();
                    fillData(mStationInfoResult.getData());
                    // The refresh spinner is stopped here only on success; every outcome closes
                    // the dialog and re-enables saving below.
                    swipeRefreshLayout.setRefreshing(false);
                } else {

                    // 错误消息统一处理
                    showShort(ErrorCode.getInstance(mContext).errorMsg(data.getStatus()));
                }
                mProgressDialogManager.dismiss();
                isClickAgain=true;

            }

            @Override
            public void onFailure(String msg) {
                isClickAgain=true;
                showShort(msg);
                mProgressDialogManager.dismiss();
            }
        });
    }

    /**
     * 填充所有页面数据
     *              */
    private void fillData(StationInfoResult.DataBean model) {

        //model已经赋值到外面去了，这里就不用多此一举了
        if (model == null)
            return;
        etStationName.setText(model.getStationName());
        etCapacity.setText(String.valueOf(model.getCapacity()));
        etDianJia.setText( String.valueOf(model.getPrice()));
        etCity.setText(model.getCity());
        etStreet.setText(model.getStreet());
        // Kept so that commitData sends the loaded coordinates back unchanged.
        this.lat = model.getLat();
        this.lng =model.getLng();
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append(lat).append(",").append(lng);
        etName.setText(model.getInstaller());
        etTel.setText(model.getInsTel());

        imageUrl = model.getPWImg();
        // Loads the station image from its URL, with the placeholder drawable on error; neither
        // sets isChiosePicture, so only a picked picture is uploaded.
        Picasso.get().load(imageUrl).error(Utils.getDrawable(R.drawable.photo)).into(picture);
        //币种
        if(model.getCurrency()!=null) {
            // Finds the entry whose val equals the code before "(" in the stored currency; the
            // last match wins, and without a match currencyVal keeps its previous value.
            for (int i = 0; i < currencyList.size(); i++) {
                List<String> list = new ArrayList<String>(Arrays.asList((model.getCurrency().split("\\("))));
                if (list.get(0).equals(currencyList.get(i).getVal())) {
                    currencyVal = currencyList.get(i).getKey();
                }
            }
        }else {
            currencyVal="EUR(€)";
        }
        // Loaded codes are kept so that an untouched picker still sends the current values on
        // save.
        timezoneVal =model.getTimeZoneCode();
        countryval=model.getCountryID();
        provinceval=model.getProvinceID();
        String timeZone="";
        // Resolves the time zone code to its display key; an unknown code leaves the field empty.
        for(int i=0;i<timeZoneList.size();i++){
            if (timeZoneList.get(i).getVal().equals(model.getTimeZoneCode())){
                timeZone=timeZoneList.get(i).getKey();
            }
        }

        // With no currency mark and no currency code the field shows the default "EUR(€)".
        if (model.getCurrencyMark()==null&&model.getCurrency()==null){
            chooseCurrency.setText("EUR(€)");
        }else {
            chooseCurrency.setText(currencyVal);
        }
        this.timeZone.setText(timeZone);
        StringBuffer countryStr=new StringBuffer("");
        // Same "country.province" form the region picker label uses.
        countryStr.append(model.getCountryVal()).append(".").append(model.getProvinceVal());

        country.setText( countryStr);
    }
    /**
     * 判断是否是手机号码
     */
    public static boolean isMobilPhone(String phonenum) {
        if (TextUtils.isEmpty(phonenum)) {
            return false;
        }

        return phonenum.matches("[1][358]\\d{9}");

    }


}
