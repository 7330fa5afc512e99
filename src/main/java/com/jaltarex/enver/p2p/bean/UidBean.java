package com.jaltarex.enver.p2p.bean;

/**
 * 一个组件的实时数据；Time 为读取时刻（秒）
 */
public class UidBean {
    /**
     * All readings are held as strings, so parse them before any arithmetic.
     */
    private String uid;
    private String zhiV;
    private String jiaoW;
    private String total;
    private String jiaoV;
    private String wen;
    private String jiaHz;
    /**
     * This is in seconds, not milliseconds; multiply by 1000 before building a Date.
     */
    private long time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getZhiV() {
        return zhiV;
    }

    public void setZhiV(String zhiV) {
        this.zhiV = zhiV;
    }

    public String getJiaoW() {
        return jiaoW;
    }

    public void setJiaoW(String jiaoW) {
        this.jiaoW = jiaoW;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getJiaoV() {
        return jiaoV;
    }

    public void setJiaoV(String jiaoV) {
        this.jiaoV = jiaoV;
    }

    public String getWen() {
        return wen;
    }

    public void setWen(String wen) {
        this.wen = wen;
    }

    public String getJiaHz() {
        return jiaHz;
    }

    public void setJiaHz(String jiaHz) {
        this.jiaHz = jiaHz;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
