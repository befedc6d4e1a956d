/*
 * Keeps one TCP connection open and passes its text packets to registered delegates. A connect
 * thread opens the socket, starts a heartbeat thread and then runs the blocking read loop, while
 * send queues writes on a single-thread executor so they go out in call order. These threads share
 * the state, the socket and the last-receive time, and closed is the one place that tears a
 * connection down and reports it.
 */
package com.galnebex.ant.socket;

import android.os.Handler;
import android.os.Looper;

import com.galnebex.ant.socket.util.CharsetNames;
import com.galnebex.ant.socket.util.ExceptionThrower;
import com.galnebex.ant.socket.util.SocketSplitter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * TCP client of the chat server. It connects on a thread of its own, sends a heartbeat on connect
 * and then at each interval, answers the registered polling queries, drops the connection when
 * nothing has come in for the no-reply timeout, and reports to its delegates on the main thread.
 * Incoming packets end with CRLF; outgoing ones carry CRLF only with read-line support on.
 */
public class SocketClient {

    public enum State {
        Disconnected, Connecting, Connected
    }

    /**
     * onDisconnected also follows a failed connect attempt, with no onConnected before it.
     */
    public interface SocketDelegate {
        void onConnected(SocketClient client);

        void onDisconnected(SocketClient client);

        void onResponse(SocketClient client, SocketResponsePacket responsePacket);
    }

    /**
     * Answers a query packet from the server with its registered response; both are then kept
     * from the delegates.
     */
    public static class PollingHelper {
        private final Map<String, String> queryResponses = new HashMap<String, String>();

        public void registerQueryResponse(String query, String response) {
            queryResponses.put(query, response);
        }

        String responseFor(String message) {
            return queryResponses.get(message);
        }

        boolean isResponse(String message) {
            // Scans every value, so a packet equal to any registered response is dropped before
            // the delegates.
            return queryResponses.containsValue(message);
        }
    }

    /**
     * Sent by the heartbeat thread and dropped when it comes back, so delegates never see it.
     */
    private static final String HEART_BEAT = "$HB$";

    private final String address;
    private final int port;
    private final List<SocketDelegate> delegates = new ArrayList<SocketDelegate>();
    private final PollingHelper pollingHelper = new PollingHelper();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so queued messages are written in send order and never interleave.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * These volatile fields are read without the lock by send, the heartbeat thread and post, so
     * changes made under the lock are seen at once.
     */
    private volatile State state = State.Disconnected;
    private volatile Socket socket;
    private volatile long lastReceiveTime;
    /**
     * Set by disconnect and never cleared: it stops later connects and all further delegate
     * callbacks.
     */
    private volatile boolean closedForGood;
    /**
     * All in milliseconds: connect attempts wait 15 s, heartbeats go every 30 s, and 2 minutes
     * with nothing received drops the link.
     */
    private int connectionTimeout = 15 * 1000;
    private long heartBeatInterval = 30 * 1000L;
    private long remoteNoReplyAliveTimeout = 2 * 60 * 1000L;
    private boolean supportReadLine = true;
    private String charsetName = CharsetNames.UTF_8;

    public SocketClient(String address, int port) {
        if (port < 0 || port > 65535) {
            ExceptionThrower.throwIllegalStateException("illegal port " + port);
        }
        this.address = address;
        this.port = port;
    }

    public void registerSocketDelegate(SocketDelegate delegate) {
        delegates.add(delegate);
    }

    public State getState() {
        return state;
    }

