/*
 * Menu action that opens the chat conversation screen for one chat id. The id is passed as a
 * one-element string list extra under "CHAT_ID_TAG". When finishAfterSend is set, the current
 * activity is finished before the new screen is started from it.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.conversation.ChatConversationActivity;

import java.util.ArrayList;
import java.util.Collections;

public class SendMessageAction extends MenuAction {
    private final String chatId;
    private final boolean finishAfterSend;

    public SendMessageAction(Activity context, String chatId, boolean finishAfterSend) {
        super(context);
        this.chatId = chatId;
        this.finishAfterSend = finishAfterSend;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.send_message_action;
    }

    @Override
    boolean requiresActivity() {
        return true;
    }

    @Override
    protected void executeWithActivity(Activity context) {
        Intent chatIntent = new Intent(context, ChatConversationActivity.class);
        // The extra is an ArrayList because putStringArrayListExtra takes only that type.
        chatIntent.putStringArrayListExtra("CHAT_ID_TAG", new ArrayList<String>(Collections.singletonList(chatId)));
        if (finishAfterSend) {
            // finish only marks the activity to close, so startActivity on it below still works as
            // the launching context.
            context.finish();
        }
        context.startActivity(chatIntent);
    }
}
