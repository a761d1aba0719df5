/*
 * Turns a call history JSON payload into a CallHistoryDefault. Full lists arrive as an array under
 * "call_history", and additions as an array under "added" whose items hold the entry under
 * "value". Each entry object becomes a CallLog whose fields are copied as text under their JSON
 * names, skipping JSON nulls. Serialization back to JSON is refused.
 */
package io.summa.coligo.grid.callhistory;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import io.summa.coligo.grid.callhistory.clients.CallHistoryDefault;
import io.summa.coligo.grid.mapper.JsonMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum CallLogMapper implements JsonMapper<CallHistoryDefault> {
    MAP {
        private final String TAG = CallLogMapper.class.getSimpleName();
        
        // Copies every member, not only the names CallLog defines. asText gives numbers their text
        // form, so a numeric duration of 0 becomes "0", the value isAnswered checks.
        private CallLog parseCall(JsonNode call) {
            CallLog callLog = new CallLog();
            Iterator<String> fields = call.fieldNames();
            while (fields.hasNext()) {
                String fieldName = fields.next();
                JsonNode fieldData = call.get(fieldName);
                if (fieldData.isNull()) continue;
                String field = fieldData.asText();
                callLog.setFieldValue(fieldName, field);
            }
            return callLog;
        }
        
        // A value that is not an array yields an empty list instead of an error.
        private List<CallLog> parseCalls(JsonNode calls) {
            List<CallLog> callLogs = new ArrayList<>();
            if (calls.isArray()) {
                for (JsonNode call : (ArrayNode) calls) {
                    callLogs.add(parseCall(call));
                }
            }
            return callLogs;
        }
        
        public List<CallLog> parseCallHistoryDiff(JsonNode added) {
            List<CallLog> callLogs = new ArrayList<>();
            if (added.isArray()) {
                for (JsonNode call : (ArrayNode) added) {
                    callLogs.add(parseCall(call.get("value")));
                }
            }
            return callLogs;
        }

        @Override
        public CallHistoryDefault fromJson(JsonNode payload)
                throws IllegalStateException, IllegalArgumentException {
            Log.d(TAG, "fromJson() called with: payload = [" + payload + "]");
            CallHistoryDefault callHistory = new CallHistoryDefault();
            // Both keys may be present; "call_history" entries are added before the "added" ones.
            if (payload.has("call_history")) {
                JsonNode callHistoryJson = payload.get("call_history");
                callHistory.addCalls(parseCalls(callHistoryJson));
            }
            if (payload.has("added")) {
                JsonNode added = payload.get("added");
                List<CallLog> diff = parseCallHistoryDiff(added);
                // Every added entry is kept; an empty "added" array adds nothing.
                callHistory.addCalls(diff);
            }
            return callHistory;
        }

        @Override
        public JsonNode toJson(CallHistoryDefault data)
                throws IllegalStateException, IllegalArgumentException {
            // Always throws, so this mapper can only read payloads.
            throw new IllegalStateException("Json serialization not supported for this type of data.");
        }
    }
}
