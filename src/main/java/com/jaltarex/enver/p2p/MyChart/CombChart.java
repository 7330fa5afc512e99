package com.jaltarex.enver.p2p.MyChart;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltarex.enver.p2p.bean.HistoryTimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史数据曲线：每个数据系列一条颜色不同的折线，横轴为时间标签
 */
public class CombChart {
    private final LineChart chart;

    public CombChart(LineChart chart, Context context) {
        this.chart = chart;
    }

    public void initChart() {
        chart.clear();
    }

    public void clearData() {
        chart.clear();
    }

    /**
     * One label per bean, taken from the short time, in list order.
     */
    public void setXaxisLable(List<HistoryTimeBean> lables) {
        List<String> texts = new ArrayList<>();
        for (HistoryTimeBean lable : lables) {
            texts.add(lable.getShortTime());
        }
        chart.setXLabels(texts);
    }

    public void initData(List<Entry> entries, int color) {
        // The entries are copied first, so later changes to the caller's list are not passed on.
        chart.addLine(new ArrayList<>(entries), color);
    }
}
