/*
 * Builds a SettingsState from settings JSON and applies diffs to an existing one. fromJson copies
 * each top-level scalar field, as text, into a new state. performSettingsDiffOperation writes
 * added values, then updated values, and clears removed keys last. Every diff entry is keyed by
 * the last element of its path. Serialization back to JSON is not offered.
 */
package io.summa.coligo.grid.settings;

import com.fasterxml.jackson.databind.JsonNode;
import io.summa.coligo.grid.mapper.DiffOperationData;
import io.summa.coligo.grid.mapper.JsonMapper;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the user's settings: settings_list is a flat object of setting name to value; a settings_diff is applied to the current state.
 */
public enum SettingsMapper implements JsonMapper<SettingsState> {
    /**
     * The enum's single constant carries all the behaviour; callers use SettingsMapper.MAP.
     */
    MAP {
        @Override
        public SettingsState fromJson(JsonNode json) throws IllegalStateException, IllegalArgumentException {
            SettingsState state = new SettingsState();
            // Null JSON gives an empty state rather than null, so callers can always read from the
            // result.
            if (json == null) {
                return state;
            }
            Iterator<Map.Entry<String, JsonNode>> fields = json.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                // Objects, arrays and JSON null are skipped; numbers and booleans are kept as
                // text, so true becomes "true" and 3 becomes "3".
                if (field.getValue().isValueNode() && !field.getValue().isNull()) {
                    state.setValue(field.getKey(), field.getValue().asText());
                }
            }
            return state;
        }

        @Override
        public JsonNode toJson(SettingsState source) throws IllegalStateException, IllegalArgumentException {
            // Any call to toJson on this mapper throws, so callers must not rely on writing
            // settings back.
            throw new IllegalStateException("Json serialization not supported for this type of data.");
        }

        @Override
        public boolean performSettingsDiffOperation(SettingsDiffOperation operation, SettingsState state) {
            // False only when an argument is null; any other diff returns true, even one whose
            // lists are all null or empty.
            if (operation == null || state == null) {
                return false;
            }
            // Removals run after both writes, so a key that is updated and removed in the same
            // diff ends up cleared.
            apply(operation.getAdded(), state);
            apply(operation.getUpdated(), state);
            if (operation.getRemoved() != null) {
                for (List<String> path : operation.getRemoved()) {
                    if (path != null && !path.isEmpty()) {
                        // Only the last path element is used. For example, the path ["a","b"]
                        // clears key "b", and an empty or null path is ignored.
                        state.clearValue(path.get(path.size() - 1));
                    }
                }
            }
            return true;
        }
    };

    /**
     * Declared abstract on the enum so that MAP, the only constant, must supply it.
     */
    public abstract boolean performSettingsDiffOperation(SettingsDiffOperation operation, SettingsState state);

    private static void apply(List<DiffOperationData<String>> data, SettingsState state) {
        if (data == null) {
            return;
        }
        for (DiffOperationData<String> datum : data) {
            List<String> path = datum.getPath();
            // Entries with a missing path or a null value are skipped. An added entry
            // {"path":["tone"],"value":"x"} sets tone to "x".
            if (path != null && !path.isEmpty() && datum.getValue() != null) {
                state.setValue(path.get(path.size() - 1), datum.getValue());
            }
        }
    }
}
