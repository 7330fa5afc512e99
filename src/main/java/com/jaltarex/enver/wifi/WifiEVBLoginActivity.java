package com.jaltarex.enver.wifi;

/**
 * EVB 设备与 EVT 设备的配网步骤相同
 */
public class WifiEVBLoginActivity extends WifiEVTLoginActivity {
}
