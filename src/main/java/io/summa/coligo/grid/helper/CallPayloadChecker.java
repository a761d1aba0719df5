/*
 * Static checks that decide whether a call-signalling payload has the fields needed to handle its
 * event. Every check requires a non-null call id. The incoming-call check also requires SDP and
 * user info. Each method reads its payload's getters directly, so a null payload throws
 * NullPointerException rather than returning false.
 */
package io.summa.coligo.grid.helper;

import io.summa.coligo.grid.model.AnswerCallPayload;
import io.summa.coligo.grid.model.ByeCallPayload;
import io.summa.coligo.grid.model.CancelCallPayload;
import io.summa.coligo.grid.model.HoldCallPayload;
import io.summa.coligo.grid.model.IncomingCallPayload;
import io.summa.coligo.grid.model.MediaPayload;
import io.summa.coligo.grid.model.RejectCallPayload;
import io.summa.coligo.grid.model.RingingCallPayload;

/**
 * Holds no state, and every method is static, so callers use it without an instance.
 */
public class CallPayloadChecker {

    public static boolean canReceiveAnswerEvent(AnswerCallPayload payload) {
        return (payload.getCallId() != null);
    }

    public static boolean canReceiveByeEvent(ByeCallPayload payload) {
        return (payload.getCallId() != null);
    }

    /**
     * Only this check needs more than the call id; a missing SDP, call id or user info makes it
     * return false.
     */
    public static boolean canReceiveCallEvent(IncomingCallPayload payload) {
        return (payload.getSdp() != null && payload.getCallId() != null && payload.getUserInfo() != null);
    }

    public static boolean canReceiveCancelEvent(CancelCallPayload payload) {
        return (payload.getCallId() != null);
    }

    public static boolean canReceiveHoldEvent(HoldCallPayload payload) {
        return (payload.getCallId() != null);
    }

    public static boolean canReceiveMediaEvent(MediaPayload payload) {
        return (payload.getCallId() != null);
    }

    public static boolean canReceiveRejectEvent(RejectCallPayload payload) {
        return (payload.getCallId() != null);
    }

    public static boolean canReceiveRingingEvent(RingingCallPayload payload) {
        return (payload.getCallId() != null);
    }
}
