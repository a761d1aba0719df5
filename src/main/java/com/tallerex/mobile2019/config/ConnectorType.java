package com.tallerex.mobile2019.config;

/**
 * type of the connector server
 */
public enum ConnectorType {

    /**
     * unknown - not supported
     */
    UNKNOWN(0x00),
    /**
     * detected automatically
     */
    AUTOMATIC(0x01),
    /**
     * external server in the cloud
     */
    CLOUD(0x02),
    /**
     * server in local network
     */
    LOCAL(0x03);

    private final int value;

    ConnectorType(int value) {
        this.value = value;
    }

    /**
     * Returns null, not UNKNOWN, when no constant has the value; 0 maps to UNKNOWN.
     */
    public static ConnectorType fromValue(int value){
        for (ConnectorType type: values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints the numeric value, e.g. "[Connector=2]" for CLOUD.
        return "[Connector=" + value + "]";
    }

}
