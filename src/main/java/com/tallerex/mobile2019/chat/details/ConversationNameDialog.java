/*
 * Shows a rename prompt for a chat room and passes the typed name to ChatFacade.updateChatName
 * when the user confirms. The edit field starts with the previous name and is capped at 40
 * characters. Cancel, or a tap outside the dialog, closes it without any update.
 */
package com.tallerex.mobile2019.chat.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.ChatFacade;

public class ConversationNameDialog {
    public void showRenameDialog(final Context context, final ChatFacade chatFacade, String previousName, final String chatRoomId) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // LengthFilter cuts typed or pasted text past 40 characters, and it also applies to the
        // prefilled previous name.
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(40)});
        input.setText(previousName);
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setView(input);
        adb.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                final String chatRoomName = input.getText().toString();
                // The text is sent exactly as entered, so an empty or unchanged name still
                // triggers an update call.
                chatFacade.updateChatName(chatRoomId, chatRoomName);
                dialog.dismiss();
            }
        });
        adb.setNegativeButton(R.string.mode_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.setTitle(R.string.change_conversation_name_dialog);
        AlertDialog ad = adb.create();
        ad.setCanceledOnTouchOutside(true);
        ad.show();
    }
}
