package com.tallerex.mobile2019.config;

/**
 * remote connector option
 */
public enum ConnectorOption {
    /**
     * Two choices with no numeric code attached, so ordinal() is the only number, NONE being 0.
     */
    NONE,
    REMOTE_CONNECTOR
}
