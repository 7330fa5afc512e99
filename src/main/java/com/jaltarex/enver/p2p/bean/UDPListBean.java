package com.jaltarex.enver.p2p.bean;

import com.jaltarex.enver.p2p.wifi.WifiKitBean;

import java.util.List;

/**
 * 搜索结果的一组：有线或 Wi-Fi
 */
public class UDPListBean {
    public String title;
    /**
     * Null means the group shows with no devices.
     */
    public List<WifiKitBean> data;
}
