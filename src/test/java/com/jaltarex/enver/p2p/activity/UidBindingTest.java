package com.jaltarex.enver.p2p.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.DeviceTest;
import com.jaltarex.enver.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Binding module UIDs to the monitor: load, add, delete, upload. */
@RunWith(RobolectricTestRunner.class)
public class UidBindingTest extends DeviceTest {

    private static void add(UIDActivity screen, String uid) {
        screen.findViewById(R.id.titleRightBut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText(uid);
        dialog.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void loadsAddsDeletesAndUploadsTheUidList() throws Exception {
        joinWifi("127.0.0.1", "HomeNet");
        PointMonitorOverviewActivity overview = DeviceScreensTest.overview(device.monitor);
        overview.findViewById(R.id.bangding).performClick();
        UIDActivity screen = DeviceScreensTest.next(overview, UIDActivity.class);
        // The screen shows the count as three digits; the monitor starts with two UIDs.
        waitFor(() -> DeviceScreensTest.text(screen, R.id.sum).equals("002"));

        add(screen, "1234");
        // A four-digit UID is refused with a toast and nothing is added.
        assertEquals(screen.getString(R.string.idnotlenght), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.titleRightBut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The camera permission is granted before the scan icon is tapped, so the scanner opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialog.findViewById(R.id.imageView).performClick();
        CaptureActivity scanner = startedFor(screen, CaptureActivity.class);
        scanner.code.setText("12345680");
        scanner.ok.performClick();
        // The scanned code comes back to the dialog, which is still open, and confirm adds it.
        returnResult(screen, scanner);
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("003", DeviceScreensTest.text(screen, R.id.sum));
        // A 16-digit entry is accepted and kept as its last eight digits, "12345690", in the
        // upload below.
        add(screen, "9000000012345690");
        assertEquals("004", DeviceScreensTest.text(screen, R.id.sum));

        RecyclerView list = screen.findViewById(R.id.uidlist);
        // Exact specs give the RecyclerView a real size so it binds the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("12345678", ((TextView) first.findViewById(R.id.uid)).getText().toString());
        first.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("003", DeviceScreensTest.text(screen, R.id.sum));

        screen.findViewById(R.id.update).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(screen.getString(R.string.tijiao_access),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The device receives the list without the deleted "12345678", in order.
        assertEquals(Arrays.asList("12345679", "12345680", "12345690"), device.monitor.uids);
    }
}
