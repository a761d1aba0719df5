/*
 * Mutable holder for a device change set: added and removed AlerterDevice entries in two maps
 * keyed by string, both starting empty. The constants hold key names; ADD and REMOVE map to the
 * past-tense strings added and removed, and path, type and value are also defined.
 */
package io.summa.coligo.grid.model.alerter;

import java.util.HashMap;
import java.util.Map;

public class AlerterDeviceDiffPayload {

    public static final String ADD = "added";
    public static final String PATH = "path";
    public static final String REMOVE = "removed";
    public static final String TYPE = "type";
    public static final String VALUE = "value";

    private Map<String, AlerterDevice> add = new HashMap<>();
    private Map<String, AlerterDevice> remove = new HashMap<>();


    public Map<String, AlerterDevice> getAdd() {
        return add;
    }

    public Map<String, AlerterDevice> getRemove() {
        return remove;
    }

    public void setAdd(Map<String, AlerterDevice> add) {
        this.add = add;
    }

    public void setRemove(Map<String, AlerterDevice> remove) {
        this.remove = remove;
    }
}
