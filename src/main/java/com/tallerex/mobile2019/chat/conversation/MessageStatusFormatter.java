/*
 * Renders a message's delivery status into a TextView: empty for UNKNOWN, plain strings for
 * SENDING and SENT, bold for DELIVERED and SEEN, and red for ERROR. The bold and red helpers each
 * wrap the whole string in a single span.
 */
package com.tallerex.mobile2019.chat.conversation;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;

public class MessageStatusFormatter {

    private static SpannableStringBuilder makeBold(String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
        // The span covers every character; EXCLUSIVE_EXCLUSIVE keeps text later inserted at either
        // end unstyled.
        sb.setSpan(bss, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private static SpannableStringBuilder makeRed(String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
        sb.setSpan(fcs, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static void setStatusText(TextView textView, SwyxChatMessage.MessageStatus status) {
        // A null status leaves whatever text the view already shows, which matters when a view is
        // reused for another message.
        if (status == null) {
            return;
        }
        switch (status) {
            case UNKNOWN:
                textView.setText("");
                break;
            case SENDING:
                textView.setText(textView.getContext().getString(R.string.sending_state));
                break;
            case SENT:
                textView.setText(textView.getContext().getString(R.string.sent_state));
                break;
            case DELIVERED:
                textView.setText(makeBold(textView.getContext().getString(R.string.delivered_state)));
                break;
            case SEEN:
                textView.setText(makeBold(textView.getContext().getString(R.string.read_state)));
                break;
            case ERROR:
                textView.setText(makeRed(textView.getContext().getString(R.string.not_delivered_state)));
                break;
        }
    }
}
