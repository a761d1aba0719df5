/*
 * Serializable holder that pairs an internal contact id with a ringtone value. It has only plain
 * getters and setters, with no validation and no default values.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

import java.io.Serializable;

public class ContactLocalSettings implements Serializable {
    private String internalContactId;
    private String ringtone;

    public String getInternalContactId() {
        return internalContactId;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setInternalContactId(String internalContactId) {
        this.internalContactId = internalContactId;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }
}
