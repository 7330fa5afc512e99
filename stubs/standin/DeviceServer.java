/*
 * Stand-in for the devices on the local network (hardware that is not rebuilt here): one monitor
 * (SN 90000001, wired) and one inverter (SN 10000001, Wi-Fi) with module UIDs. It answers the
 * app's UDP discovery, and on TCP reads the app's frames (68 LEN LEN 68 info control address data
 * CS 16) by LEN, checks CS and 16, and answers each request from the state it holds: module
 * readings, phases, bound UIDs, passwords, settings, history and a received firmware file. On UDP
 * it also takes the Wi-Fi provisioning of the inverter (the router's SSID and password).
 * Run: java standin.DeviceServer; tests start it in-process with start().
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceServer {
    /** The app's UDPConnect.PORT, PROBE and TCPConnectV2.PORT. */
    public static final int UDP_PORT = 48899;
    public static final String PROBE = "ENVER-DISCOVER";
    public static final int TCP_PORT = 8899;
    /** The app's WifiUDP.PORT: Wi-Fi provisioning of the Wi-Fi device, on its own hotspot. */
    public static final int PROVISION_PORT = 48900;
    static final int RECORDS_PER_BLOCK = 30;

    /** One module's live readings. */
    public static class Module {
        public final String uid;
        public double dcV, acW, kWh, temp, acV, hz;

        public Module(String uid, double dcV, double acW, double kWh, double temp, double acV, double hz) {
            this.uid = uid;
            this.dcV = dcV;
            this.acW = acW;
            this.kWh = kWh;
            this.temp = temp;
            this.acV = acV;
            this.hz = hz;
        }

        Module scaled(double factor) {
            return new Module(uid, dcV * factor, acW * factor, kWh, temp, acV, hz);
        }
    }

    /** One device and what it holds. */
    public static class Device {
        public final String sn;
        /** 0 wired, 1 Wi-Fi. */
        public final int link;
        public final byte[] version;
        public String userPassword = "123456";
        public String dealerPassword = "888888";
        /** Bound module UIDs in slot order (slots 0-59 phase A, 60-119 B, 120-179 C). */
        public final List<String> uids = new ArrayList<>();
        public final Map<String, Module> modules = new ConcurrentHashMap<>();
        /** The payload of each setting command, in hex, by command (0x76 by its sub-command too). */
        public final Map<String, String> settings = new ConcurrentHashMap<>();
        /** Stored history: snapshots of the modules by time. */
        public final TreeMap<LocalDateTime, List<Module>> history = new TreeMap<>();
        public final List<byte[]> firmware = new ArrayList<>();
        public String firmwarePart;
        /** The chunk count the monitor's start frame (0x13) announced. */
        public int firmwareAnnounced;
        public boolean firmwareComplete;
        public int restarts;
        /** The router it was told to join over provisioning (null: not configured). */
        public String routerSsid;
        public String routerPassword;
        public boolean routerOpen;
        final List<String> pendingUids = new ArrayList<>();

        Device(String sn, int link, byte[] version) {
            this.sn = sn;
            this.link = link;
            this.version = version;
        }

        boolean isMonitor() {
            return sn.startsWith("9");
        }

        void addModule(Module module) {
            modules.put(module.uid, module);
            uids.add(module.uid);
        }

        /** The records it reports: each bound UID, with its readings if the module has any. */
        List<Module> records() {
            List<Module> list = new ArrayList<>();
            for (String uid : uids) {
                Module module = modules.get(uid);
                list.add(module != null ? module : new Module(uid, 0, 0, 0, -40, 0, 0));
            }
            return list;
        }
    }

    public final Device monitor = new Device("90000001", 0, new byte[]{0x53, 0x01, 0x00, 0x12});
    public final Device inverter = new Device("10000001", 1, new byte[]{0x0A, 0x00, 0x03, 0x00});
    /** Frames refused for a bad checksum or end byte. */
    public final AtomicInteger rejectedFrames = new AtomicInteger();
    private final List<AutoCloseable> sockets = new ArrayList<>();

    public DeviceServer() {
        monitor.addModule(new Module("12345678", 35.5, 280, 1520.25, 41, 230.5, 50));
        monitor.addModule(new Module("12345679", 36.0, 300, 1610.5, 43, 231, 50));
        inverter.addModule(new Module("41234561", 33.25, 250, 980, 39, 229.5, 50));
        inverter.addModule(new Module("41234562", 34, 260, 1010.75, 40, 229.5, 50));
        LocalDate today = LocalDate.now();
        for (int day = 2; day >= 0; day--) {
            for (int hour : new int[]{9, 12, 15}) {
                double factor = hour == 12 ? 1 : 0.6;
                List<Module> snapshot = new ArrayList<>();
                for (Module module : monitor.records()) snapshot.add(module.scaled(factor));
                monitor.history.put(today.minusDays(day).atTime(hour, 0), snapshot);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        new DeviceServer().start();
        System.out.println("device stand-in on UDP " + UDP_PORT + " and TCP 127.0.0.1:" + TCP_PORT);
    }

    public DeviceServer start() throws IOException {
        DatagramSocket udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress("0.0.0.0", UDP_PORT));
        ServerSocket tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress("127.0.0.1", TCP_PORT));
        DatagramSocket provisioning = new DatagramSocket(null);
        provisioning.setReuseAddress(true);
        provisioning.bind(new InetSocketAddress("0.0.0.0", PROVISION_PORT));
        sockets.add(udp);
        sockets.add(tcp);
        sockets.add(provisioning);
        daemon(() -> discovery(udp));
        daemon(() -> provisioning(provisioning));
        daemon(() -> accept(tcp));
        return this;
    }

    public void stop() {
        for (AutoCloseable socket : sockets) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "device-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void discovery(DatagramSocket udp) {
        byte[] buffer = new byte[256];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                if (!PROBE.equals(new String(buffer, 0, packet.getLength(), StandardCharsets.US_ASCII))) continue;
                for (Device device : new Device[]{monitor, inverter}) {
                    byte[] reply = ("SN=" + device.sn + ";TYPE=" + device.link).getBytes(StandardCharsets.US_ASCII);
                    udp.send(new DatagramPacket(reply, reply.length, packet.getAddress(), packet.getPort()));
                }
            } catch (IOException ignored) {
            }
        }
    }

    /** "SET\nSSID\npassword\nopen(1/0)" stores the router and answers "OK"; "GET" reports it. */
    private void provisioning(DatagramSocket udp) {
        byte[] buffer = new byte[512];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                String[] request = new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8).split("\n", -1);
                String reply;
                synchronized (inverter) {
                    if (request[0].equals("SET") && request.length == 4 && !request[1].isEmpty()) {
                        inverter.routerSsid = request[1];
                        inverter.routerPassword = request[2];
                        inverter.routerOpen = request[3].equals("1");
                        reply = "OK";
                    } else if (request[0].equals("GET")) {
                        reply = inverter.routerSsid == null ? "UNCONFIGURED" : "CONFIGURED\n" + inverter.routerSsid;
                    } else {
                        reply = "ERROR";
                    }
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(bytes, bytes.length, packet.getAddress(), packet.getPort()));
            } catch (IOException ignored) {
            }
        }
    }

    private void accept(ServerSocket tcp) {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                daemon(() -> serve(socket));
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                if (head[0] != 0x68 || head[3] != 0x68) return;
                byte[] frame = Arrays.copyOf(head, (head[1] & 0xFF) << 8 | (head[2] & 0xFF));
                in.readFully(frame, 4, frame.length - 4);
                int n = frame.length;
                if (frame[n - 1] != 0x16 || (frame[n - 2] & 0xFF) != checksum(frame, n - 2)) {
                    rejectedFrames.incrementAndGet();
                    continue;
                }
                byte[] address = Arrays.copyOfRange(frame, 6, 10);
                Device device = Arrays.equals(address, hex(monitor.sn)) ? monitor
                        : Arrays.equals(address, hex(inverter.sn)) ? inverter : null;
                if (device == null) continue;
                List<byte[]> replies;
                synchronized (device) {
                    replies = answer(device, frame);
                }
                for (byte[] reply : replies) out.write(reply);
                out.flush();
                int code = (frame[4] & 0xFF) << 8 | (frame[5] & 0xFF);
                // the firmware start, restart and leave frames end the exchange: the device closes the connection
                if (code == 0x1013 || code == 0x1031 || code == 0x1041) return;
            }
        } catch (IOException ignored) {
            // the app closed the connection
        }
    }

    static int checksum(byte[] bytes, int count) {
        int sum = 0x55;
        for (int i = 0; i < count; i++) sum += bytes[i] & 0xFF;
        return sum & 0xFF;
    }

    static byte[] hex(String digits) {
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    static String hexText(byte[] bytes, int from, int to) {
        StringBuilder text = new StringBuilder();
        for (int i = from; i < to; i++) text.append(String.format("%02X", bytes[i] & 0xFF));
        return text.toString();
    }

    static byte[] frame(int code, byte[] address, byte[] payload) {
        byte[] frame = new byte[10 + payload.length + 2];
        frame[0] = 0x68;
        frame[1] = (byte) (frame.length >> 8);
        frame[2] = (byte) frame.length;
        frame[3] = 0x68;
        frame[4] = (byte) (code >> 8);
        frame[5] = (byte) code;
        System.arraycopy(address, 0, frame, 6, 4);
        System.arraycopy(payload, 0, frame, 10, payload.length);
        frame[frame.length - 2] = (byte) checksum(frame, frame.length - 2);
        frame[frame.length - 1] = 0x16;
        return frame;
    }

    static void put(byte[] to, int at, long value, int size) {
        for (int i = size - 1; i >= 0; i--, value >>= 8) to[at + i] = (byte) value;
    }

    /** A 982-byte block: bytes 10-13 and 14-19 as given, then up to 30 module records of 32 bytes. */
    static byte[] block(int code, byte[] address, byte[] head, byte[] time, List<Module> modules) {
        byte[] payload = new byte[10 + RECORDS_PER_BLOCK * 32];
        System.arraycopy(head, 0, payload, 0, head.length);
        System.arraycopy(time, 0, payload, 4, time.length);
        for (int i = 0; i < modules.size(); i++) {
            Module m = modules.get(i);
            int r = 10 + i * 32;
            System.arraycopy(hex(m.uid), 0, payload, r, 4);
            put(payload, r + 6, Math.round(m.dcV * 32768 / 64), 2);
            put(payload, r + 8, Math.round(m.acW * 32768 / 512), 2);
            put(payload, r + 10, Math.round(m.kWh * 32768 / 4), 4);
            put(payload, r + 14, Math.round((m.temp + 40) * 32768 / 256), 2);
            put(payload, r + 16, Math.round(m.acV * 32768 / 512), 2);
            put(payload, r + 18, Math.round(m.hz * 32768 / 128), 2);
        }
        return frame(code, address, payload);
    }

    static List<List<Module>> chunks(List<Module> modules) {
        List<List<Module>> chunks = new ArrayList<>();
        for (int i = 0; i < modules.size(); i += RECORDS_PER_BLOCK) {
            chunks.add(modules.subList(i, Math.min(modules.size(), i + RECORDS_PER_BLOCK)));
        }
        if (chunks.isEmpty()) chunks.add(new ArrayList<>());
        return chunks;
    }

    private static byte[] date(LocalDateTime time) {
        return new byte[]{(byte) (time.getYear() - 1900), (byte) time.getMonthValue(), (byte) time.getDayOfMonth(),
                (byte) time.getHour(), (byte) time.getMinute(), (byte) time.getSecond()};
    }

    private static LocalDate day(byte[] frame, int at) {
        return LocalDate.of((frame[at] & 0xFF) + 1900, frame[at + 1], frame[at + 2]);
    }

    /** The replies to one checked frame. */
    List<byte[]> answer(Device d, byte[] f) {
        byte[] a = Arrays.copyOfRange(f, 6, 10);
        int code = (f[4] & 0xFF) << 8 | (f[5] & 0xFF);
        int end = f.length - 2;
        List<byte[]> replies = new ArrayList<>();
        byte[] status = new byte[4];
        switch (code) {
            case 0x1039: {
                byte[] payload = new byte[16];
                List<Module> records = d.records();
                for (int phase = 0; phase < 3; phase++) {
                    double volts = 0, watts = 0;
                    int count = 0;
                    for (int i = phase * 60; i < Math.min(records.size(), phase * 60 + 60); i++, count++) {
                        volts += records.get(i).acV;
                        watts += records.get(i).acW;
                    }
                    put(payload, 4 + phase * 4, count == 0 ? 0 : Math.round(volts / count), 2);
                    put(payload, 6 + phase * 4, Math.round(watts), 2);
                }
                replies.add(frame(0x1040, a, payload));
                break;
            }
            case 0x1078:
            case 0x1037: {
                boolean slots = code == 0x1078;
                byte[] payload = new byte[slots ? 720 : 8 + 4 * d.uids.size()];
                for (int i = 0; i < d.uids.size(); i++) System.arraycopy(hex(d.uids.get(i)), 0, payload, (slots ? 0 : 4) + 4 * i, 4);
                replies.add(frame(slots ? 0x1079 : 0x1038, a, payload));
                break;
            }
            case 0x1077:
                if (d.isMonitor()) {
                    for (List<Module> chunk : chunks(d.records())) replies.add(block(0x1004, a, d.version, new byte[6], chunk));
                    replies.add(frame(0x1051, a, new byte[0]));
                } else {
                    replies.add(block(0x1051, a, d.version, new byte[6], d.records()));
                }
                break;
            case 0x1080: {
                String password = new String(f, 10, end - 14 - 10, StandardCharsets.US_ASCII);
                status[0] = (byte) (password.equals(d.dealerPassword) ? 2 : password.equals(d.userPassword) ? 1 : 0);
                replies.add(frame(0x1081, a, status));
                break;
            }
            case 0x1082:
                if (new String(f, 10, 6, StandardCharsets.US_ASCII).equals(d.userPassword)) {
                    d.userPassword = new String(f, 16, 6, StandardCharsets.US_ASCII);
                    status[0] = 1;
                }
                replies.add(frame(0x1083, a, status));
                break;
            case 0x1009:
                for (int i = 14; i + 4 <= end; i += 4) {
                    String uid = hexText(f, i, i + 4);
                    if (!uid.equals("00000000")) d.pendingUids.add(uid);
                }
                if (f[10] == 0) {
                    d.uids.clear();
                    d.uids.addAll(d.pendingUids);
                    d.pendingUids.clear();
                    status[0] = (byte) d.uids.size();
                    replies.add(frame(0x1010, a, status));
                }
                break;
            case 0x1046:
                if (d.history.isEmpty()) {
                    status[0] = 1;
                    replies.add(frame(0x1048, a, status));
                } else {
                    byte[] payload = new byte[8];
                    System.arraycopy(date(d.history.firstKey()), 0, payload, 4, 3);
                    replies.add(frame(0x1047, a, payload));
                }
                break;
            case 0x1044: {
                LocalDate from = day(f, 14), to = day(f, 17);
                for (Map.Entry<LocalDateTime, List<Module>> entry
                        : d.history.subMap(from.atStartOfDay(), true, to.plusDays(1).atStartOfDay(), false).entrySet()) {
                    for (List<Module> chunk : chunks(entry.getValue())) {
                        replies.add(block(0x1045, a, new byte[4], date(entry.getKey()), chunk));
                    }
                }
                replies.add(frame(0x1111, a, new byte[0]));
                break;
            }
            case 0x1031:
                d.restarts++;
                break;
            case 0x1013:
                d.firmwareAnnounced = (f[14] & 0xFF) << 8 | (f[15] & 0xFF);
                break;
            case 0x1014:
                if (f[10] == 0 && f[11] == 0) {
                    d.firmware.clear();
                    d.firmwareComplete = false;
                }
                if (((f[10] & 0xFF) << 8 | (f[11] & 0xFF)) == d.firmware.size()) {
                    d.firmware.add(Arrays.copyOfRange(f, 12, end));
                } else {
                    status[0] = 1;
                }
                replies.add(frame(0x1021, a, status));
                break;
            case 0x1015: {
                int count = (f[10] & 0xFF) << 8 | (f[11] & 0xFF);
                d.firmwareComplete = count == d.firmware.size();
                d.firmwarePart = f[12] == 1 ? "FU" : "YUAN";
                status[0] = (byte) (d.firmwareComplete ? 0 : 1);
                replies.add(frame(0x1021, a, status));
                break;
            }
            case 0x1137:
                d.settings.put("1137", hexText(f, 10, end));
                status[0] = f[10];
                replies.add(frame(0x1137, a, status));
                break;
            case 0x1020:
            case 0x1060:
            case 0x1062:
            case 0x1064:
            case 0x1074:
            case 0x1076:
            case 0x1084:
            case 0x1086:
            case 0x1088:
                d.settings.put(String.format("%04X", code) + (code == 0x1076 ? "-" + hexText(f, 11, 12) : ""), hexText(f, 10, end));
                replies.add(frame(0x1021, a, status));
                break;
            default:
                // 0x41 (leave) and unknown commands get no reply
                break;
        }
        return replies;
    }
}
