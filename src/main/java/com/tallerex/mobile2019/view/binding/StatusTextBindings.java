/*
 * Text bindings for debug test results and chat messages. Test result ids 1, 2 and 3 each pick a
 * colour and a label, and other ids leave both unchanged. The chat helpers switch between italic
 * and normal type, choosing deleted-message or media placeholder texts. applyDebugInfo starts the
 * debug tests whenever it is bound.
 */
package com.tallerex.mobile2019.view.binding;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.debug.TestStarter;

public class StatusTextBindings {

    /**
     * Id 1 maps to black, 2 to the available-presence green and 3 to the do-not-disturb colour.
     */
    public static void setTestResultColor(TextView view, int id) {
        switch (id) {
            case 1:
                view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.Black));
                break;
            case 2:
                view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.Presence_Available_Green));
                break;
            case 3:
                view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.Presence_Not_Disturb));
                break;
        }
    }

    /**
     * Uses the same ids as setTestResultColor: 1 shows "?", 2 "OK" and 3 "FAILED". Other ids keep
     * the current text.
     */
    public static void setTestResultLabel(TextView view, int id) {
        switch (id) {
            case 1:
                view.setText("?");
                break;
            case 2:
                view.setText("OK");
                break;
            case 3:
                view.setText("FAILED");
                break;
        }
    }

    public static void applyDebugInfo(TextView view, int result, TestStarter testStarter) {
        // The result value is not used; the view only supplies the context, and the tests start
        // again each time the binding runs.
        testStarter.startTests(view.getContext());
    }

    public static void setDeletedMessageText(TextView view, boolean isDeleteMessage, SwyxChatMessage.MessageDirection messageDirection) {
        // Only the deleted case sets text and visibility; otherwise only the typeface goes back to
        // normal, and the text stays as bound elsewhere.
        if (isDeleteMessage) {
            view.setTypeface(null, Typeface.ITALIC);
            // Outgoing messages get the own-message text; any other direction, including null,
            // gets the general deleted-message text.
            if (messageDirection == SwyxChatMessage.MessageDirection.OUTGOING)
                view.setText(R.string.your_deleted_message);
            else
                view.setText(R.string.chat_deleted_message);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setTypeface(null, Typeface.NORMAL);
        }
    }

    public static void setTextColorRes(TextView view, int color) {
        // The color argument must be a colour resource id, resolved against the view's context.
        view.setTextColor(ContextCompat.getColor(view.getContext(), color));
    }

    public static void setPreviewText(TextView view, boolean isDeleteMessage, SwyxChatMessage.MessageType messageType) {
        if (isDeleteMessage) {
            view.setTypeface(null, Typeface.ITALIC);
            view.setText(R.string.preview_deleted_message);
        } else {
            view.setTypeface(null, Typeface.NORMAL);
            // A null type leaves the current text in place, in normal type.
            if (messageType != null) {
                switch (messageType) {
                    case IMAGE:
                        view.setText(R.string.image_message);
                        view.setTypeface(null, Typeface.ITALIC);
                        break;
                    case VIDEO:
                        view.setText(R.string.video_message);
                        view.setTypeface(null, Typeface.ITALIC);
                        break;
                    case FILE:
                        view.setText(R.string.file_message);
                        view.setTypeface(null, Typeface.ITALIC);
                        break;
                    // Other types set no text here, so the preview keeps whatever text is already
                    // bound.
                    default:
                        view.setTypeface(null, Typeface.NORMAL);
                        break;
                }
            }

        }
    }
}
