package com.jaltarex.enver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaltarex.enver.PortalTest;
import com.jaltarex.enver.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.PortalServer;

/** A station's gateways and inverters: list, add, import, rename and delete. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentManageTest extends PortalTest {
    private static final String OWNER = "installer@plant.test";
    private PortalServer.Station station;
    private PortalServer.Gateway gateway;

    @Before
    public void seed() throws Exception {
        // Camera is granted up front so the scan button opens the scanner instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Every test uses the same owner, and login reuses the account once it exists.
        login(OWNER);
        // Names and serials come from current counts so each test's data is new. With one gateway
        // already, n=1 gives gateway 20000001 and inverters 30000002 and 30000003.
        station = portal.addStation(OWNER, "Roof " + portal.stations.size());
        int n = portal.gateways.size();
        gateway = portal.addGateway(station, String.valueOf(20000000 + n));
        portal.addInverter(gateway, String.valueOf(30000000 + 2 * n)).power = 301.6;
        portal.addInverter(gateway, String.valueOf(30000001 + 2 * n));
    }

    private EquipmentManageActivity open(PortalServer.Station station) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipmentManageActivity.class)
                .putExtra("StationID", station.Id);
        EquipmentManageActivity activity = Robolectric.buildActivity(EquipmentManageActivity.class, intent).setup().get();
        // Waits until either rows or the empty notice appear, whichever the portal data produces.
        waitFor(() -> list(activity).getGroupCount() > 0 || activity.findViewById(R.id.no_device).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Holds once the list shows data other than what it shows now, or the empty notice. */
    private static BooleanSupplier reloaded(EquipmentManageActivity activity) {
        // Compared by reference, so a fresh group object counts as reloaded even when its content
        // is equal.
        Object before = list(activity).getGroupCount() > 0 ? list(activity).getGroup(0) : null;
        // The empty notice also counts, for deletes that leave no gateways.
        return () -> activity.findViewById(R.id.no_device).getVisibility() == View.VISIBLE
                || list(activity).getGroupCount() > 0 && list(activity).getGroup(0) != before;
    }

    private static ExpandableListAdapter list(EquipmentManageActivity activity) {
        return ((ExpandableListView) activity.findViewById(R.id.expanded_list)).getExpandableListAdapter();
    }

    private static View group(EquipmentManageActivity activity, int position) {
        // Builds views directly from the adapter, so the text reflects current data.
        return list(activity).getGroupView(position, true, null, null);
    }

    private static View child(EquipmentManageActivity activity, int child) {
        // Children are always taken from the first gateway.
        return list(activity).getChildView(0, child, false, null, null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the dialog's confirm after typing into its content field, waits for the reload and returns the toast. */
    private static String confirm(EquipmentManageActivity activity, String typed) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (typed != null) ((EditText) dialog.findViewById(R.id.content)).setText(typed);
        // Snapshot taken before the click, so the reload is compared with the list as it was.
        BooleanSupplier reloaded = reloaded(activity);
        // Reset so the toast read below is the one this click produced.
        ShadowToast.reset();
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        // Only a toast ending in "successfully" is treated as success; only then is a reload
        // awaited, since errors leave the list as it is.
        if (toast.endsWith("successfully")) waitFor(reloaded);
        return toast;
    }

    @Test
    public void listsGatewaysWithTheirInverters() throws Exception {
        EquipmentManageActivity activity = open(station);
        assertEquals(View.GONE, activity.findViewById(R.id.no_device).getVisibility());
        assertEquals(gateway.sn, text(group(activity, 0), R.id.xuliehao));
        // The count covers the two seeded inverters.
        assertEquals("2", text(group(activity, 0), R.id.number));
        assertEquals(gateway.inverters.get(0).sn, text(child(activity, 0), R.id.name));
        // A power of 301.6 is shown rounded to 302.
        assertEquals("302", text(child(activity, 0), R.id.power));

        // A station without gateways shows the empty notice instead of rows.
        EquipmentManageActivity empty = open(portal.addStation(OWNER, "Empty"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_device).getVisibility());
    }

    @Test
    public void addsAScannedGatewayAndReloads() throws Exception {
        EquipmentManageActivity activity = open(station);
        activity.findViewById(R.id.iv_addBtn).performClick();
        AddEquipmentActivity add = startedFor(activity, AddEquipmentActivity.class);
        add.findViewById(R.id.scan).performClick();
        CaptureActivity scanner = startedFor(add, CaptureActivity.class);
        // Serial built from the gateway count so it is new to the portal.
        String sn = String.valueOf(40000000 + portal.gateways.size());
        scanner.code.setText(sn);
        scanner.ok.performClick();
        // Hands the scanner's result back; the scanned code should then fill the number field.
        returnResult(add, scanner);
        assertEquals(sn, ((EditText) add.findViewById(R.id.number)).getText().toString());

        add.findViewById(R.id.confirm).performClick();
        // The add screen finishes only after the portal accepts the gateway.
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(station.Sns.contains(sn));
        // Returning the result makes the list reload, with the new gateway as the second group.
        returnResult(activity, add);
        waitFor(() -> list(activity).getGroupCount() == 2);
        assertEquals(sn, text(group(activity, 1), R.id.xuliehao));
    }

    @Test
    public void importsRenamesAndDeletesEachHeldByThePortal() throws Exception {
        EquipmentManageActivity activity = open(station);
        group(activity, 0).findViewById(R.id.add).performClick();
        // A serial containing letters is rejected with the snlength message.
        assertEquals(activity.getString(R.string.snlength), confirm(activity, "12ab5678"));
        group(activity, 0).findViewById(R.id.add).performClick();
        // An inverter serial already in use is refused by the portal with its own text.
        assertEquals("This SN is already in use", confirm(activity, gateway.inverters.get(0).sn));
        group(activity, 0).findViewById(R.id.add).performClick();
        String sn = String.valueOf(50000000 + portal.gateways.size());
        assertEquals(activity.getString(R.string.add_success), confirm(activity, sn));
        // The two seeded inverters plus the imported one.
        assertEquals(3, gateway.inverters.size());
        assertEquals("3", text(group(activity, 0), R.id.number));

        group(activity, 0).findViewById(R.id.edit).performClick();
        assertEquals(activity.getString(R.string.edit_success), confirm(activity, "Shed"));
        assertEquals("Shed", gateway.alias);
        // The second child is the second seeded inverter.
        child(activity, 1).findViewById(R.id.edit).performClick();
        assertEquals(activity.getString(R.string.edit_success), confirm(activity, "West"));
        assertEquals("West", gateway.inverters.get(1).alias);
        assertEquals("West", text(child(activity, 1), R.id.name));

        child(activity, 0).findViewById(R.id.delete).performClick();
        // Delete dialogs are confirmed without typing, hence null.
        assertEquals(activity.getString(R.string.delete_success), confirm(activity, null));
        assertEquals(2, gateway.inverters.size());
        group(activity, 0).findViewById(R.id.delete).performClick();
        // Deleting the only gateway removes it from the station and shows the empty notice.
        assertEquals(activity.getString(R.string.delete_success), confirm(activity, null));
        assertFalse(station.Sns.contains(gateway.sn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_device).getVisibility());
    }
}
