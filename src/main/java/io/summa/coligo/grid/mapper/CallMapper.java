/*
 * Builds JSON parameters for call signalling messages, each from a fresh ObjectMapper. The
 * outgoing call carries the call id, both SIP URIs, the local SDP and an ice flag; the answer
 * carries id and SDP; bye, cancel and ringing carry only the id; reject adds a code and phrase
 * from Command.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.channel.Command;
import io.summa.coligo.grid.model.Call;

public class CallMapper {

	private static final String CALL_ID = "call_id";
	private static final String FROM = "from";
	private static final String TO = "to";
	private static final String SDP = "sdp";
	private static final String PHRASE = "phrase";

	/**
	 * The call must have its local and remote parties set, since both are dereferenced to read
	 * their SIP URIs.
	 */
	public static JsonNode mapCallToJsonNode(final Call call) {
		final ObjectNode objectNode = new ObjectMapper().createObjectNode();
		objectNode.put(CALL_ID, call.getCallId());
		objectNode.put(FROM, call.getLocal().getSipUri());
		objectNode.put(TO, call.getRemote().getSipUri());
		objectNode.put(SDP, call.getSdpLocal());
		// The ice flag is sent as true every time.
		objectNode.put("ice", true);
		return objectNode;
	}

	public static JsonNode mapAnswerToJsonNode(final Call call) {
		final ObjectNode objectNode = new ObjectMapper().createObjectNode();
		objectNode.put(CALL_ID, call.getCallId());
		// Only the id and the local SDP are sent; the URIs are left out.
		objectNode.put(SDP, call.getSdpLocal());
		return objectNode;
	}

	public static JsonNode mapByeToJsonNode(final String callId) {
		final ObjectNode objectNode = new ObjectMapper().createObjectNode();
		objectNode.put(CALL_ID, callId);
		return objectNode;
	}

	public static JsonNode mapCancelToJsonNode(final String callId) {
		final ObjectNode objectNode = new ObjectMapper().createObjectNode();
		objectNode.put(CALL_ID, callId);
		return objectNode;
	}

	public static JsonNode mapRejectToJsonNode(final String callId) {
		final ObjectNode objectNode = new ObjectMapper().createObjectNode();
		objectNode.put(CALL_ID, callId);
		// Code and phrase come from the constants in Command, so each reject sends the same pair.
		objectNode.put("reject", Command.REJECT_CODE);
		objectNode.put(PHRASE, Command.REJECT_PHRASE);
		return objectNode;
	}

	public static JsonNode mapRingingToJsonNode(final String callId) {
		final ObjectNode objectNode = new ObjectMapper().createObjectNode();
		objectNode.put(CALL_ID, callId);
		return objectNode;
	}
}
