/*
 * Builds the outgoing hold request as {"call_id": ...} and reads the payload of a hold event's
 * envelope back into a HoldCallPayload.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.model.HoldCallPayload;
import io.summa.coligo.grid.phoenix.Envelope;

public class HoldPayloadMapper {

    public static JsonNode mapHoldToJsonNode(String callId) {
        ObjectNode payloadNode = new ObjectMapper().createObjectNode();
        payloadNode.put("call_id", callId);
        return payloadNode;
    }

    public static HoldCallPayload mapHoldToPayload(Envelope event) {
        HoldCallPayload payload = new HoldCallPayload();
        JsonNode jsonPayload = event.getPayload();

        // When call_id is absent, the payload keeps its default call id; no other field is read.
        if (jsonPayload.has("call_id")) {
            payload.setCallId(jsonPayload.get("call_id").asText());
        }

        return payload;
    }
}
