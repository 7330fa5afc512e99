package com.jaltarex.enver.p2p.bean;

/**
 * 历史曲线的横轴标签
 */
public class HistoryTimeBean {
    private String shortTime;
    private String longTime;

    /**
     * Only the short form is used for the chart axis labels.
     */
    public String getShortTime() {
        return shortTime;
    }

    public void setShortTime(String shortTime) {
        this.shortTime = shortTime;
    }

    public String getLongTime() {
        return longTime;
    }

    public void setLongTime(String longTime) {
        this.longTime = longTime;
    }
}
