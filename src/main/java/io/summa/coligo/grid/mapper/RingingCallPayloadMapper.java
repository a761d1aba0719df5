/*
 * Builds a RingingCallPayload from a call event envelope by copying the call id and session id out
 * of its JSON payload.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.model.RingingCallPayload;
import io.summa.coligo.grid.phoenix.Envelope;

/**
 * Reads a RingingCallPayload from the call event's payload; missing keys leave their field unset.
 */
public class RingingCallPayloadMapper {

    public static RingingCallPayload mapToRingingCallPayload(Envelope event) {
        RingingCallPayload payload = new RingingCallPayload();
        JsonNode jsonPayload = event.getPayload();
        // A missing payload yields an empty payload object rather than null.
        if (jsonPayload == null) {
            return payload;
        }
        // hasNonNull skips a key that is absent or JSON null, so that field keeps its default.
        if (jsonPayload.hasNonNull(RingingCallPayload.CALL_ID)) {
            payload.setCallId(jsonPayload.get(RingingCallPayload.CALL_ID).asText());
        }
        if (jsonPayload.hasNonNull(RingingCallPayload.SESSION_ID)) {
            payload.setSessionId(jsonPayload.get(RingingCallPayload.SESSION_ID).asText());
        }
        return payload;
    }
}
