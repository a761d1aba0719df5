/*
 * Static builders for outgoing phonebook requests, each returning a new Jackson object. They cover
 * private contact create and update, favorites, group create, delete, rename and order, and group
 * membership changes. Contact payloads nest first name, last name and phone number under a data
 * object. List payloads copy the given ids into an array in their original order.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.phonebook.PhonebookContact;
import io.summa.coligo.grid.phonebook.PhonebookGroup;

import java.util.List;

public class PhonebookMapper {
    /**
     * This is the key for the id array sent with favorite and membership changes.
     */
    private static final String CONTACT_IDS = "contact_ids";


    private static final String NAME = "name";
    private static final String ORDER = "order";
    private static final String GROUP_ID = "group_id";

    /**
     * Produces {<group id key>: groupId, <data key>: {first name, last name, phone number}}, with
     * keys taken from PhonebookGroup and PhonebookContact constants; any other contact data is not
     * sent.
     */
    public static JsonNode mapContactCreatePrivateToJsonNode(String groupId, PhonebookContact phonebookContact) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode payloadRootNode = mapper.createObjectNode();
        payloadRootNode.put(PhonebookGroup.ID, groupId);

        ObjectNode contactDataNode = mapper.createObjectNode();
        // If getData returns null for a field, Jackson writes a JSON null for that key rather than
        // omitting it.
        contactDataNode.put(PhonebookContact.DATA_FIRST_NAME, phonebookContact.getData(PhonebookContact.DATA_FIRST_NAME));
        contactDataNode.put(PhonebookContact.DATA_LAST_NAME, phonebookContact.getData(PhonebookContact.DATA_LAST_NAME));
        contactDataNode.put(PhonebookContact.DATA_PHONE_NUMBER, phonebookContact.getData(PhonebookContact.DATA_PHONE_NUMBER));

        payloadRootNode.set(PhonebookContact.DATA, contactDataNode);

        return payloadRootNode;
    }

    /**
     * Builds the same data block as the create payload, but identifies it by the contact's own ID
     * value instead of a group id.
     */
    public static JsonNode mapContactUpdatePrivateToJsonNode(PhonebookContact phonebookContact) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode payloadRootNode = mapper.createObjectNode();
        payloadRootNode.put(PhonebookContact.ID, phonebookContact.getValue(PhonebookContact.ID));

        ObjectNode contactDataNode = mapper.createObjectNode();
        contactDataNode.put(PhonebookContact.DATA_FIRST_NAME, phonebookContact.getData(PhonebookContact.DATA_FIRST_NAME));
        contactDataNode.put(PhonebookContact.DATA_LAST_NAME, phonebookContact.getData(PhonebookContact.DATA_LAST_NAME));
        contactDataNode.put(PhonebookContact.DATA_PHONE_NUMBER, phonebookContact.getData(PhonebookContact.DATA_PHONE_NUMBER));

        payloadRootNode.set(PhonebookContact.DATA, contactDataNode);

        return payloadRootNode;
    }

    /**
     * An empty list gives {"contact_ids": []}, and duplicates are kept, so ["a","a"] becomes two
     * entries.
     */
    public static JsonNode mapFavoriteAddOrRemoveToJsonNode(List<String> ids) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode payloadNode = mapper.createObjectNode();
        ArrayNode userIdsNode = payloadNode.putArray(CONTACT_IDS);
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
     * Renames a group by sending both group_id and the new name.
     */
    public static JsonNode mapGroupUpdatePrivateToJsonNode(String groupId, String name) {
        ObjectNode payloadNode = new ObjectMapper().createObjectNode();
        payloadNode.put(GROUP_ID, groupId);
        payloadNode.put(NAME, name);
        return payloadNode;
    }

    /**
     * Carries the target group id plus the contact ids to add or remove; the same shape serves
     * both operations.
     */
    public static JsonNode mapMemberAddOrRemoveToJsonNode(String groupId, List<String> ids) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode payloadNode = mapper.createObjectNode();
        payloadNode.put(GROUP_ID, groupId);
        ArrayNode userIdsNode = payloadNode.putArray(CONTACT_IDS);
        for (String userId : ids) {
            userIdsNode.add(userId);
        }
        return payloadNode;
    }
}
