package com.jaltarex.enver.wifi;

/**
 * WifiUDP 的回调：每次发送只回调 onSuccess、noSearch、onError、onDataError 之一，然后 complete
 */
public interface WifiUDPImp {
    void onSuccess();

    void noSearch();

    void onError(Exception e);

    /**
     * Receives the raw reply text when it is not the expected one.
     */
    void onDataError(String s);

    void complete();
}