    public PollingHelper getPollingHelper() {
        return pollingHelper;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setHeartBeatInterval(long heartBeatInterval) {
        this.heartBeatInterval = heartBeatInterval;
    }

    public void setRemoteNoReplyAliveTimeout(long remoteNoReplyAliveTimeout) {
        this.remoteNoReplyAliveTimeout = remoteNoReplyAliveTimeout;
    }

    public void setSupportReadLine(boolean supportReadLine) {
        this.supportReadLine = supportReadLine;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    /**
     * Starts connecting unless already connecting or connected.
     */
    public synchronized void connect() {
        if (state != State.Disconnected) {
            return;
        }
        state = State.Connecting;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    // Disables Nagle's algorithm so short writes such as the heartbeat are not
                    // held back.
                    s.setTcpNoDelay(true);
                    // Blocks up to connectionTimeout ms; on failure closed resets the state to
                    // Disconnected, so connect may be tried again.
                    s.connect(new InetSocketAddress(address, port), connectionTimeout);
                } catch (IOException e) {
                    closed(s);
                    return;
                }
                synchronized (SocketClient.this) {
                    // disconnect may have run while connect blocked; the socket was never
                    // published, so it is just closed and nothing is reported.
                    if (closedForGood) {
                        closed(s);
                        return;
                    }
                    socket = s;
                    // Starts the no-reply clock at connect, so the heartbeat check does not drop a
                    // fresh connection.
                    lastReceiveTime = System.currentTimeMillis();
                    state = State.Connected;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (SocketDelegate delegate : delegates) delegate.onConnected(SocketClient.this);
                    }
                });
                startHeartBeat(s);
                read(s);
            }
        }, "socket-client").start();
    }

    /**
     * Ends the connection for good: the delegates hear nothing more from this client.
     */
    public void disconnect() {
        Socket s;
        synchronized (this) {
            // Set first so closed posts nothing and a connect still in progress discards its
            // socket.
            closedForGood = true;
            s = socket;
        }
        if (s != null) {
            // Closing the socket makes the blocked read fail, which ends the read loop.
            closed(s);
        }
        sender.shutdown();
    }

    /**
     * Queues the message for sending when connected; returns false when not.
     */
    public boolean send(String message, String charsetName) {
        final Socket s = socket;
        if (state != State.Connected || s == null) {
            return false;
        }
        try {
            // An unknown charset name throws UnsupportedEncodingException, an IOException, which
            // the catch below turns into false.
            final byte[] bytes = (supportReadLine ? message + SocketSplitter.Splitter : message).getBytes(charsetName);
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        OutputStream out = s.getOutputStream();
                        out.write(bytes);
                        out.flush();
                    } catch (IOException e) {
                        // A failed write tears down that connection; closed ignores it if a newer
                        // socket has replaced it.
                        closed(s);
                    }
                }
            });
            return true;
        } catch (IOException e) {
            return false;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    private void startHeartBeat(final Socket s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends once this socket is replaced or the state leaves Connected, at most one
                // interval later.
                while (socket == s && state == State.Connected) {
                    // Example with the defaults: if the last byte came at t and the check runs
                    // every 30 s, the drop comes between t+120 s and t+150 s.
                    if (System.currentTimeMillis() - lastReceiveTime > remoteNoReplyAliveTimeout) {
                        closed(s);
                        return;
                    }
                    send(HEART_BEAT, charsetName);
                    try {
                        Thread.sleep(heartBeatInterval);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "socket-heartbeat").start();
    }

    private void read(Socket s) {
        try {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            int previous = -1;
            int b;
            while ((b = in.read()) != -1) {
                lastReceiveTime = System.currentTimeMillis();
                // Example: bytes a, b, then the two splitter bytes; the first splitter byte goes
                // into packet, and on the second that byte is cut, leaving ab.
                if (previous == SocketSplitter.SplitterFirst && b == SocketSplitter.SplitterLast) {
                    byte[] bytes = packet.toByteArray();
                    packet.reset();
                    received(new SocketResponsePacket(java.util.Arrays.copyOf(bytes, bytes.length - 1), charsetName));
                    previous = -1;
                    continue;
                }
                packet.write(b);
                previous = b;
            }
        } catch (IOException e) {
            // the connection is gone
        }
        closed(s);
    }

    private void received(final SocketResponsePacket packet) {
        String message = packet.getMessage();
        // Empty packets, echoed heartbeats and echoes of registered responses are dropped here.
        if (message.length() == 0 || HEART_BEAT.equals(message) || pollingHelper.isResponse(message)) {
            return;
        }
        String response = pollingHelper.responseFor(message);
        if (response != null) {
            // The reply to a polling query goes back to the server and is never shown to
            // delegates.
            send(response, charsetName);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (SocketDelegate delegate : delegates) delegate.onResponse(SocketClient.this, packet);
            }
        });
    }

    private void closed(Socket s) {
        synchronized (this) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            // A socket from an earlier connection is closed but must not reset the current one.
            if (socket != null && socket != s) {
                return;
            }
            // A second close of the same connection, say from both read and heartbeat, reports
            // nothing more.
            if (state == State.Disconnected) {
                return;
            }
            socket = null;
            state = State.Disconnected;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (SocketDelegate delegate : delegates) delegate.onDisconnected(SocketClient.this);
            }
        });
    }

    private void post(Runnable task) {
        if (!closedForGood) {
            uiHandler.post(task);
        }
    }
}
