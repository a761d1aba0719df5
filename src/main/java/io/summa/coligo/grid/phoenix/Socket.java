/*
 * Runs a Phoenix channels client over one okhttp WebSocket. Pushes and heartbeats take refs from
 * one counter and are serialized with Jackson in push; pushes also wait in pendingPushes for their
 * reply. Incoming text is parsed by the listener and dispatched to the waiting Push, to the
 * channels of its topic and to the message callbacks. Each connect makes a new listener current,
 * and a listener drops its open, closing, close and failure events once it is no longer current. A
 * failure can schedule a reconnect after five seconds; disconnect marks the close as the user's,
 * so no reconnect follows.
 */
package io.summa.coligo.grid.phoenix;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import io.summa.coligo.grid.GridProvider;
import io.summa.coligo.grid.configuration.Configuration;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Phoenix channels client over one okhttp WebSocket. Messages are JSON objects
 * {"topic","event","payload","ref"}; replies (phx_reply) are matched to pushes by ref; a heartbeat
 * is topic "phoenix", event "heartbeat".
 */
public class Socket {

    private static final String TAG = Socket.class.getSimpleName();
    private static final String HEARTBEAT_TOPIC = "phoenix";
    private static final String HEARTBEAT_EVENT = "heartbeat";
    /**
     * The delay before the single reconnect attempt that a failure schedules.
     */
    private static final long RECONNECT_INTERVAL_MS = 5000;

    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Copy-on-write lists let the okhttp thread iterate while callers add or remove entries, and
     * they let chan remove entries during its own loop.
     */
    private final List<Channel> channels = new CopyOnWriteArrayList<>();
    /**
     * Keyed by ref. An entry leaves only in dispatch, when a phx_reply with that ref arrives.
     */
    private final Map<String, Push> pendingPushes = new ConcurrentHashMap<>();
    /**
     * Refs run "1", "2", and so on. They are unique per socket and are not reset by a reconnect.
     */
    private final AtomicInteger refCounter = new AtomicInteger(0);

    private final List<ISocketOpenCallback> openCallbacks = new CopyOnWriteArrayList<>();
    private final List<ISocketClosingCallback> closingCallbacks = new CopyOnWriteArrayList<>();
    private final List<ISocketCloseCallback> closeCallbacks = new CopyOnWriteArrayList<>();
    private final List<IErrorCallback> errorCallbacks = new CopyOnWriteArrayList<>();
    private final List<IMessageCallback> messageCallbacks = new CopyOnWriteArrayList<>();

    private String endpointUri;
    private volatile WebSocket webSocket;
    private volatile PhoenixWebSocketListener currentListener;
    /**
     * Written by the listener on the okhttp thread and read by callers. It turns true only in
     * onOpen, not in connect.
     */
    private volatile boolean connected;
    private boolean reconnectOnFailure;
    private volatile boolean closedByUser;
    private Timer reconnectTimer;

    public Socket() {
    }

    public Socket(String endpointUri) {
        this.endpointUri = endpointUri;
    }

    public void setEndpointUri(String endpointUri) {
        this.endpointUri = endpointUri;
    }

    public Socket onOpen(ISocketOpenCallback callback) {
        openCallbacks.add(callback);
        return this;
    }

    public Socket onClosing(ISocketClosingCallback callback) {
        closingCallbacks.add(callback);
        return this;
    }

    public Socket onClose(ISocketCloseCallback callback) {
        closeCallbacks.add(callback);
        return this;
    }

    public Socket onError(IErrorCallback callback) {
        errorCallbacks.add(callback);
        return this;
    }

    public Socket onMessage(IMessageCallback callback) {
        messageCallbacks.add(callback);
        return this;
    }

    public void setReconnectOnFailure(boolean reconnectOnFailure) {
        this.reconnectOnFailure = reconnectOnFailure;
    }

    public void clearCallbacks() {
        openCallbacks.clear();
        closingCallbacks.clear();
        closeCallbacks.clear();
        errorCallbacks.clear();
        messageCallbacks.clear();
    }

