/*
 * Asks for confirmation in an AlertDialog and, on the positive button, removes the chat room with
 * the given id through ChatFacade; cancelling or touching outside only closes it.
 */
package com.tallerex.mobile2019.chat.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.ChatFacade;

public class ConversationLeaveDialog {
    public void show(Context context, ChatFacade chatManager, String chatId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setPositiveButton(R.string.leave, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removal is requested before the dialog closes; no result is reported back to the
                // caller.
                chatManager.removeChatRoom(chatId);
                dialog.dismiss();
            }
        });

        alertDialog.setNegativeButton(R.string.mode_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setTitle(R.string.leave_conversation_dialog);
        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
