package com.tallerex.mobile2019.model;

public enum ContactSelectionMode {

    UNDEFINED( 0 ),
    /**
     * Позвоните напрямую
     */
    CALL_CONTACT( 1 ),
    /**
     * Добавить контакт к текущему вызову
     */
    ADD_TO_CALL( 2 ),
    /**
     * Перенаправить текущий вызов
     */
    REDIRECT_CALL_TO( 3 ),
    /**
     * Множественный выбор для правила переадресации
     */
    SELECT_FORWARDING( 4 ),
    /**
     * Выбор одного контакта и номера
     */
    SELECT_CONTACT_AND_NUMBER( 5 );

    private final int code;

    ContactSelectionMode( int code ) {
        this.code = code;
    }

    /**
     * Returns null for unknown codes. The numbering differs from the other mode enums:
     * SELECT_FORWARDING is 4 here but 5 in ContactsListMode.
     */
    public static ContactSelectionMode fromCode( int code ) {
        for (ContactSelectionMode ccm : ContactSelectionMode.values( )) {
            if (ccm.getCode( ) == code) {
                return ccm;
            }
        }
        return null;
    }

    public int getCode( ) {
        return code;
    }

}
