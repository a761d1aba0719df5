/*
 * Maps the "added" and "removed" objects of a device diff into maps of AlerterDevice keyed by
 * device id, taking the id from the first element of each entry's "path" array. Added entries also
 * get a type from the nested "value.type".
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.model.alerter.AlerterDevice;
import io.summa.coligo.grid.model.alerter.AlerterDeviceDiffPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public enum AlerterDeviceDiffPayloadMapper implements JsonMapper<AlerterDeviceDiffPayload> {

	MAP {
		@Override
		public AlerterDeviceDiffPayload fromJson(final JsonNode jsonNode) throws IllegalStateException, IllegalArgumentException {
			final AlerterDeviceDiffPayload alerterDeviceDiffPayload = new AlerterDeviceDiffPayload();

			if (jsonNode.has("added")) {
				alerterDeviceDiffPayload.setAdd(this.parseAdded(jsonNode.get("added")));
			}

			if (jsonNode.has("removed")) {
				alerterDeviceDiffPayload.setRemove(this.parseRemoved(jsonNode.get("removed")));
			}

			return alerterDeviceDiffPayload;
		}

		private Map<String, AlerterDevice> parseAdded(final JsonNode allAddedNode) {
			final Map<String, AlerterDevice> addedMap = new HashMap<>();
			final Iterator<Map.Entry<String, JsonNode>> iterator = allAddedNode.fields();
			while (iterator.hasNext()) {
				final Map.Entry<String, JsonNode> next = iterator.next();
				final AlerterDevice alerterDevice = new AlerterDevice();

				final JsonNode value = next.getValue();
				// Type is set only when both "value" and its "type" exist; otherwise it stays
				// unset.
				if (value.has("value") && value.get("value").has("type")) {
					alerterDevice.setType(value.get("value").get("type").asText());
				}

				// Entries with no path array are not put in the map, even though a device object
				// was built for them.
				if (value.has("path")) {
					final JsonNode pathValues = value.get("path");
					if (pathValues.isArray()) {
						alerterDevice.setId(pathValues.get(0).asText());
						// The map key is the id from the path, not the JSON field name, so two
						// entries with the same path id leave only the later one.
						addedMap.put(alerterDevice.getId(), alerterDevice);
					}
				}
			}
			return addedMap;
		}

		// Removed entries carry only an id; no type is read.
		private Map<String, AlerterDevice> parseRemoved(final JsonNode allRemovedNode) {
			final Map<String, AlerterDevice> removedMap = new HashMap<>();

			final Iterator<Map.Entry<String, JsonNode>> iterator = allRemovedNode.fields();
			while (iterator.hasNext()) {
				final Map.Entry<String, JsonNode> next = iterator.next();
				final JsonNode value = next.getValue();

				if (value.has("path")) {
					final JsonNode pathValues = value.get("path");
					if (pathValues.isArray()) {
						final AlerterDevice alerterDevice = new AlerterDevice();
						alerterDevice.setId(pathValues.get(0).asText());
						removedMap.put(alerterDevice.getId(), alerterDevice);
					}
				}
			}
			return removedMap;
		}

		@Override
		public JsonNode toJson(final AlerterDeviceDiffPayload modelClass) throws IllegalStateException, IllegalArgumentException {
			return null;
		}
	};
}
