package io.summa.coligo.grid;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.phoenix.Channel;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A second user on the stand-in, talking plain Phoenix through the SDK's own socket client.
 * Every event pushed to it is kept in {@link #events}.
 */
final class Peer {

    /**
     * Never cleared, so a later awaitEvent can match an event that arrived long before it was
     * called; CopyOnWriteArrayList lets the wait loop iterate while the socket callback adds.
     */
    final List<Envelope> events = new CopyOnWriteArrayList<>();
    private final Socket socket = new Socket();

    Peer(GridStandIn host, String login) throws Exception {
        // The token comes from the host's token service, so the host must have been started before
        // a Peer is built.
        socket.setEndpointUri("ws://" + host.server.endpoint() + "/socket/websocket?domain=user&token=" + host.token(login));
        socket.onMessage(new IMessageCallback() {
            @Override
            public void onMessage(Envelope envelope) {
                // Replies to this peer's own joins and pushes are already handled by the receive
                // hooks in join and call, so they are not kept as events.
                if (!"phx_reply".equals(envelope.getEvent())) {
                    events.add(envelope);
                }
            }
        });
        socket.connect();
        GridStandIn.await("peer socket", socket::isConnected);
    }

    Channel join(String topic, ObjectNode params) throws Exception {
        Channel channel = socket.chan(topic, params != null ? params : JsonNodeFactory.instance.objectNode());
        final AtomicReference<String> status = new AtomicReference<>();
        // Status stays null until either reply arrives; an error reply still ends the wait and
        // then turns into the exception below.
        channel.join().receive("ok", e -> status.set("ok")).receive("error", e -> status.set("error"));
        GridStandIn.await("join " + topic, () -> status.get() != null);
        if (!"ok".equals(status.get())) {
            throw new IllegalStateException("join refused: " + topic);
        }
        return channel;
    }

    /** Pushes and returns the reply's response. */
    JsonNode call(Channel channel, String event, JsonNode payload) throws Exception {
        final AtomicReference<Envelope> reply = new AtomicReference<>();
        // Both outcomes set the reply, so a refusal ends the wait at once instead of running until
        // the timeout.
        channel.push(event, payload).receive("ok", reply::set).receive("error", reply::set);
        GridStandIn.await(event, () -> reply.get() != null);
        if (!"ok".equals(reply.get().getResponseStatus())) {
            throw new IllegalStateException(event + " refused: " + reply.get());
        }
        // The useful part of an ok reply is its "response" field, not the whole payload.
        return reply.get().getPayload().get("response");
    }

    /** Waits for an event on the topic and returns its payload. */
    JsonNode awaitEvent(String event, java.util.function.Predicate<JsonNode> matching) throws Exception {
        final AtomicReference<JsonNode> found = new AtomicReference<>();
        GridStandIn.await(event, () -> {
            for (Envelope envelope : events) {
                // Returns the first kept event that matches, scanning from the oldest.
                if (event.equals(envelope.getEvent()) && matching.test(envelope.getPayload())) {
                    found.set(envelope.getPayload());
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    void close() {
        socket.disconnect();
    }
}
