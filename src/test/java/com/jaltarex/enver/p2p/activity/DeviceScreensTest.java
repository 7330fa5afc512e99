package com.jaltarex.enver.p2p.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaltarex.enver.DeviceTest;
import com.jaltarex.enver.R;
import com.jaltarex.enver.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;

import standin.DeviceServer;

/** The local-device screens against the device stand-in, the phone at 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest extends DeviceTest {

    @Before
    public void onTheLan() throws Exception {
        joinWifi("127.0.0.1", "HomeNet");
    }

    /**
     * Text of a view on an activity; the cast fails if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // A one-slot array, because the lambda can only assign through an effectively final
        // reference.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the wait keeps the first
        // non-null one and stops.
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), intent[0].getComponent().getClassName());
        // A fresh instance built from the intent the previous screen sent, so it gets the same
        // extras.
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }

    /**
     * The device type follows the serial's first digit: "90000001" gives MONITOR, anything not
     * starting with "9" gives INVERTER.
     */
    static PointMonitorOverviewActivity overview(DeviceServer.Device device) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointMonitorOverviewActivity.class)
                .putExtra("monitor_ip", "127.0.0.1").putExtra("monitor_id", device.sn)
                .putExtra("device_type", device.sn.startsWith("9") ? "MONITOR" : "INVERTER");
        PointMonitorOverviewActivity activity = Robolectric.buildActivity(PointMonitorOverviewActivity.class, intent).setup().get();
        // LZong only shows "(...W)" once readings have arrived, so this waits for the first load.
        waitFor(() -> text(activity, R.id.LZong).startsWith("("));
        return activity;
    }

    @Test
    public void findsTheWiredMonitorAndTheWifiInverter() throws Exception {
        PointLoginActivity screen = Robolectric.buildActivity(PointLoginActivity.class).setup().get();
        ExpandableListAdapter list = ((ExpandableListView) screen.findViewById(R.id.list)).getExpandableListAdapter();
        // Both groups must be filled before the assertions: group 0 holds the wired monitor and
        // group 1 the wifi inverter.
        waitFor(() -> list.getChildrenCount(0) == 1 && list.getChildrenCount(1) == 1);
        assertEquals(screen.getString(R.string.youxian), ((TextView) list.getGroupView(0, true, null, null)).getText().toString());
        // Child rows are four spaces, the serial, two spaces, then the address in brackets.
        assertEquals("    10000001  (127.0.0.1)", ((TextView) list.getChildView(1, 0, true, null, null)).getText().toString());

        list.getChildView(0, 0, true, null, null).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(PointMonitorOverviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("127.0.0.1", open.getStringExtra("monitor_ip"));
        assertEquals("90000001", open.getStringExtra("monitor_id"));
        assertEquals("MONITOR", open.getStringExtra("device_type"));
        // Opening the wired monitor leaves the application type at 0.
        assertEquals(0, MyApplication.getType());
    }

    @Test
    public void overviewSumsTheMonitorsAndTheInvertersModules() throws Exception {
        DecimalFormat format = new DecimalFormat("0.00");
        // The local `device` hides the inherited field of the same name, so the monitor is reached
        // through the class name below.
        for (DeviceServer.Device device : new DeviceServer.Device[]{device.monitor, device.inverter}) {
            PointMonitorOverviewActivity screen = overview(device);
            double kWh = 0, watts = 0, volts = 0;
            for (DeviceServer.Module module : device.modules.values()) {
                kWh += module.kWh;
                watts += module.acW;
                // Volts are averaged over the modules, not summed: 230 and 232 give 231.
                volts += module.acV / device.modules.size();
            }
            assertEquals(device.sn, text(screen, R.id.monitoringID));
            assertEquals(String.valueOf(device.modules.size()), text(screen, R.id.monitorNum));
            assertEquals("(" + format.format(kWh) + "kWh)", text(screen, R.id.DZong));
            assertEquals("(" + format.format(watts) + "W)", text(screen, R.id.LZong));
            // Only the monitor shows phase A figures; the inverter shows a different line in
            // `boot`.
            if (device == DeviceScreensTest.device.monitor) {
                assertEquals("EVB S -E-N-100-12", text(screen, R.id.boot));
                // The average is rounded to a whole number before formatting, so 230.6 shows as
                // "231.00".
                assertEquals(format.format(Math.round(volts)), text(screen, R.id.zongA));
                assertEquals(format.format(watts), text(screen, R.id.jiaA));
                assertEquals(format.format(kWh), text(screen, R.id.tA));
                assertEquals("0.00", text(screen, R.id.wB));
            } else {
                assertEquals("10/3", text(screen, R.id.boot));
            }
        }
    }

    @Test
    public void modulesPerPhaseShowEachModulesReadings() throws Exception {
        PointMonitorOverviewActivity screen = overview(device.monitor);
        screen.findViewById(R.id.monitor).performClick();
        UidData modules = next(screen, UidData.class);
        ExpandableListView list = modules.findViewById(R.id.abcList);
        // The list fills asynchronously; three groups means all phases have been loaded.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        ExpandableListAdapter phases = list.getExpandableListAdapter();
        assertEquals(screen.getString(R.string.axiang_title), ((TextView) phases.getGroupView(0, true, null, null)).getText().toString());
        // Both modules sit on phase A, and phase B has none.
        assertEquals(2, phases.getChildrenCount(0));
        assertEquals(0, phases.getChildrenCount(1));
        phases.getChildView(0, 0, false, null, null).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String uid = text(dialog, R.id.uid);
        DeviceServer.Module module = device.monitor.modules.get(uid);
        assertNotNull(uid, module);
        // Tolerances allow for the rounding of the displayed text.
        assertEquals(module.dcV, Double.parseDouble(text(dialog, R.id.zhiV)), 0.01);
        assertEquals(module.acV, Double.parseDouble(text(dialog, R.id.jiaoV)), 0.1);
        assertEquals(module.acW, Double.parseDouble(text(dialog, R.id.jiaoW)), 0.1);
        assertEquals(module.hz, Double.parseDouble(text(dialog, R.id.jiaoHz)), 0.1);
        assertEquals(module.kWh, Double.parseDouble(text(dialog, R.id.total)), 0.01);
        assertEquals(module.temp, Double.parseDouble(text(dialog, R.id.wendu)), 0.1);
    }

    /** Types the password into the settings login of the overview. */
    static void settingsLogin(PointMonitorOverviewActivity screen, String password) {
        // The password dialog is the latest one shown after this tap.
        screen.findViewById(R.id.shezhiBt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pwd)).setText(password);
        dialog.findViewById(R.id.oks).performClick();
    }

    @Test
    public void settingsLoginOpensAsDealerOrUserAndRefusesAWrongPassword() throws Exception {
        PointMonitorOverviewActivity screen = overview(device.monitor);
        settingsLogin(screen, device.monitor.dealerPassword);
        // The dealer password opens settings as "dealer" and the user password as "simpleUser".
        assertEquals("dealer", next(screen, SettingActivity.class).getIntent().getStringExtra("user_type"));
        settingsLogin(screen, device.monitor.userPassword);
        assertEquals("simpleUser", next(screen, SettingActivity.class).getIntent().getStringExtra("user_type"));
        settingsLogin(screen, "wrong1");
        // The check runs off the main thread, so the error is waited for rather than read at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && screen.getString(R.string.passwordErro).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void moduleListAddsAndDeletesRows() {
        PointWeiniDataActivity screen = Robolectric.buildActivity(PointWeiniDataActivity.class).setup().get();
        android.widget.ListView list = screen.findViewById(R.id.weiniListView);
        int rows = list.getAdapter().getCount();
        // The screen starts with ten rows.
        assertEquals(10, rows);
        // The first two dialogs this button opens are dismissed before the third is filled in.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.titleRightBut).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.okCancelBut).performClick();
        }
        screen.findViewById(R.id.titleRightBut).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) add.findViewById(R.id.addWeiniName)).setText("Roof A");
        add.findViewById(R.id.okaddBut).performClick();
        assertEquals(rows + 1, list.getAdapter().getCount());

        // A new row is appended at the end, at index `rows`.
        View last = list.getAdapter().getView(rows, null, list);
        assertEquals("Roof A", ((TextView) last.findViewById(R.id.weiniName)).getText().toString());
        last.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation puts the row name straight between the two other words, with no spaces.
        assertEquals("DeleteRoof AMI?", text(confirm, R.id.delTishi));
        confirm.findViewById(R.id.delOkBut).performClick();
        assertEquals(rows, list.getAdapter().getCount());
    }
}
