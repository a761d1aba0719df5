/*
 * Menu action, titled with the leave string, that asks the chat facade to remove the conversation
 * with the given id. It needs no activity to run. ContextMenuBuilder draws its title in the
 * warning color.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.ChatFacade;

public class LeaveConversationAction extends MenuAction {
    private ChatFacade chatService;
    private final String conversationId;

    public LeaveConversationAction(Activity context, String conversationId, ChatFacade chatService) {
        super(context);
        this.conversationId = conversationId;
        this.chatService = chatService;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.leave;
    }

    @Override
    boolean requiresActivity() {
        return false;
    }

    @Override
    protected void executeWithoutActivity() {
        chatService.removeChatRoom(conversationId);
    }
}
