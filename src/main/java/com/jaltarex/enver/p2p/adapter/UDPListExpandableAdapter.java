package com.jaltarex.enver.p2p.adapter;

import android.content.Context;

import com.jaltarex.enver.p2p.bean.UDPListBean;
import com.jaltarex.enver.p2p.wifi.WifiKitBean;


/**
 * 搜到的设备：组为有线、Wi-Fi，子项为设备 SN 和 IP；点击子项回调组号
 */
public class UDPListExpandableAdapter extends TitledExpandableAdapter<UDPListBean, WifiKitBean> {
    private MOnClickListener mOnClickListener;

    public UDPListExpandableAdapter(Context context) {
        super(context, group -> group.title, group -> group.data);
    }

    public void setMOnClickListener(MOnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    String label(WifiKitBean child) {
        // Shows the SN followed by the IP in brackets.
        return child.getSn() + "  (" + child.getIpAddr() + ")";
    }

    @Override
    void onChildClick(int groupPosition, WifiKitBean child) {
        if (mOnClickListener != null) {
            // This passes the group index, which tells wired from Wi-Fi, not the child's row.
            mOnClickListener.onConnect(groupPosition, child);
        }
    }

    public interface MOnClickListener {
        void onConnect(int position, WifiKitBean wifiKitBean);
    }
}
