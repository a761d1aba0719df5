/*
 * Menu action that lets the user rewrite a sent chat message. Executing it with a live activity
 * opens a dialog holding an EditText filled with the message text. Pressing done trims the new
 * text and passes it, together with the original message, to the message sender's editMessage. A
 * touch outside does not close the dialog, and there is no cancel button, so it closes through
 * done or the back key.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.conversation.MessageItem;
import com.tallerex.mobile2019.chat.room.message.MessageSender;

public class EditMessageAction extends MenuAction {
    private final MessageSender messageStore;
    private final MessageItem conversationItem;

    public EditMessageAction(Activity context, MessageItem conversationItem, MessageSender messageStore) {
        super(context);
        this.conversationItem = conversationItem;
        this.messageStore = messageStore;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.edit;
    }

    @Override
    boolean requiresActivity() {
        return true;
    }

    @Override
    protected void executeWithActivity(Activity activity) {
        super.executeWithActivity(activity);
        showEditDialog(activity);
    }

    public void showEditDialog(@NonNull final Context context) {
        final EditText editText = new EditText(context);
        // A plain single-line text input.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setText(conversationItem.message.getTextMessageData());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(editText);
        builder.setPositiveButton(R.string.done,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding whitespace is stripped, and the result is sent even when
                        // empty; for example, "  hi " becomes "hi" and "   " becomes "".
                        String updatedMessage = editText.getText().toString().trim();
                        messageStore.editMessage(conversationItem.message, updatedMessage);
                    }
                });
        builder.setTitle("Edit Message");

        AlertDialog editDialog = builder.create();
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.show();

    }
}
