/*
 * Three announcement modes (never, once and always) declared as plain constants with no values
 * attached.
 */
package com.tallerex.mobile2019.config;

public enum AnnouncementMode {
    NEVER, ONCE, ALWAYS
}
