/*
 * Turns a diff JSON object with optional "timestamp", "joins" and "leaves" into an
 * AlerterCallDiffPayload. Joins and leaves are each objects keyed by an id, with a "metas" array
 * per id, and both helpers apply the same rules, giving maps of AlerterCall keyed by that id.
 * Missing top-level fields leave the payload field unset.
 */
package io.summa.coligo.grid.mapper;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.model.alerter.AlerterCall;
import io.summa.coligo.grid.model.alerter.AlerterCallDiffPayload;
import io.summa.coligo.grid.model.alerter.AlerterCallMeta;
import io.summa.coligo.grid.model.alerter.AlerterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public enum AlerterCallDiffPayloadMapper implements JsonMapper<AlerterCallDiffPayload> {

	/**
	 * The single constant serves as a stateless mapper instance.
	 */
	MAP {
		@Override
		public AlerterCallDiffPayload fromJson(final JsonNode jsonNode) throws IllegalStateException, IllegalArgumentException {
			final AlerterCallDiffPayload alerterCallDiffPayload = new AlerterCallDiffPayload();

			if (jsonNode.has("timestamp")) {
				// Jackson asLong gives 0 for a value it cannot convert.
				alerterCallDiffPayload.setTimestamp(jsonNode.get("timestamp").asLong());
			}

			if (jsonNode.has("leaves")) {
				alerterCallDiffPayload.setLeaves(this.parseLeaves(jsonNode.get("leaves")));
			}

			if (jsonNode.has("joins")) {
				alerterCallDiffPayload.setJoins(this.parseJoins(jsonNode.get("joins")));
			}

			return alerterCallDiffPayload;
		}

		private Map<String, AlerterCall> parseJoins(final JsonNode allJoinsNode) {
			final Map<String, AlerterCall> joinsMap = new HashMap<>();
			// fields() walks the members of an object node; for a non-object node it yields
			// nothing and an empty map is returned.
			final Iterator<Map.Entry<String, JsonNode>> iterator = allJoinsNode.fields();
			while (iterator.hasNext()) {
				final Map.Entry<String, JsonNode> next = iterator.next();
				final String key = next.getKey();
				final JsonNode value = next.getValue();
				// Entries without "metas", or whose "metas" is not an array, are skipped.
				if (value.has("metas")) {
					final List<AlerterCallMeta> callMetas = new ArrayList<>();
					final JsonNode metasValue = value.get("metas");
					if (metasValue.isArray()) {
						for (final JsonNode metaValue : metasValue) {
							final AlerterCallMeta alerterCallMeta = new AlerterCallMeta();
							if (metaValue.has("start")) {
								alerterCallMeta.setStart(metaValue.get("start").asLong());
							}
							if (metaValue.has("ctype")) {
								alerterCallMeta.setcType(metaValue.get("ctype").asText());
							}
							if (metaValue.has("active_uri")) {
								alerterCallMeta.setActiveUri(metaValue.get("active_uri").asText());
							}
							if (metaValue.has("state")) {
								// The state text is converted through AlerterUtils.resolveState
								// before it is stored.
								alerterCallMeta.setState(AlerterUtils.resolveState(metaValue.get("state").asText()));
							}
							if (metaValue.has("session_id")) {
								alerterCallMeta.setSessionId(metaValue.get("session_id").asText());
							}
							if (metaValue.has("phx_ref")) {
								alerterCallMeta.setPhxRef(metaValue.get("phx_ref").asText());
							}
							if (metaValue.has("phx_ref_prev")) {
								alerterCallMeta.setPhxRefPrev(metaValue.get("phx_ref_prev").asText());
							}
							if (metaValue.has("channel_uuid")) {
								alerterCallMeta.setChannelUuid(metaValue.get("channel_uuid").asText());
							}
							// A meta without channel_uuid or session_id is dropped; with two metas
							// where one lacks session_id, the call keeps one meta.
							if (TextUtils.isEmpty(alerterCallMeta.getChannelUuid()) || TextUtils.isEmpty(alerterCallMeta.getSessionId())) continue;
							callMetas.add(alerterCallMeta);
						}
						// An id whose metas were all dropped gets no entry in the map.
						if (!callMetas.isEmpty()) {
							final AlerterCall alerterCall = new AlerterCall();
							alerterCall.setRcId(key);
							alerterCall.setMetas(callMetas);
							joinsMap.put(key, alerterCall);
						}
					}
				}
			}
			return joinsMap;
		}

		// Uses the same meta rules as parseJoins and fills its own map for departed calls.
		private Map<String, AlerterCall> parseLeaves(final JsonNode allLeavesNode) {
			final Map<String, AlerterCall> leavesMap = new HashMap<>();
			final Iterator<Map.Entry<String, JsonNode>> iterator = allLeavesNode.fields();
			while (iterator.hasNext()) {
				final Map.Entry<String, JsonNode> next = iterator.next();
				final String key = next.getKey();
				final JsonNode value = next.getValue();
				if (value.has("metas")) {
					final List<AlerterCallMeta> callMetas = new ArrayList<>();
					final JsonNode metasValue = value.get("metas");
					if (metasValue.isArray()) {
						for (final JsonNode metaValue : metasValue) {
							final AlerterCallMeta alerterCallMeta = new AlerterCallMeta();
							if (metaValue.has("start")) {
								alerterCallMeta.setStart(metaValue.get("start").asLong());
							}
							if (metaValue.has("ctype")) {
								alerterCallMeta.setcType(metaValue.get("ctype").asText());
							}
							if (metaValue.has("active_uri")) {
								alerterCallMeta.setActiveUri(metaValue.get("active_uri").asText());
							}
							if (metaValue.has("state")) {
								alerterCallMeta.setState(AlerterUtils.resolveState(metaValue.get("state").asText()));
							}
							if (metaValue.has("session_id")) {
								alerterCallMeta.setSessionId(metaValue.get("session_id").asText());
							}
							if (metaValue.has("phx_ref")) {
								alerterCallMeta.setPhxRef(metaValue.get("phx_ref").asText());
							}
							if (metaValue.has("phx_ref_prev")) {
								alerterCallMeta.setPhxRefPrev(metaValue.get("phx_ref_prev").asText());
							}
							if (metaValue.has("channel_uuid")) {
								alerterCallMeta.setChannelUuid(metaValue.get("channel_uuid").asText());
							}
							// Metas lacking channel_uuid or session_id are skipped here too.
							if (TextUtils.isEmpty(alerterCallMeta.getChannelUuid()) || TextUtils.isEmpty(alerterCallMeta.getSessionId()))
								continue;
							callMetas.add(alerterCallMeta);
						}
						// Ids left with no valid metas are omitted.
						if (!callMetas.isEmpty()) {
							final AlerterCall alerterCall = new AlerterCall();
							alerterCall.setRcId(key);
							alerterCall.setMetas(callMetas);
							leavesMap.put(key, alerterCall);
						}
					}
				}
			}
			return leavesMap;
		}

		@Override
		public JsonNode toJson(AlerterCallDiffPayload modelClass) throws IllegalStateException, IllegalArgumentException {
			return null;
		}
	};
}
