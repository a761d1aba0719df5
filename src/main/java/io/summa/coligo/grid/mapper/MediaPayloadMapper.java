/*
 * Converts call media signalling between MediaPayload and JSON. Outgoing objects carry call_id,
 * signal and sdp, while incoming envelope payloads also supply ice.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.model.MediaPayload;
import io.summa.coligo.grid.phoenix.Envelope;

public class MediaPayloadMapper {

    public static JsonNode mapMediaToJsonNode(MediaPayload payload) {
        ObjectNode payloadNode = new ObjectMapper().createObjectNode();
        // ice is not written to the outgoing object, and Jackson stores a null field as JSON null
        // rather than leaving the key out.
        payloadNode.put("call_id", payload.getCallId());
        payloadNode.put("signal", payload.getSignal());
        payloadNode.put("sdp", payload.getSdp());
        return payloadNode;
    }

    public static MediaPayload mapToMediaPayload(Envelope event) {
        MediaPayload mediaPayload = new MediaPayload();
        JsonNode jsonPayload = event.getPayload();

        if (jsonPayload.has("call_id")) {
            mediaPayload.setCallId(jsonPayload.get("call_id").asText());
        }
        // Absent ice and sdp are set explicitly to null, whereas absent call_id and signal leave
        // whatever the new MediaPayload holds.
        mediaPayload.setIce(jsonPayload.get("ice") != null ? jsonPayload.get("ice").asText() : null);
        mediaPayload.setSdp(jsonPayload.get("sdp") != null ? jsonPayload.get("sdp").asText() : null);
        if (jsonPayload.has("signal")) {
            mediaPayload.setSignal(jsonPayload.get("signal").asText());
        }
        return mediaPayload;
    }
}