    public void removeAllChannels() {
        for (Channel channel : channels) {
            channel.socketClosed();
        }
        channels.clear();
    }

    public void connect() throws IOException {
        if (endpointUri == null) {
            throw new IOException("No endpoint uri set");
        }
        // Cleared so that a failure after this connect may schedule a reconnect again.
        closedByUser = false;
        Request request;
        try {
            request = new Request.Builder().url(endpointUri).build();
        } catch (IllegalArgumentException e) {
            // An unparseable URI from Request.Builder.url surfaces as an IOException, just as a
            // missing one does.
            throw new IOException(e);
        }
        // Once the new listener is current, any events still arriving from an earlier websocket
        // fail the identity check in their own listener.
        currentListener = new PhoenixWebSocketListener();
        // Returns before the handshake completes; isConnected stays false until onOpen sets
        // connected.
        webSocket = obtainClient().newWebSocket(request, currentListener);
    }

    /**
     * Without a configuration, this is the shared client for a null endpoint, which has no
     * certificate pin.
     */
    private OkHttpClient obtainClient() {
        Configuration configuration = GridProvider.INSTANCE.getConfiguration();
        return OkHttpClientProvider.INSTANCE.obtain(configuration != null ? configuration.getMainEndpoint() : null);
    }

    public void disconnect() {
        // Set first, so that no reconnect follows; a reconnect that is already pending is
        // cancelled next.
        closedByUser = true;
        cancelReconnect();
        WebSocket ws = webSocket;
        if (ws != null) {
            ws.close(1000, "Disconnected by client");
        }
        // Cleared at once, so later pushes fail immediately. Channels and close callbacks are told
        // later, in onClosed.
        connected = false;
    }

    public boolean isConnected() {
        return connected && webSocket != null;
    }

    /**
     * Sends one heartbeat; returns this socket, or null when nothing could be sent.
     */
    public Socket heartBeat() {
        if (!isConnected()) {
            // Also null before the first onOpen and after disconnect.
            return null;
        }
        try {
            // The ref is not registered, so the heartbeat reply matches no Push. It still reaches
            // "phoenix" channels and the message callbacks.
            push(new Envelope(HEARTBEAT_TOPIC, HEARTBEAT_EVENT, JsonNodeFactory.instance.objectNode(), makeRef()));
            return this;
        } catch (IOException e) {
            Log.e(TAG, "heartBeat failed", e);
            return null;
        }
    }

    /**
     * Topic of each channel with whether it is joined.
     */
    public Map<String, Boolean> getChannels() {
        // The order follows the channel list. Topics are unique because chan replaces any
        // duplicates.
        Map<String, Boolean> result = new LinkedHashMap<>();
        for (Channel channel : channels) {
            result.put(channel.getTopic(), channel.isJoined());
        }
        return result;
    }

    /**
     * A new channel replaces an earlier one on the same topic, which stops receiving events.
     */
    public Channel chan(String topic, JsonNode payload) {
        for (Channel existing : channels) {
            if (existing.getTopic().equals(topic)) {
                // The replaced channel is told that the socket closed before it is dropped; remove
                // does not do this.
                existing.socketClosed();
                channels.remove(existing);
            }
        }
        Channel channel = new Channel(topic, payload, this);
        channels.add(channel);
        return channel;
    }

    public void remove(Channel channel) {
        // Unlike chan and removeAllChannels, this does not call socketClosed on the channel.
        channels.remove(channel);
    }

    String makeRef() {
        // incrementAndGet keeps refs distinct across threads and makes the first ref "1".
        return String.valueOf(refCounter.incrementAndGet());
    }

    void registerPush(String ref, Push push) {
        pendingPushes.put(ref, push);
    }

    void push(Envelope envelope) throws IOException {
        WebSocket ws = webSocket;
        // Both must hold: webSocket is set in connect before the handshake, while connected
        // becomes true only once the socket is open.
        if (ws == null || !connected) {
            throw new IOException("Socket is not connected");
        }
        // Jackson's JsonProcessingException is an IOException, so a serialization failure reaches
        // the caller the same way a send failure does.
        String json = objectMapper.writeValueAsString(envelope);
        Log.v(TAG, "push: " + envelope.getTopic() + " " + envelope.getEvent());
        if (!ws.send(json)) {
            throw new IOException("Message not sent, socket is closing or closed");
        }
    }

