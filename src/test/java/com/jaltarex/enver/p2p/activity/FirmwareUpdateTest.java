package com.jaltarex.enver.p2p.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltarex.enver.DeviceTest;
import com.jaltarex.enver.R;
import com.jaltarex.enver.application.MyApplication;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PortalServer;

/** Firmware update: the file comes from the portal with okdownload and goes to the device in chunks. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest extends DeviceTest {

    @Test
    public void downloadsTheMonitorFirmwareAndSendsItToTheDevice() throws Exception {
        joinWifi("127.0.0.1", "HomeNet");
        // okdownload gets its context from this provider, so it must be set up before the screen
        // starts its download.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        MyApplication.setType(0);
        PortalServer.Firmware firmware = portal.firmware.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
                .putExtra("monitor_ip", "127.0.0.1").putExtra("monitor_id", 90000001)
                .putExtra("device_type", "MONITOR").putExtra("YUANFUVERSION", "FU");
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        File file = new File(screen.getFilesDir(), "monitorUpdateFile/" + firmware.name);
        // The download is finished once the file has reached the firmware's full length.
        waitFor(() -> file.length() == firmware.bytes.length);

        TCPConnectImp shown = screen.tcpConnectImp;
        List<String> calls = new CopyOnWriteArrayList<>();
        // TCPConnectImp must be an interface for a dynamic Proxy. The proxy records each method
        // name and forwards the call to the screen's own connection.
        screen.tcpConnectImp = (TCPConnectImp) Proxy.newProxyInstance(TCPConnectImp.class.getClassLoader(),
                new Class<?>[]{TCPConnectImp.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(shown, args);
                });
        screen.findViewById(R.id.update_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(firmware.name, ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The confirm dialog shows the file name, and the positive button starts sending it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> device.monitor.firmwareComplete && ShadowDialog.getLatestDialog().findViewById(R.id.Test) != null);
        assertEquals(screen.getString(R.string.updateok), DeviceScreensTest.text(ShadowDialog.getLatestDialog(), R.id.Test));
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // The chunks the device received, joined in order, must equal the downloaded file byte for
        // byte.
        for (byte[] chunk : device.monitor.firmware) received.write(chunk);
        assertArrayEquals(firmware.bytes, received.toByteArray());
        assertEquals(3, device.monitor.firmwareAnnounced);
        // The progress dialog is found by its `baifen` view among all dialogs shown.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.baifen) != null).findFirst().get();
        assertEquals("100%", DeviceScreensTest.text(progress, R.id.baifen));
        // The connection must be closed at the end, and onError must never have been called.
        waitFor(() -> calls.contains("disConnect"));
        assertFalse(calls.contains("onError"));
    }
}
