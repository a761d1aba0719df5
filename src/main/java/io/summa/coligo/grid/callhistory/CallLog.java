/*
 * Holds one call history entry as a map of text field values and persists it through
 * PersistableModel. instantiate writes the whole map into a GridEntityDTO under CALL_LOG_FIELDS,
 * and populateWithData reads it back from the same key. The getters each read one key from the
 * map, so every value, including duration and times, stays a string. compareTo orders entries by
 * parsed start time.
 */
package io.summa.coligo.grid.callhistory;

import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.helper.YodaTimeHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class CallLog extends PersistableModel implements Comparable<CallLog> {
    
    public static final String CALL_LOG_DB_NAME = "call_log_db";
    public static final String CALL_LOG_FIELDS = "call_log_fields";
    
    public static final String DIRECTION = "direction";
    public static final String START_TIME = "start_time";
    public static final String SESSION_ID = "session_id";
    public static final String CALLEE = "callee";
    public static final String CALLER = "caller";
    public static final String REMOTE_IDENTITY = "remote_identity";
    public static final String DURATION = "duration";
    public static final String END_TIME = "end_time";
    
    public static final String TYPE_MISSED = "missed";
    public static final String TYPE_OUTGOING = "outgoing";
    public static final String TYPE_INCOMING = "incoming";

    public static final String ANONYMOUS = "anonymous";

    /**
     * Keys are whatever field names were stored, not only the constants above. Values are raw
     * strings. populateWithData replaces this whole map.
     */
    private Map<String, String> fields = new HashMap<>();

    public void clearFieldValue(final String fieldId) {
        fields.remove(fieldId);
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality and hashing come from the superclass, so the field map takes no part in them.
        return super.equals(obj);
    }

    public String getCallee() {
        return fields.get(CALLEE);
    }

    public String getCaller() {
        return fields.get(CALLER);
    }

    public String getDirection() {
        return fields.get(DIRECTION);
    }

    public String getDuration() {
        return fields.get(DURATION);
    }

    public String getEndTime() {
        return fields.get(END_TIME);
    }

    public String getFieldValue(final String fieldId) {
        return fields.get(fieldId);
    }

    /**
     * Returns the live map rather than a copy, so writes through it change this log and what
     * instantiate persists.
     */
    public Map<String, String> getFields() {
        return fields;
    }

    @Override
    public String getIdentifier() {
        // Every CallLog gives the same identifier, the database name constant.
        return CALL_LOG_DB_NAME;
    }

    public String getRemoteIdentity() {
        return fields.get(REMOTE_IDENTITY);
    }

    public String getStartTime() {
        return fields.get(START_TIME);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public GridEntityDTO instantiate() {
        GridEntityDTO persistedCallLog = super.instantiate();
        persistedCallLog.putDataStringMap(CALL_LOG_FIELDS, fields);
        return persistedCallLog;
    }

    /**
     * Only a duration of exactly "0" counts as unanswered. A missing duration (null) or a value
     * such as "00" counts as answered.
     */
    public boolean isAnswered() {
        return !Objects.equals(fields.get(DURATION), "0");
    }

    public void setFieldValue(final String fieldId,
                              final String fieldData) {
        fields.put(fieldId, fieldData);
    }

    /**
     * Compare (other) with instance of this class, return -1 if other less than owner,
     * return 1 if other greater than owner and return 0 if dates are equal
     */
    @Override
    public int compareTo(CallLog other) {
        // Orders newest start time first: for 10:00 and 09:00, Long.compare(otherTime, thisTime) puts
        // 10:00 ahead. Entries without a start time sort after all dated ones.
        final String thisStartTime = getStartTime();
        final String otherStartTime = other.getStartTime();

        if (thisStartTime == null && otherStartTime == null)
            return 0;
        if (thisStartTime == null)
            return 1;
        if (otherStartTime == null)
            return -1;

        // Parsing happens only after both null checks, so the helper never sees a null start time.
        final long thisTime = YodaTimeHelper.parseDateToMillis(thisStartTime);
        final long otherTime = YodaTimeHelper.parseDateToMillis(otherStartTime);
        
        return Long.compare(otherTime, thisTime);
    }

    @Override
    public CallLog populateWithData(final GridEntityDTO data) {
        super.populateWithData(data);
        // Runs after the superclass restores its own state. Fields set on this instance before the
        // call are discarded, not merged.
        fields = data.getDataStringMap(CALL_LOG_FIELDS);
        return this;
    }

}
