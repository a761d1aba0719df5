package io.summa.coligo.grid.model.alerter;

/**
 * A device of the user that can take calls (id and type).
 */
public class AlerterDevice {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
