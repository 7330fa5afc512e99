/*
 * Shows one station's devices. onLoad finds the station ID, and getDevices fetches the bridges and
 * their inverters into shared lists, then fills in the counts, power, today's energy and a
 * four-column inverter grid. Two dropdown popups read those lists: one filters the inverters by
 * bridge and the other picks one inverter serial. A date dialog picks the day. Each of these
 * changes sn or the date fields and reloads the inverter's day curve in the WebView, so the popups
 * only work once a load has filled the lists.
 */
package com.jaltarex.enver.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.activity.APowerActivity;
import com.jaltarex.enver.adapter.CustomListAdapter;
import com.jaltarex.enver.adapter.EquipmentGirdAdapter;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseFragment;
import com.jaltarex.enver.bean.DevicesResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 设备
 */

public class EquipmentFragment extends BaseFragment implements View.OnClickListener {

    private TextView number, time, power, eToday,device_power,update_time,tvTotalMppt,tvActiveMppt,noInverter,evb_evt_num,device_energy;
    private TextView evb_evt,t_mppt,a_mppt,mi_curves;//监控，Iverter数量，活跃，Iverter曲线
    private Button choose, chooseNum, chooseTime;
    private RecyclerView recyclerView;
    private EquipmentGirdAdapter adapter;
    private WebView webView;
    private ProgressDialogManager progressDialogManager;
    private String stationID;
    /**
     * Set to the first inverter of data2 by getDevices and by the bridge popup, and to the picked
     * serial by the inverter popup. Every curve load reads it.
     */
    private String sn;//逆变器sn号
    /**
     * The selected day. mMonth is zero-based as Calendar gives it, so both the button text and the
     * curve date add one to it.
     */
    private int mYear,mMonth,mDay;
    /**
     * The display form of the selected day as shown on chooseTime. The curve request builds its
     * own form instead of using this.
     */
    private String the_date;
    /**
     * Every bridge from the last device response. It is replaced as a whole on each load and set
     * to an empty list when the response has none.
     */
    private List<DevicesResult.DataBean.BridgesBean> data = new ArrayList<>();
    /**
     * The inverters currently in the grid: all of them after a load, or one bridge's after a
     * bridge pick. The grid adapter is built on this same list, so it is cleared and refilled in
     * place, never reassigned.
     */
    private List<DevicesResult.DataBean.BridgesBean.InvertersBean> data2 = new ArrayList<>();
    /**
     * Every inverter of every bridge, kept so that the trailing "all" entry of the bridge popup
     * can bring back the full set.
     */
    private List<DevicesResult.DataBean.BridgesBean.InvertersBean> dataall=new ArrayList<>();

    /**
     * Labels for the bridge popup: one gateway serial per bridge, in the same order as data, then
     * one "all" entry. Index i maps to data.get(i), and the last index means every inverter.
     */
    private List<String> bridgesNumberList = new ArrayList<>();
    /**
     * Serials of the inverters in data2, in the same order. This list feeds the inverter popup.
     */
    private List<String> inverterNumberList = new ArrayList<>();

    @Override
    protected void initView() {
        number = mRootView.findViewById(R.id.number);
        time = mRootView.findViewById(R.id.time);
        power = mRootView.findViewById(R.id.power);
        eToday = mRootView.findViewById(R.id.etoday);
        choose = mRootView.findViewById(R.id.choose);
        chooseNum = mRootView.findViewById(R.id.choose_num);
        chooseTime = mRootView.findViewById(R.id.choose_time);
        recyclerView = mRootView.findViewById(R.id.recycle);
        webView = mRootView.findViewById(R.id.webview);
        noInverter = mRootView.findViewById(R.id.no_inverter);
        tvTotalMppt = mRootView.findViewById(R.id.tvTotalMppt);
        tvActiveMppt = mRootView.findViewById(R.id.tvActiveMppt);
        evb_evt_num = (TextView) mRootView.findViewById(R.id.evb_ect);
        device_power = (TextView) mRootView.findViewById(R.id.device_power);
        device_energy = (TextView) mRootView.findViewById(R.id.tv1);
        update_time = (TextView) mRootView.findViewById(R.id.update_time);
        evb_evt = (TextView) mRootView.findViewById(R.id.tvb1);
        t_mppt = (TextView) mRootView.findViewById(R.id.vn1);
        a_mppt = (TextView) mRootView.findViewById(R.id.nv2);
        mi_curves = (TextView) mRootView.findViewById(R.id.mi_cuves);

    }

