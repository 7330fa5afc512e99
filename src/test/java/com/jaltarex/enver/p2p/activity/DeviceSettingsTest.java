package com.jaltarex.enver.p2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.DeviceTest;
import com.jaltarex.enver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.DeviceServer;

/** The device's settings: password, restart, grid code, grid standard and its follow-ups, power and rating. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest extends DeviceTest {

    @Before
    public void onTheLan() throws Exception {
        joinWifi("127.0.0.1", "HomeNet");
    }

    /**
     * Extras come in key/value pairs and are added after the defaults, so passing "monitor_ip"
     * again overrides 127.0.0.1. An odd count throws on the missing value.
     */
    private static <T extends Activity> T open(Class<T> screen, DeviceServer.Device device, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("monitor_ip", "127.0.0.1").putExtra("monitor_id", Integer.parseInt(device.sn))
                .putExtra("device_type", device == DeviceTest.device.monitor ? "MONITOR" : "INVERTER");
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    /** Waits until a message dialog shown after `before` says the text. */
    private static void expectMessage(AlertDialog before, int text) throws Exception {
        // Whether the message was already shown is decided by position in getShownDialogs, not by
        // time.
        String expected = RuntimeEnvironment.getApplication().getString(text);
        waitFor(() -> {
            // With no earlier dialog every shown dialog counts; otherwise only those after
            // `before`, so a matching message from an earlier step can't end the wait.
            boolean after = before == null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog == before) after = true;
                else if (after && dialog instanceof AlertDialog
                        && expected.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) return true;
            }
            return false;
        });
    }

    private static String held(DeviceServer.Device device, String command) throws Exception {
        // Waits until the device has recorded the command, then returns the value it received.
        waitFor(() -> device.settings.containsKey(command));
        return device.settings.get(command);
    }

    private static void choose(int item) {
        // Lets the popup open on the main looper before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.pop_listView);
        // Position and id are both the item index.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    /** Taps through a screen whose device can't be reached: the failure shows and the connection's thread ends. */
    private static void failsToConnect(Activity screen, int... taps) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (int tap : taps) {
            if (tap == R.id.confirm) confirm();
            else screen.findViewById(tap).performClick();
        }
        expectMessage(before, R.string.connect_failed_please_retry);
        // Every screen here uses the same unreachable address, so waiting for the thread named
        // after it to end keeps one screen's connection from counting for the next.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("tcp-127.0.0.2")));
    }

    @Test
    public void anUnreachableDeviceShowsTheFailureAndEndsTheConnection() throws Exception {
        String away = "127.0.0.2";
        WControlActivity grid = open(WControlActivity.class, device.monitor, "monitor_ip", away);
        for (int field : new int[]{R.id.edA, R.id.edB, R.id.edC}) ((EditText) grid.findViewById(field)).setText("100");
        failsToConnect(grid, R.id.sBtn);
        failsToConnect(open(JiDianQiActivity.class, device.monitor, "monitor_ip", away), R.id.pinOk, R.id.confirm);
        failsToConnect(open(GonLvActivity.class, device.monitor, "monitor_ip", away), R.id.gBtn, R.id.confirm);
        failsToConnect(open(WuGongActivity.class, device.monitor, "monitor_ip", away), R.id.zidong, R.id.confirm);
        failsToConnect(open(SelectStandardActivity.class, device.monitor, "monitor_ip", away), R.id.ENDevice, R.id.confirm);
        failsToConnect(open(PointRes.class, device.monitor, "monitor_ip", away), R.id.res, R.id.confirm);
    }

    @Test
    public void changesThePasswordAndRestarts() throws Exception {
        SettingActivity settings = open(SettingActivity.class, device.monitor, "user_type", "simpleUser");
        settings.findViewById(R.id.resPwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.oldPwd)).setText(device.monitor.userPassword);
        ((EditText) dialog.findViewById(R.id.newPwd)).setText("abc123");
        dialog.findViewById(R.id.oks).performClick();
        expectMessage(null, R.string.passwordUpdate);
        // The device itself now holds the new user password.
        assertEquals("abc123", device.monitor.userPassword);

        settings.findViewById(R.id.restart).performClick();
        PointRes restart = DeviceScreensTest.next(settings, PointRes.class);
        restart.findViewById(R.id.res).performClick();
        confirm();
        // The restart is counted by the device, and the app then goes back to the login screen.
        waitFor(() -> device.monitor.restarts == 1);
        DeviceScreensTest.next(restart, PointLoginActivity.class);
    }

    @Test
    public void gridCodeFromTheCountryList() throws Exception {
        AnguiActivity codes = open(AnguiActivity.class, device.monitor);
        RecyclerView list = codes.findViewById(R.id.angui_list);
        // Without measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        confirm();
        assertTrue(held(device.monitor, "1020").startsWith("0000000000000A"));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.Test) != null);
        assertEquals(codes.getString(R.string.setting_access), DeviceScreensTest.text(ShadowDialog.getLatestDialog(), R.id.Test));
    }

    @Test
    public void gridStandardAndItsFollowUps() throws Exception {
        SelectStandardActivity standards = open(SelectStandardActivity.class, device.monitor);
        standards.findViewById(R.id.ENDevice).performClick();
        confirm();
        assertTrue(held(device.monitor, "1086").startsWith("02"));
        // The follow-up dialog stays open; each follow-up below is started from it, so the screens
        // come from `standards`.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wugong) != null);
        Dialog followUps = ShadowDialog.getLatestDialog();

        followUps.findViewById(R.id.wugong).performClick();
        WuGongActivity reactive = DeviceScreensTest.next(standards, WuGongActivity.class);
        reactive.findViewById(R.id.zidong).performClick();
        confirm();
        expectMessage(null, R.string.setting_access);
        assertTrue(held(device.monitor, "1088").startsWith("00"));

        followUps.findViewById(R.id.gonglv).performClick();
        GonLvActivity limit = DeviceScreensTest.next(standards, GonLvActivity.class);
        // Captured before the tap so that the earlier success message can't satisfy the next wait.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        limit.findViewById(R.id.gBtn).performClick();
        confirm();
        expectMessage(before, R.string.setting_access);
        // 10 * 192 = 1920, sent as four hex digits, "0780".
        assertTrue(held(device.monitor, "1074").startsWith(String.format("%04X", 10 * 192)));

        followUps.findViewById(R.id.pinlv).performClick();
        PinLvActivity frequency = DeviceScreensTest.next(standards, PinLvActivity.class);
        frequency.findViewById(R.id.pinSelect).performClick();
        // The frequency popup's second item is chosen.
        choose(1);
        before = ShadowAlertDialog.getLatestAlertDialog();
        frequency.findViewById(R.id.pinOk).performClick();
        confirm();
        expectMessage(before, R.string.setting_access);
        assertTrue(held(device.monitor, "1076-07").startsWith("660701"));

        followUps.findViewById(R.id.jidian).performClick();
        JiDianQiActivity relay = DeviceScreensTest.next(standards, JiDianQiActivity.class);
        before = ShadowAlertDialog.getLatestAlertDialog();
        relay.findViewById(R.id.pinOk).performClick();
        confirm();
        expectMessage(before, R.string.setting_access);
        assertTrue(held(device.monitor, "1084").startsWith("0100"));
    }

    @Test
    public void gridPowerPerPhaseRatingAndCalibration() throws Exception {
        WControlActivity grid = open(WControlActivity.class, device.monitor);
        ((EditText) grid.findViewById(R.id.edA)).setText("1000");
        ((EditText) grid.findViewById(R.id.edB)).setText("2000");
        ((EditText) grid.findViewById(R.id.edC)).setText("300");
        grid.findViewById(R.id.sBtn).performClick();
        expectMessage(null, R.string.setting_access);
        // The last twelve digits are the three phases in four-digit hex: 1000 is 03E8, 2000 is
        // 07D0, 300 is 012C.
        assertEquals("0000000003E807D0012C", held(device.monitor, "1060").substring(0, 20));

        PowerControlActivity rating = open(PowerControlActivity.class, device.inverter);
        rating.findViewById(R.id.valueChoose).performClick();
        choose(1);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        rating.findViewById(R.id.valueConfirm).performClick();
        expectMessage(before, R.string.setting_access);
        assertTrue(held(device.inverter, "1137").startsWith("03"));

        PointMonitorOverviewActivity overview = DeviceScreensTest.overview(device.monitor);
        before = ShadowAlertDialog.getLatestAlertDialog();
        overview.findViewById(R.id.adJiao).performClick();
        // The return value is ignored; this only waits until the device has got the command before
        // the message is checked.
        held(device.monitor, "1064");
        expectMessage(before, R.string.jiangzhuan_access);
    }
}
