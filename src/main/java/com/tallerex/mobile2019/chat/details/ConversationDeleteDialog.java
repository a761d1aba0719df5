/*
 * Builds and shows a confirmation alert for one chat room. The positive button asks the chat
 * facade to delete that room, and the negative button only closes the alert.
 */
package com.tallerex.mobile2019.chat.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.ChatFacade;

/**
 * Asks before the conversation is deleted for all members, the sibling of ConversationLeaveDialog.
 */
public class ConversationDeleteDialog {
    public void show(Context context, ChatFacade chatManager, String chatId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete call runs first and the dialog closes right after it; no result of
                // the call is checked here.
                chatManager.deleteChatRoom(chatId);
                dialog.dismiss();
            }
        });

        alertDialog.setNegativeButton(R.string.mode_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setTitle(R.string.delete_conversation_dialog);
        AlertDialog dialog = alertDialog.create();
        // Touching outside the dialog cancels it without running either button listener, so
        // nothing is deleted.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
