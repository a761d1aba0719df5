/*
 * Maps integer source codes to contact origins, with ALL_SOURCES and UNKNOWN as special values,
 * and offers fixed groups of sources. getByValue falls back to UNKNOWN for any unmatched code.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

public enum ContactSource {
    ALL_SOURCES(10001),

    SWYX(1),
    LOCAL(2),
    XING(3),
    SWYX_GLOBAL(4),
    CHAT(5),

    UNKNOWN(-1);

    /**
     * None of these four groups contains XING, ALL_SOURCES or UNKNOWN.
     */
    public static final ContactSource[] ALL = {SWYX, SWYX_GLOBAL, CHAT, LOCAL};
    public static final ContactSource[] ALL_SWYX = {SWYX, SWYX_GLOBAL};
    public static final ContactSource[] ALL_NON_LOCAL = {SWYX, SWYX_GLOBAL, CHAT };
    public static final ContactSource[] ALL_NON_SWYX = {LOCAL, CHAT };

    private final int value;

    ContactSource(int value) {
        this.value = value;
    }

    public static ContactSource getByValue(final int id) {
        for (final ContactSource cs : values()) {
            if (cs.value == id) {
                return cs;
            }
        }
        return UNKNOWN;
    }

    /**
     * Keeps the order and length of the input, and each unmatched code becomes UNKNOWN; for
     * example, codes 1 and 7 give [SWYX, UNKNOWN].
     */
    public static ContactSource[] getByValues(int... ids) {
        ContactSource[] res = new ContactSource[ids.length];
        for (int i = 0; i < ids.length; i++) {
            res[i] = ContactSource.getByValue(ids[i]);
        }
        return res;
    }

    public int getValue() {
        return value;
    }
}
