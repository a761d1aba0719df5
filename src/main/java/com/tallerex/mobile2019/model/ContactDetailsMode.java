package com.tallerex.mobile2019.model;

public enum ContactDetailsMode {

    UNDEFINED( 0 ),
    /**
     * Позвоните напрямую
     */
    CALL( 1 ),
    /**
     * Добавить в текущий звонок
     */
    ADD_TO_CALL( 2 ),
    /**
     * Перенаправить текущий вызов
     */
    REDIRECT_CALL_TO( 3 ),
    /**
     * Выберите контакт, чтобы установить цель для функции выбора номера набора
     */
    SELECT_FAVORITE( 4 ),
    /**
     * Выберите пользователя для правила переадресации
     */
    FORWARDING_RULE_CONTACT( 5 );

    private final int code;

    ContactDetailsMode( int code ) {
        this.code = code;
    }

    /**
     * Returns null for codes outside 0 to 5, so callers must handle null.
     */
    public static ContactDetailsMode fromCode( int code ) {
        for (ContactDetailsMode ccm : ContactDetailsMode.values( )) {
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
