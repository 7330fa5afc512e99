/*
 * Shows one inverter's power readings for a station on the current day. getPowerList fetches the
 * inverter list and the power series for a serial number and a date, and replaces inverterList and
 * powerList on each successful response; the seek bar, the power and time dialogs and the inverter
 * dialog all read those two fields. The seek bar's position is an index into powerList, so its
 * maximum is reset to the last index after every load. Picking or typing another inverter in the
 * list dialog changes sn and reloads with the same station and date.
 */
package com.jaltarex.enver.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.adapter.DialogListAdapter;
import com.jaltarex.enver.adapter.DialogListAdapter2;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.ErrorCode;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseActivity;
import com.jaltarex.enver.bean.PowerListResult;
import com.jaltarex.enver.customview.ProgressDialogManager;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class APowerActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linearPower, linearList, linearTime;
    private TextView textList, textPower, textTime, inverterPower, inverterName, tvTime, power2;
    private ImageView left, imageList, imagePower, imageTime;
    private SeekBar seekBar;
    /**
     * Serial of the inverter being shown; it starts from the launching intent and is replaced when
     * the list dialog picks or confirms another one.
     */
    private String sn;
    private String StationID;
    /**
     * Time and power of the reading last selected, as text; the seek bar and the dialog rows set
     * them, and the dialogs' confirm buttons copy them into the labels.
     */
    private String nowTime, nowPower;
    private ProgressDialogManager progressDialogManager;
    /**
     * Request date built once in initData and reused for every reload, so changing inverter never
     * changes the day.
     */
    private String the_date;

    /**
     * Both lists are assigned directly from the parsed response, so they can become null, which is
     * why every reader checks for null first.
     */
    private List<PowerListResult.DataBean.InvertersBean> inverterList = new ArrayList<>();
    private List<PowerListResult.DataBean.PowersBean> powerList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消状态栏
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_a_power);
        // initView must run before initData, because the request started there writes into these
        // views when it answers.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        left = findViewById(R.id.iv_titlebar_left);
        imageList = findViewById(R.id.image_list);
        imagePower = findViewById(R.id.image_power);
        imageTime = findViewById(R.id.image_time);
        textPower = findViewById(R.id.text_power);
        textList = findViewById(R.id.text_list);
        textTime = findViewById(R.id.text_time);
        linearPower = findViewById(R.id.linear_power);
        linearList = findViewById(R.id.linear_list);
        linearTime = findViewById(R.id.linear_time);
        inverterName = findViewById(R.id.inverter_name);
        inverterPower = findViewById(R.id.power_val);
        power2 = findViewById(R.id.power2);
        tvTime = findViewById(R.id.time);
        seekBar = findViewById(R.id.bar2);
    }

    private void initData() {
        progressDialogManager = new ProgressDialogManager(mContext, "");

        sn = getIntent().getStringExtra("sn");
        StationID = getIntent().getStringExtra("StationID");

        // Calendar.MONTH is zero-based, so 1 is added below; the parts are not zero-padded, a
        // trailing space follows the day, and the string is sent as it is as the request date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String m = month + 1 + "";
        the_date = year + "-" + m + "-" + day + " ";
        getPowerList(sn, StationID, the_date);

    }

    private void initListener() {
        left.setOnClickListener(this);
        linearPower.setOnClickListener(this);
        linearList.setOnClickListener(this);
        linearTime.setOnClickListener(this);


        // Moving the bar, by hand or through setProgress from the dialogs, shows the reading at
        // that index in the labels at once.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is used as a list index; with no reading at it nothing changes.
                if (powerList != null && progress < powerList.size()) {
                    nowTime = powerList.get(progress).getStrSiteTime();
                    nowPower = powerList.get(progress).getPower() + "";
                    tvTime.setText(nowTime);
                    power2.setText(nowPower);
                    inverterPower.setText(nowPower + "W");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        // Each of the three bottom tabs turns blue when its dialog opens; dismissDialog greys the
        // label again and restores the matching idle icon.
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.linear_power:
                imagePower.setImageDrawable(Utils.getDrawable(R.drawable.power3));
                textPower.setTextColor(Utils.getColor(R.color.text_blue));
                showPowerDialog();
                break;
            case R.id.linear_list:
                textList.setTextColor(Utils.getColor(R.color.text_blue));
                imageList.setImageDrawable(Utils.getDrawable(R.drawable.list3));
                showListDialog();
                break;
            case R.id.linear_time:
                textTime.setTextColor(Utils.getColor(R.color.text_blue));
                imageTime.setImageDrawable(Utils.getDrawable(R.drawable.time));
                showTimeDialog();
                break;
        }
    }

    /**
     * Lists every reading in powerList. Tapping a row records it and moves the seek bar, which
     * updates the labels, while confirm copies the last recorded reading into the labels. With
     * powerList null, the list is hidden and the empty message is shown instead.
     */
    private void showPowerDialog() {
        final Dialog dialog = new Dialog(this, R.style.mydialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_power, null);
        dialog.setContentView(view);
        dialog.setTitle("");
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        ImageView cancel2 = view.findViewById(R.id.cancel2);
        ListView listView = view.findViewById(R.id.mylist);
        TextView no = view.findViewById(R.id.no_content);
        if (powerList != null) {
            no.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // This dialog passes 1 as the adapter's third argument; the time dialog builds the
            // same adapter over the same list with 2.
            DialogListAdapter2 adapter = new DialogListAdapter2(this, powerList, 1);
            listView.setAdapter(adapter);
            dialog.setCanceledOnTouchOutside(false);
            adapter.setOnMyClickListener(new DialogListAdapter2.MyOnClickListener() {
                @Override
                public void onClick(View view, int i) {
                    // The index from the adapter is used directly as a position in powerList, so
                    // the adapter must show that list unfiltered and in the same order.
                    nowTime = powerList.get(i).getStrSiteTime();
                    nowPower = powerList.get(i).getPower() + "";
                    seekBar.setProgress(i);
                    dismissDialog(dialog, textPower, imagePower, 1);
                }
            });
        } else {
            no.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // Both cancel controls only close the dialog and restore the tab; the labels keep whatever
        // they showed.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog, textPower, imagePower, 1);

            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认后更新下面的进度和数据
                tvTime.setText(nowTime);
                power2.setText(nowPower);
                inverterPower.setText(nowPower + "W");
                dismissDialog(dialog, textPower, imagePower, 1);
            }
        });
        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog, textPower, imagePower, 1);
            }
        });
        dialog.show();
    }

    /**
     * Lists the station's inverters with a search box. Choosing an inverter, or confirming with
     * typed text, sets sn and reloads the power series for the same station and date.
     */
    private void showListDialog() {
        final Dialog dialog = new Dialog(this, R.style.mydialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_list, null);
        dialog.setContentView(view);
        dialog.setTitle("");
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        ImageView cancel2 = view.findViewById(R.id.cancel2);
        ListView listView = view.findViewById(R.id.mylist);
        EditText search = view.findViewById(R.id.search);
        DialogListAdapter adapter = new DialogListAdapter(this, inverterList);
        listView.setAdapter(adapter);
        dialog.setCanceledOnTouchOutside(false);
        adapter.setOnMyClickListener(new DialogListAdapter.MyOnClickListener() {
            @Override
            public void onClick(View view, String sn2) {
                dismissDialog(dialog, textList, imageList, 2);
                // An empty serial from the row keeps the current sn; both branches reload, so even
                // an empty pick refreshes the current inverter.
                if (sn2.length() > 0) {
                    sn = sn2;
                    getPowerList(sn, StationID, the_date);
                } else {
                    getPowerList(sn, StationID, the_date);
                }

            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching is a case-sensitive substring test on the alias. For example, typing
                // "12" keeps aliases "A12" and "120" but drops "A21". Matches are copied into new
                // beans (alias, SN, power), so inverterList itself is left untouched.
                String ss = editable.toString().trim();
                List<PowerListResult.DataBean.InvertersBean> list2 = new ArrayList<>();

                if (!TextUtils.isEmpty(ss)) {

                    for (int i = 0; inverterList != null && i < inverterList.size(); i++) {
                        if (inverterList.get(i).getInvAlias().contains(ss)) {
                            PowerListResult.DataBean.InvertersBean bean = new PowerListResult.DataBean.InvertersBean();
                            bean.setInvAlias(inverterList.get(i).getInvAlias());
                            bean.setSN(inverterList.get(i).getSN());
                            bean.setPower(inverterList.get(i).getPower());
                            list2.add(bean);
                        }
                    }
                    //数据改变，重新加载，刷新
                    adapter.setData(list2);
                } else {
                    //输入为空就用原数据
                    adapter.setData(inverterList);
                }
                // The refresh is posted through Utils.runOnUiThread only after setData has swapped
                // the rows shown.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog, textList, imageList, 2);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog, textList, imageList, 2);
                // Confirm takes the trimmed search text itself as the new sn, without matching it
                // against the list; with empty text, the current sn is reloaded.
                String ss = search.getText().toString().trim();
                if (ss.length() > 0) {
                    sn = ss;
                    getPowerList(sn, StationID, the_date);
                } else {
                    getPowerList(sn, StationID, the_date);
                }
            }
        });
        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog, textList, imageList, 2);
            }
        });
        dialog.show();
    }

    /**
     * Reuses the power dialog layout with the title changed to the time label and adapter mode 2.
     * Picking and confirming work as in showPowerDialog, but they restore the time tab.
     */
    private void showTimeDialog() {
        final Dialog dialog = new Dialog(this, R.style.mydialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_power, null);
        dialog.setContentView(view);
        dialog.setTitle("");
        TextView name = view.findViewById(R.id.name);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        ImageView cancel2 = view.findViewById(R.id.cancel2);

        ListView listView = view.findViewById(R.id.mylist);
        TextView no = view.findViewById(R.id.no_content);
        name.setText(mContext.getString(R.string.time_1));
        if (powerList != null) {
            no.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            DialogListAdapter2 adapter = new DialogListAdapter2(this, powerList, 2);
            listView.setAdapter(adapter);
            dialog.setCanceledOnTouchOutside(false);
            adapter.setOnMyClickListener(new DialogListAdapter2.MyOnClickListener() {
                @Override
                public void onClick(View view, int i) {
                    nowTime = powerList.get(i).getStrSiteTime();
                    nowPower = powerList.get(i).getPower() + "";
                    seekBar.setProgress(i);
                    dismissDialog(dialog, textTime, imageTime, 3);
                }
            });
        } else {
            no.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog, textTime, imageTime, 3);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认后更新下面的进度和数据
                tvTime.setText(nowTime);
                power2.setText(nowPower);
                inverterPower.setText(nowPower + "W");
                dismissDialog(dialog, textTime, imageTime, 3);
            }
        });
        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog, textTime, imageTime, 3);
            }
        });
        dialog.show();
    }

    /**
     * id selects the idle icon to restore: 1 for power, 2 for list, any other value for time. The
     * label goes grey in every case.
     */
    private void dismissDialog(Dialog dialog, TextView text, ImageView image, int id) {
        dialog.dismiss();
        text.setTextColor(Utils.getColor(R.color.text_grey));
        if (id == 1) {
            image.setImageDrawable(Utils.getDrawable(R.drawable.power4));
        } else if (id == 2) {
            image.setImageDrawable(Utils.getDrawable(R.drawable.list2));
        } else {
            image.setImageDrawable(Utils.getDrawable(R.drawable.time2));
        }
    }

    //根据设备SN，获取详细设备信息
    private void getPowerList(final String sn, String StationID, String the_date) {
        // Every outcome dismisses this progress dialog. onFailure does nothing else, so the
        // previous lists and labels stay as they were.
        progressDialogManager.show();
        HTTPAPI.getInstance().GetInverterPowersAndList(mContext, sn, StationID,
                the_date, new HttpCallBack() {
                    @Override
                    public void onResponse(CallBackModule module) {
                        if (module.isSuccess()) {
                            PowerListResult result = module.toBean(PowerListResult.class);
                            // A successful response must carry a data object; both lists are taken
                            // from it as they are.
                            inverterList = result.getData().getInverters();
                            powerList = result.getData().getPowers();

                            // The title shows the serial that was requested, not an alias from the
                            // response.
                            inverterName.setText(sn);
                            if (powerList != null && powerList.size() > 0) {
                                nowTime = powerList.get(0).getStrSiteTime();
                                nowPower = powerList.get(0).getPower() + "";
                                tvTime.setText(nowTime);
                                power2.setText(nowPower);
                                inverterPower.setText(nowPower + "W");
                                // setMax comes before setProgress so that index 0 is in range; for
                                // example, 24 readings give a max of 23. setProgress(0) does not
                                // re-fire the listener when the bar is already at 0, which is why
                                // the labels are set directly above.
                                seekBar.setMax(powerList.size() - 1);
                                seekBar.setProgress(0);
                            } else {
                                // With no readings, the labels reset to zero power and the seek
                                // bar is pinned to a single position. The listener then finds
                                // no reading and does nothing.
                                nowTime = "";
                                nowPower = "0.0";
                                tvTime.setText(nowTime);
                                power2.setText(nowPower);
                                inverterPower.setText(nowPower + "W");
                                seekBar.setMax(0);
                            }
                            progressDialogManager.dismiss();
                        } else {
                            // The response status is turned into a message by ErrorCode, and the
                            // old lists stay in place.
                            showShort(ErrorCode.getInstance(mContext).errorMsg(module.getStatus()));
                            progressDialogManager.dismiss();
                        }
    
                    }
    
                    @Override
                    public void onFailure(String msg) {
                        progressDialogManager.dismiss();
                    }
                });
    }

}
