/*
 * Mutable holder for a full snapshot: calls and devices, each in a map keyed by string, plus a
 * timestamp. The constants hold the key names call_list, device_list, metas and timestamp.
 */
package io.summa.coligo.grid.model.alerter;

import java.util.Map;

public class AlerterCallListPayload {

    public static final String CALL_LIST = "call_list";
    public static final String DEVICE_LIST = "device_list";
    public static final String METAS = "metas";
    public static final String TIMESTAMP = "timestamp";

    /**
     * Unlike the diff payload, both maps start null and the timestamp starts at 0 until a setter
     * runs, so callers must check for null.
     */
    private Map<String, AlerterCall> callList;
    private Map<String, AlerterDevice> deviceList;
    private long timestamp;


    public Map<String, AlerterCall> getCallList() {
        return callList;
    }

    public Map<String, AlerterDevice> getDeviceList() {
        return deviceList;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCallList(Map<String, AlerterCall> callList) {
        this.callList = callList;
    }

    public void setDeviceList(Map<String, AlerterDevice> deviceList) {
        this.deviceList = deviceList;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
