package io.summa.coligo.grid.model;

/**
 * One phone number or e-mail entry of a profile (type and value).
 */
public class ProfileGroupData {

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
