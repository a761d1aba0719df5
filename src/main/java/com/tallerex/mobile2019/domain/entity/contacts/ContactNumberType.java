/*
 * Maps integer codes to kinds of contact entries, grouped by range: internal 1, phones 10 to 19,
 * faxes 20 to 29, emails 30 to 39. getByValue returns UNDEFINED (99) for any unmatched code.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

public enum ContactNumberType {
    INTERNALSWYXPHONENUMBER(1),
    PUBLICPHONENUMBER(10),
    PRIVATEPHONENUMBER(11),
    PHONENUMBER(19),
    PUBLICFAXNUMBER(20),
    PRIVATEFAXNUMBER(21),
    FAXNUMBER(29),
    PUBLICEMAILADDRESS(30),
    PRIVATEEMAILADDRESS(31),
    EMAILADDRESS(39),
    UNDEFINED(99);


    private final int value;

    ContactNumberType(int value) {
        this.value = value;
    }

    public static ContactNumberType getByValue(int id) {
        for (ContactNumberType number : values()) {
            if (number.value == id) {
                return number;
            }
        }
        return UNDEFINED;
    }

    public int getValue() {
        return value;
    }

    public boolean isPhoneNumber() {
        // Any code below 30 counts, so internal and fax types count as phone numbers; email types
        // and UNDEFINED do not.
        return this.value < PUBLICEMAILADDRESS.getValue();
    }
}
