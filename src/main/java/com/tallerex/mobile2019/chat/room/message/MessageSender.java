/*
 * Message operations implemented by ChatMessageSender over Grid and by LoggingMessageSender, which
 * only logs; every method is void, and transfers report their results through the given
 * ChatTransferListener.
 */
package com.tallerex.mobile2019.chat.room.message;

import com.tallerex.mobile2019.chat.ChatTransferListener;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;

public interface MessageSender {

  void editMessage(SwyxChatMessage message, String text);

  void deleteMessage(String messageId);

  void sendImageMessage(String filePath, String contentType, ChatTransferListener listener);

  void setMessageRead(String messageId);

  void sendFileMessage(String filePath, String contentType, ChatTransferListener listener);

  void getOlderMessages(SwyxChatMessage selectedItem);

  void sendVideoMessage(String videoFilePath, String contentType, ChatTransferListener listener);

  void sendMessage(String message);
}
