/*
 * Static builders for outgoing roster requests: favorites, private group create, delete, rename
 * and order, and group membership changes. Each call returns a new Jackson object. Id lists go
 * into user_ids or order arrays in the given order, duplicates included.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

public class RosterMapper {
    /**
     * This is the key for the user id array in favorite and membership payloads.
     */
    public static final String USER_IDS = "user_ids";
    public static final String ORDER = "order";
    public static final String NAME = "name";
    public static final String GROUP_ID = "group_id";

    /**
     * An empty list gives {"user_ids": []}.
     */
    public static JsonNode mapFavoriteAddOrRemoveToJsonNode(List<String> ids) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode payloadNode = mapper.createObjectNode();
        ArrayNode userIdsNode = payloadNode.putArray(USER_IDS);
        for (String userId : ids) {
            userIdsNode.add(userId);
        }
        return payloadNode;
    }

    public static JsonNode mapGroupCreatePrivateToJsonNode(String name) {
        ObjectNode payloadNode = new ObjectMapper().createObjectNode();
        payloadNode.put(NAME, name);
        return payloadNode;
    }

    public static JsonNode mapGroupDeletePrivateToJsonNode(String groupId) {
        ObjectNode payloadNode = new ObjectMapper().createObjectNode();
        payloadNode.put(GROUP_ID, groupId);
        return payloadNode;
    }

    /**
     * The array order is the requested group order; for example, ["g2","g1"] gives
     * {"order":["g2","g1"]}.
     */
    public static JsonNode mapGroupOrder(List<String> ids) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode payloadNode = mapper.createObjectNode();
        ArrayNode orderNode = payloadNode.putArray(ORDER);
        for (String id : ids) {
            orderNode.add(id);
        }
        return payloadNode;
    }

    /**
     * Renames a group by sending group_id together with the new name; a null name is written as
     * JSON null.
     */
    public static JsonNode mapGroupUpdatePrivateToJsonNode(String groupId, String name) {
        ObjectNode payloadNode = new ObjectMapper().createObjectNode();
        payloadNode.put(GROUP_ID, groupId);
        payloadNode.put(NAME, name);
        return payloadNode;
    }

    /**
     * The same shape serves adding and removing members: the group id plus the user ids, so ("g1",
     * ["u1","u2"]) gives {"group_id":"g1","user_ids":["u1","u2"]}.
     */
    public static JsonNode mapMemberAddOrRemoveToJsonNode(String groupId, List<String> ids) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode payloadNode = mapper.createObjectNode();
        payloadNode.put(GROUP_ID, groupId);
        ArrayNode userIdsNode = payloadNode.putArray(USER_IDS);
        for (String userId : ids) {
            userIdsNode.add(userId);
        }
        return payloadNode;
    }
}
