/*
 * Holds a number, its source, a label and a Swyx flag, which the formatters read when choosing and
 * building their output. Instances come only from create because the constructor is private, and
 * the number is cleaned every time it is set.
 */
package com.tallerex.mobile2019.contactnumber;

import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.io.Serializable;

/**
 * Data class representing a contact number for the purpose of formatting.
 */
@SuppressWarnings("WeakerAccess")
public final class NumberDescriptor implements Serializable {

    private String number;
    private NumberSource type;
    private String label;
    private boolean swyx;

    private NumberDescriptor() {
        super();
    }

    /**
     * A null contactSource counts as not Swyx. The label stays null until setLabel is called.
     */
    public static NumberDescriptor create(ContactSource contactSource, String canonicalNumber, NumberSource source) {
        NumberDescriptor number = new NumberDescriptor();
        number.setType(source);
        number.setNumber(canonicalNumber);
        number.setSwyx(contactSource != null && isSwyxSource(contactSource));
        return number;
    }

    private static boolean isSwyxSource(ContactSource contactSource) {
        return contactSource == ContactSource.SWYX || contactSource == ContactSource.SWYX_GLOBAL;
    }

    private void setType(NumberSource type) {
        this.type = type;
    }

    private void setSwyx(boolean swyx) {
        this.swyx = swyx;
    }

    public String getNumber() {
        return number;
    }

    public NumberSource getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSwyx() {
        return swyx;
    }

    /**
     * Going through NumberCleaner means a null input is stored as an empty string, never as null.
     */
    public void setNumber(String number) {
        this.number = NumberCleaner.clean(number);
    }

    public void setLabel(String number) {
        this.label = number;
    }
}
