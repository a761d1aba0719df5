/*
 * Mutable holder for a change set of calls: joined and left AlerterCall entries in two maps keyed
 * by string, plus a timestamp. The public constants hold the key names joins, leaves, metas and
 * timestamp for callers that read or build such payloads by key.
 */
package io.summa.coligo.grid.model.alerter;

import java.util.HashMap;
import java.util.Map;

public class AlerterCallDiffPayload {

    public static final String JOINS = "joins";
    public static final String LEAVES = "leaves";
    public static final String METAS = "metas";
    public static final String TIMESTAMP = "timestamp";

    /**
     * Both maps start empty and the timestamp starts at 0, so the getters return non-null maps
     * unless a setter is given null.
     */
    private long timestamp = 0;
    private Map<String, AlerterCall> leaves = new HashMap<>();
    private Map<String, AlerterCall> joins = new HashMap<>();


    public Map<String, AlerterCall> getJoins() {
        return joins;
    }

    public Map<String, AlerterCall> getLeaves() {
        return leaves;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setJoins(Map<String, AlerterCall> joins) {
        this.joins = joins;
    }

    public void setLeaves(Map<String, AlerterCall> leaves) {
        this.leaves = leaves;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
