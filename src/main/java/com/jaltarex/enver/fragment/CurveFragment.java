/*
 * Shows a station's power charts in a WebView along with the station's header details. Tabs choose
 * the chart, and the arrows or a date dialog choose the date. Tab clicks set page (1 day, 2 month,
 * 3 year, 4 total, 5 month comparison, 6 year comparison) and call display, which clamps the
 * shared mYear, mMonth and mDay, writes the date label and calls getData to build and load the
 * chart URL. The arrows step those fields by one unit of the page and call getData directly.
 * onLoad picks the station ID, selects the day chart and fetches header info through getInfo.
 */
package com.jaltarex.enver.fragment;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.api.CallBackModule;
import com.jaltarex.enver.api.HTTPAPI;
import com.jaltarex.enver.base.BaseFragment;
import com.jaltarex.enver.bean.ChartTopResult;
import com.jaltarex.enver.customview.MyRoundView;
import com.jaltarex.enver.customview.ProgressView;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.ElectricPowerFormat;
import com.jaltarex.enver.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CurveFragment extends BaseFragment implements View.OnClickListener {


    private Button energy;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_curve;
    }

    private ProgressView mProgressView;
    private Button contrast;
    private TextView rlTitle;
    private TextView day;
    private TextView month;
    private TextView year;
    private TextView all;
    private TextView contrastMonth;
    private TextView contrastYear;
    private LinearLayout linearContrast;
    private LinearLayout linearEnergy;
    private Button left;
    private Button right;
    /**
     * Starts at 0 until a tab handler or onLoad sets it. The arrows and getData branch on it, and
     * when no branch matches, the date stays put and url keeps its previous value.
     */
    private int page;
    private TextView tvDate;
    /**
     * The selected date in Calendar terms, so mMonth is zero-based and every label and URL adds 1
     * to it. The arrow handlers, the date dialog and display all write these three fields in
     * place.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private LinearLayout linearTime;
    private MyRoundView roundView;
    private WebView webView;
    private String url;
    /**
     * The WebView height in pixels, set once by the layout listener. It stays 0 until that first
     * layout pass, and getData sends 92% of it, converted to dp, as the chart height.
     */
    private int height;
    private String stationID;

    /**
     * Read once when the fragment object is created and never refreshed, so theYear, theMonth and
     * theDay mark today as of that moment. Forward stepping and display's clamping stop at this
     * date.
     */
    private final Calendar ca = Calendar.getInstance();
    private final int theYear = ca.get(Calendar.YEAR);
    private final int theMonth = ca.get(Calendar.MONTH);
    private final int theDay = ca.get(Calendar.DAY_OF_MONTH);
    /**
     * Holds today's date as yyyy-MM-dd, used only for the first label.
     */
    private StringBuffer the_date;
    private TextView rongliang;
    private TextView stationName;
    private TextView address;
    private TextView time;
    private TextView rongliangUnit;

    @Override
    protected void initView() {
        energy = (Button) mRootView.findViewById(R.id.energy);
        contrast = (Button) mRootView.findViewById(R.id.contrast);
        rlTitle = (TextView) mRootView.findViewById(R.id.rl_title);
        day = (TextView) mRootView.findViewById(R.id.day);
        month = (TextView) mRootView.findViewById(R.id.month);
        year = (TextView) mRootView.findViewById(R.id.year);
        all = (TextView) mRootView.findViewById(R.id.all);
        contrastMonth = (TextView) mRootView.findViewById(R.id.controst_month);
        contrastYear = (TextView) mRootView.findViewById(R.id.contrast_year);
        linearContrast = (LinearLayout) mRootView.findViewById(R.id.linear_controst);
        linearEnergy = (LinearLayout) mRootView.findViewById(R.id.linear_energy);
        left = (Button) mRootView.findViewById(R.id.left);
        right = (Button) mRootView.findViewById(R.id.right);
        tvDate = (TextView) mRootView.findViewById(R.id.tv_date);
        linearTime = (LinearLayout) mRootView.findViewById(R.id.linear_time);
        roundView = (MyRoundView) mRootView.findViewById(R.id.myround);
        webView = (WebView) mRootView.findViewById(R.id.webview);
        rongliang = (TextView) mRootView.findViewById(R.id.rongliang);
        stationName = (TextView) mRootView.findViewById(R.id.stationName);
        address = (TextView) mRootView.findViewById(R.id.address);
        time = (TextView) mRootView.findViewById(R.id.time);
        rongliangUnit = (TextView) mRootView.findViewById(R.id.rongliang_unit);
    }

    @Override
    protected void initListener() {
        energy.setOnClickListener(this);
        contrast.setOnClickListener(this);
        day.setOnClickListener(this);
        month.setOnClickListener(this);
        year.setOnClickListener(this);
        all.setOnClickListener(this);
        contrastMonth.setOnClickListener(this);
        contrastYear.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        // Captures the WebView's height after the first layout pass and removes itself straight
        // away, so later layouts do not change height.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = webView.getHeight();
            }
        });
        //禁止长按复制高效等
        webView.setLongClickable(true);
        // Returning true marks every long press as handled, so the WebView does not go on to its
        // own long-press handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // performClick runs onClick immediately, and the energy case clicks day in turn. So this
        // sets page 1 and calls display, which loads a chart with whatever date, station ID and
        // height the fields hold right now.
        energy.performClick();   //默认进入发电量界面
    }

    @Override
    protected void initData() {
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(date);
        the_date = new StringBuffer(today);
        tvDate.setText(the_date);
        roundView.setColor(Utils.getColor(R.color.ring_color), Utils.getColor(R.color.orange_color));
        roundView.setProgress(0.65f);

        day.setText(mContext.getString(R.string.day));
        month.setText(mContext.getString(R.string.month));
        year.setText(mContext.getString(R.string.year));
        all.setText(mContext.getString(R.string.all));

        energy.setText(mContext.getString(R.string.energy));
        contrast.setText(mContext.getString(R.string.contrast));
        rlTitle.setText(mContext.getString(R.string.rongliang2));
        setWebView();

        Typeface typeface = Utils.getCurrentTypeface(mContext);
        tvDate.setTypeface(typeface);
        day.setTypeface(typeface);
        month.setTypeface(typeface);
        year.setTypeface(typeface);
        all.setTypeface(typeface);

        energy.setTypeface(typeface);
        contrast.setTypeface(typeface);
        rlTitle.setTypeface(typeface);
        rongliang.setTypeface(typeface);
        stationName.setTypeface(typeface);
        address.setTypeface(typeface);
        time.setTypeface(typeface);
        rongliangUnit.setTypeface(typeface);

    }

    /**
     * Called from outside this class to start a station. It resets the view to the day chart
     * exactly as the day tab does, loads that chart through display, then requests the header
     * info.
     */
    public void onLoad() {
        String role = getActivity().getIntent().getStringExtra("role");
        // Roles "4" and "5" take the station ID from this fragment's arguments. Any other role,
        // including a missing one, reads it from the hosting activity's intent. The single |
        // evaluates both comparisons, which gives the same result as || here.
        if ("4".equals(role) | "5".equals(role)) {
            stationID = getArguments().getString("StationID");
        } else {
            stationID = getActivity().getIntent().getStringExtra("StationID");
        }

        day.setBackgroundResource(R.drawable.left_two);
        month.setBackgroundColor(Utils.getColor(R.color.bg_color));
        year.setBackgroundColor(Utils.getColor(R.color.bg_color));
        all.setBackgroundResource(R.drawable.right_one);
        changeColor(day, month, year, all);
        page = 1;


        display();
        linearTime.setVisibility(View.VISIBLE);

        getInfo(stationID);

    }

    /**
     * Turns JavaScript on, hides the zoom controls and fits a wide viewport to the screen width.
     * LOAD_NO_CACHE makes each loadUrl fetch the chart from the network rather than from the
     * cache.
     */
    private void setWebView() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * One handler for every clickable view, dispatched by view ID. Tab cases restyle the selected
     * tab, set page and call display. Arrow cases move the date and call getData directly, so they
     * skip display's clamping. The date label opens the picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching to energy clicks day first, so entering this section always lands on the
            // day chart, just as contrast lands on the month comparison.
            case R.id.energy:
                day.performClick();

                energy.setTextColor(Utils.getColor(R.color.themes_color));
                energy.setBackgroundResource(R.drawable.button);
                contrast.setTextColor(Utils.getColor(R.color.themes_color));
                contrast.setBackgroundResource(R.drawable.button2);
                linearEnergy.setVisibility(View.VISIBLE);
                linearContrast.setVisibility(View.GONE);

                break;
            case R.id.contrast:
                contrastMonth.performClick();
                contrast.setTextColor(Utils.getColor(R.color.themes_color));
                contrast.setBackgroundResource(R.drawable.button);
                energy.setTextColor(Utils.getColor(R.color.themes_color));
                energy.setBackgroundResource(R.drawable.button2);
                linearContrast.setVisibility(View.VISIBLE);
                linearEnergy.setVisibility(View.GONE);
                break;
            case R.id.day:
                //天数据
                day.setBackgroundResource(R.drawable.left_two);
                month.setBackgroundColor(Utils.getColor(R.color.bg_color));
                year.setBackgroundColor(Utils.getColor(R.color.bg_color));
                all.setBackgroundResource(R.drawable.right_one);
                // changeColor gives its first argument the selected text colour and the other
                // three the unselected one, so the tab being selected is always passed first.
                changeColor(day, month, year, all);
                page = 1;
                display();
                linearTime.setVisibility(View.VISIBLE);
                break;
            case R.id.month:
                //月数据

                day.setBackgroundResource(R.drawable.left_one);
                month.setBackgroundColor(Utils.getColor(R.color.orange_color));
                year.setBackgroundColor(Utils.getColor(R.color.bg_color));
                all.setBackgroundResource(R.drawable.right_one);
                changeColor(month, day, year, all);
                page = 2;
                display();
                linearTime.setVisibility(View.VISIBLE);
                break;
            case R.id.year:
                //年数据
                day.setBackgroundResource(R.drawable.left_one);
                month.setBackgroundColor(Utils.getColor(R.color.bg_color));
                year.setBackgroundColor(Utils.getColor(R.color.orange_color));
                all.setBackgroundResource(R.drawable.right_one);
                changeColor(year, day, month, all);
                page = 3;
                display();
                linearTime.setVisibility(View.VISIBLE);
                break;
            case R.id.all:
                //总数据
                day.setBackgroundResource(R.drawable.left_one);
                month.setBackgroundColor(Utils.getColor(R.color.bg_color));
                year.setBackgroundColor(Utils.getColor(R.color.bg_color));
                all.setBackgroundResource(R.drawable.right_two);
                changeColor(all, day, month, year);
                page = 4;
                display();
                // The date row is hidden for the total chart, which getData requests without a
                // dateTime.
                linearTime.setVisibility(View.GONE);
                break;

            case R.id.controst_month:
                contrastMonth.setBackgroundResource(R.drawable.left_two);
                contrastMonth.setTextColor(Utils.getColor(R.color.blue));
                contrastYear.setBackgroundResource(R.drawable.right_one);
                contrastYear.setTextColor(Utils.getColor(R.color.themes_color));
                page = 5;
                display();
                linearTime.setVisibility(View.VISIBLE);
                break;

            case R.id.contrast_year:
                contrastYear.setBackgroundResource(R.drawable.right_two);
                contrastYear.setTextColor(Utils.getColor(R.color.blue));
                contrastMonth.setBackgroundResource(R.drawable.left_one);
                contrastMonth.setTextColor(Utils.getColor(R.color.themes_color));
                page = 6;
                display();
                linearTime.setVisibility(View.VISIBLE);
                break;

            // Steps back one day. On day 1 it moves to the last day of the previous month. Index 0
            // wraps to 31 of index 11 in the year before. Index 2 gives index 1 with 29 days when
            // the year divides by 4, otherwise 28. Indexes 1, 3, 5, 7, 8 and 10 follow 31-day
            // months, and the rest (4, 6, 9, 11) follow 30-day months. Example: mMonth 6, mDay 1
            // becomes mMonth 5, mDay 30.
            case R.id.left:
                if (page == 1) {
                    if (mDay == 1) {
                        if (mMonth == 0) {
                            mYear -= 1;
                            mMonth = 11;
                            mDay = 31;
                        } else if (mMonth == 2) {
                            mMonth -= 1;
                            if (mYear % 4 == 0) {
                                mDay = 29;
                            } else {
                                mDay = 28;
                            }
                        } else if (mMonth == 1 || mMonth == 3 || mMonth == 5 || mMonth == 7 || mMonth == 8 || mMonth == 10) {
                            mMonth -= 1;
                            mDay = 31;
                        } else {
                            mMonth -= 1;
                            mDay = 30;
                        }

                    } else {
                        mDay -= 1;
                    }

                    //设置日期显示
                    if ("zh-cn".equals(Utils.getLanguage(mContext))) {
                        tvDate.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" "));
                    } else {
                        tvDate.setText(new StringBuffer().append(mDay).append("/").append(mMonth + 1).append("/").append(mYear).append(" "));
                    }

                }
                // The month and month-comparison pages step back one month, and -1 wraps to 11 of
                // the previous year: mMonth 0 becomes 11 and mYear drops by 1. mDay is kept as is,
                // and getData later caps it to the new month's length.
                if (page == 2 || page == 5) {
                    mMonth -= 1;

                    if (mMonth == -1) {
                        mYear -= 1;
                        mMonth = 11;
                        //设置日期显示
                        if ("zh-cn".equals(Utils.getLanguage(mContext))) {
                            tvDate.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append(" "));
                        } else {
                            tvDate.setText(new StringBuffer().append(mMonth + 1).append("/").append(mYear).append(" "));
                        }

                    } else {
                        //设置日期显示
                        if ("zh-cn".equals(Utils.getLanguage(mContext))) {
                            tvDate.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append(" "));
                        } else {
                            tvDate.setText(new StringBuffer().append(mMonth + 1).append("/").append(mYear).append(" "));
                        }

                    }
                }
                if (page == 3 || page == 6) {
                    mYear -= 1;
                    tvDate.setText(new StringBuffer().append(mYear));
                }
                // Page 4 has no branch above, so on the total chart the arrow only reloads the
                // same URL.
                getData();
                break;
            case R.id.right:
                // Steps forward one day unless the selection is already in today's month at or
                // past today's day. In that case nothing changes, but getData below still reloads.
                if (page == 1) {
                    if (mYear == theYear && mMonth == theMonth && mDay >= theDay) {
                    } else {
                        // A month's last day rolls to day 1 of the next month. Index 1 ends at 29
                        // when the year divides by 4, otherwise 28. Index 11 ends at 31 and rolls
                        // into index 0 of the next year. Indexes 3, 5, 8 and 10 end at 30, and all
                        // others at 31. Example: mMonth 3, mDay 30 becomes mMonth 4, mDay 1.
                        if (mMonth == 1) {
                            //闰年
                            if (mYear % 4 == 0) {
                                if (mDay == 29) {
                                    mDay = 1;
                                    mMonth++;
                                } else {
                                    mDay++;
                                }
                            } else {
                                if (mDay == 28) {
                                    mDay = 1;
                                    mMonth++;
                                } else {
                                    mDay++;
                                }
                            }
                        } else if (mMonth == 11) {
                            if (mDay == 31) {
                                mDay = 1;
                                mMonth = 0;
                                mYear++;
                            } else {
                                mDay++;
                            }
                        } else if (mMonth == 3 || mMonth == 5 || mMonth == 8 || mMonth == 10) {
                            if (mDay == 30) {
                                mDay = 1;
                                mMonth++;
                            } else {
                                mDay++;
                            }

                        } else {
                            if (mDay == 31) {
                                mDay = 1;
                                mMonth++;

                            } else {
                                mDay++;
                            }
                        }
                        //设置日期显示
                        if ("zh-cn".equals(Utils.getLanguage(mContext))) {
                            tvDate.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" "));
                        } else {
                            tvDate.setText(new StringBuffer().append(mDay).append("/").append(mMonth + 1).append("/").append(mYear).append(" "));

                        }
                    }

                }
                // Forward by month is blocked once the selection is in the current year at or past
                // the current month. Otherwise index 11 wraps to 0 of the next year.
                if (page == 2 || page == 5) {
                    if (mYear == theYear && mMonth >= theMonth) {
                    } else {
                        mMonth += 1;

                        if (mMonth > 11) {
                            mMonth = 0;
                            mYear += 1;
                            //设置日期显示
                            if ("zh-cn".equals(Utils.getLanguage(mContext))) {
                                tvDate.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append(" "));
                            } else {
                                tvDate.setText(new StringBuffer().append(mMonth + 1).append("/").append(mYear).append(" "));
                            }


                        } else {
                            //设置日期显示
                            if ("zh-cn".equals(Utils.getLanguage(mContext))) {
                                tvDate.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append(" "));
                            } else {
                                tvDate.setText(new StringBuffer().append(mMonth + 1).append("/").append(mYear).append(" "));
                            }

                        }
                    }
                }
                if (page == 3 || page == 6) {
                    if (mYear < theYear) {
                        mYear += 1;
                        tvDate.setText(new StringBuffer().append(mYear));

                    }
                }
                getData();
                break;

            case R.id.tv_date:
                showDateDialog();
                break;
            default:
                break;


        }
    }

    /**
     * 更改面板颜色
     *
     * @param first
     * @param second
     * @param three
     * @param four
     */
    private void changeColor(TextView first, TextView second, TextView three, TextView four) {
        first.setTextColor(Utils.getColor(R.color.themes_color));
        second.setTextColor(Utils.getColor(R.color.blue));
        three.setTextColor(Utils.getColor(R.color.blue));
        four.setTextColor(Utils.getColor(R.color.blue));
    }

    /**
     * Opens a picker preset to the current selection. setMaxDate with the current time stops any
     * later day from being chosen, and the result comes back through myDateListener.
     */
    public void showDateDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, myDateListener, mYear, mMonth, mDay);
        final DatePicker dp = datePickerDialog.getDatePicker();
        dp.setMaxDate(new Date().getTime());

        datePickerDialog.show();
    }

    /**
     * The picker reports the month zero-based, like Calendar, so it is stored unchanged. display
     * then clamps the date, rewrites the label for the current page and reloads the chart.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            mYear = year;
            mMonth = month;
            mDay = day;

            display();
        }
    };

    /**
     * Builds the URL for the current page from HTTPAPI.CURVE, the URI-encoded station ID, a chart
     * height of 92% of the WebView height converted by Utils.px2dip, the culture string from
     * resources and, except on the total chart, the date. It then loads that URL in the WebView.
     * The pages are tested with separate ifs, so only the matching one sets url.
     */
    private void getData() {
        // A day past the end of the month asked becomes its last day.
        mDay = Math.min(mDay, new GregorianCalendar(mYear, mMonth, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        // After the cap (for example mMonth 3 with mDay 31 becomes 30 through getActualMaximum,
        // which also handles February in leap years), the date is built unpadded with a 1-based
        // month and a trailing space. Month and year endpoints also receive this full date.
        String date = String.valueOf(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" "));
        String encodedStationID = Uri.encode(stationID);
        if (page == 1) {
            //DAY
            url = HTTPAPI.CURVE + "/StationDayPower?stationID=" + encodedStationID + "&height=" + Utils.px2dip((float) (height * 0.92)) + "&culture=" + mContext.getString(R.string.language) + "&dateTime=" + date;
        }
        if (page == 2) {
            //Month

            url = HTTPAPI.CURVE + "/StationMonthChart?stationID=" + encodedStationID + "&height=" + Utils.px2dip((float) (height * 0.92)) + "&culture=" + mContext.getString(R.string.language) + "&dateTime=" + date;

            Log.e("ttttt", url);
        }
        if (page == 3) {
            //Year
            url = HTTPAPI.CURVE + "/StationYearChart?stationID=" + encodedStationID + "&height=" + Utils.px2dip((float) (height * 0.92)) + "&culture=" + mContext.getString(R.string.language) + "&dateTime=" + date;
        }
        if (page == 4) {
            //ALL
            url = HTTPAPI.CURVE + "/StationTotalChart?stationID=" + encodedStationID + "&height=" + Utils.px2dip((float) (height * 0.92)) + "&culture=" + mContext.getString(R.string.language);
        }

        if (page == 5) {
            //对比月
            url = HTTPAPI.CURVE + "/MonthComparison?stationID=" + encodedStationID + "&height=" + Utils.px2dip((float) (height * 0.92)) + "&culture=" + mContext.getString(R.string.language) + "&dateTime=" + date;
        }
        if (page == 6) {
            //对比年
            url = HTTPAPI.CURVE + "/YearComparison?stationID=" + encodedStationID + "&height=" + Utils.px2dip((float) (height * 0.92)) + "&culture=" + mContext.getString(R.string.language) + "&dateTime=" + date;
        }
        webView.loadUrl(url);
    }

    /**
     * Repairs the shared date before use, then refreshes the label and the chart. It caps index 1
     * at 29 when the year divides by 4 and at 28 otherwise, and caps indexes 3, 5, 8 and 10 at 30.
     * It cuts the day back to today's day when the selection is in today's month, and pulls a
     * month past the current one back within the current year. Example: index 1 with mDay 31 in a
     * year not divisible by 4 becomes 28.
     */
    public void display() {

        int year = mYear % 4;  // 判断是否为闰年，然后进行月/日形式的控制。
        if (year == 0) {
            if (mMonth == 1 && mDay > 29) {
                mDay = 29;
            }
        } else {
            if (mMonth == 1 && mDay > 28) {
                mDay = 28;
            }
        }
        if (mMonth == 3 || mMonth == 5 || mMonth == 8 || mMonth == 10) {
            if (mDay > 30) {
                mDay = 30;
            }
        }
        // 限制时间不超过今日
        if (mYear == theYear && mMonth == theMonth) {
            if (mDay > theDay) {
                mDay = theDay;
            }
        }

        if (mYear == theYear) {
            if (mMonth > theMonth) {
                mMonth = theMonth;
            }
        }
        // Label formats match the arrow handlers: page 1 shows the full date, pages 2 and 5 show
        // month and year, and pages 3, 4 and 6 show the year only.
        if (page == 1) {

            if ("zh-cn".equals(Utils.getLanguage(mContext))) {
                tvDate.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" "));
            } else {
                tvDate.setText(new StringBuffer().append(mDay).append("/").append(mMonth + 1).append("/").append(mYear).append(" "));
            }
        }
        if (page == 2) {
            if ("zh-cn".equals(Utils.getLanguage(mContext))) {
                tvDate.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append(" "));
            } else {
                tvDate.setText(new StringBuffer().append(mMonth + 1).append("/").append(mYear).append(" "));
            }

        }
        if (page == 3) {
            tvDate.setText(new StringBuffer().append(mYear));

        }
        if (page == 4) {
            tvDate.setText(new StringBuffer().append(mYear));

        }
        if (page == 5) {
            if ("zh-cn".equals(Utils.getLanguage(mContext))) {
                tvDate.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append(" "));
            } else {
                tvDate.setText(new StringBuffer().append(mMonth + 1).append("/").append(mYear).append(" "));
            }
        }
        if (page == 6) {
            tvDate.setText(new StringBuffer().append(mYear));

        }
        getData();
    }

    /**
     * Requests the station's header details separately from the chart. On success it fills in the
     * name, the address as city, province and country, the capacity and the creation time. An
     * unsuccessful response or a failure leaves those labels as they were.
     */
    private void getInfo(String stationId) {
        HTTPAPI.getInstance().GetChartTopStationInfo(mContext, stationId, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule mCallBackModule) {
                if (mCallBackModule.isSuccess()) {
                    ChartTopResult result = mCallBackModule.toBean(ChartTopResult.class);
                    stationName.setText(result.getData().getStationName());
                    address.setText(result.getData().getCity() + " " + result.getData().getProvince() + " | " + result.getData().getCountry());
                    String capacity = ElectricPowerFormat.toFormat2D0(result.getData().getCapacity(), mContext);
                    // Replacing commas with dots keeps the length the same, so the substring up to
                    // capacity.length() - 1 drops exactly the last character of the formatted
                    // text.
                    rongliang.setText(capacity.replace(",", ".").substring(0, capacity.length() - 1));
                    time.setText(result.getData().getStrCreateTime());

                }
            }

            @Override
            public void onFailure(String error) {

            }


        });
    }
}
