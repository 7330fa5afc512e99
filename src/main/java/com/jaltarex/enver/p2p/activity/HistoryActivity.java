/*
 * Fetches stored history for one monitor over TCP, parses the returned blocks into records per uid
 * and plots up to six measured series on a line chart. initData sends a frame with control byte
 * 0x46. The 0x1047 and 0x1048 reply handlers set the start and end dates, and the day and week
 * buttons need those dates before they can run. Those buttons send a 0x1044 frame built by
 * dateCail. 0x1045 replies pile raw blocks into getData, and 0x1111 runs getUId, which fills
 * uidName and dataList, and then initIfUidHaveData. chartSetData redraws from dataList for one uid
 * and range whenever a checkbox, the uid popup or a reload changes the choice. All of this shares
 * the activity's fields, so each new range request clears the lists first.
 */
package com.jaltarex.enver.p2p.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltarex.enver.R;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.HistoryBean;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.p2p.ByteUtil;
import com.jaltarex.enver.p2p.MyChart.CombChart;
import com.jaltarex.enver.p2p.bean.HistoryTimeBean;
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.p2p.tcp.GetOldData;
import com.jaltarex.enver.p2p.tcp.MemoryRead;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.jaltarex.enver.p2p.tcp.TCPConnectV2;
import com.jaltarex.enver.utils.Utils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * The activity is its own click and checkbox listener. onClick dispatches on the view id, and any
 * checkbox toggle redraws the whole chart.
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView dateText, btn, title, selectDay, selectMonth, selectZhou, startTime, endTime, selectText, selectTime;
    RelativeLayout startLayout, endLayout;
    ProgressDialogManager dialogManager;
    /**
     * Raw reply blocks, normally 982 bytes each. 0x1045 replies append to it, and the day and week
     * buttons clear it. getUId parses it.
     */
    List<byte[]> getData;
    /**
     * uidName holds the distinct non-zero 4-byte uids as 8-character hex strings in ascending
     * order. It backs the popup list.
     */
    List<String> times, uidName;
    LineChart chart;
    CombChart combChart;
    private int currentID;
    private String currentIP;
    TCPConnectV2 mTCPConnectV2;
    /**
     * One list per chart series. setDatas appends to all six at the same x, so they stay as long
     * as lable and line up with it by index.
     */
    List<Entry> jiaoW, jiaoHz, zhiV, total, jiaoV,wen;
    /**
     * Next x position. chartSetData resets it to 0, and setData bumps it once per matching record.
     */
    int x = 0;
    /**
     * Every parsed record for every uid. chartSetData filters this list by uid and range instead
     * of fetching again.
     */
    List<HistoryBean> dataList;
    /**
     * 0 charts startTimeCal..endCal (week button), 2 charts the single day startTimeCal (day
     * button), and any other value uses dayStartTimeCal..dayEndTimeCal.
     */
    private int type = 0;
    CheckBox historyJLG, histpryZLS, historyJLS, histpryJLP, historyPowerNum, historyWD;
    /**
     * Earliest date from a 0x1047 reply. It is used only as the picker's lower bound and stays 0
     * until such a reply arrives.
     */
    private int startYear, startMonth, startDay;
    /**
     * startTimeCal and endCal stay null until a 0x1047 or 0x1048 reply or a picker choice sets
     * them. The day and week buttons only toast while startTimeCal is null.
     */
    private Calendar startTimeCal, endCal, dayStartTimeCal, dayEndTimeCal;
    /**
     * A single pattern formats the date texts and parses them back in getDate, so text and
     * calendars round-trip through it.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Captured once when the activity is created and treated as today: it gives the default dates
     * and the picker's upper bound, and is not refreshed.
     */
    private Calendar ca = Calendar.getInstance();
    TimePickerView view;
    List<HistoryTimeBean> lable;
    /**
     * haveData tells whether the last chartSetData found any point, isToast gates its empty-result
     * toast, and isFirstTime makes only the first picker open at the device's earliest date.
     */
    private boolean haveData, isToast = true, isFirstTime = true;
    GetOldData getOldData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init has to run before initData, because the connection callbacks use the views, lists,
        // dialog and chart wrapper it creates.
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.point_history_data);
        init();
        initData();
        initListener();
    }

    /**
     * Binds views, creates every list and the chart wrapper, and shows the progress dialog before
     * any request is sent.
     */
    private void init() {
        dateText = findViewById(R.id.historyDate);
        selectText = findViewById(R.id.selectText);
        startTime = findViewById(R.id.startTime);
        endTime = findViewById(R.id.endTime);
        startLayout = findViewById(R.id.startLayout);
        endLayout = findViewById(R.id.endLayout);
        selectTime = findViewById(R.id.selectTime);
        historyJLG = findViewById(R.id.historyJLG);
        histpryZLS = findViewById(R.id.histpryZLS);
        historyJLS = findViewById(R.id.istoryJLS);
        histpryJLP = findViewById(R.id.histpryJLP);
        historyPowerNum = findViewById(R.id.historyPowerNum);
        historyWD = findViewById(R.id.historyWD);//温度
        // The back arrow does the same teardown as onBackPressed and then finishes.
        findViewById(R.id.returnBack).setOnClickListener(view -> {
            if (getOldData != null) {
                getOldData.disConnect();
            }
            if (mTCPConnectV2 != null) {
                mTCPConnectV2.disConnectReceiver();
            }
            finish();
        });
        selectDay = findViewById(R.id.selectDay);
        selectMonth = findViewById(R.id.selectMonth);
        selectZhou = findViewById(R.id.selectYear);
        title = findViewById(R.id.tatileName);
        chart = findViewById(R.id.chartData);
        btn = findViewById(R.id.timeCali);

        jiaoW = new ArrayList<>();
        jiaoHz = new ArrayList<>();
        zhiV = new ArrayList<>();
        total = new ArrayList<>();
        jiaoV = new ArrayList<>();
        wen=new ArrayList<>();
        uidName = new ArrayList<>();
        lable = new ArrayList<>();
        getData = new ArrayList<>();
        dataList = new ArrayList<>();
        times = new ArrayList<>();
        times.add(getString(R.string.all_data));
        dialogManager = new ProgressDialogManager(HistoryActivity.this);
        // The chart wrapper is built once. chartSetData clears and refills it for every redraw.
        combChart = new CombChart(chart, HistoryActivity.this);
        combChart.initChart();
        title.setText(getResources().getString(R.string.historical_data_select));
        // The dialog stays up until a reply handler or onError dismisses it. The same 300000 is
        // passed to executeReceiver.
        dialogManager.show(300000);
    }


    /**
     * All six checkboxes share onCheckedChanged, and every clickable view shares onClick.
     */
    private void initListener() {
        historyJLG.setOnCheckedChangeListener(HistoryActivity.this);
        histpryZLS.setOnCheckedChangeListener(HistoryActivity.this);
        historyJLS.setOnCheckedChangeListener(HistoryActivity.this);
        histpryJLP.setOnCheckedChangeListener(HistoryActivity.this);
        historyPowerNum.setOnCheckedChangeListener(HistoryActivity.this);
        historyWD.setOnCheckedChangeListener(HistoryActivity.this);
        dateText.setOnClickListener(this);
        btn.setOnClickListener(this);
        selectText.setOnClickListener(this);
        selectDay.setOnClickListener(this);
        selectMonth.setOnClickListener(this);
        selectZhou.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        selectTime.setOnClickListener(this);
    }

    /**
     * Reads the ip and id from the intent, with the id defaulting to 0. currentID has to be set
     * before startSendData, which writes it as the address.
     */
    private void initData() {
        currentIP = getIntent().getStringExtra("monitor_ip");
        currentID = getIntent().getIntExtra("monitor_id", 0);
        // One connection object is reused. An existing one has its receiver disconnected before
        // the next frame is queued and received again.
        if (mTCPConnectV2 == null) {
            mTCPConnectV2 = new TCPConnectV2();
        } else {
            mTCPConnectV2.disConnectReceiver();
        }
        // Sends the opening 0x46 frame. The handlers for 0x1047 and 0x1048 replies fill in the
        // start and end dates.
        DataRequest request = startSendData();
        mTCPConnectV2.update(request);
        mTCPConnectV2.executeReceiver(300000, connectImp, currentIP, true);
        mTCPConnectV2.setContext(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The popup takes selectText's width for both its width and height.
            case R.id.selectText:
                showPopWindow(selectText.getWidth()); //TextView控件的宽度作为PopWindow控件的宽度
                break;
            case R.id.selectDay:
                // startTimeCal is null until a date reply or a picker choice sets it, so before
                // then this button only toasts.
                if (startTimeCal == null) {
                    Toast.makeText(mContext, getString(R.string.select_form_to), Toast.LENGTH_SHORT).show();
                } else {
                    // Type 2 charts a single day, with start and end equal.
                    type = 2;
                    dayStartTimeCal = Calendar.getInstance();
                    dayEndTimeCal = Calendar.getInstance();
                    // Both day bounds are built from ca, today as of activity creation, and parsed
                    // back to midnight. The request below uses the start text instead.
                    dayStartTimeCal.setTime(getDate(ca.get(Calendar.YEAR) + "-" + (ca.get(Calendar.MONTH) + 1) + "-" + ca.get(Calendar.DAY_OF_MONTH)));
                    dayEndTimeCal.setTime(getDate(ca.get(Calendar.YEAR) + "-" + (ca.get(Calendar.MONTH) + 1) + "-" + ca.get(Calendar.DAY_OF_MONTH)));
                    // Old series, uids, raw blocks and records are dropped so the new reply isn't
                    // mixed with the previous range.
                    combChart.clearData();
                    uidName.clear();
                    getData.clear();
                    dataList.clear();
                    dialogManager.show(300000);
                    selectDay.setBackgroundColor(getResources().getColor(R.color.blue));
                    selectDay.setTextColor(getResources().getColor(R.color.white));
                    selectMonth.setBackgroundColor(getResources().getColor(R.color.grey));
                    selectMonth.setTextColor(getResources().getColor(R.color.black));
                    selectZhou.setBackgroundColor(getResources().getColor(R.color.grey));
                    selectZhou.setTextColor(getResources().getColor(R.color.black));
                    if (mTCPConnectV2 == null) {
                        mTCPConnectV2 = new TCPConnectV2();
                    } else {
                        mTCPConnectV2.disConnectReceiver();
                    }
                    // The day comes from the start text, so a picker choice is honoured. The
                    // 0x1044 frame carries the same date as both start and end.
                    Date date = getDate(startTime.getText().toString());
                    startTimeCal = Calendar.getInstance();
                    startTimeCal.setTime(date);
                    mTCPConnectV2.update(dateCail(1044, startTimeCal, startTimeCal));
                    mTCPConnectV2.executeReceiver(300000, connectImp, currentIP, true);
                    mTCPConnectV2.setContext(mContext);
                }
                break;
            case R.id.selectYear:
                if (startTimeCal == null) {
                    Toast.makeText(mContext, getString(R.string.select_form_to), Toast.LENGTH_SHORT).show();
                } else {
                    // Type 0 charts the range from startTimeCal to endCal.
                    type = 0;
                    combChart.clearData();
                    uidName.clear();
                    getData.clear();
                    dataList.clear();
                    dialogManager.show(300000);
                    selectDay.setBackgroundColor(getResources().getColor(R.color.grey));
                    selectDay.setTextColor(getResources().getColor(R.color.black));
                    selectMonth.setBackgroundColor(getResources().getColor(R.color.grey));
                    selectMonth.setTextColor(getResources().getColor(R.color.black));
                    selectZhou.setBackgroundColor(getResources().getColor(R.color.blue));
                    selectZhou.setTextColor(getResources().getColor(R.color.white));
                    if (mTCPConnectV2 == null) {
                        mTCPConnectV2 = new TCPConnectV2();
                    } else {
                        mTCPConnectV2.disConnectReceiver();
                    }
                    // The window ends at the end text and starts six days earlier, seven days
                    // inclusive. 6*24*60*60*1000 is 518,400,000 ms, which still fits in an int.
                    Date date = getDate(endTime.getText().toString());
                    endCal = Calendar.getInstance();
                    endCal.setTime(date);
                    Date date1 = new Date(date.getTime() - 6 * 24 * 60 * 60 * 1000);
                    startTimeCal = Calendar.getInstance();
                    startTimeCal.setTime(date1);
                    Log.e("tagHistory", "setStartTime(338):" + startTimeCal.getTime());
                    // The start text is rewritten so the shown range matches what is requested.
                    startTime.setText(format.format(date1));
                    mTCPConnectV2.update(dateCail(1044, startTimeCal, endCal));
                    mTCPConnectV2.executeReceiver(300000, connectImp, currentIP, true);
                }
                break;
            case R.id.startLayout:
                try {
                    // Opens the picker. A choice only updates the dates; the day or week button
                    // then sends the request.
                    showDateDialog();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds a request frame: four lead bytes, a function pair (0x10 0x42 for 1042, 0x10 0x44 for
     * 1044), the address, four zero bytes, six date bytes, ten zero bytes, a checksum and 0x16.
     * Any other code leaves out the function pair and the date bytes. For 1042 the six bytes are
     * one timestamp; for 1044 they are a start date and an end date. The 4 + 6 + 10 bytes after
     * the address take the same span as startSendData's 20 zero bytes.
     */
    private DataRequest dateCail(int code, Calendar start, Calendar endTime) {
        DataRequest dataRequest = new DataRequest();
        try {
            dataRequest.writeByte(0x68);       //起始符
            dataRequest.writeByte(0x00);       //尾符
            dataRequest.writeByte(0x20);       //上传下传方向
            dataRequest.writeByte(0x68);       //功能1
            if (code == 1042) {
                dataRequest.writeByte(0x10);   //功能2
                dataRequest.writeByte(0x42);   //控制码
            } else if (code == 1044) {
                dataRequest.writeByte(0x10);   //功能2
                dataRequest.writeByte(0x44);   //控制码

            }
            // The id's decimal digits are passed as text to ByteUtil.hexStringToBytes.
            dataRequest.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));    //地址
            dataRequest.writeByte(0x00);   //辅助地址区1
            dataRequest.writeByte(0x00);   //辅助地址区2
            dataRequest.writeByte(0x00);   //辅助地址区3
            dataRequest.writeByte(0x00);   //辅助地址区4
            if (code == 1042) {
                // Each field is one byte: the year minus 1900, then the month moved from
                // Calendar's 0-based index to 1..12 (index 0 becomes 1), then day, hour, minute
                // and second.
                dataRequest.writeByte(((byte) ((start.get(Calendar.YEAR) - 1900) & 0xFF)));  //从这一年起
                dataRequest.writeByte(((byte) ((start.get(Calendar.MONTH) + 1) & 0xFF)));    //这个月
                dataRequest.writeByte(((byte) ((start.get(Calendar.DAY_OF_MONTH)) & 0xFF)));  //这一天
                dataRequest.writeByte(((byte) ((start.get(Calendar.HOUR_OF_DAY)) & 0xFF)));   //小时
                dataRequest.writeByte(((byte) ((start.get(Calendar.MINUTE)) & 0xFF)));        //分钟
                dataRequest.writeByte(((byte) ((start.get(Calendar.SECOND)) & 0xFF)));              //秒
            } else if (code == 1044) {
                // For 1044 only dates are sent. Start and end may be equal for a one-day request.
                dataRequest.writeByte(((byte) ((start.get(Calendar.YEAR) - 1900) & 0xFF)));    //开始时间年
                dataRequest.writeByte(((byte) ((start.get(Calendar.MONTH) + 1) & 0xFF)));      //开始时间月
                dataRequest.writeByte(((byte) ((start.get(Calendar.DAY_OF_MONTH)) & 0xFF)));   //开始时间日
                dataRequest.writeByte(((byte) ((endTime.get(Calendar.YEAR) - 1900) & 0xFF)));   //结束时间年
                dataRequest.writeByte(((byte) ((endTime.get(Calendar.MONTH) + 1) & 0xFF)));     //结束时间月
                dataRequest.writeByte(((byte) ((endTime.get(Calendar.DAY_OF_MONTH)) & 0xFF)));  //结束时间日
            }
            dataRequest.writeByte(0x00);   //辅助地址区(年)
            dataRequest.writeByte(0x00);   //辅助地址区(月)
            dataRequest.writeByte(0x00);   //辅助地址区(日)
            dataRequest.writeByte(0x00);   //辅助地址区(时)
            dataRequest.writeByte(0x00);   //辅助地址区(分)
            dataRequest.writeByte(0x00);   //辅助地址区(秒)
            dataRequest.writeByte(0x00);   //辅助地址区
            dataRequest.writeByte(0x00);   //辅助地址区
            dataRequest.writeByte(0x00);   //辅助地址区
            dataRequest.writeByte(0x00);   //辅助地址区
            // The checksum comes from PointRes.check_CS over the bytes written so far, so it must
            // follow every other field and precede the 0x16 end byte.
            dataRequest.writeByte(PointRes.check_CS(dataRequest.instructions()));      //校验和
            dataRequest.writeByte(0x16);   //结束符
        } catch (IOException e) {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG);
        }
        return dataRequest;
    }

    /**
     * A placeholder in selectTime means no single day was chosen, so the range follows type.
     * Otherwise the day in selectTime is charted as both start and end.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (selectTime.getText().toString().equals(getString(R.string.select_time_tx)) || selectTime.getText().toString().equals(getString(R.string.all_data))) {
            if (type == 0) {
                chartSetData(selectText.getText().toString(), startTimeCal.getTime(), endCal.getTime());
            } else if (type == 2) {
                chartSetData(selectText.getText().toString(), startTimeCal.getTime(), startTimeCal.getTime());
            } else {
                chartSetData(selectText.getText().toString(), dayStartTimeCal.getTime(), dayEndTimeCal.getTime());
            }
        } else {
            chartSetData(selectText.getText().toString(), getDate(selectTime.getText().toString()), getDate(selectTime.getText().toString()));
        }
    }

    /**
     * Redraws from scratch: series, labels, x and the chart are reset, setData refills them for
     * one uid, and only checked boxes are added, each in its own color. With no matching point the
     * chart stays empty, haveData becomes false and a toast shows unless isToast is off.
     */
    public void chartSetData(String uid, Date start, Date end) {
        jiaoHz.clear();
        jiaoV.clear();
        jiaoW.clear();
        zhiV.clear();
        wen.clear();
        total.clear();
        lable.clear();
        x = 0;
        combChart.clearData();
        setData(uid, start, end);
        Log.e("DATALIST", lable.size() + "");
        // lable gets one entry per matching record, so its size is the number of points.
        if (lable.size() > 0) {
            haveData = true;
            combChart.setXaxisLable(lable);
            if (historyJLG.isChecked()) {
                combChart.initData(jiaoW, Utils.getColor(R.color.blue));
            }
            if(historyWD.isChecked()){
                combChart.initData(wen, Utils.getColor(R.color.wen_color));
            }
            if (histpryJLP.isChecked()) {
                combChart.initData(jiaoHz, Utils.getColor(R.color.round_blue));
            }
            if (historyPowerNum.isChecked()) {
                combChart.initData(total, Utils.getColor(R.color.total_color));
            }
            if (histpryZLS.isChecked()) {
                combChart.initData(zhiV, Utils.getColor(R.color.zhi_color));
            }
            if (historyJLS.isChecked()) {
                combChart.initData(jiaoV, Utils.getColor(R.color.red));
            }
        } else {
            if (isToast) {
                Toast.makeText(mContext, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
            }
            haveData = false;
        }
    }

    /**
     * x advances only for records that match the uid and the range, so the points get consecutive
     * x values from 0. Records are compared by their day against the range bounds.
     */
    private void setData(String uid, Date startTime, Date endTime) {
        Log.e("tagHistory", "startTime:" + startTime);
        Log.e("tagHistory", "endTime:" + endTime);
        for (int i = 0; i < dataList.size(); i++) {
            if (uid.equals(dataList.get(i).getId())) {
                // Both bounds are inclusive, so a record exactly at start or at end is kept.
                if (dataList.get(i).getDate().getTime() >= startTime.getTime() && dataList.get(i).getDate().getTime() <= endTime.getTime()) {
                    // A multi-day range labels each point with its day, and a single-day range
                    // (start equals end) labels it with the time of day. The long label is the
                    // full timestamp either way.
                    if (startTime.getTime() != endTime.getTime()) {
                        HistoryTimeBean bean = new HistoryTimeBean();
                        bean.setShortTime(dataList.get(i).getYear() + "-" + dataList.get(i).getMonth() + "-" + dataList.get(i).getDay());
                        bean.setLongTime(dataList.get(i).getYear() + "-" + dataList.get(i).getMonth() + "-" + dataList.get(i).getDay() + " " + dataList.get(i).getHour() + ":" + dataList.get(i).getMin() + ":" + dataList.get(i).getSec());
                        lable.add(bean);
                        setDatas(x, dataList.get(i));
                    } else if (startTime.getTime() == endTime.getTime()) {
                        HistoryTimeBean bean = new HistoryTimeBean();
                        bean.setShortTime(dataList.get(i).getHour() + ":" + dataList.get(i).getMin() + ":" + dataList.get(i).getSec());
                        bean.setLongTime(dataList.get(i).getYear() + "-" + dataList.get(i).getMonth() + "-" + dataList.get(i).getDay() + " " + dataList.get(i).getHour() + ":" + dataList.get(i).getMin() + ":" + dataList.get(i).getSec());
                        lable.add(bean);
                        setDatas(x, dataList.get(i));
                    }
                    // x advances only for matched records, so matched records get consecutive x
                    // values starting at 0.
                    x++;
                }
            }
        }
    }

    /**
     * Adds one point to each of the six series at the same index, so one record's values line up
     * across series and with its label.
     */
    public void setDatas(int index, HistoryBean historyBean) {
        zhiV.add(new Entry(index, historyBean.getZhiV()));
        jiaoW.add(new Entry(index, historyBean.getJiaoW()));
        total.add(new Entry(index, historyBean.getTotal()));
        wen.add(new Entry(index, historyBean.getWen()));
        jiaoV.add(new Entry(index, historyBean.getJiaoV()));
        jiaoHz.add(new Entry(index, historyBean.getJiaoHz()));
    }

    /**
     * Callbacks from TCPConnectV2; response dispatches on the reply's control code. View changes
     * are posted through runOnUiThread.
     */
    TCPConnectImp connectImp = new TCPConnectImp() {
        @Override
        public void progress(int progress, int totalSize) {

        }

        @Override
        public void response(MemoryRead memoryRead) {
            try {
                // A reply carries one control code, so at least four of the five else branches
                // below run and clear the socket-in-use flag on every reply.
                int controlCode = memoryRead.controlCode();
                if (controlCode == 0x1045) {
                    Log.e("tagHistory", "1045");
                    // Two or more whole blocks are split apart, so 2946 bytes gives three blocks.
                    // A length that isn't a multiple of 982 keeps only the first 982 bytes.
                    // Arrays.copyOfRange pads a shorter array with zeros, so 500 bytes become 500
                    // data bytes plus 482 zeros. Exactly 982 bytes, or none, is added as is.
                    if (memoryRead.getOriginByte().length % 982 == 0 && memoryRead.getOriginByte().length / 982 > 1) {
                        for (int i = 0; i < memoryRead.getOriginByte().length / 982; i++) {
                            byte[] bs = Arrays.copyOfRange(memoryRead.getOriginByte(), i * 982, (i + 1) * 982);
                            getData.add(bs);
                        }
                    } else {
                        if (memoryRead.getOriginByte().length % 982 != 0) {
                            byte[] bs = Arrays.copyOfRange(memoryRead.getOriginByte(), 0, 982);
                            getData.add(bs);
                        } else {
                            getData.add(memoryRead.getOriginByte());
                        }
                    }
                } else {
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
                // 0x1111 ends the transfer. Parsing and the uid probe run on the UI thread, getUId
                // first, so initIfUidHaveData sees the filled uidName and dataList.
                if (controlCode == 0x1111) {
                    showShort(getString(R.string.requestSuccessful));
                    dialogManager.dismiss();
                    Log.e("tagHistory", "1111");
                    runOnUiThread(() -> {
                        getUId();
                        initIfUidHaveData();
                    });
                } else {
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
                if (controlCode == 0x1047) {
                    Log.e("tagHistory", "1047");
                    // Bytes 14..16 give the device's earliest date as year minus 1900, month and
                    // day. They only set the picker's lower bound.
                    startYear = memoryRead.getOriginByte()[14] + 1900;
                    startMonth = memoryRead.getOriginByte()[15];
                    startDay = memoryRead.getOriginByte()[16];
                    Log.e("tagHistory", "startTime(1047):" + startYear + "-" + startMonth + "-" + startDay);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Start is set to today from ca and zero-padded to match format, so
                            // month 3 becomes 03. endCal starts on the same day.
                            startTime.setText(ca.get(Calendar.YEAR) + "-" + (ca.get(Calendar.MONTH) + 1 < 10 ? "0" + (ca.get(Calendar.MONTH) + 1) : (ca.get(Calendar.MONTH) + 1)) + "-" + (ca.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + ca.get(Calendar.DAY_OF_MONTH) : ca.get(Calendar.DAY_OF_MONTH)));
                            startTimeCal = Calendar.getInstance();
                            startTimeCal.setTime(getDate(startTime.getText().toString()));
                            Log.e("tagHistory", "setStartTime(823):" + startTimeCal.getTime());
                            endCal = Calendar.getInstance();
                            endCal.setTime(getDate(startTime.getText().toString()));
                            // Only when the parsed end is past ca is endCal replaced by ca itself,
                            // and the two then share one instance.
                            if (endCal.getTime().getTime() > ca.getTime().getTime()) {
                                endCal = ca;
                            }
                            endTime.setText(format.format(endCal.getTime()));
                            dialogManager.dismiss();
                        }
                    });
                } else {
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
                if (controlCode == 0x1043) {
                    Log.e("tagHistory", "1043");
                    // A getParam(10, 1) value of 1 shows the success string; any other value shows
                    // the failure toast.
                    if (memoryRead.getParam(10, 1) == 1) {
                        runOnUiThread(() -> {
                            dialogManager.dismiss();
                            Toast.makeText(mContext, R.string.jiangzhuan_access, Toast.LENGTH_SHORT).show();
                        });
                    } else {
                        runOnUiThread(() -> {
                            dialogManager.dismiss();
                            Toast.makeText(mContext, "failure", Toast.LENGTH_SHORT).show();
                        });
                    }
                } else {
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
                if (controlCode == 0x1048) {
                    Log.e("tagHistory", "1048");
                    runOnUiThread(() -> {
                        dialogManager.dismiss();
                        // 1 and 0 pick different messages, and any other value shows none. Either
                        // way both dates fall back to today, so the day and week buttons become
                        // usable.
                        if (memoryRead.getParam(10, 1) == 1) {
                            Toast.makeText(mContext, getString(R.string.not_history_data), Toast.LENGTH_SHORT).show();
                        } else if (memoryRead.getParam(10, 1) == 0) {
                            Toast.makeText(mContext, getString(R.string.upan_erro), Toast.LENGTH_SHORT).show();
                        }
                        startTime.setText(ca.get(Calendar.YEAR) + "-" + (ca.get(Calendar.MONTH) + 1 < 10 ? "0" + (ca.get(Calendar.MONTH) + 1) : (ca.get(Calendar.MONTH) + 1)) + "-" + (ca.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + ca.get(Calendar.DAY_OF_MONTH) : ca.get(Calendar.DAY_OF_MONTH)));
                        startTimeCal = Calendar.getInstance();
                        startTimeCal.setTime(ca.getTime());
                        Log.e("tagHistory", "setStartTime(869):" + startTimeCal.getTime());
                        endCal = Calendar.getInstance();
                        endCal.setTime(ca.getTime());
                        endTime.setText(format.format(endCal.getTime()));
                    });
                } else {
                    ((MyApplication) getApplicationContext()).setIsCanSocketInUse(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            // Dismisses the dialog and shows a retry message. No lists or dates are reset here.
            try {
                dialogManager.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSimpleDialog(getString(R.string.connect_failed_please_retry), getTheColor(R.color.red));
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        @Override
        public void disConnect() {


        }
    };

    /**
     * Turns raw blocks into uids and records. Nothing is parsed unless more than two blocks
     * arrived; the dialog is dismissed either way. The first pass collects distinct non-zero uids,
     * the second builds one HistoryBean per non-zero record, and the first uid in sorted order is
     * then charted.
     */
    private void getUId() {
        if (getData != null && getData.size() > 2) {
            for (byte[] bytes : getData) {
                // Records start at offset 20 and repeat every 32 bytes. For a 982-byte block this
                // bound (length - 2) and the second pass's bound (length - 20) both stop after
                // offset 948, giving 30 records.
                for (int j = 20; j < bytes.length - 2; j += 32) {
                    String s = ByteUtil.BytestoHexString1(new byte[]{bytes[j], bytes[j + 1], bytes[j + 2], bytes[j + 3]});
                    // An all-zero uid is skipped in both passes.
                    if (!s.equals("00000000")) {
                        uidName.add(s);
                    }
                }
            }
            // The HashSet drops duplicates, and sorting gives the popup an ascending hex order.
            HashSet<String> set = new HashSet<>(uidName);
            uidName.clear();
            uidName.addAll(set);
            Collections.sort(uidName);
            Log.e("UID", uidName.size() + "");
            for (int i = 0; i < getData.size(); i++) {
                for (int j = 20; j < getData.get(i).length - 20; j += 32) {
                    byte[] bs = {getData.get(i)[j], getData.get(i)[j + 1], getData.get(i)[j + 2], getData.get(i)[j + 3]};
                    String s = ByteUtil.BytestoHexString1(bs);
                    if (!s.equals("00000000")) {
                        HistoryBean bean = new HistoryBean();
                        bean.setId(s);
                        // The timestamp comes from block bytes 14..19, so all records in a block
                        // share it. Each part below 10 is padded to two digits.
                        bean.setYear(String.valueOf(getData.get(i)[14] + 1900));
                        bean.setMonth(getData.get(i)[15] < 10 ? "0" + getData.get(i)[15] : getData.get(i)[15] + "");
                        bean.setDay(getData.get(i)[16] < 10 ? "0" + getData.get(i)[16] : getData.get(i)[16] + "");
                        bean.setHour(getData.get(i)[17] < 10 ? "0" + getData.get(i)[17] : getData.get(i)[17] + "");
                        bean.setMin(getData.get(i)[18] < 10 ? "0" + getData.get(i)[18] : getData.get(i)[18] + "");
                        bean.setSec(getData.get(i)[19] < 10 ? "0" + getData.get(i)[19] : getData.get(i)[19] + "");
                        // Each value is the raw unsigned field times a full scale, divided by
                        // 32768, in long arithmetic and truncated. A raw field of 16384 gives
                        // 16384*64/32768 = 32, while a raw field of 100 gives 0.
                        bean.setZhiV((ByteUtil.byteArrayToIntUnsigned(new byte[]{getData.get(i)[j + 6], getData.get(i)[j + 7]}) * 64L) / 32768);/*直流V*/
                        bean.setJiaoW((ByteUtil.byteArrayToIntUnsigned(new byte[]{getData.get(i)[j + 8], getData.get(i)[j + 9]}) * 512L) / 32768);/*交流W*/
                        // The energy total is a four-byte field. The 4L multiplier keeps the
                        // product in long arithmetic.
                        bean.setTotal((ByteUtil.byteArrayToIntUnsigned(new byte[]{getData.get(i)[j + 10], getData.get(i)[j + 11], getData.get(i)[j + 12], getData.get(i)[j + 13]}) * 4L) / 32768);/*总发电量kwh*/
                        // The temperature subtracts 40 after scaling, so a raw field of 16384
                        // gives 128 - 40 = 88.
                        bean.setWen(((ByteUtil.byteArrayToIntUnsigned(new byte[]{getData.get(i)[j + 14], getData.get(i)[j + 15]}) * 256L) / 32768)-40);/*环境温度*/
                        bean.setJiaoV((ByteUtil.byteArrayToIntUnsigned(new byte[]{getData.get(i)[j + 16], getData.get(i)[j + 17]}) * 512L) / 32768);/*交流V*/
                        bean.setJiaoHz((ByteUtil.byteArrayToIntUnsigned(new byte[]{getData.get(i)[j + 18], getData.get(i)[j + 19]}) * 128L) / 32768);/*交流Hz*/
                        dataList.add(bean);
                    }
                }
            }
            // Called from the 0x1111 handler, getUId is already on the UI thread, where
            // runOnUiThread runs the action at once. So selectText holds the first uid before
            // initIfUidHaveData starts.
            runOnUiThread(() -> {
                selectTime.setText(getString(R.string.all_data));
                if (uidName.size() > 0) {
                    if (type == 0) {
                        chartSetData(uidName.get(0), startTimeCal.getTime(), endCal.getTime());
                    } else if (type == 2) {
                        chartSetData(uidName.get(0), startTimeCal.getTime(), startTimeCal.getTime());
                    } else {
                        chartSetData(uidName.get(0), dayStartTimeCal.getTime(), dayEndTimeCal.getTime());
                    }
                    selectText.setText(uidName.get(0));
                }
            });
        }
        dialogManager.dismiss();
    }

    /**
     * Shows the uid list as a square drop-down under selectText. Tapping a uid redraws the chart
     * by the same range rules as onCheckedChanged.
     */
    public void showPopWindow(int width) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
        // This local ListView named dataList hides the record-list field inside this method.
        ListView dataList = popView.findViewById(R.id.pop_listView);
        dataList.setAdapter(new ArrayAdapter(mContext, R.layout.item_pop, uidName));
        final PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(popView);
        popupWindow.setWidth(width); //设置PopWindow控件的宽高
        popupWindow.setHeight(width);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup is dropped 0.5 dp below selectText.
        popupWindow.showAsDropDown(selectText, 0, Utils.dip2px(0.5f));
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectText.setText(uidName.get(position));
                if (selectTime.getText().toString().equals(getString(R.string.all_data)) || selectTime.getText().toString().equals(getString(R.string.select_time_tx))) {
                    if (type == 0) {
                        chartSetData(selectText.getText().toString(), startTimeCal.getTime(), endCal.getTime());
                    } else if (type == 2) {
                        chartSetData(selectText.getText().toString(), startTimeCal.getTime(), startTimeCal.getTime());
                    } else {
                        chartSetData(selectText.getText().toString(), dayStartTimeCal.getTime(), dayEndTimeCal.getTime());
                    }
                } else {
                    chartSetData(selectText.getText().toString(), getDate(selectTime.getText().toString()), getDate(selectTime.getText().toString()));
                }
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Toasts stay off while the uids are probed for data, so an empty uid does not report "no
     * data". isToast is turned back on when the probe ends.
     */
    private void initIfUidHaveData() {
        isToast = false;
        // Each outer pass first charts the current selection. Only if that has no points does the
        // inner loop test uidName.get(i), and a hit makes that uid the selection. The inner loop
        // charts the same uid on every pass, so it stops after one pass on a hit, or repeats
        // uidName.size() times on a miss. Once a uid with data is selected, later outer passes
        // find data and skip the inner loop. Only types 0 and 2 chart here.
        for (int i = 0; i < uidName.size(); i++) {
            if (type == 0) {
                chartSetData(selectText.getText().toString(), startTimeCal.getTime(), endCal.getTime());
            } else if (type == 2) {
                chartSetData(selectText.getText().toString(), startTimeCal.getTime(), startTimeCal.getTime());
            }
            if (!haveData) {
                for (int j = 0; j < uidName.size(); j++) {
                    if (type == 0) {
                        chartSetData(uidName.get(i), startTimeCal.getTime(), endCal.getTime());
                    } else if (type == 2) {
                        chartSetData(uidName.get(i), startTimeCal.getTime(), startTimeCal.getTime());
                    }
                    if (haveData) {
                        selectText.setText(uidName.get(i));
                        isToast = true;
                        break;
                    }
                }
            }
        }
        isToast = true;
    }

    /**
     * Opens a year-month-day picker bounded by the device's earliest date and ca. The first
     * opening starts at the earliest date, later ones at startTimeCal. A choice sets both start
     * and end to the picked day but doesn't reload or redraw. Parse or builder failures are caught
     * and printed.
     */
    public void showDateDialog() throws ParseException {
        try {
            Calendar calendar = Calendar.getInstance();
            String dateStr = startYear + "-" + startMonth + "-" + startDay;
            calendar.setTime(format.parse(dateStr));
            Calendar loadDate;
            if (isFirstTime) {
                isFirstTime = false;
                loadDate = calendar;
            } else {
                loadDate = startTimeCal;
            }
            view = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    startTimeCal = Calendar.getInstance();
                    startTime.setText(format.format(date));
                    Log.e("tagHistory", "startTime:" + startTime.getText().toString());

                    // startTimeCal is rebuilt from the formatted text, which drops any time of
                    // day, so it matches the other parsed dates.
                    startTimeCal.setTime(getDate(startTime.getText().toString()));
                    Log.e("tagHistory", "setStartTime(682):" + startTimeCal.getTime());

                    // End is set to the same day, so the week button counts back six days from
                    // this day.
                    endCal = Calendar.getInstance();
                    endCal.setTime(getDate(startTime.getText().toString()));
                    endTime.setText(format.format(date));
                }
            })
                    .setRangDate(calendar, ca)
                    .setDate(loadDate)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .build();
            view.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both connections before finishing, the same as the back arrow.
     */
    @Override
    public void onBackPressed() {
        if (getOldData != null) {
            getOldData.disConnect();
        }
        if (mTCPConnectV2 != null) {
            mTCPConnectV2.disConnectReceiver();
        }
        finish();
    }

    /**
     * Builds the opening frame: control byte 0x46, the address, 20 zero bytes, then the checksum
     * over everything written so far and 0x16. If the address write fails, the error is printed
     * and the frame is still completed.
     */
    private DataRequest startSendData() {
        DataRequest dataRequest = new DataRequest();
        dataRequest.writeByte(0x68);       //起始符
        dataRequest.writeByte(0x00);       //尾符
        dataRequest.writeByte(0x20);       //上传下传方向
        dataRequest.writeByte(0x68);       //功能1
        dataRequest.writeByte(0x10);       //功能2
        dataRequest.writeByte(0x46);       //控制码
        try {
            dataRequest.writeByte(ByteUtil.hexStringToBytes(String.valueOf(currentID)));    //地址
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 20; i++) {
            dataRequest.writeByte(0x00);   //辅助地址区
        }
        dataRequest.writeByte(PointRes.check_CS(dataRequest.instructions()));              //校验和
        dataRequest.writeByte(0x16);   //结束符
        return dataRequest;
    }

    /**
     * Parses text with format. When the text doesn't parse, it returns null instead of throwing.
     */
    private Date getDate(String str) {
        Date startData = null;
        try {
            startData = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startData;
    }
}
