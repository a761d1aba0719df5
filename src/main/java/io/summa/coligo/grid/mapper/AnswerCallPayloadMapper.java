/*
 * A static, stateless mapping from an Envelope to an AnswerCallPayload that reads only the
 * envelope's payload and copies six keys named by the model's own constants.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.model.AnswerCallPayload;
import io.summa.coligo.grid.phoenix.Envelope;

/**
 * Reads a AnswerCallPayload from the call event's payload; missing keys leave their field unset.
 */
public class AnswerCallPayloadMapper {

    public static AnswerCallPayload mapToAnswerCallPayload(Envelope event) {
        AnswerCallPayload payload = new AnswerCallPayload();
        JsonNode jsonPayload = event.getPayload();
        // A payload-less envelope yields an empty model instead of an exception.
        if (jsonPayload == null) {
            return payload;
        }
        // hasNonNull also skips JSON null values, which get() would return as a NullNode whose
        // asText() is the text "null".
        if (jsonPayload.hasNonNull(AnswerCallPayload.CALL_ID)) {
            payload.setCallId(jsonPayload.get(AnswerCallPayload.CALL_ID).asText());
        }
        if (jsonPayload.hasNonNull(AnswerCallPayload.CODE)) {
            // asInt parses numeric text, so "200" gives 200, and it gives 0 for text that is not a
            // number, such as "abc".
            payload.setCode(jsonPayload.get(AnswerCallPayload.CODE).asInt());
        }
        if (jsonPayload.hasNonNull(AnswerCallPayload.PHRASE)) {
            payload.setPhrase(jsonPayload.get(AnswerCallPayload.PHRASE).asText());
        }
        if (jsonPayload.hasNonNull(AnswerCallPayload.PRIV_ENDPOINT_CFG)) {
            // An object value here becomes an empty string, because asText on an object node
            // returns "".
            payload.setPrivEndpointCfg(jsonPayload.get(AnswerCallPayload.PRIV_ENDPOINT_CFG).asText());
        }
        if (jsonPayload.hasNonNull(AnswerCallPayload.PROVISION)) {
            payload.setProvision(jsonPayload.get(AnswerCallPayload.PROVISION).asText());
        }
        if (jsonPayload.hasNonNull(AnswerCallPayload.SDP)) {
            payload.setSdp(jsonPayload.get(AnswerCallPayload.SDP).asText());
        }
        return payload;
    }
}
