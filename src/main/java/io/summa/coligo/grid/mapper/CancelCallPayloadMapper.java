/*
 * Builds a CancelCallPayload from an envelope by copying the call id, code and phrase out of its
 * JSON payload, one key at a time.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.model.CancelCallPayload;
import io.summa.coligo.grid.phoenix.Envelope;

/**
 * Reads a CancelCallPayload from the call event's payload; missing keys leave their field unset.
 */
public class CancelCallPayloadMapper {

    public static CancelCallPayload mapToCancelCallPayload(Envelope event) {
        CancelCallPayload payload = new CancelCallPayload();
        JsonNode jsonPayload = event.getPayload();
        // With no payload, an empty model is returned and no exception is thrown.
        if (jsonPayload == null) {
            return payload;
        }
        // JSON null values are skipped, so a field is never set to the text "null".
        if (jsonPayload.hasNonNull(CancelCallPayload.CALL_ID)) {
            payload.setCallId(jsonPayload.get(CancelCallPayload.CALL_ID).asText());
        }
        if (jsonPayload.hasNonNull(CancelCallPayload.CODE)) {
            // asInt yields 0 when the value is not numeric.
            payload.setCode(jsonPayload.get(CancelCallPayload.CODE).asInt());
        }
        if (jsonPayload.hasNonNull(CancelCallPayload.PHRASE)) {
            payload.setPhrase(jsonPayload.get(CancelCallPayload.PHRASE).asText());
        }
        return payload;
    }
}
