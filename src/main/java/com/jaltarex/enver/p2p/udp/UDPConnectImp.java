package com.jaltarex.enver.p2p.udp;

import com.jaltarex.enver.p2p.wifi.WifiKitBean;

/**
 * Callbacks for a device search; each device found arrives as a WifiKitBean.
 */
public interface UDPConnectImp {
    void onSuccess(WifiKitBean wifiKitBean, int listType);

    void onSuccessSecondData(WifiKitBean wifiKitBean, int listType);

    void noSearch();

    void onError(Exception e);

    void onData(String hexData);

    void complete();
}
