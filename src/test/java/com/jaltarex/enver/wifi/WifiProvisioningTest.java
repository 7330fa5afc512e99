package com.jaltarex.enver.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltarex.enver.DeviceTest;
import com.jaltarex.enver.PortalTest;
import com.jaltarex.enver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.DeviceServer;

@RunWith(RobolectricTestRunner.class)
public class WifiProvisioningTest extends DeviceTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and click
     * listeners exist before a test clicks.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so the first non-null one is kept in
     * the array; a lambda cannot assign a plain local.
     */
    private static Intent waitForNext(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        PortalTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String alertText() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(alert).getMessage().toString();
    }

    @Test
    public void chooserOpensEvtAndEvbLogins() {
        WifiLoginActivity chooser = open(WifiLoginActivity.class, null);
        chooser.findViewById(R.id.ConnectEVT).performClick();
        assertEquals(WifiEVTLoginActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        // The EVT start was consumed above, so this reads only the start caused by the EVB click.
        chooser.findViewById(R.id.ConnectEVB).performClick();
        assertEquals(WifiEVBLoginActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginHandsRouterSsidAndPasswordOn() {
        WifiEVTLoginActivity login = open(WifiEVTLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.routerSsid)).setText("HomeNet");
        login.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WifiEvtSnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeNet", next.getStringExtra("SSID"));
        // An untouched password field is handed on as an empty string, not null.
        assertEquals("", next.getStringExtra("PSWD"));
    }

    private static WifiEvtSnActivity sender() {
        Intent intent = new Intent().putExtra("SSID", "HomeNet").putExtra("PSWD", "router-pass");
        return open(WifiEvtSnActivity.class, intent.setClassName("com.jaltarex.enver", WifiEvtSnActivity.class.getName()));
    }

    @Test
    public void sendsTheRouterToTheDeviceAndOpensTheCheck() throws Exception {
        joinWifi("10.10.100.150", "10000001");
        WifiEvtSnActivity screen = sender();
        screen.findViewById(R.id.btn_ok).performClick();
        Intent next = waitForNext(screen);
        assertEquals(WifiEvtConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10000001", next.getStringExtra("EVT_SN"));
        assertTrue(next.getBooleanExtra("isSuccess", false));
        // The provisioning datagram reached the device and stored the router it carried.
        assertEquals("HomeNet", device.inverter.routerSsid);
        assertEquals("router-pass", device.inverter.routerPassword);
        // The device sets routerOpen only when the open field is "1".
        assertFalse(device.inverter.routerOpen);
    }

    @Test
    public void sendingChecksTheNetworkFirst() throws Exception {
        // Cleared so the last assertion can show that none of the refused attempts reached the
        // device.
        device.inverter.routerSsid = null;
        WifiEvtSnActivity screen = sender();
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.evtConnectWarning), alertText());

        joinWifi("192.168.1.5", "10000001");
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.evtConnectWarning), alertText());

        // The right address with an SSID that is not the SN gives its own warning.
        joinWifi("10.10.100.150", "HomeNet");
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.evtSnWrong), alertText());

        // An empty SSID asks the user to connect first.
        joinWifi("10.10.100.150", "");
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.connect_first), alertText());
        assertNull(device.inverter.routerSsid);
    }

    @Test
    public void noAnswerOpensTheCheckAsFailed() throws Exception {
        // With the device stopped no answer comes, and the check screen still opens, marked
        // failed.
        device.stop();
        try {
            joinWifi("10.10.100.150", "10000001");
            WifiEvtSnActivity screen = sender();
            screen.findViewById(R.id.btn_ok).performClick();
            Intent next = waitForNext(screen);
            assertEquals(WifiEvtConfirmActivity.class.getName(), next.getComponent().getClassName());
            assertNull(next.getStringExtra("EVT_SN"));
            assertFalse(next.getBooleanExtra("isSuccess", true));
        } finally {
            // A fresh server replaces the stopped one so later tests get a running device.
            device = new DeviceServer().start();
        }
    }

    private static String checkResult(String evtSn) throws Exception {
        Intent intent = new Intent().putExtra("EVT_SN", evtSn);
        WifiEvtConfirmActivity screen = open(WifiEvtConfirmActivity.class,
                intent.setClassName("com.jaltarex.enver", WifiEvtConfirmActivity.class.getName()));
        screen.findViewById(R.id.btn_ok).performClick();
        // The result arrives asynchronously; wait until a dialog holding the Test view is shown.
        PortalTest.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.Test) != null;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Test)).getText().toString();
    }

    @Test
    public void checkReportsWhetherTheDeviceHoldsARouter() throws Exception {
        joinWifi("10.10.100.150", "10000001");
        device.inverter.routerSsid = null;
        // Each call opens a new check screen, so the router change between them is seen.
        assertEquals("Configuration failed", checkResult("10000001"));
        device.inverter.routerSsid = "HomeNet";
        assertEquals("Configured successfully", checkResult("10000001"));
    }

    @Test
    public void checkAfterAFailedSendAsksForTheDeviceNetwork() throws Exception {
        joinWifi("10.10.100.150", "10000001");
        // isSuccess false and no EVT_SN, as a failed send hands on.
        WifiEvtConfirmActivity screen = open(WifiEvtConfirmActivity.class,
                new Intent().putExtra("isSuccess", false).setClassName("com.jaltarex.enver", WifiEvtConfirmActivity.class.getName()));
        screen.findViewById(R.id.btn_ok).performClick();
        // Only the start is compared because the message continues after the pleaseConnect text.
        assertTrue(alertText().startsWith(screen.getString(R.string.pleaseConnect)));
    }
}