    /**
     * Sets the localized labels and applies the app's current typeface to each text view and
     * button. onResume calls it again so the text is refreshed each time the fragment returns.
     */
    @Override
    public void setView() {
        super.setView();
        evb_evt_num.setText(mContext.getString(R.string.jiankong_));//监控
        device_power.setText(mContext.getString(R.string.power_w));//瞬时功率
        device_energy.setText(mContext.getString(R.string.etoday2));//日发电量
        update_time.setText(mContext.getString(R.string.last_up_upgrude));//最后更新
        evb_evt.setText(mContext.getString(R.string.jiankong2_));//监控
        choose.setText(mContext.getString(R.string.all));//全部
        t_mppt.setText(mContext.getString(R.string.total_mppts));//MPPT总数
        a_mppt.setText(mContext.getString(R.string.active_mppts));//活动MPPT数量
        mi_curves.setText(mContext.getString(R.string.inverter_cur));//逆变器曲线
        chooseNum.setText(mContext.getString(R.string.bri_num));//编号
        noInverter.setText(mContext.getString(R.string.no_inv));//没有逆变器
        Typeface currentTypeface = Utils.getCurrentTypeface(mContext);
        evb_evt_num.setTypeface(currentTypeface);
        device_power.setTypeface(currentTypeface);
        device_energy.setTypeface(currentTypeface);
        update_time.setTypeface(currentTypeface);
        evb_evt.setTypeface(currentTypeface);
        choose.setTypeface(currentTypeface);
        t_mppt.setTypeface(currentTypeface);
        a_mppt.setTypeface(currentTypeface);
        mi_curves.setTypeface(currentTypeface);
        chooseTime.setTypeface(currentTypeface);
        noInverter.setTypeface(currentTypeface);
        power.setTypeface(currentTypeface);
        eToday.setTypeface(currentTypeface);
        chooseNum.setTypeface(currentTypeface);
        time.setTypeface(currentTypeface);
        tvTotalMppt.setTypeface(currentTypeface);
        tvActiveMppt.setTypeface(currentTypeface);
        number.setTypeface(currentTypeface);
    }

    @Override
    public void onResume() {
        super.onResume();
        setView();
    }

