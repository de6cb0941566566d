/*
 * Holds the settings for a single socket client and runs that client on its own thread. build()
 * closes the previous client and starts a new thread. That thread connects by TCP with a timeout
 * or by connected UDP, tells the status listener, then reads chunks of up to 4096 bytes until
 * close, end of stream or an I/O error. Each chunk is copied and posted to the main thread. send()
 * writes through whichever client is current, either inline or through one sender thread. Call
 * setClient first, then the setters, then build().
 */
package com.rj.lianyou.utils.socketUtil;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One socket client at a time to a device's Wi-Fi module. Built with setClient(...).build(); every
 * chunk read is delivered to the ResultCallback on the main thread, the status listener is called
 * from the socket thread.
 */
public class RxSocketManager {

    /**
     * Milliseconds, used only by the TCP connect; a UDP connect does no handshake.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    private static RxSocketManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    private SocketType type;
    private String ip;
    private int port;
    private ResultCallback resultCallback;
    private OnSocketStatusListener statusListener;
    private Client client;

    public static synchronized RxSocketManager getInstance() {
        if (instance == null) {
            instance = new RxSocketManager();
        }
        return instance;
    }

    public RxSocketManager setClient(SocketType type, String ip, int port) {
        this.type = type;
        this.ip = ip;
        this.port = port;
        // Both callbacks are cleared here, so they must be set after this call and before build().
        resultCallback = null;
        statusListener = null;
        return this;
    }

    public RxSocketManager setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public RxSocketManager setSocketStatusListener(OnSocketStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    /**
     * Connects in the background, replacing any earlier client.
     */
    public synchronized RxSocketManager build() {
        close();
        // The client keeps the callbacks passed here, so setters called after build() reach only
        // the next client.
        client = new Client(type, ip, port, resultCallback, statusListener);
        client.start();
        return this;
    }

    /**
     * Writes the bytes; block true writes on the calling thread, false on a sender thread.
     */
    public synchronized void send(byte[] data, boolean block) {
        // Taken now, so a queued write goes to this client even if build() replaces it; on a
        // closed client that write fails without a report.
        final Client target = client;
        if (target == null) {
            return;
        }
        if (block) {
            target.write(data);
        } else {
            // One thread keeps the non-blocking writes in the order they were sent.
            sender.execute(() -> target.write(data));
        }
    }

    public synchronized void close() {
        if (client != null) {
            // Closing unblocks the read thread, which still calls onDisConnected but no longer
            // delivers data or failures.
            client.close();
            client = null;
        }
    }

    public interface ResultCallback {
        void onSucceed(byte[] data);

        void onFailed(Throwable t);
    }

    public interface OnSocketStatusListener {
        void onConnectSucceed();

        void onConnectFailed();

        void onDisConnected();
    }

    private class Client extends Thread {
        private final SocketType type;
        private final String ip;
        private final int port;
        private final ResultCallback callback;
        private final OnSocketStatusListener listener;
        // A plain Socket, so the JVM's socksProxyHost/socksProxyPort settings apply.
        private final Socket socket = new Socket();
        /**
         * Volatile because it is created on the client thread and closed from other threads.
         */
        private volatile DatagramSocket datagram;
        private volatile boolean closed;

        Client(SocketType type, String ip, int port, ResultCallback callback, OnSocketStatusListener listener) {
            this.type = type;
            this.ip = ip;
            this.port = port;
            this.callback = callback;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                if (type == SocketType.UDP) {
                    datagram = new DatagramSocket();
                    datagram.connect(new InetSocketAddress(ip, port));
                } else {
                    socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
                }
            } catch (IOException e) {
                // A failed connect reports onConnectFailed and then onFailed, never
                // onDisConnected.
                closeSockets();
                if (listener != null) {
                    listener.onConnectFailed();
                }
                fail(e);
                return;
            }
            if (listener != null) {
                listener.onConnectSucceed();
            }
            try {
                byte[] buffer = new byte[4096];
                while (!closed) {
                    int n;
                    if (type == SocketType.UDP) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        datagram.receive(packet);
                        n = packet.getLength();
                    } else {
                        // A result of -1 means the peer closed the stream: the loop ends and
                        // onDisConnected follows without onFailed.
                        n = socket.getInputStream().read(buffer);
                        if (n < 0) {
                            break;
                        }
                    }
                    // Copied because the next read reuses buffer before the main thread runs the
                    // post; a 10-byte read gives a 10-byte array.
                    final byte[] data = Arrays.copyOf(buffer, n);
                    mainHandler.post(() -> {
                        // Checked at delivery time, so data read just before close() is dropped.
                        if (!closed && callback != null) {
                            callback.onSucceed(data);
                        }
                    });
                }
            } catch (IOException e) {
                fail(e);
            }
            closeSockets();
            if (listener != null) {
                listener.onDisConnected();
            }
        }

        void write(byte[] data) {
            try {
                if (type == SocketType.UDP) {
                    // A write before the connection is up throws here and comes back through
                    // onFailed unless the client is closed.
                    datagram.send(new DatagramPacket(data, data.length));
                } else {
                    socket.getOutputStream().write(data);
                    socket.getOutputStream().flush();
                }
            } catch (Exception e) {
                fail(e);
            }
        }

        void close() {
            // Set before the sockets close, so the exception that the close raises in run() is not
            // reported.
            closed = true;
            closeSockets();
        }

        private void closeSockets() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (datagram != null) {
                datagram.close();
            }
        }

        // Failures after close() are the close itself, not worth reporting.
        private void fail(Throwable t) {
            // Posted so that onFailed, like onSucceed, always runs on the main thread, whichever
            // thread failed.
            mainHandler.post(() -> {
                if (!closed && callback != null) {
                    callback.onFailed(t);
                }
            });
        }
    }
}
