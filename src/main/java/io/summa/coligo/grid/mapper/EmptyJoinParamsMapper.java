/*
 * A single-constant enum mapper that turns join parameters into a JSON object holding only their
 * version. It refuses to parse JSON back into parameters.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.base.CommonJoinParams;
import io.summa.coligo.grid.base.EmptyJoinParams;

public enum EmptyJoinParamsMapper implements JsonMapper<EmptyJoinParams> {
    MAP {
        // This always throws IllegalStateException, so callers must not use this mapper for
        // incoming data.
        @Override
        public CommonJoinParams fromJson(JsonNode jsonNode) throws IllegalStateException, IllegalArgumentException {
            throw new IllegalStateException("Json serialization not supported for this type of data.");
        }

        @Override
        public JsonNode toJson(EmptyJoinParams emptyJoinParams) throws IllegalStateException, IllegalArgumentException {
            ObjectNode joinPayloadNode = new ObjectMapper().createObjectNode();
            // The version is the only field written, and its key comes from
            // EmptyJoinParams.VERSION.
            joinPayloadNode.put(EmptyJoinParams.VERSION, emptyJoinParams.getVersion());
            return joinPayloadNode;
        }
    };
}
