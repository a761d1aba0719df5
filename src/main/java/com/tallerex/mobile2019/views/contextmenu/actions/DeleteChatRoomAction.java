/*
 * Menu action, titled with the delete string, that asks the chat facade to delete one chat room by
 * id. It runs without an activity, so it still works after the screen that built the menu is gone.
 * ContextMenuBuilder draws its title in the warning color.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.ChatFacade;

public class DeleteChatRoomAction extends MenuAction {
    private ChatFacade chatService;
    private final String roomId;

    public DeleteChatRoomAction(Activity context, String roomId, ChatFacade chatService) {
        super(context);
        this.roomId = roomId;
        this.chatService = chatService;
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
        chatService.deleteChatRoom(roomId);
    }
}
