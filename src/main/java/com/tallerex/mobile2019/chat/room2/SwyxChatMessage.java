/*
 * Holds one chat message for display: server and local ids, creation time, direction, delivery
 * status, file transfer state, type, text, flags and the wrapped ChatMessageData. Identity rests
 * on local id plus direction, so equals and hashCode ignore server id, status and state, and a
 * message keeps its identity while those change. The is* helpers derive the media kind from
 * messageType and availability from state. Flags are copied on both set and get, so the stored
 * list is never handed to a caller.
 */
package com.tallerex.mobile2019.chat.room2;

import io.summa.coligo.grid.chat.ChatMessageData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SwyxChatMessage {

  public enum MessageType {
    MESSAGE, // text messages
    DATE, // messages containing only dates
    IMAGE, // messages containing image messages
    VIDEO, // messages containing video messages
    FILE // messages containing file messages
  }

  /**
   * Represents the transfer state of the file attached to the message.
   */
  public enum MessageState {
    DEFAULT,
    WAITING_FOR_DOWNLOAD,
    DOWNLOADING,
    UPLOADING,
    COMPLETE,
    PLAYING
  }

  /**
   * Represents the way a message is sent TO the user or FROM the user
   */
  public enum MessageDirection {
    INCOMING,
    OUTGOING
  }

  /**
   * Represents the delivery status of a message.
   */
  public enum MessageStatus {
    UNKNOWN,
    SENDING,
    SENT,
    DELIVERED,
    SEEN,
    ERROR
  }

  private String serverId;
  private String localId;
  private String createdAt;
  private MessageDirection direction;
  private MessageStatus status;
  private MessageState state;

  /**
   * Starts as a new instance so getFileServiceId can delegate before setMessageData is called.
   */
  private ChatMessageData messageData = new ChatMessageData();

  private List<String> flags = new ArrayList<>();

  private boolean read;

  private String textMessageData;

  private String fromId;
  private String textDateLabel;

  private MessageType messageType; // indicates the MessageType of the message

  public void setMessageType(MessageType messageType) {
    this.messageType = messageType;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public void setStatus(MessageStatus status) {
    this.status = status;
  }

  public void setTextMessageData(String textMessageData) {
    this.textMessageData = textMessageData;
  }

  public ChatMessageData getMessageData() {
    return messageData;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public MessageDirection getDirection() {
    return direction;
  }

  public MessageState getState() {
    return state;
  }

  public String getFileServiceId() {
    return messageData.getFileServiceId();
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    // The exact class is compared, so a subclass instance never equals a SwyxChatMessage.
    if (other == null || SwyxChatMessage.class != other.getClass()) return false;
    SwyxChatMessage otherObj = (SwyxChatMessage)other;
    // Two messages match when their local ids are equal (two null ids count as equal) and their
    // directions are the same; an incoming and an outgoing message that both carry local id "a1"
    // are therefore different.
    return Objects.equals(localId, otherObj.localId) && direction == otherObj.direction;
  }

  public List<String> getFlags() {
    // Returns a copy, so editing the result leaves this message's flags unchanged.
    return new ArrayList<>(flags);
  }

  public String getFromId() {
    return fromId;
  }

  public String getLocalId() {
    return localId;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields equals compares, so equal messages share a hash in sets and maps.
    return Objects.hash(localId, direction);
  }

  public MessageType getMessageType() {
    return messageType;
  }

  public String getServerId() {
    return serverId;
  }

  public MessageStatus getStatus() {
    return status;
  }

  public String getTextMessageData() {
    return textMessageData;
  }

  /**
   * Only COMPLETE and PLAYING count as available; DEFAULT, WAITING_FOR_DOWNLOAD, DOWNLOADING,
   * UPLOADING and a null state all give false.
   */
  public boolean isAvailable() {
    return state == MessageState.COMPLETE || state == MessageState.PLAYING;
  }

  public boolean isFile() {
    return getMessageType() == MessageType.FILE;
  }

  public boolean isRead() {
    return read;
  }

  public boolean isImage() {
    return getMessageType() == MessageType.IMAGE;
  }

  /**
   * IMAGE, FILE and VIDEO are media; MESSAGE, DATE and a null type are not.
   */
  public boolean isMedia() {
    return getMessageType() == MessageType.IMAGE
        || getMessageType() == MessageType.FILE
        || getMessageType() == MessageType.VIDEO;
  }

  public boolean isVideo() {
    return getMessageType() == MessageType.VIDEO;
  }

  public void setMessageData(ChatMessageData messageData) {
    this.messageData = messageData;
  }

  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  @Override
  public String toString() {
    return "SwyxChatMessage{" +
        "serverId='" + serverId + '\'' +
        ", localId='" + localId + '\'' +
        ", createdAt='" + createdAt + '\'' +
        ", direction=" + direction +
        ", state=" + state +
        ", status=" + status +
        ", flags=" + flags.toString() +
        ", textMessageData='" + textMessageData + '\'' +
        ", fromId='" + fromId + '\'' +
        ", messageType=" + messageType +
        '}';
  }

  public void setDirection(MessageDirection direction) {
    this.direction = direction;
  }

  public void setState(MessageState state) {
    this.state = state;
  }

  public void setRead(boolean read) {
    this.read = read;
  }

  public void setFlags(List<String> flags) {
    // A null argument becomes an empty list, and any given list is copied, so later changes by the
    // caller do not reach this message.
    this.flags = new ArrayList<>(flags == null ? new ArrayList<>() : flags);
  }

  public void setFromId(String fromId) {
    this.fromId = fromId;
  }

  public void setLocalId(String localId) {
    this.localId = localId;
  }
}
