/*
 * Turns the alerter's full-state JSON into one AlerterCallListPayload holding a timestamp, calls
 * and devices. The calls are parsed by wrapping call_list as the joins of a synthetic diff object
 * and passing it to AlerterCallDiffPayloadMapper, so full state and diffs share one call parser.
 * Only reading is supported; toJson throws.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.summa.coligo.grid.model.alerter.AlerterCallListPayload;
import io.summa.coligo.grid.model.alerter.AlerterDevice;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the alerter's full state: {"timestamp", "call_list":{rc id:{"metas":[...]}}, "device_list":{device id:{"type"}}}.
 */
public enum AlerterCallListPayloadMapper implements JsonMapper<AlerterCallListPayload> {
	MAP {
		@Override
		public AlerterCallListPayload fromJson(final JsonNode jsonNode) throws IllegalStateException, IllegalArgumentException {
			final AlerterCallListPayload payload = new AlerterCallListPayload();
			if (jsonNode.has(AlerterCallListPayload.TIMESTAMP)) {
				payload.setTimestamp(jsonNode.get(AlerterCallListPayload.TIMESTAMP).asLong());
			}
			// Calls have the same form as the joins of a call_diff.
			final ObjectNode joins = new ObjectMapper().createObjectNode();
			if (jsonNode.has(AlerterCallListPayload.CALL_LIST)) {
				joins.set("joins", jsonNode.get(AlerterCallListPayload.CALL_LIST));
			}
			// This runs even when call_list is absent, in which case the diff mapper gets an empty
			// object.
			payload.setCallList(AlerterCallDiffPayloadMapper.MAP.fromJson(joins).getJoins());
			final Map<String, AlerterDevice> devices = new HashMap<>();
			// This uses get rather than has, so a missing device_list gives null and the device
			// map stays empty.
			final JsonNode deviceList = jsonNode.get(AlerterCallListPayload.DEVICE_LIST);
			if (deviceList != null) {
				final Iterator<Map.Entry<String, JsonNode>> iterator = deviceList.fields();
				while (iterator.hasNext()) {
					final Map.Entry<String, JsonNode> next = iterator.next();
					final AlerterDevice device = new AlerterDevice();
					device.setId(next.getKey());
					// A device without a type keeps a null type.
					if (next.getValue().has("type")) {
						device.setType(next.getValue().get("type").asText());
					}
					devices.put(device.getId(), device);
				}
			}
			// The device list is always set, and it is an empty map when there are no devices.
			payload.setDeviceList(devices);
			return payload;
		}

		@Override
		public JsonNode toJson(final AlerterCallListPayload source) throws IllegalStateException, IllegalArgumentException {
			throw new IllegalStateException("Json serialization not supported for this type of data.");
		}
	}
}
