/*
 * Serializes CommonJoinParams into a join request body through the single enum constant MAP. Only
 * toJson works: it writes the refresh, version and persist-cache values under the key constants of
 * CommonJoinParams and EmptyJoinParams. fromJson always throws IllegalStateException.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.base.CommonJoinParams;
import io.summa.coligo.grid.base.EmptyJoinParams;

public enum CommonJoinParamsMapper implements JsonMapper<CommonJoinParams> {
    MAP {
        @Override
        public CommonJoinParams fromJson(JsonNode json) throws IllegalStateException, IllegalArgumentException {
            throw new IllegalStateException("Json serialization not supported for this type of data.");
        }


        @Override
        public JsonNode toJson(CommonJoinParams entity) throws IllegalStateException, IllegalArgumentException {
            // Each call builds a new node from the entity's current values.
            ObjectNode objectNode = new ObjectMapper().createObjectNode();
            objectNode.put(CommonJoinParams.REFRESH, entity.getRefresh());
            objectNode.put(EmptyJoinParams.VERSION, entity.getVersion());
            objectNode.put(CommonJoinParams.PERSIST_CACHE, entity.getPersistCache());
            return objectNode;
        }

    }

}
