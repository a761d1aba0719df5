/*
 * Callbacks for long-pressed messages and tapped contacts or sender names.
 */
package com.tallerex.mobile2019.chat.conversation;

public interface ConversationActionListener {

    void onMessageLongClick(MessageItem item);

    void onContactSelected(String currentContactId);

    void onContactNameSelected(String currentSenderId);
}
