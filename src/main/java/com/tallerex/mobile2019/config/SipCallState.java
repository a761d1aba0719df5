package com.tallerex.mobile2019.config;

/**
 * list and description of status of call
 */
public enum SipCallState {
    /**
     * UNDEFINED=0 - The call state is unknown
     */
    UNDEFINED (0, "Undefined", "---"),
    /**
     * CALLING=1 - In the case of outgoing calls, the call is active and
     * the called number is signalled.
     */
    CALLING (1, "Calling", "CALLING"),
    /**
     * INCOMINGCALL=2 - An Incoming call was signalled to the soft phone
     */
    INCOMINGCALL (2, "IncomingCall", "INCOMING"),
    /**
     * CONFIRMED=3 - Call is active
     */
    CONFIRMED (3, "Confirmed", "CONFIRMED"),
    /**
     * DISCONNECTED=4 - Call is terminated
     */
    DISCONNECTED (4, "Disconnected", "DISCONNCTD"),
    /**
     * EARLY=5 - Short state after Calling or Incoming Call state
     */
    EARLY (5, "Early", "EARLY"),
    /**
     * CONNECTING=6 - Short state after Early state
     */
    CONNECTING (6, "Connecting", "CONNECTING"),
    /**
     * HOLDINGCALL=7 - Call is on holding
     */
    HOLDINGCALL (7, "HoldingCall", "HOLD"),
    /**
     * QUITCALLS=8 - Call is terminating
     */
    QUITCALLS (8, "QuitCalls", "---");

    private final String label;
    private final String code;


    /**
     * The int is dropped; the label feeds toString and the code feeds fromCode.
     */
    SipCallState(int value, String substate, String code) {
        this.label = substate;
        this.code = code;
    }

    /**
     * Scans in declaration order, so the code "---", shared by UNDEFINED and QUITCALLS, always
     * yields UNDEFINED. Null or unknown codes also yield UNDEFINED.
     */
    public static SipCallState fromCode(String codeValue){
        for (SipCallState substate: values()) {
            if (substate.getCode().equals(codeValue)) {
                return substate;
            }
        }
        return UNDEFINED;
    }

    String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return label;
    }
}
