/*
 * Sends, edits, deletes and marks chat messages through Grid's chat room manager; none of these
 * methods passes a room id, so the manager decides the target room. One SwyxChatMessageMapper
 * turns app messages into Grid messages for edit and older-message requests, and turns Grid
 * messages back into app messages in the transfer callbacks. The three upload methods report to
 * the caller's ChatTransferListener in the same way: errors go to onTextSaved with the error text,
 * progress to onUploadProgress, and success to onFileUploaded with the content type the caller
 * passed in.
 */
package com.tallerex.mobile2019.chat.room.message;

import android.net.Uri;

import com.tallerex.mobile2019.chat.SwyxChatMessageMapper;
import com.tallerex.mobile2019.chat.ChatTransferListener;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.Grid;
import io.summa.coligo.grid.chat.ChatDeleteMessageCallback;
import io.summa.coligo.grid.chat.ChatFileTransferCallback;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.error.GridError;

import java.io.File;

public class ChatMessageSender implements MessageSender {

  private static final AppLog logger = AppLog.forClass(ChatMessageSender.class);

  private final Grid grid;
  /**
   * Shared by every method and every transfer callback of this sender.
   */
  private SwyxChatMessageMapper messageMapper = new SwyxChatMessageMapper();

  public ChatMessageSender(Grid grid) {
    this.grid = grid;
  }

  @Override
  public void editMessage(SwyxChatMessage message, String text) {
    ChatMessage chatMessage = messageMapper.toChatMessage(message);
    grid.getChatRoomManager().sendEditedMessage(chatMessage, text);
  }

  @Override
  public void deleteMessage(String messageId) {
    // Only the server id is set on this otherwise empty message.
    ChatMessage chatMessage = new ChatMessage();
    chatMessage.setServerId(messageId);
    // Success and failure are only logged; the caller is not told the outcome.
    grid.getChatRoomManager().deleteChatMessage(
        chatMessage,
        new ChatDeleteMessageCallback() {
          @Override
          public void onError(ChatMessage chatMessage, GridError error) {
            logger.debug("deleteMessage onDownloadError: " + error.getErrorMessage());
          }

          @Override
          public void onSuccess(ChatMessage chatMessage) {
            logger.debug("deleteMessage: onDownloadSuccess");
          }
        }
    );
  }

  @Override
  public void sendImageMessage(String filePath, final String contentType, final ChatTransferListener listener) {
    logger.debug("sendImageMessage - " + filePath);
    // The image is sent as a file URI string with an extension resolved from the path; contentType
    // is not sent and is only handed back in onFileUploaded.
    grid.getChatRoomManager().sendImageMessage(
        Uri.fromFile(new File(filePath)).toString(),
        grid.getFileStorageHelperInternal().resolveExtension(filePath),
        new ChatFileTransferCallback() {
          @Override
          public void onError(ChatMessage chatMessage, GridError error) {
            logger.debug("onDownloadImageError: " + error.getErrorMessage());
            SwyxChatMessage message = messageMapper.toSwyxMessage(chatMessage);
            listener.onTextSaved(message, error.getErrorMessage());
          }

          // Progress is passed on unchanged. Each callback maps the Grid message to a new
          // SwyxChatMessage.
          @Override
          public void onProgress(ChatMessage chatMessage, int progress) {
            logger.debug("onDownloadImageProgress: " + progress);
            SwyxChatMessage message = messageMapper.toSwyxMessage(chatMessage);
            listener.onUploadProgress(message, progress);
          }

          @Override
          public void onSuccess(ChatMessage chatMessage, String fileUrl, File fileSource) {
            logger.debug("onDownloadImageSuccess: " + fileUrl);
            SwyxChatMessage message = messageMapper.toSwyxMessage(chatMessage);
            listener.onFileUploaded(message, contentType, fileSource);
          }
        }
    );
  }

  @Override
  public void setMessageRead(String messageId) {
    logger.debug("setMessageRead: " + messageId);
    // Marks the message by id alone, so no mapping is needed.
    grid.getChatRoomManager().setChatMessageSeen(messageId);
  }

  @Override
  public void sendFileMessage(String filePath, final String contentType, final ChatTransferListener listener) {
    logger.debug("sendFileMessage");

    File file = new File(filePath);
    // Unlike image and video uploads, the raw path is sent with the caller's contentType and the
    // last path segment as the name; for example, "/sdcard/a/report.pdf" gives "report.pdf".
    String fileName = file.getName();

    grid.getChatRoomManager().sendFileMessage(
        filePath,
        contentType,
        fileName,
        new ChatFileTransferCallback() {
          @Override
          public void onError(ChatMessage chatMessage, GridError error) {
            logger.debug("onDownloadFileError: " + error.getErrorMessage());
            SwyxChatMessage message = messageMapper.toSwyxMessage(chatMessage);
            listener.onTextSaved(message, error.getErrorMessage());
          }

          @Override
          public void onProgress(ChatMessage chatMessage, int progress) {
            logger.debug("onDownloadFileProgress: " + progress);
            SwyxChatMessage message = messageMapper.toSwyxMessage(chatMessage);
            listener.onUploadProgress(message, progress);
          }

          @Override
          public void onSuccess(ChatMessage chatMessage, String fileUrl, File fileSource) {
            logger.debug("onDownloadFileSuccess: " + fileUrl);
            SwyxChatMessage message = messageMapper.toSwyxMessage(chatMessage);
            listener.onFileUploaded(message, contentType, fileSource);
          }
        }
    );
  }

  @Override
  public void getOlderMessages(SwyxChatMessage message) {
    // The selected message is converted to a Grid message before the request.
    ChatMessage chatMessage = messageMapper.toChatMessage(message);
    grid.getChatRoomManager().getOlderChatMessages(chatMessage);
  }

  @Override
  public void sendVideoMessage(final String videoFilePath, final String contentType, final ChatTransferListener listener) {
    logger.debug("sendVideoMessage - " + videoFilePath);
    // Sent as a file URI string like an image, but null is passed where the image upload passes a
    // resolved extension.
    grid.getChatRoomManager().sendVideoMessage(
        Uri.fromFile(new File(videoFilePath)).toString(),
        null,
        new ChatFileTransferCallback() {
          @Override
          public void onError(ChatMessage chatMessage, GridError error) {
            logger.debug("onDownloadVideoError: " + error.getErrorMessage());
            SwyxChatMessage message = messageMapper.toSwyxMessage(chatMessage);
            listener.onTextSaved(message, error.getErrorMessage());
          }

          @Override
          public void onProgress(ChatMessage chatMessage, int progress) {
            logger.debug("onDownloadVideoProgress: " + progress);
            SwyxChatMessage message = messageMapper.toSwyxMessage(chatMessage);
            listener.onUploadProgress(message, progress);
          }

          @Override
          public void onSuccess(ChatMessage chatMessage, String fileUrl, File fileSource) {
            logger.debug("onDownloadVideoSuccess: " + fileUrl);
            SwyxChatMessage message = messageMapper.toSwyxMessage(chatMessage);
            listener.onFileUploaded(message, contentType, fileSource);
          }
        }
    );
  }

  @Override
  public void sendMessage(String text) {
    logger.debug("sendMessage");
    // The text goes straight to the chat room manager with no mapping.
    grid.getChatRoomManager().sendMessage(text);
  }
}
