package com.tallerex.mobile2019.config;

/**
 * DS-based information and settings
 */
public class CtiConfiguration {

    /**
     * Every setter discards its argument, so an instance carries no state.
     */
    public CtiConfiguration() {
    }

    // the value is not stored
    public void setServerUrl(String serverUrl) {
    }

    // the value is not stored
    public void setEnabled(Boolean enabled) {
    }

    // the value is not stored
    public void setPopupEnabled(Boolean popupEnabled) {
    }
}
