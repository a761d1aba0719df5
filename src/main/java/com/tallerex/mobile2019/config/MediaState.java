package com.tallerex.mobile2019.config;

/**
 * list and description of status of the mediaflow for a call
 */
public enum MediaState {

    //"---" 0 Media state is undefined
    UNDEFINED (0, "Undefined", "---"),
    //"None" or "PJSUA_CALL_MEDIA_NONE" 1 Media is not available
    NONE (1, "None",  "PJSUA_CALL_MEDIA_NONE"),
    //"Active" or "PJSUA_CALL_MEDIA_ACTIVE" 2 Media is active
    ACTIVE (2, "Active", "PJSUA_CALL_MEDIA_ACTIVE"),
    //"LocalHold" or "PJSUA_CALL_MEDIA_LOCAL_HOLD" 3 Media is deactivated due to local hold
    LOCALHOLD (3, "LocalHold", "PJSUA_CALL_MEDIA_LOCAL_HOLD"),
    //"RemoteHold" or "PJSUA_CALL_MEDIA_REMOTE_HOLD" 4 Media is deactivated due to remote hold
    REMOTEHOLD (4, "RemoteHold", "PJSUA_CALL_MEDIA_REMOTE_HOLD"),
    //"Error" or "PJSUA_CALL_MEDIA_ERROR" 5 Media is deactivated due to some error at middleware level, i.e. ICE negotiation failures
    ERROR (5, "Error", "PJSUA_CALL_MEDIA_ERROR");

    private final String value;
    private final String code;


    /**
     * The int argument is dropped; toString returns the label, and fromCode matches on the code
     * string.
     */
    MediaState(int value, String status, String code) {
        this.value = status;
        this.code = code;
    }

    /**
     * Exact, case-sensitive match in declaration order; null or unknown input yields UNDEFINED.
     * Example: "PJSUA_CALL_MEDIA_ACTIVE" gives ACTIVE.
     */
    public static MediaState fromCode(String codeValue){
        for (MediaState state: values()) {
            if (state.getCode().equals(codeValue)) {
                return state;
            }
        }
        return UNDEFINED;
    }

    String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return value;
    }
}
