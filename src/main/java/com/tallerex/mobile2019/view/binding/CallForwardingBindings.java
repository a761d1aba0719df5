/*
 * Turns three call forwarding flags (all calls, no reply, busy) into what forwarding views show: a
 * summary text that hides itself when nothing is forwarded, an active or inactive label, and a
 * hang-up style background. The summary and the label test the same condition, so either both
 * report forwarding or neither does. The summary text comes from a private helper that joins the
 * labels of the set flags.
 */
package com.tallerex.mobile2019.view.binding;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tallerex.mobile2019.R;

public class CallForwardingBindings {

    public static void setHangupBackground(LinearLayout layout, boolean state) {
        if (state) {
            layout.setBackground(ContextCompat.getDrawable(layout.getContext(), R.drawable.call_button_hangup));
        } else {
            // The off state uses a plain colour instead of the hang-up drawable.
            layout.setBackgroundColor(Color.parseColor("#5AFFFFFF"));
        }
    }

    public static void setForwardingSummary(TextView textView, boolean allCalls, boolean noReply, boolean busy) {

        if (noReply || busy || allCalls) {
            textView.setText(buildForwardingText(textView.getContext(), allCalls, noReply, busy));
            textView.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared as well as hidden, so no earlier summary remains in the view.
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    public static void setForwardingState(TextView textView, boolean allCalls, boolean noReply, boolean busy) {
        if (noReply || busy || allCalls) {
            textView.setText(R.string.forwarding_active);
        } else {
            textView.setText(R.string.forwarding_inactive);
        }
    }

    /**
     * Labels are joined in a fixed order (no reply, busy, all calls), with " & " only between
     * items. For example, noReply and allCalls give "<no reply> & <all calls>". With no flag set
     * the result is empty, a case the caller never passes in.
     */
    private static String buildForwardingText(Context context, boolean allCalls, boolean noReply, boolean busy) {
        StringBuilder builder = new StringBuilder();

        if (noReply) {
            if (builder.length() > 0) builder.append(" & ");

            builder.append(context.getResources().getText(R.string.no_reply));
        }
        if (busy) {
            if (builder.length() > 0) builder.append(" & ");

            builder.append(context.getResources().getText(R.string.busy));
        }
        if (allCalls) {
            if (builder.length() > 0) builder.append(" & ");

            builder.append(context.getResources().getText(R.string.all_calls));
        }

        return builder.toString();
    }
}
