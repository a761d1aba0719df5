package com.tallerex.mobile2019.config;

/**
 * The FaxConfiguration includes all settings for the fax-functionality
 */
public class FaxConfiguration {
    /**
     * Held as an untyped Object with no getter; null until set.
     */
    private Object settings = null;

    public FaxConfiguration() {
    }

    public void setSettings(Object settings) {
        this.settings = settings;
    }

}
