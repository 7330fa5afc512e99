package com.jaltarex.enver.bean;

import java.util.Calendar;
import java.util.Date;

/**
 * 设备历史数据的一条记录
 */
public class HistoryBean {
    private String id;
    private String year;
    private String month;
    private String day;
    private String hour;
    private String min;
    private String sec;
    /**
     * Readings are longs and read 0 when never set.
     */
    private long zhiV;
    private long jiaoW;
    private long total;
    private long wen;
    private long jiaoV;
    private long jiaoHz;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public long getZhiV() {
        return zhiV;
    }

    public void setZhiV(long zhiV) {
        this.zhiV = zhiV;
    }

    public long getJiaoW() {
        return jiaoW;
    }

    public void setJiaoW(long jiaoW) {
        this.jiaoW = jiaoW;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getWen() {
        return wen;
    }

    public void setWen(long wen) {
        this.wen = wen;
    }

    public long getJiaoV() {
        return jiaoV;
    }

    public void setJiaoV(long jiaoV) {
        this.jiaoV = jiaoV;
    }

    public long getJiaoHz() {
        return jiaoHz;
    }

    public void setJiaoHz(long jiaoHz) {
        this.jiaoHz = jiaoHz;
    }

    /**
     * 记录所在的那一天 0 点
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time of day and the milliseconds. The record's hour, min and sec are
        // not used.
        calendar.clear();
        // Month is 1-based here but 0-based in Calendar: "3" becomes index 2, March. Each part
        // must be a numeric string or parseInt throws. The calendar is lenient, so day "32" rolls
        // into the next month.
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        return calendar.getTime();
    }
}
