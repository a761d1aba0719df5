/*
 * Tracks one topic's join state, which is CLOSED, JOINING, JOINED or ERRORED, and passes incoming
 * envelopes to the bindings registered for their event. join sends phx_join through a Push whose
 * ok and error replies move the state, and push only works once the channel is JOINED. close sends
 * phx_leave only when the channel is connected and joined, then always removes itself from its
 * Socket. The state field is volatile so that a change made on one thread is seen by readers on
 * others.
 */
package io.summa.coligo.grid.phoenix;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One Phoenix channel (topic) on a Socket: join with phx_join, push events, receive events bound
 * with on(), leave with phx_leave.
 */
public class Channel {

    static final String PHX_JOIN = "phx_join";
    static final String PHX_LEAVE = "phx_leave";
    static final String PHX_REPLY = "phx_reply";
    static final String PHX_CLOSE = "phx_close";
    static final String PHX_ERROR = "phx_error";

    private enum State {CLOSED, JOINING, JOINED, ERRORED}

    private final String topic;
    private final JsonNode payload;
    private final Socket socket;
    /**
     * A copy-on-write list lets trigger iterate over the bindings while on and off add or remove
     * them.
     */
    private final List<Binding> bindings = new CopyOnWriteArrayList<>();
    private volatile State state = State.CLOSED;

    Channel(String topic, JsonNode payload, Socket socket) {
        this.topic = topic;
        // A null join payload becomes an empty object, so phx_join always carries an object.
        this.payload = payload != null ? payload : JsonNodeFactory.instance.objectNode();
        this.socket = socket;
    }

    /**
     * Sends phx_join. The channel counts as joined once an "ok" reply comes.
     */
    public Push join() throws IOException, IllegalStateException {
        // A CLOSED or ERRORED channel may join again; only JOINING or JOINED rejects the call.
        if (state == State.JOINING || state == State.JOINED) {
            throw new IllegalStateException("Tried to join multiple times. 'join' can only be invoked once per channel");
        }
        state = State.JOINING;
        Push joinPush = new Push(this, PHX_JOIN, payload);
        // These reply handlers are the only way out of JOINING, and until one of them fires, push
        // throws.
        joinPush.receive("ok", new IMessageCallback() {
            @Override
            public void onMessage(Envelope envelope) {
                state = State.JOINED;
            }
        }).receive("error", new IMessageCallback() {
            @Override
            public void onMessage(Envelope envelope) {
                state = State.ERRORED;
            }
        });
        try {
            joinPush.send();
        } catch (IOException e) {
            // A failed send leaves the channel ERRORED so that join can be retried, and the
            // IOException still reaches the caller.
            state = State.ERRORED;
            throw e;
        }
        return joinPush;
    }

    public Push push(String event, JsonNode payload) throws IOException, IllegalStateException {
        // This also throws while the channel is JOINING, so callers must wait for the ok reply
        // before pushing.
        if (state != State.JOINED) {
            throw new IllegalStateException("Unable to push event before channel has been joined");
        }
        // A null payload is sent as an empty object.
        Push push = new Push(this, event, payload != null ? payload : JsonNodeFactory.instance.objectNode());
        push.send();
        return push;
    }

    public Push push(String event) throws IOException, IllegalStateException {
        return push(event, null);
    }

    public Channel on(String event, IMessageCallback callback) {
        bindings.add(new Binding(event, callback));
        return this;
    }

    public Channel off(String event) {
        // Removing inside the loop is allowed because the loop walks a snapshot, so every binding
        // for the event is removed.
        for (Binding binding : bindings) {
            if (binding.event.equals(event)) {
                bindings.remove(binding);
            }
        }
        return this;
    }

    public boolean canPush() {
        // Unlike isJoined, this also requires the socket to be connected.
        return socket.isConnected() && state == State.JOINED;
    }

    public boolean isJoined() {
        return state == State.JOINED;
    }

    /**
     * Leaves the topic (phx_leave) and drops the channel from its socket.
     */
    public Push close() {
        Push leavePush = new Push(this, PHX_LEAVE, JsonNodeFactory.instance.objectNode());
        try {
            // phx_leave goes out only to a joined topic on a live socket; otherwise close only
            // resets local state.
            if (socket.isConnected() && state == State.JOINED) {
                leavePush.send();
            }
        } catch (IOException e) {
            // The socket went away; there is nothing left to leave.
        } finally {
            // The finally block runs even if the send fails, so the channel always ends CLOSED and
            // detached from its socket.
            state = State.CLOSED;
            socket.remove(this);
        }
        return leavePush;
    }

    public String getTopic() {
        return topic;
    }

    Socket getSocket() {
        return socket;
    }

    void trigger(Envelope envelope) {
        String event = envelope.getEvent();
        // The state is updated before the callbacks run, so a callback that calls isJoined sees
        // the new state.
        if (PHX_CLOSE.equals(event)) {
            state = State.CLOSED;
        } else if (PHX_ERROR.equals(event)) {
            state = State.ERRORED;
        }
        // Every matching binding runs in the order it was added; an event with no binding is
        // dropped.
        for (Binding binding : bindings) {
            if (binding.event.equals(event)) {
                binding.callback.onMessage(envelope);
            }
        }
    }

    void socketClosed() {
        // Only the state is reset and the bindings are kept, so a later join reuses them.
        state = State.CLOSED;
    }

    @Override
    public String toString() {
        return "Channel{topic='" + topic + "', state=" + state + '}';
    }

    private static final class Binding {
        final String event;
        final IMessageCallback callback;

        Binding(String event, IMessageCallback callback) {
            this.event = event;
            this.callback = callback;
        }
    }
}
