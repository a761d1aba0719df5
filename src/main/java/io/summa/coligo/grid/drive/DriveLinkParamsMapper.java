/*
 * Converts the parameters of drive file requests to and from a JSON object with a single id field.
 */
package io.summa.coligo.grid.drive;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.summa.coligo.grid.mapper.JsonMapper;

/**
 * Payload {"id"} of the drive file requests.
 */
public enum DriveLinkParamsMapper implements JsonMapper<DriveLinkParams> {
    MAP {
        @Override
        public DriveLinkParams fromJson(JsonNode json) throws IllegalStateException, IllegalArgumentException {
            // A null node, or one without id, throws IllegalArgumentException; a present id is
            // read as text, so {"id":42} gives "42".
            JsonNode id = json != null ? json.get(DriveLinkParams.ID) : null;
            if (id == null) {
                throw new IllegalArgumentException("No file id.");
            }
            return new DriveLinkParams(id.asText());
        }

        @Override
        public JsonNode toJson(DriveLinkParams source) throws IllegalStateException, IllegalArgumentException {
            // A new ObjectMapper is made on each call only to build this node.
            ObjectNode result = new ObjectMapper().createObjectNode();
            result.put(DriveLinkParams.ID, source.getId());
            return result;
        }
    }
}
