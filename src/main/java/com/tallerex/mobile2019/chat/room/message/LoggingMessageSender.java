/*
 * Implements MessageSender by logging each method's name and doing nothing else; no Grid call is
 * made and no listener is called, so callers get no progress, success or error.
 */
package com.tallerex.mobile2019.chat.room.message;

import com.tallerex.mobile2019.chat.ChatTransferListener;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.logging.AppLog;

public class LoggingMessageSender implements MessageSender {

  private static final AppLog logger = AppLog.forClass(LoggingMessageSender.class);

  @Override
  public void editMessage(SwyxChatMessage message, String text) {
    logger.debug("editMessage");
  }
  @Override
  public void deleteMessage(String messageId) {
    logger.debug("deleteMessage");
  }

  @Override
  public void sendImageMessage(String filePath, String contentType, ChatTransferListener listener) {
    logger.debug("sendImageMessage");
  }

  @Override
  public void setMessageRead(String messageId) {
    logger.debug("setMessageRead");
  }

  @Override
  public void sendFileMessage(String filePath, String contentType, ChatTransferListener listener) {
    logger.debug("sendFileMessage");
  }

  @Override
  public void getOlderMessages(SwyxChatMessage selectedItem) {
    logger.debug("getOlderMessages");
  }

  @Override
  public void sendVideoMessage(String videoFilePath, String contentType, ChatTransferListener listener) {
    logger.debug("sendVideoMessage");
  }

  @Override
  public void sendMessage(String message) {
    logger.debug("sendMessage");
  }
}
