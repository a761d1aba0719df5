/*
 * Maps the app's tabs to integer positions, with UNDEFINED at -1.
 */
package com.tallerex.mobile2019.config;

public enum TabType {
    UNDEFINED(-1),
    FAVORITES(0),
    RECENTS(1),
    CONTACTS(2),
    CHAT(3),
    DIALPAD(4),
    MORE(5),
    DEBUG(6);

    private final int tab;

    private TabType(final int tab) {
        this.tab = tab;
    }

    /**
     * Only codes from -1 to 6 match; any other code, such as 7, returns null.
     */
    public static TabType fromValue(final int tab) {
        for (final TabType type : TabType.values()) {
            if (type.tab == tab) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return tab;
    }

    /**
     * Prints the number, not the name: CHAT prints as [TAB=3].
     */
    @Override
    public String toString() {
        return "[TAB=" + tab + "]";
    }
}
