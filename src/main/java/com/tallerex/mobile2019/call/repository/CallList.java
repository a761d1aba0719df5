/*
 * Holds the current calls together with the id of an outgoing call, where -1 means there is none.
 * The list is copied on construction and never modified afterwards. withCall and
 * withCallAndOutgoing return a new CallList: a call whose id is already present replaces the old
 * one in its slot, and any other call is appended. Lookups scan the list linearly in insertion
 * order.
 */
package com.tallerex.mobile2019.call.repository;

import com.tallerex.mobile2019.config.SwyxCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CallList {
    private final int outgoingCallId;
    private final List<SwyxCall> calls;

    /**
     * The -1 here is the value that hasOutgoingCall treats as no outgoing call.
     */
    public CallList() {
        outgoingCallId = -1;
        calls = new ArrayList<>();
    }

    public CallList(Collection<SwyxCall> calls, int outgoingCallId) {
        this.calls = new ArrayList<>(calls);
        this.outgoingCallId = outgoingCallId;
    }

    private int indexOfCall(int callId) {
        int index = 0;
        for (SwyxCall call : this.calls) {
            if (call.getCallId() == callId) {
                return index;
            }

            index++;
        }

        return -1;
    }

    /**
     * Replacing in place keeps list order stable. For example, with ids 1,2,3 an updated call 2
     * stays second, while a call with id 4 is added at the end.
     */
    private ArrayList<SwyxCall> copyWithCall(SwyxCall call) {

        ArrayList<SwyxCall> list = new ArrayList<>(this.calls);

        int index = this.indexOfCall(call.getCallId());
        if (index < 0) {
            list.add(call);
        } else {
            list.set(index, call);
        }

        return list;
    }

    public SwyxCall getCallById(int callId) {
        for (SwyxCall call : this.calls) {
            if (call.getCallId() == callId) {
                return call;
            }
        }

        return null;
    }

    /**
     * Matches the lowercased number as a substring of each call's remote info, and the first match
     * in list order wins.
     */
    public SwyxCall findCallByNumber(String phone) {
        for (SwyxCall call : this.calls) {
            if (call.getRemoteInfo().contains(phone.toLowerCase())) {
                return call;
            }
        }

        return null;
    }

    public int[] getCallIds() {
        int[] ids = new int[this.calls.size()];

        int index = 0;
        for (SwyxCall call : calls) {
            ids[index++] = call.getCallId();
        }

        return ids;
    }

    /**
     * Gives an empty array unless there are at least two calls. With three calls, only the ids at
     * positions 0 and 1 are returned.
     */
    public int[] getFirstTwoCallIds() {
        int[] ids = new int[0];

        if (calls.size() >= 2) {
            ids = new int[]{
                    calls.get(0).getCallId(),
                    calls.get(1).getCallId(),
            };
        }

        return ids;
    }

    public List<SwyxCall> getCallsCopy() {
        return new ArrayList<>(this.calls);
    }

    /**
     * Counts the ringing calls and keeps the id of the ringing call that comes last in the list.
     * For example, if calls 5 and 8 ring in that order, the result is count 2 and id 8; if none
     * ring, it is 0 and -1.
     */
    public CallStats getCallCounts() {
        int count = 0;
        int lastRingingId = -1;

        for (SwyxCall call : calls) {
            if (call.isRinging()) {
                count++;
                lastRingingId = call.getCallId();
            }
        }

        return new CallStats(count, lastRingingId);
    }

    public SwyxCall getLastCall() {
        return !calls.isEmpty() ? calls.get(calls.size() - 1) : null;
    }

    public int getOutgoingCallId() {
        return this.outgoingCallId;
    }

    public boolean hasOutgoingCall() {
        return this.outgoingCallId != -1;
    }

    public boolean hasCallsOrOutgoing() {
        return !calls.isEmpty() || hasOutgoingCall();
    }

    public boolean hasCalls() {
        return !calls.isEmpty();
    }

    public CallList withCall(SwyxCall call) {
        return this.withCallAndOutgoing(call, outgoingCallId);
    }

    /**
     * The outgoing id given here replaces the current one, while withCall passes on the existing
     * id unchanged.
     */
    public CallList withCallAndOutgoing(SwyxCall call, int outgoingCallId) {
        ArrayList<SwyxCall> list = this.copyWithCall(call);

        return new CallList(list, outgoingCallId);
    }

    public int size() {
        return this.calls.size();
    }

    @Override
    public String toString() {
        return "{ mOutgoingCallId: " + outgoingCallId + ", " + "calls: " + Arrays.toString(calls.toArray()) + " }";
    }
}
