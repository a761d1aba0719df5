/*
 * Builds a RejectCallPayload from a call event envelope by copying the call id, code and phrase
 * out of its JSON payload.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.model.RejectCallPayload;
import io.summa.coligo.grid.phoenix.Envelope;

/**
 * Reads a RejectCallPayload from the call event's payload; missing keys leave their field unset.
 */
public class RejectCallPayloadMapper {

    public static RejectCallPayload mapToRejectCallPayload(Envelope event) {
        RejectCallPayload payload = new RejectCallPayload();
        JsonNode jsonPayload = event.getPayload();
        // With no payload the caller still gets an object with all fields unset, never null.
        if (jsonPayload == null) {
            return payload;
        }
        if (jsonPayload.hasNonNull(RejectCallPayload.CALL_ID)) {
            payload.setCallId(jsonPayload.get(RejectCallPayload.CALL_ID).asText());
        }
        if (jsonPayload.hasNonNull(RejectCallPayload.CODE)) {
            // asInt also reads numeric text, so "486" gives 486, while text that is no number
            // gives 0.
            payload.setCode(jsonPayload.get(RejectCallPayload.CODE).asInt());
        }
        if (jsonPayload.hasNonNull(RejectCallPayload.PHRASE)) {
            payload.setPhrase(jsonPayload.get(RejectCallPayload.PHRASE).asText());
        }
        return payload;
    }
}
