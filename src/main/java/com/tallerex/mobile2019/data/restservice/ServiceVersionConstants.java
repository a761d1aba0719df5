package com.tallerex.mobile2019.data.restservice;

import com.tallerex.mobile2019.config.Version;

/**
 * Constants for RestApi Service versions.
 */

public final class ServiceVersionConstants {
    /**
     * Expected version of the web service.
     */
    public static final Version currentVersion = new Version(3, 11, 10, 25);

    /**
     * Legacy version of the web service.
     */
    public static final Version legacyVersion = new Version(0, 11, 10, 0);
}
