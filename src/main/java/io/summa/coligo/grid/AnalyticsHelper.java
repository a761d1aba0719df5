/*
 * Measures whether calls announced by push notifications showed up after a join. Each recorded
 * call id is matched against the ids in the join payload's "response" array, and one analytics
 * event is logged per recorded id. The record is then cleared.
 */
package io.summa.coligo.grid;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.summa.coligo.grid.helper.SharedPreferencesManagerImpl;
import io.summa.coligo.grid.phoenix.Envelope;

import java.util.Set;

public class AnalyticsHelper {
    /**
     * Milliseconds allowed between a push and the join before a missing call counts as a failed
     * connection rather than a late arrival.
     */
    private static final long TIME_LIMIT_FOR_RECEIVING_CALL = 5000;

    private static final String tag = "AnalyticsHelper";

    /**
     * Each stored entry must look like "<sid>_<pushTimeMillis>". The split takes element 0 as the
     * sid and parses element 1 as the push time.
     */
    public static void performCallMetricOnSophoJoin(Envelope envelope){
        Grid grid = GridProvider.INSTANCE.obtain(null);
        SharedPreferencesManagerImpl sharedPreferencesManagerInternal = grid.getSharedPreferencesManagerInternal();
        Set<String> callFromPushList = sharedPreferencesManagerInternal.getCallFromPushPreference();
        // If "response" is absent, callIdArray is null and every recorded sid counts as not
        // matched.
        ArrayNode callIdArray = (ArrayNode) envelope.getPayload().get("response");
        for(String callId : callFromPushList){
            String[] callIdSplit = callId.split("_");
            String callSid = callIdSplit[0];
            long callPushTime = Long.parseLong(callIdSplit[1]);
            Log.w(tag , "performCallMetric pushId: " + callSid + ", pushTime: " +
                    callPushTime + ", currentTime: " + System.currentTimeMillis());
            boolean callSidReceived = false;
            if (callIdArray != null) {
                for (JsonNode id : callIdArray) {
                    if (callSid.equals(id.textValue())) {
                        callSidReceived = true;
                    }
                }
            }

            Bundle pushEventParams = new Bundle();
            pushEventParams.putString("call_id", callSid);
            if(grid.getContext() != null){
                if(callSidReceived){
                    Log.i(tag, "performCallMetric: matched - " + callSid );
                    FirebaseAnalytics.getInstance(grid.getContext()).logEvent("sopho_arrived_after_push", pushEventParams);
                }
                else{
                    Log.w(tag, "performCallMetric: not matched - " + callSid );
                    // Example: push at 10000 and now 13000 gives 3000 < 5000, logged as
                    // did-not-arrive. At now 16000 the gap is 6000, logged as did-not-connect.
                    if((System.currentTimeMillis() - callPushTime) < TIME_LIMIT_FOR_RECEIVING_CALL){
                        Log.w(tag, "performCallMetric: not arrived - " + callSid );
                        FirebaseAnalytics.getInstance(grid.getContext()).logEvent("sopho_did_not_arrive_after_push", pushEventParams);
                    }
                    else{
                        Log.w(tag, "performCallMetric: not connected - " + callSid );
                        FirebaseAnalytics.getInstance(grid.getContext()).logEvent("sopho_did_not_connect_after_push", pushEventParams);
                    }
                }
            }
            else{
                Log.e(tag, "performCallMetric: context null ");
            }
        }
        // Runs even when the context was null, so entries not logged in that case are still
        // discarded.
        sharedPreferencesManagerInternal.resetCallFromPushPreference();
    }
}
