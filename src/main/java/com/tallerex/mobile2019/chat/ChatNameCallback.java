/*
 * Callback that receives a chat's name each time it changes.
 */
package com.tallerex.mobile2019.chat;

public interface ChatNameCallback {
    void onChatNameChanged(String chatName);
}
