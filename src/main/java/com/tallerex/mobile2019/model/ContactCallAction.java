/*
 * Pairs each call action with a fixed int code, so an action can be restored from its code through
 * fromCode.
 */
package com.tallerex.mobile2019.model;

public enum ContactCallAction {

    UNDEFINED( 0 ),
    CALL( 1 ),
    REDIRECT_CALL( 2 ),
    SELECT_FORWARDING( 3 ),
    SEND_TONES( 4 ),
    ADD_TO_CALL( 5 );

    private final int code;

    ContactCallAction( int code ) {
        this.code = code;
    }

    /**
     * Scans every constant; an unknown code such as 9 returns null, not UNDEFINED.
     */
    public static ContactCallAction fromCode( int code ) {
        for (ContactCallAction ccm : ContactCallAction.values( )) {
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
