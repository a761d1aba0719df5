/*
 * Builds outgoing call-forward payloads as new JSON objects keyed by call_id: one for a blind
 * forward to a destination and one for joining a user or group.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class ForwardMapper {

  public static JsonNode mapForwardBlindToJsonNode(String callId, String destination) {
    ObjectNode payloadNode = new ObjectMapper().createObjectNode();
    payloadNode.put("call_id", callId);
    payloadNode.put("destination", destination);
    return payloadNode;
  }

  public static JsonNode mapForwardJoinToJsonNode(String callId, String userOrGroupName) {
    ObjectNode payloadNode = new ObjectMapper().createObjectNode();
    payloadNode.put("call_id", callId);
    // The join target goes under the "with" key rather than under "destination".
    payloadNode.put("with", userOrGroupName);
    return payloadNode;
  }
}
