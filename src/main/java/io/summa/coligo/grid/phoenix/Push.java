/*
 * Tracks one outgoing channel message and its reply. send takes a fresh ref from the socket,
 * registers this push under that ref and writes the envelope. When the socket sees a phx_reply
 * with that ref, it calls matchReceive, which keeps the reply and runs the hooks for its status.
 * receive may come before or after the reply, because a kept reply is replayed to a hook
 * registered late. In both methods, recHooks also serves as the lock for receivedEnvelope.
 */
package io.summa.coligo.grid.phoenix;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One message pushed on a channel. Hooks registered with receive(status, callback) run when the
 * server's phx_reply with the same ref carries that status.
 */
public class Push {

    private final Channel channel;
    private final String event;
    private final JsonNode payload;
    private final Map<String, List<IMessageCallback>> recHooks = new HashMap<>();
    private Envelope receivedEnvelope;
    private String ref;
    private boolean sent;

    Push(Channel channel, String event, JsonNode payload) {
        this.channel = channel;
        this.event = event;
        this.payload = payload;
    }

    /**
     * Registers a hook for a reply status. A reply that came before the hook is replayed to it.
     */
    public Push receive(String status, IMessageCallback callback) {
        Envelope matched = null;
        synchronized (recHooks) {
            if (receivedEnvelope != null && status.equals(receivedEnvelope.getResponseStatus())) {
                matched = receivedEnvelope;
            }
            List<IMessageCallback> hooks = recHooks.get(status);
            if (hooks == null) {
                hooks = new ArrayList<>();
                recHooks.put(status, hooks);
            }
            hooks.add(callback);
        }
        // The replay runs after the lock is released, as the hooks in matchReceive do, so a slow
        // hook does not hold up other threads that are registering.
        if (matched != null) {
            callback.onMessage(matched);
        }
        return this;
    }

    void send() throws IOException {
        ref = channel.getSocket().makeRef();
        receivedEnvelope = null;
        // Registered before the write, so a reply that arrives at once still finds this push.
        channel.getSocket().registerPush(ref, this);
        sent = true;
        channel.getSocket().push(new Envelope(channel.getTopic(), event, payload, ref));
    }

    void matchReceive(Envelope envelope) {
        List<IMessageCallback> hooks;
        synchronized (recHooks) {
            receivedEnvelope = envelope;
            List<IMessageCallback> found = recHooks.get(envelope.getResponseStatus());
            // The hooks are copied under the lock. A status with no hook still keeps the reply for
            // a later receive.
            hooks = found != null ? new ArrayList<>(found) : new ArrayList<IMessageCallback>();
        }
        for (IMessageCallback hook : hooks) {
            hook.onMessage(envelope);
        }
    }

    String getEvent() {
        return event;
    }

    String getRef() {
        return ref;
    }

    boolean isSent() {
        return sent;
    }
}
