/*
 * Holds one phone number of a device contact together with its type label; both strings are kept
 * as given, with no null or format checks.
 */
package io.summa.coligo.grid.phonebook.local;

/**
 * One phone number of a device contact.
 */
public class LocalContactPhone {

    private final String type;
    private final String phone;

    public LocalContactPhone(String type, String phone) {
        this.type = type;
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        // Both values are printed in quotes, including null ones.
        return "LocalContactPhone{type='" + type + "', phone='" + phone + "'}";
    }
}