    @Override
    protected void initListener() {
        choose.setOnClickListener(this);
        chooseTime.setOnClickListener(this);
        chooseNum.setOnClickListener(this);
        // This uses the grid adapter that initData creates, so initData has to run first or this
        // call fails on a null adapter.
        adapter.setMyOnClickListener(new EquipmentGirdAdapter.MyOnClickListener() {
            @Override
            public void click(View view, int position) {
                // The position indexes data2, the list the grid shows, so the tapped inverter's
                // serial and the current station are passed to the power screen.
                startActivity(new Intent(getActivity(), APowerActivity.class).putExtra("sn",data2.get(position).getSN())
                        .putExtra("StationID",stationID));
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
    }

    @Override
    protected void initData() {

        progressDialogManager = new ProgressDialogManager(getActivity(), "");
        adapter = new EquipmentGirdAdapter(getActivity(), data2);
        // Four inverters per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(adapter);

        //获取日历控件的对象
        final Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        // Builds the starting button text for today, using the same formatting as onDateSet. An
        // mMonth of 0 shows as month 1, and both forms end with a space.
        StringBuffer sb = null;
        if ("zh-cn".equals(Utils.getLanguage(mContext))) {
            //中文使用 年-月-日 格式
            sb = new StringBuffer();
            sb.append(mYear).append("-");
            sb.append(mMonth + 1).append("-");
            sb.append(mDay).append(" ");

        } else {
            //其他语言使用 日/月/年 格式
            sb = new StringBuffer();
            sb.append(mDay).append("/");
            sb.append(mMonth + 1).append("/");
            sb.append(mYear).append(" ");

        }
        the_date = sb.toString();
        chooseTime.setText(the_date);
    }

    /**
     * Must run before the popups or the curve are used, because it sets stationID and starts the
     * load that fills the shared lists.
     */
    public void onLoad() {
        String role = getActivity().getIntent().getStringExtra("role");

        // Roles "4" and "5" take the station from this fragment's arguments. Any other role,
        // including a missing one, reads it from the hosting activity's intent.
        if ("4".equals(role) | "5".equals(role)) {
            stationID = getArguments().getString("StationID");
        } else {
            stationID = getActivity().getIntent().getStringExtra("StationID");
        }
        getDevices();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose:
                showPopWindow(choose.getWidth());
                break;
            case R.id.choose_num:
                showPopWindow2(chooseNum.getWidth());
                break;
            case R.id.choose_time:
                showDateDialog();
                break;
        }
    }

    /**
     * 弹出DataPickerDialog进行日期的选择
     */
    public void showDateDialog(){
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                myDateListener,mYear,mMonth,mDay);
        // 限制选择的日期不得晚于现在
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }
    /**
     * 设置日期的监听器
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener(){

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {

            // These fields then drive both the button text and the date sent with the curve
            // request.
            mYear = year;
            mMonth = month;
            mDay = day;

            StringBuffer sb = null;
            if ("zh-cn".equals(Utils.getLanguage(mContext))) {
                //中文使用 年-月-日 格式
                sb = new StringBuffer();
                sb.append(mYear).append("-");
                sb.append(mMonth+1).append("-");
                sb.append(mDay).append(" ");

            } else {
                //其他语言使用 日/月/年 格式
                sb = new StringBuffer();
                sb.append(mDay).append("/");
                sb.append(mMonth+1).append("/");
                sb.append(mYear).append(" ");

            }
            the_date = sb.toString();
            chooseTime.setText(the_date);
            // Reloads the curve for the current sn on the newly chosen day.
            loadInverterCurve();
        }
    };

    /**
     * Shows the bridge filter below the choose button. Picking an entry rebuilds data2, the
     * inverter serial list and the counts for that bridge, or for every inverter when the last
     * "all" entry is picked.
     */
    public void showPopWindow(int width) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
        ListView listView = (ListView) popView.findViewById(R.id.pop_listView);

        //list适配器
        final CustomListAdapter adapter = new CustomListAdapter(mContext, bridgesNumberList);
        listView.setAdapter(adapter);

        //弹窗
        final PopupWindow popupWindow = new PopupWindow(mContext);

        popupWindow.setContentView(popView);//添加布局
        popupWindow.setWidth(width);//设置宽
        // The height also uses the button width, so the list sits in a square box that scrolls
        // when it holds more entries.
        popupWindow.setHeight(width);//设置高
        // A background drawable, here fully transparent, is set so that with outside touch on, a
        // tap outside closes the popup.
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setFocusable(true);//设置可获取焦点
        popupWindow.setOutsideTouchable(true);//弹窗区域外可点击

        //设置弹窗在某控件下面
        popupWindow.showAsDropDown(choose, 0, Utils.dip2px(0.5f));

        //创建监听器，选中条目后的操作
        adapter.setMyOnClickListener(new CustomListAdapter.MyOnClickListener() {
            @Override
            public void onClick(View pos, int position) {
                //得到条目的值
                String message = bridgesNumberList.get(position);
                //将条目的值显示在按钮上
                choose.setText(message);
                data2.clear();
                // The last label is the "all" entry and maps to dataall; any other position maps
                // to the bridge at the same index in data. When the response had no bridge list,
                // the labels hold only "all" at index 0, which then selects the empty dataall.
                if (position == bridgesNumberList.size()-1){
                    data2.addAll(dataall);
                }else {
                    data2.addAll(data.get(position).getInverters());
                }

                if (data2.size()>0){

                    if (inverterNumberList == null) {
                        inverterNumberList = new ArrayList<>();
                    }
                    inverterNumberList.clear();
                    for (int i = 0; i < data2.size() ; i++) {
                        inverterNumberList.add(data2.get(i).getSN());
                    }
                    tvTotalMppt.setText(""+data2.size());
                    // An inverter counts as active for any status other than "1". For example,
                    // statuses "1", "0" and "2" give a total of 3 and an active count of 2.
                    int count = 0;
                    for (DevicesResult.DataBean.BridgesBean.InvertersBean inverterssBean:data2) {
                        if(!"1".equals(inverterssBean.getStatus())){
                            count++;
                        }
                    }
                    tvActiveMppt.setText(""+count);
                    // The first inverter of the new set becomes the selected one, so the curve
                    // follows the filter.
                    sn = data2.get(0).getSN();
                    chooseNum.setText(sn);
                    loadInverterCurve();
                    // The local popup adapter shadows the field, so the outer instance is named to
                    // reach the grid adapter.
                    EquipmentFragment.this.adapter.setData(data2);
                    EquipmentFragment.this.adapter.notifyDataSetChanged();
                    noInverter.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // With no inverters, the grid is swapped for the empty message. sn, the counts
                    // and the inverter serial list keep their earlier values.
                    noInverter.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Shows the inverter serial picker below chooseNum. Because it lists inverterNumberList, it
     * offers only the inverters of the current bridge filter.
     */
    public void showPopWindow2(int width) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
        ListView listView = (ListView) popView.findViewById(R.id.pop_listView);

        //list适配器
        CustomListAdapter adapter = new CustomListAdapter(mContext, inverterNumberList);
        listView.setAdapter(adapter);

        //弹窗
        final PopupWindow popupWindow = new PopupWindow(mContext);

        popupWindow.setContentView(popView);//添加布局
        popupWindow.setWidth(width);//设置宽
        popupWindow.setHeight(width);//设置高
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setFocusable(true);//设置可获取焦点
        popupWindow.setOutsideTouchable(true);//弹窗区域外可点击

        //设置弹窗在某控件下面
        popupWindow.showAsDropDown(chooseNum, 0, Utils.dip2px(0.5f));

        //创建监听器，选中条目后的操作
        adapter.setMyOnClickListener(new CustomListAdapter.MyOnClickListener() {
            @Override
            public void onClick(View pos, int position) {
                //得到条目的值
                String message = inverterNumberList.get(position);
                //记下选中的逆变器并显示在按钮上
                sn=message;
                chooseNum.setText(message);
                loadInverterCurve();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 获取设备列表
     */
    private void getDevices() {
        // The dialog is dismissed on both the success and the failure path.
        progressDialogManager.show();
        HTTPAPI.getInstance().Devices(mContext, stationID, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule response) {
                if (response.isSuccess()) {
                    DevicesResult devicesResult = response.toBean(DevicesResult.class);
                    // This may be null. The null branch below swaps in an empty list so the bridge
                    // count can still show 0.
                    data = devicesResult.getData().getBridges();

                    // Every shared list is cleared before refilling so repeated loads do not pile
                    // up duplicates. data2 is cleared in place because the adapter holds it.
                    data2.clear();
                    dataall.clear();
                    bridgesNumberList.clear();
                    inverterNumberList.clear();
                    if (data != null) {
                        if (data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                data2.addAll(data.get(i).getInverters());
                                dataall.addAll(data.get(i).getInverters());
                                // Serials are added in bridge order so popup positions line up
                                // with data indexes. The "all" label is added last, and only when
                                // at least one bridge exists.
                                bridgesNumberList.add(data.get(i).getGatewaySN());
                            }
                            bridgesNumberList.add(mContext.getString(R.string.all));
                        }
                    } else {
                        data = new ArrayList<>();
                        bridgesNumberList.add(mContext.getString(R.string.all));
                    }
                    for (int i = 0; i < data2.size(); i++) {
                        inverterNumberList.add(data2.get(i).getSN());
                    }
                    if (data2.size() > 0) {
                        tvTotalMppt.setText("" + data2.size());
                        int count = 0;
                        for (DevicesResult.DataBean.BridgesBean.InvertersBean inverterssBean : data2) {
                            if (!"1".equals(inverterssBean.getStatus())) {
                                count++;
                            }
                        }
                        tvActiveMppt.setText("" + count);
                        adapter.setData(data2);
                        adapter.notifyDataSetChanged();

                        // Preselecting the first inverter gives the curve request below a serial
                        // to use.
                        sn = data2.get(0).getSN();
                        chooseNum.setText(data2.get(0).getSN());
                        noInverter.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        noInverter.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Shows the number of bridges, not inverters.
                    number.setText(String.valueOf(data.size()));
                    // Rounded to the nearest whole number, so 1234.5 becomes 1235 and 12.4 becomes
                    // 12.
                    int roundedPower = (int) Math.round(devicesResult.getData().getPower());
                    power.setText((roundedPower + "").replace(",", "."));
                    int roundedEToday = (int) Math.round(devicesResult.getData().getEToday());
                    eToday.setText((roundedEToday + "").replace(",", "."));
                    time.setText(devicesResult.getData().getSiteTime());
                    // Also runs when there are no inverters, in which case sn keeps whatever value
                    // it had before.
                    loadInverterCurve();
                } else {
                    // The response status code is turned into a localized message.
                    showShort(ErrorCode.getInstance(mContext).errorMsg(response.getStatus()));
                }
                progressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showShort(mContext.getString(R.string.failed_to_request));
                progressDialogManager.dismiss();
            }
        });
    }

    /**
     * Loads the chosen inverter's day curve for the chosen date.
     */
    private void loadInverterCurve() {
        // Always sends year-month-day with hyphens and a trailing space, whatever form the button
        // shows. The month is shifted by one because Calendar months start at zero, and 198 is
        // passed as the height.
        webView.loadUrl(getUrl(sn, 198, mYear + "-" + (mMonth + 1) + "-" + mDay + " "));
    }

    /**
     * Joins the curve endpoint with the serial, station, height, the culture taken from the
     * language string resource, and the date as query parameters.
     */
    private String getUrl(String sn, int highest,String dataTime) {
        return HTTPAPI.CURVE + "/InverterDayPower"
                + "?sn=" + sn + "&stationID=" + stationID + "&height=" + highest+
                "&culture=" + mContext.getString(R.string.language)+"&dateTime="+dataTime;

    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_equipment;
    }


}
