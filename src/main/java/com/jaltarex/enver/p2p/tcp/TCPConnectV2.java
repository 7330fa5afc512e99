package com.jaltarex.enver.p2p.tcp;

import android.content.Context;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 与设备的 TCP 连接：每次执行新建一个连接，发出队列里的帧，
 * 按 LEN 字段把收到的数据切成帧，每帧在工作线程回调一次 response
 */
public class TCPConnectV2 {
    /** 设备的 TCP 端口 */
    public static final int PORT = 8899;
    private static final int DEFAULT_TIMEOUT = 10000;

    private final List<DataPacket> packets = new ArrayList<>();
    /**
     * Volatile, so a close from another thread sees the newest connection.
     */
    private volatile Connection current;
    private Context context;

    /**
     * 用这一帧替换发送队列
     */
    public void update(DataPacket packet) {
        // The queue is locked because start may copy it while another thread edits it.
        synchronized (packets) {
            packets.clear();
            packets.add(packet);
        }
    }

    public void clearList() {
        synchronized (packets) {
            packets.clear();
        }
    }

    public void addParam(DataRequest request) {
        synchronized (packets) {
            packets.add(request);
        }
    }

    public void executeReceiver(TCPConnectImp imp, String ip) {
        executeReceiver(DEFAULT_TIMEOUT, imp, ip);
    }

    public void executeReceiver(int timeout, TCPConnectImp imp, String ip) {
        start(new Connection(imp, ip, timeout, true));
    }

    public void executeReceiver(TCPConnectImp imp, String ip, boolean unused, boolean unused2) {
        executeReceiver(imp, ip);
    }

    public void executeReceiver(int timeout, TCPConnectImp imp, String ip, boolean unused) {
        executeReceiver(timeout, imp, ip);
    }

    /**
     * 只发送，不等回复
     */
    public void execute(TCPConnectImp imp, String ip) {
        start(new Connection(imp, ip, DEFAULT_TIMEOUT, false));
    }

    /**
     * 断开当前连接，不回调 onError，队列保留
     */
    public void disConnectReceiver() {
        Connection connection = current;
        if (connection != null) {
            connection.close();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private void start(Connection connection) {
        // The previous connection is closed first, so only one connection delivers responses. The
        // old one's callbacks are then suppressed by its closed flag.
        disConnectReceiver();
        synchronized (packets) {
            // Frames are copied now, so changing the queue later does not affect this connection.
            for (DataPacket packet : packets) {
                connection.frames.add(packet.instructions());
            }
        }
        current = connection;
        // Each run has its own thread, and every callback comes on that thread, not the main
        // thread.
        new Thread(connection, "tcp-" + connection.ip).start();
    }

    /**
     * 读一帧：68 LEN LEN 68 ...，LEN 为整帧长度
     */
    static byte[] readFrame(DataInputStream in) throws IOException {
        byte[] head = new byte[4];
        in.readFully(head);
        // LEN is big-endian and counts the whole frame, header included. For example, 00 0C means
        // 12 bytes.
        int length = (head[1] & 0xFF) << 8 | (head[2] & 0xFF);
        // Below 12 is rejected. This keeps the array copy non-negative and byte offsets up to 10
        // inside the frame.
        if (head[0] != 0x68 || head[3] != 0x68 || length < 12) {
            throw new IOException("bad frame");
        }
        byte[] frame = new byte[length];
        System.arraycopy(head, 0, frame, 0, 4);
        in.readFully(frame, 4, length - 4);
        return frame;
    }

    private static class Connection implements Runnable {
        final TCPConnectImp imp;
        final String ip;
        final int timeout;
        final boolean receive;
        final List<byte[]> frames = new ArrayList<>();
        /**
         * The socket is created up front so close() from another thread can abort a connect or
         * read in progress.
         */
        final Socket socket = new Socket();
        volatile boolean closed;

        Connection(TCPConnectImp imp, String ip, int timeout, boolean receive) {
            this.imp = imp;
            this.ip = ip;
            this.timeout = timeout;
            this.receive = receive;
        }

        void close() {
            // Set before closing the socket, so the exception from the aborted read is not
            // reported.
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                socket.connect(new InetSocketAddress(ip, PORT), timeout);
                // The same timeout covers the connect and each read. A device silent for that long
                // ends in onError.
                socket.setSoTimeout(timeout);
                OutputStream out = socket.getOutputStream();
                for (byte[] frame : frames) {
                    out.write(frame);
                }
                out.flush();
                // A send-only run ends here with no callback on success.
                if (!receive) {
                    close();
                    return;
                }
                InputStream input = socket.getInputStream();
                DataInputStream in = new DataInputStream(input);
                while (!closed) {
                    byte[] frame;
                    try {
                        frame = readFrame(in);
                    } catch (EOFException e) {
                        if (!closed) {
                            close();
                            imp.disConnect();
                        }
                        return;
                    }
                    if (!closed) {
                        imp.response(new MemoryRead(frame));
                    }
                }
            } catch (IOException e) {
                // Errors after a local close are swallowed.
                if (!closed) {
                    close();
                    imp.onError(e);
                }
            }
        }
    }
}
