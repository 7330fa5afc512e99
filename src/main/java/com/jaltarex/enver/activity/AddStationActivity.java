/*
 * Collects the details for a new station, checks them and sends them to the server through
 * HTTPAPI.CreateStation. The form has device serial numbers in a list that can grow, and one
 * footer view (bottomView) holds every other input: name, capacity, price, currency, country and
 * region, time zone, contact details and an optional picture. The serial rows live in deviceSnList
 * and are shown by CreateStationAdapter, whose add, delete, scan and edit callbacks change that
 * list. The country, time zone, picture and QR scan come back from other activities through
 * onActivityResult, keyed by request code, and permission results with codes 5000–5002 resume the
 * action that asked for them. Saving is gated by isClickAgain, which is false while the currency
 * list loads or a create request is running.
 */
package com.jaltarex.enver.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.BatteryChooseListAdapter;
import com.jaltarex.enver.adapter.CreateStationAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.base.BaseViewHolder;
import com.jaltarex.enver.bean.CreateStationBean;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.customview.KeyboardPatch;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.customview.UploadPictureDialog;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.L;
import com.jaltarex.enver.utils.Utils;
import com.squareup.picasso.Picasso;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 添加电站
 */

public class AddStationActivity extends BaseActivity implements View.OnClickListener {
    private TextView timeZone;
    private TextView country;
    private ImageView back;
    private EditText etStationName;
    private EditText etCapacity;
    private EditText etDianJia;
    private EditText etCity;
    private EditText etStreet;
    private EditText etName;
    private EditText etTel;
    private TextView tel;
    private TextView save;
    private RecyclerView addSN;
    private View bottomView;
    private ImageView picture;
    private TextView chooseCurrency;
    private ImageView imageTime;
    private ImageView imageConuntry;
    private RelativeLayout loadPicture;
    private LinearLayout chooseCountry;
    private LinearLayout chooseTimeZone;
    /**
     * Sent unchanged as the station's isPublic field; none of the code here assigns it after this
     * initial "0".
     */
    private String isPublic = "0";
    private CheckBox check_public;
    private ScrollView scroll_create;
    private KeyboardPatch keyboardPatch;
    /**
     * Options shown in the currency popup. It is empty until GetCurrencyList succeeds, and then
     * the server's list replaces it.
     */
    private List<ZoneListResult.DataBean> currencyList = new ArrayList<>();
    /**
     * Together with lng, it stays an empty string unless initLocation finds a last known fix,
     * which overwrites both with the decimal degrees as text.
     */
    private String lat = "";
    private String lng = "";
    /**
     * Set by initLocation to GPS when that provider is enabled, otherwise to network.
     */
    private static String provider;
    /**
     * Request code for the QR scan screen. It is used both when the camera is already granted and
     * after a 5002 grant.
     */
    public static final int REQUEST_CODE = 112;
    /**
     * Index of the serial row that started the scan; the scan result is placed relative to this
     * row.
     */
    private int itemPosition;
    /**
     * Backing list of the adapter, with one string per serial row. An empty string means the row
     * is not filled in yet.
     */
    private List<String> deviceSnList;
    /**
     * Rebuilt by each commitData call with the last 8 digits of every non-empty serial; this is
     * the list sent to the server.
     */
    private  List<String> tempList;
    private ProgressDialogManager mProgressDialogManager;
    /**
     * Chain of selected areas: index 0 is the country and index 1 the region. It is passed back to
     * SelectCountryActivity so the current choice is kept.
     */
    private ArrayList<ZoneListResult.DataBean> mCountryBeanList;
    private CreateStationBean mRegisterBean;
    /**
     * While false, the save button does nothing, so one tap cannot start two create requests.
     */
    private boolean isClickAgain = true;
    private CreateStationAdapter mCreateStationAdapter;
    private UploadPictureDialog mUploadPictureDialog;
    private File photoFile;
    private File outPutFile;
    /**
     * Set only when a gallery or camera image has been loaded into picture; only then is the image
     * encoded and sent.
     */
    private boolean isChiosePicture = false;
    /**
     * Base64 JPEG of the picture, filled on a background thread by CreateStation before commitData
     * reads it.
     */
    private String imageStr = "";
    /**
     * Display-style value such as "EUR(€)". commitData sends only the part before the first "(",
     * so here that is "EUR".
     */
    private String currencyVal;
    /**
     * Stays null until TimeZoneActivity returns a "val"; it is sent as-is.
     */
    private String timezoneVal;
    private TextView tv_location;


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 5000:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toTakePhoto();
                } else {
                    showShort(mContext.getString(R.string.permission_is_disabled));
                }
                break;
            // Code 5001 is used both for the camera request in the picture dialog and for the
            // storage request in toStartCamera. toStartCamera checks storage again, so a camera
            // grant can lead to a second storage request before the capture starts.
            case 5001:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toStartCamera();
                } else {
                    showShort(mContext.getString(R.string.permission_is_disabled));
                }
                break;
            // Camera grant for scanning. itemPosition was stored before the request, so the scan
            // still targets the row that asked for it.
            case 5002:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 处理权限过后的操作
                    Intent intent = new Intent(AddStationActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    showShort(mContext.getString(R.string.permission_is_disabled));

                }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                //处理扫描结果（在界面上显示）
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != data) {
                            Bundle bundle = data.getExtras();
                            if (bundle == null) {
                                return;
                            }
                            // A result_type of 1 carries the decoded text in result_string; a
                            // result_type of 2 is reported as a parsing failure.
                            if (bundle.getInt("result_type") == 1) {
                                String serialNum = bundle.getString("result_string");
                                if (serialNum != null) {
                                    // Only the last 8 characters are kept, so "ABCD12345678"
                                    // becomes "12345678".
                                    if (serialNum.length() > 8) {
                                        serialNum = serialNum.substring(serialNum.length() - 8, serialNum.length());
                                    }
                                } else {
                                    serialNum = "";
                                }
                                // A blank row is always inserted below the scanned row first. If
                                // the scanned row was empty, the scan fills it and the new row
                                // stays blank for the next scan; otherwise the scan fills the new
                                // row. Example: [""] scanned at 0 gives ["X", ""], and ["A"]
                                // scanned at 0 gives ["A", "X"].
                                deviceSnList.add(itemPosition + 1, "");
                                mCreateStationAdapter.notifyItemInserted(itemPosition + 1);
                                if (deviceSnList.get(itemPosition).length() == 0) { //如果已扫描的内容为空
                                    deviceSnList.set(itemPosition, serialNum); // 替换以设置好的数据
                                } else {
                                    deviceSnList.set(itemPosition + 1, serialNum); //设置新添加数据
                                }

                                // Positions after the insert have shifted, so every row is
                                // rebound.
                                mCreateStationAdapter.notifyItemRangeChanged(0, deviceSnList.size());
                            } else if (bundle.getInt("result_type") == 2) {
                                showLong(mContext.getString(R.string.parsing_failure));
                            }

                        }
                    }
                });
                break;
            case 1001:  //获取手机本地的图片
                // The chosen image Uri is shown in picture, and the flag makes the next save
                // encode and send it.
                if (resultCode == RESULT_OK) {
                    Picasso.get().load(data.getData()).into(picture);
                    isChiosePicture = true;
                }
                break;
            case 1002:

                // Cancelling (null data) only shows the arrow icon again and keeps the previous
                // selection.
                if (data != null) {
                    mCountryBeanList = (ArrayList<ZoneListResult.DataBean>) data.getSerializableExtra("result");
                    // The label joins the keys of entries that have a non-empty val with ".". For
                    // example, country A (val 1) and region B (val 2) show as "A.B".
                    StringBuffer countryStringBuffer = new StringBuffer("");
                    for (int i = 0; i < mCountryBeanList.size(); i++) {
                        if (!TextUtils.isEmpty(mCountryBeanList.get(i).getVal())) {
                            if (i > 0) {
                                countryStringBuffer.append(".");
                            }
                            countryStringBuffer.append(mCountryBeanList.get(i).getKey());
                        }
                    }
                    country.setText(countryStringBuffer);
                    imageConuntry.setVisibility(View.GONE);

                } else {
                    imageConuntry.setVisibility(View.VISIBLE);

                }
                break;
            case 1003:
                // The key is the text shown to the user; the val is what commitData sends.
                if (data != null) {
                    String timeZoneStr = data.getStringExtra("key");
                    timezoneVal = data.getStringExtra("val");
                    timeZone.setText(timeZoneStr);
                    imageTime.setVisibility(View.GONE);
                } else {
                    imageTime.setVisibility(View.VISIBLE);
                }

                break;
            case 1004: //直接获取拍照的照片
                // The camera app wrote the photo into photoFile, which toStartCamera chose before
                // the launch.
                if (resultCode == RESULT_OK) {
                    Picasso.get().load(photoFile).into(picture);
                    isChiosePicture = true;
                }
                break;

            case 1005: // 裁剪过后的图片
                // Loads the file that cutPhoto named as the crop output.
                Picasso.get().load(outPutFile).into(picture);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_add_station);
        // The window resizes when the soft keyboard opens instead of panning over it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        initData();
        initListener();

    }

    /**
     * The form inputs belong to the footer layout, which is inflated but not yet attached, so they
     * are looked up on bottomView rather than on the activity.
     */
    private void initView() {
        back = findViewById(R.id.iv_titlebar_left);
        save = findViewById(R.id.iv_titlebar_right);
        addSN = findViewById(R.id.rec_station_set);
        addSN.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Inflated with addSN as the parent only to get RecyclerView layout params. attachToRoot
        // is false because the adapter adds the view later as its footer.
        bottomView = getLayoutInflater().inflate(R.layout.item_create_station_bottom, addSN, false);
        chooseTimeZone = (LinearLayout) bottomView.findViewById(R.id.choose_time_zone);
        chooseCountry = (LinearLayout) bottomView.findViewById(R.id.choose_country);
        loadPicture = (RelativeLayout) bottomView.findViewById(R.id.down_picture);
        picture = bottomView.findViewById(R.id.picture);
        timeZone = (TextView) bottomView.findViewById(R.id.time_zone);
        imageTime = (ImageView) bottomView.findViewById(R.id.image_time);
        imageConuntry = (ImageView) bottomView.findViewById(R.id.image_country);
        chooseCurrency = (TextView) bottomView.findViewById(R.id.choose_currency);
        country = (TextView) bottomView.findViewById(R.id.country);
        etStationName = (EditText) bottomView.findViewById(R.id.et_stationname);
        etCapacity = (EditText) bottomView.findViewById(R.id.et_capacity);
        etDianJia = (EditText) bottomView.findViewById(R.id.et_dianjia);
        etCity = (EditText) bottomView.findViewById(R.id.et_city);
        etStreet = (EditText) bottomView.findViewById(R.id.et_street);
        etName = (EditText) bottomView.findViewById(R.id.et_name);
        etTel = (EditText) bottomView.findViewById(R.id.et_tel);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册
        keyboardPatch.enable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with enable in onResume, so the patch is active only while the screen is visible.
        keyboardPatch.disable();
    }

    /**
     * Builds the data side of the screen: the progress dialog, the currency request, the serial
     * list with its adapter and footer, and the picture source dialog.
     */
    private void initData() {
        String[] pictureItems = {mContext.getString(R.string.phone), mContext.getString(R.string.take_phone)};
        // Created before GetCurrencyList because that call shows this dialog immediately.
        mProgressDialogManager = new ProgressDialogManager(this, "");
        GetCurrencyList();
        deviceSnList = new ArrayList<>();
        tempList = new ArrayList<>();
        mCountryBeanList = new ArrayList<>();
        // Starts with one blank row so a single serial input is visible at first.
        deviceSnList.add("");
        mCreateStationAdapter = new CreateStationAdapter(mContext, deviceSnList);
        mCreateStationAdapter.setFootView(bottomView);
        addSN.setAdapter(mCreateStationAdapter);
        mUploadPictureDialog = new UploadPictureDialog(mContext).builder(pictureItems);
        // Default currency until the user picks one from the popup.
        currencyVal = "EUR(€)";
    }

    private void initListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        chooseTimeZone.setOnClickListener(this);
        chooseCountry.setOnClickListener(this);
        loadPicture.setOnClickListener(this);
        chooseCurrency.setOnClickListener(this);
        // Item 0 picks from the gallery and item 1 takes a photo. Each needs its own permission
        // first, and the dialog is dismissed after any choice.
        mUploadPictureDialog.setOnItemClick(new UploadPictureDialog.OnItemClick() {
            @Override
            public void onClick(View view, int position) {
                switch (position) {
                    case 0:  //本地图片
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5000);
                        } else {
                            toTakePhoto();
                        }
                        break;
                    case 1:  //拍摄
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 5001);
                        } else {
                            toStartCamera();
                        }

                        break;
                    default:
                        break;
                }
                mUploadPictureDialog.dismiss();


            }
        });

        mCreateStationAdapter.setMyOnClickListener(new CreateStationAdapter.MyOnClickListener() {
            @Override
            public void onAddSn(View view, int position) {
                deviceSnList.add(1, "");
                mCreateStationAdapter.notifyItemInserted(1);
                mCreateStationAdapter.notifyItemRangeChanged(0, deviceSnList.size());

            }

            @Override
            public void onDeleteSn(View view, int position) {
                // The bounds check ignores a stale position from a row that was already removed.
                if (position < deviceSnList.size()) {
                    deviceSnList.remove(position);
                    mCreateStationAdapter.notifyItemRemoved(position);
                    mCreateStationAdapter.notifyItemRangeChanged(0, deviceSnList.size());

                }

            }

            @Override
            public void onScanSn(View view, int position) {
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 授权后扫描结果仍写入当前行
                    itemPosition = position;
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 5002);
                } else {
                    Intent intent = new Intent(AddStationActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                    // Set after the launch in this branch; this still works because the result
                    // arrives later through onActivityResult.
                    itemPosition = position;
                }

            }

            @Override
            public void changView(String sn, int position) {
                // Keeps the list in step with typed text, so rebinding a row does not bring back
                // an old value.
                deviceSnList.set(position, sn);

            }
        });
        keyboardPatch = new KeyboardPatch(this, bottomView);
    }


    /**
     * Reads serial inputs straight from the attached child views. The footer is skipped with count
     * - 1. Child index i is used as the list index, and missing views, holders or empty texts are
     * skipped. A value longer than 8 characters keeps its last 8, so "SN0012345678" becomes
     * "12345678".
     */
    private synchronized void getData() {
        int count = addSN.getAdapter().getItemCount();
        for (int i = 0; i < count - 1; i++) { //数据
            View view = addSN.getChildAt(i);  //找到指定位置的View
            if (view == null) {
                continue;
            }
            RecyclerView.ViewHolder viewHolder = addSN.getChildViewHolder(view); //找到元素的根View
            if (viewHolder == null) {
                continue;
            }
            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            EditText editText = baseViewHolder.getEditText(R.id.edt_sn);
            if (editText == null) {
                continue;
            }
            if (editText.getText() == null) {
                continue;
            }
            String editTextStr = editText.getText().toString().trim();// 获取编辑框的值
            if (TextUtils.isEmpty(editTextStr)) {
                continue;
            }
            if (editTextStr.length() <= 8) {
                deviceSnList.set(i, editTextStr);
            } else {
                deviceSnList.set(i, editTextStr.substring(editTextStr.length() - 8));
            }

        }
    }

    //显示提示弹框
    private void showHintDialog() {
        // Shows the tips_302 message in a custom-styled dialog that closes when confirm is tapped.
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


    @Override
    public void onClick(View v) {
        Intent intent0;
        switch (v.getId()) {
            case R.id.choose_country: // 选择国家或地区
                intent0 = new Intent(mContext, SelectCountryActivity.class);
                intent0.putExtra("selected_regions", mCountryBeanList);
                startActivityForResult(intent0, 1002);
                break;
            case R.id.choose_currency:
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // The popup opens 100 ms after the hide request. Its width matches the currency
                // field and its height is four times that width.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopWindowBattery(chooseCurrency, currencyList, chooseCurrency.getWidth(), 4 * chooseCurrency.getWidth());
                    }
                }, 100);
                break;
            case R.id.choose_time_zone: // 选择时区
                Intent intent = new Intent(this, TimeZoneActivity.class);
                startActivityForResult(intent, 1003);
                break;
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.down_picture: // 点击加载图片
                mUploadPictureDialog.show();
                break;

            case R.id.iv_titlebar_right: // 完成，保存设置
                // Cleared before CreateStation starts. request() sets it back to true on a
                // validation error or in either HTTP callback.
                if (isClickAgain) {
                    isClickAgain = false;
                    CreateStation();
                }

                break;
        }

    }

    /**
     * 币种选择弹窗
     */
    private void showPopWindowBattery(final View anchor, final List<ZoneListResult.DataBean> list, int width, int height) {
        PopupWindow popWnd = new PopupWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.list_battery_choose, null);
        popWnd.setContentView(view);
        ListView list_choose = view.findViewById(R.id.list);
        BatteryChooseListAdapter adapter = new BatteryChooseListAdapter(this, list);
        list_choose.setAdapter(adapter);
        popWnd.setWidth(width);
        popWnd.setHeight(height);
        popWnd.setBackgroundDrawable(new ColorDrawable(0));
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        popWnd.showAsDropDown(anchor, 0, 0);
        popWnd.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        list_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWnd.dismiss();
                chooseCurrency.setText(list.get(position).getKey());
                currencyVal = list.get(position).getVal();
            }
        });

    }

    /**
     * Prefers GPS over network for the static provider. It then reads getLastKnownLocation from
     * every enabled provider in list order, so the last one with a fix sets lat and lng. It
     * returns with nothing changed if neither location permission is granted.
     */
    private void initLocation() {
        //获取地理位置管理器
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        for (String provide : providers) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location location = locationManager.getLastKnownLocation(provide);
            if (location == null) {
                continue;
            }
            lat = String.valueOf(location.getLatitude());
            lng = String.valueOf(location.getLongitude());
        }
    }

    /**
     * 从相册选择图片
     */
    private void toTakePhoto() {
        // From API 23, without READ permission it asks for READ and WRITE under code 5000, whose
        // grant calls this method again. Otherwise it opens an image picker whose result arrives
        // as 1001.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5000);
        } else {

            Intent intent2 = new Intent(Intent.ACTION_PICK);
            intent2.setType("image/*");
            startActivityForResult(intent2, 1001);
        }
    }

    private void toStartCamera() {
        // The check here is for storage, not camera. The camera permission was handled by the
        // dialog before this call.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(mActivity, Manifest
                .permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5001);
        } else {

            Calendar calendar = Calendar.getInstance();
            long time = calendar.getTimeInMillis();
            // The file name starts with the current time in milliseconds, so each capture writes a
            // new file in the external cache directory.
            photoFile = new File(getExternalCacheDir(), time + "output.png");
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext()
                        .getPackageName()
                        + ".fileProvider", photoFile);
            } else {
                imageUri = Uri.fromFile(photoFile);
            }

            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定图片输出地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // These flags let the camera app write to the Uri for this one request.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 1004);
        }

    }

    // 裁剪图片
    private void cutPhoto(Uri uri, boolean isStart) {
        //调用系统的裁剪功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        //设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        // 16:9
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        // 真正要输出的大小
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        outPutFile = new File(getExternalCacheDir(), time + "output1.png");

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                outPutFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        //开始剪切图片
        startActivityForResult(intent, 1005); // 保存到uri指向的地址

    }

    /**
     * 质量压缩
     * @param image
     * @param desFileSize 希望生成的文件大小（KB）
     * @param imageType 图片类型，例如png
     * @return 压缩好的bitmap
     */
    public static Bitmap compressImage(Bitmap image, int desFileSize, String imageType) {
        Bitmap bitmap = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (imageType.equalsIgnoreCase("png")) {
                image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            } else {
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            //如果压缩到该质量还大于desFileSize则继续压缩
            int options = 100;
            while (baos.toByteArray().length / 1024 > desFileSize && options >= 0){
                baos.reset();//重置baos即清空baos
                if (imageType.equalsIgnoreCase("png")) {
                    image.compress(Bitmap.CompressFormat.PNG, options, baos);
                } else {
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                }
                options -= 10;//每次都减少10
            }

            //将压缩后的数据baos存放到ByteArrayInputStream中
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            //将ByteArrayInputStream数据生成图片
            bitmap = BitmapFactory.decodeStream(isBm, null, null);
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }


    /**
     * Gets the content:// URI from the given corresponding path to a file
     *
     * @param imageFile
     * @return content Uri
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /*
       获取币种列表
     */

    private void GetCurrencyList() {
        // Save stays disabled until either callback runs. If the response is unsuccessful,
        // currencyList keeps its previous contents.
        isClickAgain = false;
        mProgressDialogManager.show(false);
        HTTPAPI.getInstance().GetCurrencyList(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBack) {
                if (callBack.isSuccess()) {
                    ZoneListResult mZoneListResult = callBack.toBean(ZoneListResult.class);
                    currencyList = mZoneListResult.getData();
                }
                mProgressDialogManager.dismiss();
                isClickAgain = true;

            }

            @Override
            public void onFailure(String error) {
                isClickAgain = true;
                showShort(error);
                mProgressDialogManager.dismiss();

            }
        });

    }


    /**
     * 提交数据
     */
    private String commitData() {
        String name = etStationName.getText().toString().trim();
        String capacity      = etCapacity.getText().toString().trim();
        String price         = etDianJia.getText().toString().trim();
        String city          = etCity.getText().toString().trim();
        String street        = etStreet.getText().toString().trim();
        String installer   = etName.getText().toString().trim();
        String tel         = etTel.getText().toString().trim();

        // Accepts a comma as the decimal separator, so "12,5" becomes "12.5".
        String realCapacity = capacity.replace(",", ".");
        String realPrice  = price.replace(",", ".");
        if (mRegisterBean == null) {
            mRegisterBean = new CreateStationBean();
        }
        // The province is the region's val, or the country's val when the region entry has an
        // empty val. With a single entry the province is not set, so the reused bean keeps
        // whatever it held before.
        if (mCountryBeanList.size() > 0) {
            mRegisterBean.setCountryID(mCountryBeanList.get(0).getVal());   //选择国家
            if (mCountryBeanList.size() > 1) {    //选择地区
                if (!TextUtils.isEmpty(mCountryBeanList.get(1).getVal())) {
                    mRegisterBean.setProvinceID(mCountryBeanList.get(1).getVal());
                } else {
                    mRegisterBean.setProvinceID(mCountryBeanList.get(0).getVal());  //如果直接选到国家为最后一级，则地区等于国家
                }
            }
        }
        mRegisterBean.setStationName(name);
        mRegisterBean.setCapacity(realCapacity);
        mRegisterBean.setPrice(realPrice);
        // "EUR(€)" splits into "EUR" and "€)", and only the first piece is sent. A value without
        // "(" is sent whole.
        List<String>mString = new ArrayList<>(Arrays.asList(currencyVal.split("\\(")));
        mRegisterBean.setCurrency(mString.get(0));  //币种
        mRegisterBean.setCity(city);
        mRegisterBean.setAddress(street);
        mRegisterBean.setInstaller(installer);
        mRegisterBean.setTel(tel);
        mRegisterBean.setLat(lat);
        mRegisterBean.setLng(lng);
        mRegisterBean.setIsPublic(isPublic);
        mRegisterBean.setTimeZone(timezoneVal);
        tempList = new ArrayList<>();
        // Empty rows are skipped. A serial shorter than 8 characters, or one whose last 8
        // characters are not numeric, stops validation. For example, "AB12345678" keeps
        // "12345678", while "1234567" is rejected. At least one serial is required.
        for(String snString:deviceSnList){
            if (!"".equals(snString)){
                if(snString.length()>=8) {
                    String snString8 = snString.substring(snString.length() - 8);
                    if (Utils.isNumeric(snString8)) {
                        tempList.add(snString8);
                    } else {
                        return mContext.getString(R.string.snlength);
                    }

                }else {
                    return mContext.getString(R.string.snlength);
                }
            }

        }
        if (tempList.size() == 0) {
            return mContext.getString(R.string.snlength);
        }

        if (name.contains(String.valueOf('\n')) || installer.contains(String.valueOf('\n')) || city.contains(String.valueOf('\n'))|| street.contains(String.valueOf('\n'))) {
            return mContext.getString(R.string.charError);
        }
        // getBytes uses the default charset, UTF-8 on Android, so the limit is 32 bytes rather
        // than characters; a CJK character takes 3 bytes.
        if (name.getBytes().length > 32) {
            return mContext.getString(R.string.stationNameError);
        }
        // The length guard skips parsing an empty value, so for an empty field the result depends
        // only on Utils.isNumeric(""). A filled value must be below 10000000.
        if (!Utils.isNumeric(realCapacity) || (realCapacity.length() > 0 && Float.parseFloat(realCapacity) >= 10000000)) {
            return mContext.getString(R.string.capacityError);
        }

        if (!Utils.isNumeric(realPrice) || (realPrice.length() > 0 && Float.parseFloat(realPrice) >= 100000)) {
            return mContext.getString(R.string.priceError);
        }
        // The phone number must be at most 32 characters and pass Utils.isNumeric.
        if (tel.length() > 32 || !Utils.isNumeric(tel)) {
            return mContext.getString(R.string.phonenubError);
        }
        if (installer.getBytes().length > 32) {
            return mContext.getString(R.string.nameError);

        }
        if (city.getBytes().length > 32) {
            return mContext.getString(R.string.cityError);

        }
        if (street.getBytes().length > 32) {
            return mContext.getString(R.string.streetError);

        }

        mRegisterBean.setSns(tempList);
        L.e("111111");

        // The picture is sent only when one was chosen; imageStr was computed before request
        // called this method.
        if (!isChiosePicture) {
            mRegisterBean.setStationImg("");
        } else {
            mRegisterBean.setStationImg(imageStr);
        }
        L.e(".......");

        return "0";

    }

    /**
     * 将ImageView转换为Base64
     *
     * @param imgImageView
     */
    public String getImgBase64(ImageView imgImageView) {
        L.e("22222");
        // Returns "" when the view has no drawable. The cast assumes any drawable set here is a
        // BitmapDrawable.
        BitmapDrawable bmpDrawable = (BitmapDrawable) imgImageView.getDrawable();
        L.e("33333");

        if (bmpDrawable == null) {
            return "";
        }
        Bitmap bmp = bmpDrawable.getBitmap();
        L.e("4444");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 5 keeps the upload small, and NO_WRAP makes the Base64 a single line with
        // no line breaks.
        bmp.compress(Bitmap.CompressFormat.JPEG, 5, baos);
        L.e("5555");

        String base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        L.e("6666");

        Log.d("111111 TakeActivity >>", "打印base64>>:" + base64);
        return base64;
    }

    /**
     * 创建电站
     */
    private void CreateStation() {
        // Encodes the picture on one background thread and only then starts request on another, so
        // imageStr is ready before commitData reads it.
        mProgressDialogManager.show(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isChiosePicture) {// 有重新选择图片的时候，才重新调用转换方法，否则不调用
                    imageStr = getImgBase64(picture);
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

    private void request() {
        // A return value other than "0" is the message shown to the user. In that case the
        // progress dialog closes and save is enabled again without sending anything.
        String isReady = commitData();
        L.e("000000");
        if (!isReady.equals("0")) { //判断数据是否符合规范
            showShort(isReady);
            mProgressDialogManager.dismiss();
            isClickAgain = true;
            return;
        }
        isClickAgain = false;
        L.e("上传参数" + mRegisterBean.toString());

        // On success the screen closes. Otherwise the server status is turned into a localized
        // message by ErrorCode. Both callbacks close the progress dialog and enable save again.
        HTTPAPI.getInstance().CreateStation(mContext, mRegisterBean, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBack) {
                if (callBack.isSuccess()) {
                    showShort(mContext.getString(R.string.create_success));
                    finish();
                } else {
                    // 获取错误返回码
                    showShort(ErrorCode.getInstance(mContext).errorMsg(callBack.getStatus()));
                }
                mProgressDialogManager.dismiss();
                isClickAgain = true;
            }

            @Override
            public void onFailure(String error) {
                showShort(error);
                mProgressDialogManager.dismiss();
                isClickAgain = true;

            }
        });
    }

    /**
     * Returns true only for exactly 11 digits where the first is 1 and the second is 3, 5 or 8.
     * For example, "15" followed by nine digits matches. Null or empty input returns false.
     */
    public static boolean isMobilPhone(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String regex = "[1][358]\\d{9}";
        if (number.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
