/*
 * Menu action that deletes one chat message by id through the message sender. It is built without
 * an activity. This works because it reports requiresActivity as false, so MenuAction.execute
 * never looks up an activity for it.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.room.message.MessageSender;

public class DeleteMessageAction extends MenuAction {
    private final String messageId;
    private final MessageSender messageSender;

    public DeleteMessageAction(String messageId, MessageSender messageSender) {
        this.messageId = messageId;
        this.messageSender = messageSender;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.delete;
    }

    @Override
    boolean requiresActivity() {
        return false;
    }

    @Override
    protected void executeWithoutActivity() {
        messageSender.deleteMessage(messageId);
    }
}
