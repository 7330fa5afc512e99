package com.jaltarex.enver.p2p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltarex.enver.DeviceTest;
import com.jaltarex.enver.p2p.tcp.DataRequest;
import com.jaltarex.enver.p2p.tcp.MemoryRead;
import com.jaltarex.enver.p2p.tcp.TCPConnectImp;
import com.jaltarex.enver.p2p.tcp.TCPConnectV2;
import com.jaltarex.enver.p2p.tcp.UpdateFile;
import com.jaltarex.enver.p2p.udp.UDPConnect;
import com.jaltarex.enver.p2p.udp.UDPConnectImp;
import com.jaltarex.enver.p2p.wifi.WifiKitBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The device link against the device stand-in: discovery, frames, and a firmware transfer. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest extends DeviceTest {

    /** Records every callback as a line, in order. */
    static class Events implements TCPConnectImp, UDPConnectImp, UpdateFile.SendOnCallBack {
        /**
         * Callbacks arrive on network threads, and the queue hands them to the test thread in
         * order; poll returns null when the time runs out.
         */
        final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        Object next(long millis) throws InterruptedException {
            return queue.poll(millis, TimeUnit.MILLISECONDS);
        }

        public void onError(Exception e) { queue.add("error"); }
        public void disConnect() { queue.add("closed"); }
        public void progress(int progress, int max) { }
        public void response(MemoryRead read) { queue.add(read); }
        public void onSuccess(WifiKitBean bean, int listType) { queue.add("found " + bean.getSn() + " " + bean.getIpAddr() + " " + listType); }
        public void onSuccessSecondData(WifiKitBean bean, int listType) { queue.add("again " + bean.getSn() + " " + listType); }
        public void noSearch() { queue.add("none"); }
        public void onData(String hexData) { }
        public void complete() { queue.add("complete"); }
        public void starts() { queue.add("starts"); }
        public void startsOne() { }
        public void access(int i) { queue.add("access " + i); }
        public void fild(String error) { queue.add("failed " + error); }
        public void updateBar(int index) { queue.add("chunk " + index); }
        public void testInt(long i) { }
    }

    /**
     * Builds one frame. The length field counts 10 + payload + 2, so a 20-byte payload gives 32.
     * The checksum sums every byte written so far, starting from 0x55, and a nonzero checksumError
     * shifts it so that the frame is wrong.
     */
    static DataRequest request(int control, String id, byte[] payload, int checksumError) throws IOException {
        DataRequest data = new DataRequest();
        data.writeByte(0x68);
        data.writeByte(ByteUtil.intToTowByteArray(10 + payload.length + 2));
        data.writeByte(0x68);
        data.writeByte(0x10);
        data.writeByte(control);
        data.writeByte(ByteUtil.hexStringToBytes(id));
        data.writeByte(payload);
        int sum = 0x55;
        for (byte b : data.instructions()) sum += b & 0xFF;
        data.writeByte(sum + checksumError);
        data.writeByte(0x16);
        return data;
    }

    @Test
    public void discoveryFindsWiredMonitorAndWifiInverterInTwoRounds() throws Exception {
        Events events = new Events();
        UDPConnect udp = new UDPConnect();
        udp.setUDPConnectCall(events);
        // The broadcast goes out on the loopback subnet, and idling lets the main-looper start
        // run.
        udp.sendBroadCast("127.0.0.255");
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> seen = new ArrayList<>();
        int completes = 0;
        // Discovery answers in two rounds, each ending in "complete": "found" events in the first
        // round, then "again" events for the same devices.
        while (completes < 2) {
            Object event = events.next(5000);
            assertTrue("discovery did not end", event != null);
            seen.add(event);
            if ("complete".equals(event)) completes++;
        }
        assertEquals(Arrays.asList("found 90000001 127.0.0.1 0", "found 10000001 127.0.0.1 1", "complete",
                "again 90000001 0", "again 10000001 1", "complete"), seen);
    }

    @Test
    public void queuedRequestsComeBackOneResponsePerFrame() throws Exception {
        Events events = new Events();
        TCPConnectV2 tcp = new TCPConnectV2();
        // update sets the first request and addParam queues a second. The first request yields two
        // frames (block and end) and the second one yields one.
        tcp.update(request(0x77, "90000001", new byte[20], 0));
        tcp.addParam(request(0x37, "90000001", new byte[4], 0));
        tcp.executeReceiver(events, "127.0.0.1");
        MemoryRead block = (MemoryRead) events.next(3000);
        MemoryRead end = (MemoryRead) events.next(3000);
        MemoryRead uids = (MemoryRead) events.next(3000);
        tcp.disConnectReceiver();

        assertEquals(0x1004, block.controlCode());
        assertEquals(982, block.getOriginByte().length);
        assertEquals("53010012", block.string().substring(20, 28));
        // Raw fields are scaled by a factor over 32768 and compared with a tolerance, since the
        // scaling is fractional.
        assertEquals(0x12345678, block.getParam(20, 4));
        assertEquals(35.5, block.getParam(26, 2) * 64.0 / 32768, 0.01);
        assertEquals(280, block.getParam(28, 2) * 512.0 / 32768, 0.1);
        assertEquals(1520.25, block.getParam(30, 4) * 4.0 / 32768, 0.01);
        assertEquals(41, block.getParam(34, 2) * 256.0 / 32768 - 40, 0.1);
        assertEquals(0x12345679, block.getParam(52, 4));
        assertEquals(0x1051, end.controlCode());
        assertEquals(0x1038, uids.controlCode());
        // The ID reply carries the two IDs that the block held at offsets 20 and 52.
        assertEquals("1234567812345679", uids.string().substring(28, 44));
        // No further frame may arrive once all queued requests have been answered.
        assertNull(events.next(300));
    }

    @Test
    public void badChecksumIsRefusedAndTimesOut() throws Exception {
        Events events = new Events();
        // The counter is read first because the device is shared across tests.
        int rejected = device.rejectedFrames.get();
        TCPConnectV2 tcp = new TCPConnectV2();
        tcp.update(request(0x77, "90000001", new byte[20], 1));
        // The device drops the bad frame without replying, so the 500 ms timeout ends the request
        // as an error.
        tcp.executeReceiver(500, events, "127.0.0.1");
        assertEquals("error", events.next(3000));
        assertEquals(rejected + 1, device.rejectedFrames.get());
    }

    @Test
    public void closedPortGivesError() throws Exception {
        Events events = new Events();
        TCPConnectV2 tcp = new TCPConnectV2();
        tcp.update(request(0x77, "90000001", new byte[20], 0));
        // Nothing listens on this address, so the connection fails and reports an error.
        tcp.executeReceiver(events, "127.0.0.2");
        assertEquals("error", events.next(3000));
    }

    @Test
    public void disconnectingGivesNoErrorAndKeepsTheQueue() throws Exception {
        Events events = new Events();
        TCPConnectV2 tcp = new TCPConnectV2();
        tcp.update(request(0x50, "90000001", new byte[10], 0)); // a command the device leaves unanswered
        tcp.executeReceiver(300, events, "127.0.0.1");
        Thread.sleep(100);
        tcp.disConnectReceiver();
        // Disconnecting before the timeout must report neither an error nor a close event.
        assertNull(events.next(600));

        tcp.addParam(request(0x37, "90000001", new byte[4], 0));
        // The receiver can be started again after a disconnect, and a request queued afterwards is
        // still answered.
        tcp.executeReceiver(events, "127.0.0.1");
        assertEquals(0x1038, ((MemoryRead) events.next(3000)).controlCode());
        tcp.disConnectReceiver();
    }

    @Test
    public void firmwareGoesOverInChunks() throws Exception {
        List<byte[]> chunks = new ArrayList<>();
        for (int size : new int[]{1024, 1024, 100}) {
            byte[] chunk = new byte[size];
            for (int i = 0; i < size; i++) chunk[i] = (byte) (i * 7 + size);
            chunks.add(chunk);
        }
        Events events = new Events();
        // 10000001 is the inverter found in discovery.
        UpdateFile file = new UpdateFile("127.0.0.1", 10000001, null);
        file.setCallBack(events);
        file.setSendByte(chunks);
        file.setDeviceType("INVERTER");
        file.setYuanFuType("FU");
        file.updateWifi();
        List<Object> seen = new ArrayList<>();
        // The expected sequence is one start event, one event per chunk in order, and then access
        // 0.
        for (int i = 0; i < 5; i++) seen.add(events.next(5000));
        assertEquals(Arrays.asList("starts", "chunk 0", "chunk 1", "chunk 2", "access 0"), seen);
        assertEquals(3, device.inverter.firmware.size());
        for (int i = 0; i < 3; i++) assertArrayEquals(chunks.get(i), device.inverter.firmware.get(i));
        assertEquals("FU", device.inverter.firmwarePart);
    }
}
