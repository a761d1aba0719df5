package com.tallerex.mobile2019.config;

/**
 * status of server login
 */
public enum LoginResult {
    /**
     * UNDEFINED=0 - The Login Result is unknown
     */
    UNDEFINED (0x00),
    /**
     * OK=1 - Login successful
     */
    OK (0x01),
    /**
     * BADPASSWORD=2 - Login fails - False Password
     */
    BADPASSWORD (0x02);

    // the numeric code is not stored
    LoginResult(int value) {
    }
}
