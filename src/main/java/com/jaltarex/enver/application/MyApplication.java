package com.jaltarex.enver.application;

import android.app.Application;

import com.jaltarex.enver.p2p.bean.ABCBean;
import com.jaltarex.enver.p2p.bean.UidBean;
import com.jaltarex.enver.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Static fields live only as long as the process. They return to their defaults after a
     * restart.
     */
    private static boolean isShowBack = true;
    /** 终端用户看不到告警页 */
    private static boolean isEndUser;
    /** 0 有线设备，1 Wi-Fi 设备 */
    private static int type;
    /** 选中的升级文件 Uri */
    private static String path;
    /** 最近读到的组件数据 */
    public List<UidBean> uidBeanList = new ArrayList<>();
    private List<ABCBean> abcBeanList = new ArrayList<>();
    private String deviceType;
    /**
     * True until a caller marks the socket as unusable.
     */
    private boolean isCanSocketInUse = true;
    private int yuanVersion;
    private int fuVersion;
    private String version;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity, so Utils is ready by the time BaseActivity reads the typeface.
        Utils.init(this);
    }

    public static boolean isEndUser() {
        return isEndUser;
    }

    public static void setIsEndUser(boolean isEndUser) {
        MyApplication.isEndUser = isEndUser;
    }

    public static boolean getIsShowBack() {
        return isShowBack;
    }

    public static void setIsShowBack(boolean isShowBack) {
        MyApplication.isShowBack = isShowBack;
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        MyApplication.type = type;
    }

    public static String getPath() {
        return path;
    }

    public List<UidBean> getUidBeanList() {
        return uidBeanList;
    }

    public void setUidBeanList(List<UidBean> uidBeanList) {
        // Stores the caller's list itself, not a copy.
        this.uidBeanList = uidBeanList;
    }

    public List<ABCBean> getAbcBeanList() {
        return abcBeanList;
    }

    public void setAbcBeanList(List<ABCBean> abcBeanList) {
        this.abcBeanList = abcBeanList;
    }

    public void setCleanAbcBeanList() {
        // Replaces the list rather than clearing it. Anyone holding the old list keeps its
        // contents.
        abcBeanList = new ArrayList<>();
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 当前 socket 是否可用
     */
    public void setIsCanSocketInUse(boolean isCanSocketInUse) {
        this.isCanSocketInUse = isCanSocketInUse;
    }

    public int getYuanVersion() {
        return yuanVersion;
    }

    public void setYuanVersion(int yuanVersion) {
        this.yuanVersion = yuanVersion;
    }

    public int getFuVersion() {
        return fuVersion;
    }

    public void setFuVersion(int fuVersion) {
        this.fuVersion = fuVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
