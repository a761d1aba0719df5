package com.tallerex.mobile2019.model;

public enum ContactsListMode {

    UNDEFINED( 0 ),
    /**
     * Показывает сведения о контакте и все вызовы
     */
    SHOW_DETAILS( 1 ),
    /**
     * Добавить контакт к текущему вызову
     */
    ADD_TO_CALL( 2 ),
    /**
     * Перенаправить текущий вызов
     */
    REDIRECT_CALL_TO( 3 ),
    SELECT_FAVORITE( 4 ),
    /**
     * Множественный выбор для правила переадресации
     */
    SELECT_FORWARDING( 5 ),
    /**
     * Добавить контакт в групповой чат
     */
    ADD_TO_CHAT( 6 );

    private final int code;

    ContactsListMode( int code ) {
        this.code = code;
    }

    /**
     * SHOW_DETAILS, ADD_TO_CHAT and UNDEFINED all map to CALL. A null mode throws
     * NullPointerException at the switch.
     */
    public static ContactDetailsMode toDetailsMode( ContactsListMode mode ) {
        switch (mode) {
            case ADD_TO_CALL:
                return ContactDetailsMode.ADD_TO_CALL;
            case REDIRECT_CALL_TO:
                return ContactDetailsMode.REDIRECT_CALL_TO;
            case SELECT_FAVORITE:
                return ContactDetailsMode.SELECT_FAVORITE;
            case SELECT_FORWARDING:
                return ContactDetailsMode.FORWARDING_RULE_CONTACT;
            default:
                return ContactDetailsMode.CALL;
        }
    }

    public int getCode() {
        return code;
    }
}
