/*
 * Builds a ByeCallPayload from an envelope by copying the call id, code and phrase out of its JSON
 * payload.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.model.ByeCallPayload;
import io.summa.coligo.grid.phoenix.Envelope;

/**
 * Reads a ByeCallPayload from the call event's payload; missing keys leave their field unset.
 */
public class ByeCallPayloadMapper {

    public static ByeCallPayload mapToByeCallPayload(Envelope event) {
        ByeCallPayload payload = new ByeCallPayload();
        JsonNode jsonPayload = event.getPayload();
        // An envelope without a payload gives an empty model rather than throwing.
        if (jsonPayload == null) {
            return payload;
        }
        // hasNonNull keeps a JSON null from turning into the text "null".
        if (jsonPayload.hasNonNull(ByeCallPayload.CALL_ID)) {
            payload.setCallId(jsonPayload.get(ByeCallPayload.CALL_ID).asText());
        }
        if (jsonPayload.hasNonNull(ByeCallPayload.CODE)) {
            // Non-numeric text reads as 0.
            payload.setCode(jsonPayload.get(ByeCallPayload.CODE).asInt());
        }
        if (jsonPayload.hasNonNull(ByeCallPayload.PHRASE)) {
            payload.setPhrase(jsonPayload.get(ByeCallPayload.PHRASE).asText());
        }
        return payload;
    }
}
