/*
 * Picks the drawable shown for an entry in the recent-calls list from the call's direction and,
 * for incoming calls only, from its result. Recent-call records are first converted to the model
 * enums through their codes.
 */
package com.tallerex.mobile2019.device;

import androidx.annotation.DrawableRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.contacts.util.CallUtils;
import com.tallerex.mobile2019.model.CallDirection;
import com.tallerex.mobile2019.model.CallResult;

public class CallLogIconMapper extends CallUtils {
    @DrawableRes
    public static int getCallIcon(RecentCall recentCall) {
        // Direction and state are mapped through their numeric codes into CallDirection and
        // CallResult, so both code sets must agree.
        return getCallIconFor(CallDirection.fromCode(recentCall.getDirection().getCode()), CallResult.fromCode(recentCall.getState().getCode()));
    }
    @DrawableRes
    public static int getCallIconFor(CallDirection callDirection, CallResult callResult) {
        @DrawableRes
        int iconId;
        // Outgoing calls always get the same grey icon whatever the result. Any direction other
        // than incoming or outgoing falls to the unknown icon.
        switch (callDirection) {
            case INCOMING:
                iconId = getIncomingCallIcon(callResult);
                break;
            case OUTGOING:
                iconId = R.drawable.recent_outgoing_grey;
                break;
            default:
                iconId = R.drawable.recent_missed_unknown;
                break;
        }
        return iconId;
    }


    @DrawableRes
    private static int getIncomingCallIcon(CallResult callResult) {
        @DrawableRes
        int iconId;
        // Only ACCEPTED gets the plain incoming icon. Each other listed result gets its own icon;
        // for example, BUSY gives recent_missed_busy. An unlisted result gives the unknown icon.
        switch (callResult) {
            case ACCEPTED:
                iconId = R.drawable.recent_incoming_black;
                break;
            case NOT_ACCEPTED:
                iconId = R.drawable.recent_missed_notaccept;
                break;
            case FORWARDED:
                iconId = R.drawable.recent_missed_forwarded;
                break;
            case BUSY:
                iconId = R.drawable.recent_missed_busy;
                break;
            case FAILED:
                iconId = R.drawable.recent_missed_failed;
                break;
            case FORWARDED_TO_VOICEMAIL:
                iconId = R.drawable.recent_voicemessage;
                break;
            default:
                iconId = R.drawable.recent_missed_unknown;
                break;
        }
        return iconId;
    }

}
