/*
 * Reads reach status data from join and event payloads and builds the request that starts a
 * status. Join payloads are used only when their status is "ok". The response then gives the
 * available statuses, the active status and a forwards object, which becomes a list of external
 * forward entries. Events that carry only a name are reduced to their name text, and null or
 * non-ok join payloads produce empty results.
 */
package io.summa.coligo.grid.mapper;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.model.ReachForwardModel;
import io.summa.coligo.grid.reach.ReachStatus;

import java.util.ArrayList;

public class ReachMapper {
    /**
     * This is the key in the join response that holds the currently active status.
     */
    private static final String ACTIVE_STATUS = "active_status";
    private static final String AVAILABLE_STATUSES = "available_statuses";

    private static final String FORWARD_EXT_ON_ANSWER = "ext_fwd_onnoanswer";
    private static final String FORWARD_EXT_ON_BUSY = "ext_fwd_onbusy";
    private static final String FORWARD_EXT_ON_UNCODITIONAL = "ext_fwd_unconditional";
    private static final String FORWARD_EXT_TIMEOUT = "ext_fwd_timeout";

    private static final String FORWARD_INT_ON_ANSWER = "int_fwd_onnoanswer";
    private static final String FORWARD_INT_ON_BUSY = "int_fwd_onbusy";
    private static final String FORWARD_INT_ON_UNCODITIONAL = "int_fwd_unconditional";

    private static final String DEVICE_OVERRIDE = "device_override";
    private static final String FORWARDS = "forwards";
    private static final String NAME = "name";
    private static final String MANUAL_OVERRIDE = "manual_override";

    /**
     * A null or non-ok payload gives an empty list; with "ok", the statuses are copied in payload
     * order.
     */
    public static ArrayList<String> mapAvailableStatusesFromJoinPayload(JsonNode joinPayload) {
        if (joinPayload == null) {
            return new ArrayList<String>();
        }
        String result = joinPayload.get("status").asText();
        if (result.equals("ok")) {
            // withArray returns the existing available_statuses array or, if it is absent, adds an
            // empty one to the response node, so the result is then empty.
            ArrayNode arrayNode = joinPayload.get("response").withArray("available_statuses");
            ArrayList<String> availableStatusList = new ArrayList<>();
            for (JsonNode node : arrayNode) {
                // textValue yields null for non-text entries, so such entries appear as null in
                // the list.
                availableStatusList.add(node.textValue());
            }
            return availableStatusList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Reads the "forwards" child of the node it is given, which for join data is the response
     * node. It checks no-answer, busy and unconditional external forwards in that fixed order and
     * adds one model per non-empty value. For example,
     * {"ext_fwd_onbusy":"123","ext_fwd_onnoanswer":""} yields a single busy-external entry with
     * "123". A missing forwards key gives an empty list.
     */
    public static ArrayList<ReachForwardModel> mapForwardsEvent(JsonNode joinPayload) {
        ArrayList<ReachForwardModel> forwards = new ArrayList<>();
        JsonNode responseNode = joinPayload.get(FORWARDS);
        if (responseNode != null) {
            if (responseNode.has(FORWARD_EXT_ON_ANSWER)) {
                String data = responseNode.get(FORWARD_EXT_ON_ANSWER).asText();
                if (!TextUtils.isEmpty(data)) {
                    ReachForwardModel forward = new ReachForwardModel(
                            ReachForwardModel.FORWARD_TYPE.FORWARD_ON_NO_ANSWER_EXTERNAL,
                            data);
                    forwards.add(forward);
                }
            }
            if (responseNode.has(FORWARD_EXT_ON_BUSY)) {
                String data = responseNode.get(FORWARD_EXT_ON_BUSY).asText();
                if (!TextUtils.isEmpty(data)) {
                    ReachForwardModel forward = new ReachForwardModel(
                            ReachForwardModel.FORWARD_TYPE.FORWARD_ON_BUSY_EXTERNAL,
                            data);
                    forwards.add(forward);
                }
            }

            if (responseNode.has(FORWARD_EXT_ON_UNCODITIONAL)) {
                String data = responseNode.get(FORWARD_EXT_ON_UNCODITIONAL).asText();
                if (!TextUtils.isEmpty(data)) {
                    ReachForwardModel forward = new ReachForwardModel(
                            ReachForwardModel.FORWARD_TYPE.FORWARD_ON_UNCONDITIONAL,
                            data);
                    forwards.add(forward);
                }
            }
        }
        return forwards;
    }

    /**
     * Always returns a ReachStatus, which stays at its defaults when the payload is null or its
     * status is not "ok".
     */
    public static ReachStatus mapReachStatusFromJoinPayload(JsonNode joinPayload) {
        ReachStatus reachStatus = new ReachStatus();

        if (joinPayload == null) {
            return reachStatus;
        }

        String result = joinPayload.get("status").asText();

        if (result.equals("ok")) {
            JsonNode responseNode = joinPayload.get("response");
            ArrayNode arrayNode = responseNode.withArray("available_statuses");
            ArrayList<String> availableStatusList = new ArrayList<>();
            for (JsonNode node : arrayNode) {
                availableStatusList.add(node.textValue());
            }
            reachStatus.setAvailableStatuses(availableStatusList);

            JsonNode activeStatusNode = responseNode.get(ReachMapper.ACTIVE_STATUS);
            // A JSON null active_status leaves the current status unset.
            if (activeStatusNode.getNodeType() != JsonNodeType.NULL) {
                reachStatus.setCurrentStatus(activeStatusNode.asText());
            }

            // Forwards are appended to the list the ReachStatus already holds.
            reachStatus.getForwards().addAll(mapForwardsEvent(responseNode));
        }
        return reachStatus;
    }

    /**
     * Start, plain and stop status events all carry the status in a name field and are read the
     * same way.
     */
    public static String mapStartStatusEvent(JsonNode joinPayload) {
        return joinPayload.get("name").asText();
    }

    /**
     * Builds {"name": status} for the start status request.
     */
    public static JsonNode mapStartStatusNode(String status) {
        ObjectNode data = new ObjectMapper().createObjectNode();
        data.put(NAME, status);
        return data;
    }

    public static String mapStatusEvent(JsonNode joinPayload) {
        return joinPayload.get("name").asText();
    }

    /**
     * Returns "" for a null payload, a non-ok status, or a missing or JSON null active_status;
     * otherwise it returns the active status text.
     */
    public static String mapStatusFromJoinPayload(JsonNode joinPayload) {
        if (joinPayload == null) {
            return "";
        }
        String result = joinPayload.get("status").asText();
        if (result.equals("ok")) {
            JsonNode responseNode = joinPayload.get("response");
            JsonNode activeStatusNode = responseNode.get(ACTIVE_STATUS);
            return (activeStatusNode == null || activeStatusNode.isNull()) ? "" : activeStatusNode.asText();
        } else {
            return "";
        }
    }

    public static String mapStopStatusEvent(JsonNode joinPayload) {
        return joinPayload.get("name").asText();
    }
}