    /**
     * Hands the envelope to the push it answers, the channels of its topic and the socket's
     * message callbacks. A failing callback is logged and does not stop the others or the socket.
     */
    private void dispatch(Envelope envelope) {
        try {
            // getRef falls back to a ref inside the payload. Removing the entry matches each push
            // at most once; a second reply with the same ref reaches only channels and callbacks.
            if (Channel.PHX_REPLY.equals(envelope.getEvent()) && envelope.getRef() != null) {
                Push push = pendingPushes.remove(envelope.getRef());
                if (push != null) {
                    push.matchReceive(envelope);
                }
            }
            // Replies are handed to the channels of their topic as well.
            for (Channel channel : channels) {
                if (channel.getTopic().equals(envelope.getTopic())) {
                    channel.trigger(envelope);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Handling " + envelope.getTopic() + " " + envelope.getEvent() + " failed", e);
        }
        for (IMessageCallback callback : messageCallbacks) {
            try {
                callback.onMessage(envelope);
            } catch (RuntimeException e) {
                Log.e(TAG, "Message callback failed", e);
            }
        }
    }

    private void scheduleReconnect() {
        // No reconnect is scheduled without the flag, after disconnect, or when no open callback
        // is registered.
        if (!reconnectOnFailure || closedByUser || openCallbacks.isEmpty()) {
            return;
        }
        // Any earlier timer is cancelled, so at most one attempt is pending.
        cancelReconnect();
        // A daemon timer that fires once. If connect throws, the error is only logged and this
        // timer makes no further attempt; a failure of the new websocket reaches onFailure, which
        // schedules again.
        reconnectTimer = new Timer("phoenix-reconnect", true);
        reconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    connect();
                } catch (IOException e) {
                    Log.e(TAG, "reconnect failed", e);
                }
            }
        }, RECONNECT_INTERVAL_MS);
    }

    private synchronized void cancelReconnect() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }

    /**
     * Open, closing, close and failure of a websocket that a later connect() replaced are ignored;
     * only its close handshake is still completed.
     */
    private class PhoenixWebSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket ws, Response response) {
            // A later connect has replaced this websocket.
            if (this != currentListener) {
                return;
            }
            webSocket = ws;
            connected = true;
            // A pending reconnect is dropped once any connection opens.
            cancelReconnect();
            for (ISocketOpenCallback callback : openCallbacks) {
                callback.onOpen();
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            Envelope envelope;
            try {
                // Unreadable text is logged and dropped, so no callback sees it.
                envelope = objectMapper.readValue(text, Envelope.class);
            } catch (IOException e) {
                Log.e(TAG, "Unreadable message: " + text, e);
                return;
            }
            dispatch(envelope);
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            if (this != currentListener) {
                // A stale websocket is still closed in answer to the server.
                ws.close(1000, null);
                return;
            }
            // Cleared before the callbacks run, so any push they make fails at once.
            connected = false;
            for (ISocketClosingCallback callback : closingCallbacks) {
                callback.onClosing();
            }
            // Answers the server's close with a normal code; okhttp then calls onClosed.
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            if (this != currentListener) {
                return;
            }
            connected = false;
            // Channels learn of the close before the close callbacks run.
            for (Channel channel : channels) {
                channel.socketClosed();
            }
            for (ISocketCloseCallback callback : closeCallbacks) {
                callback.onClose();
            }
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            if (this != currentListener) {
                return;
            }
            connected = false;
            // okhttp does not call onClosed after onFailure, so channels are told here as well.
            for (Channel channel : channels) {
                channel.socketClosed();
            }
            // A null exception message becomes the text "null".
            String reason = t != null ? String.valueOf(t.getMessage()) : "WebSocket failure";
            for (IErrorCallback callback : errorCallbacks) {
                callback.onError(reason);
            }
            // Only failures lead to a reconnect; a normal close does not.
            scheduleReconnect();
        }
    }
}
