/*
 * Builds small JSON parameter objects for call-control actions, each from a fresh ObjectMapper.
 * Most carry only channel_uuid, some add destination or devicetype, and the make-call object uses
 * to and from instead. Jackson stores a null string argument as a JSON null.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class AlerterMapper {

    private static final String CHANNEL_UUID = "channel_uuid";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String DESTINATION = "destination";
    public static final String DEVICE_TYPE = "devicetype";

    /**
     * Gives the same shape as mapCallToJsonNode and mapTransferToJsonNode: channel_uuid plus
     * destination.
     */
    public static JsonNode mapAnswerToJsonNode(final String channelUuid, final String destination) {
        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        objectNode.put(CHANNEL_UUID, channelUuid);
        objectNode.put(DESTINATION, destination);
        return objectNode;
    }

    /**
     * Only the channel id is sent, as for hangup, conference and toggle.
     */
    public static JsonNode mapHoldUnholdToJsonNode(final String channelUuid) {
        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        objectNode.put(CHANNEL_UUID, channelUuid);
        return objectNode;
    }

    public static JsonNode mapCallToJsonNode(final String channelUuid, final String destination) {
        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        objectNode.put(CHANNEL_UUID, channelUuid);
        objectNode.put(DESTINATION, destination);
        return objectNode;
    }

    public static JsonNode mapTransferToJsonNode(final String channelUuid, final String destination) {
        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        objectNode.put(CHANNEL_UUID, channelUuid);
        objectNode.put(DESTINATION, destination);
        return objectNode;
    }

    public static JsonNode mapHangupToJsonNode(final String channelUuid) {
        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        objectNode.put(CHANNEL_UUID, channelUuid);
        return objectNode;
    }

    /**
     * Device type goes under the key "devicetype".
     */
    public static JsonNode mapDevswitchToJsonNode(final String channelUuid, final String destination, final String deviceType) {
        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        objectNode.put(CHANNEL_UUID, channelUuid);
        objectNode.put(DESTINATION, destination);
        objectNode.put(DEVICE_TYPE, deviceType);
        return objectNode;
    }

    public static JsonNode mapConferenceToJsonNode(final String channelUuid) {
        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        objectNode.put(CHANNEL_UUID, channelUuid);
        return objectNode;
    }

    /**
     * The first parameter is the callee under "to" and the second the caller under "from".
     */
    public static JsonNode mapMakeCallToJsonNode(final String to, final String from) {
        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        objectNode.put(TO, to);
        objectNode.put(FROM, from);
        return objectNode;
    }

    public static JsonNode mapToggleToJsonNode(final String channelUuid) {
        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        objectNode.put(CHANNEL_UUID, channelUuid);
        return objectNode;
    }
}
