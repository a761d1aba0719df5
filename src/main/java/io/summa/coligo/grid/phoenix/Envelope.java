package io.summa.coligo.grid.phoenix;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * One Phoenix message as it travels on the WebSocket: {"topic","event","payload","ref"}.
 * Replies carry event "phx_reply" and payload {"status","response"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Envelope {

    @JsonProperty
    private String topic;

    @JsonProperty
    private String event;

    @JsonProperty
    private JsonNode payload;

    @JsonProperty
    private String ref;

    public Envelope() {
    }

    public Envelope(String topic, String event, JsonNode payload, String ref) {
        this.topic = topic;
        this.event = event;
        this.payload = payload;
        this.ref = ref;
    }

    public String getTopic() {
        return topic;
    }

    public String getEvent() {
        return event;
    }

    public JsonNode getPayload() {
        return payload;
    }

    /**
     * Ref of the push this envelope answers, or of the push itself.
     */
    public String getRef() {
        if (ref != null) {
            return ref;
        }
        JsonNode refNode = payload != null ? payload.get("ref") : null;
        return refNode != null && !refNode.isNull() ? refNode.asText() : null;
    }

    /**
     * Reply status ("ok" / "error"), null when this is no reply.
     */
    public String getResponseStatus() {
        JsonNode status = payload != null ? payload.get("status") : null;
        return status != null && !status.isNull() ? status.asText() : null;
    }

    @Override
    public String toString() {
        return "Envelope{" +
                "topic='" + topic + '\'' +
                ", event='" + event + '\'' +
                ", payload=" + payload +
                ", ref='" + ref + '\'' +
                '}';
    }
}
