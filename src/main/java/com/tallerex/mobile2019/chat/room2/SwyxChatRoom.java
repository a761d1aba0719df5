/*
 * Builds a room summary through setters. setMessageDate stores the raw server timestamp and
 * immediately recomputes formattedDate, so getFormattedDate reflects the latest call. Member,
 * admin and flag lists are copied both when set and when read, so callers work on their own lists.
 * getMemberNames collects each member's name in member order.
 */
package com.tallerex.mobile2019.chat.room2;

import android.text.format.DateUtils;

import com.tallerex.mobile2019.logging.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Chat room summary for list display: id, last message text, members, role, and a date label
 * derived from the last message date.
 */
public class SwyxChatRoom {

  private static final AppLog logger = AppLog.forClass(SwyxChatRoom.class);

  public enum RoomType {
    DIRECT,
    PRIVATE,
    CONFERENCE,
    PUBLIC,
    UNKNOWN
  }

  private String id;
  private String lastMessageText;
  private List<String> flags;
  private String formattedDate;
  private String messageDate;
  private SwyxChatMessage.MessageType lastMessageType;
  private String subject;
  private ChatRole role;
  private RoomType roomType;
  private List<SwyxChatMember> members;
  private List<SwyxChatMember> admins;
  private int unreadCount;

  /**
   * Parses messageDate as yyyy-MM-dd'T'HH:mm:ss in GMT. It then shows hour and minute when that
   * instant is today on the device, and an abbreviated month with a two-digit day otherwise. For
   * example, a timestamp from earlier today shows as "HH:mm" in the device's zone.
   */
  private void updateFormattedDate() {
    // A null date leaves formattedDate at its previous value, which is null before any date has
    // been set.
    if (messageDate == null) {
      return;
    }
    SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    // Server timestamps carry no zone, so the text is read as GMT; both display formats below use
    // the device's default zone.
    serverDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    Date date = new Date();
    try {
      date = serverDateFormat.parse(messageDate);
    } catch (ParseException pe) {
      // On a parse failure, date keeps the current time set above, so the label shows the current
      // hour and minute.
      logger.error("Error parsing message date!");
    }

    //Get hour and min of message date
    String hourAndMin = (new SimpleDateFormat("HH:mm", Locale.getDefault())).format(date);
    String monthAndDay = (new SimpleDateFormat("MMM dd", Locale.getDefault())).format(date);
    // DateUtils.isToday compares against the current day in the device's time zone.
    formattedDate = DateUtils.isToday(date.getTime()) ? hourAndMin : monthAndDay;
  }

  public void setPlaceholder(String placeholder) { }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }

  public List<SwyxChatMember> getAdmins() {
    // Copies on read and on set, so the stored member and admin lists never leave this object.
    return new ArrayList<>(admins);
  }

  public List<SwyxChatMember> getMembers() {
    return new ArrayList<>(members);
  }

  public void setAdmins(List<SwyxChatMember> admins) {
    this.admins = new ArrayList<>(admins);
  }

  public void setMembers(List<SwyxChatMember> members) {
    this.members = new ArrayList<>(members);
  }

  public void setReserved(String reserved) { }

  public RoomType getRoomType() {
    return roomType;
  }

  public String getFormattedDate() {
    return formattedDate;
  }

  public String getId() {
    return id;
  }

  public String getLastMessageText() {
    return lastMessageText;
  }

  public List<String> getFlags() {
    return new ArrayList<>(flags);
  }

  public SwyxChatMessage.MessageType getLastMessageType() {
    return lastMessageType;
  }

  public ArrayList<String> getMemberNames() {
    ArrayList<String> memberNames = new ArrayList<>();
    // Uses each member's getName, keeping the list order.
    for (SwyxChatMember member : members) {
      memberNames.add(member.getName());
    }
    return memberNames;
  }

  public String getSubject() {
    return subject;
  }

  public ChatRole getRole() {
    return role;
  }

  public int getUnreadCount() {
    return unreadCount;
  }

  public boolean isDirect() {
    return roomType.equals(RoomType.DIRECT);
  }

  public void setRoomType(RoomType roomType) {
    this.roomType = roomType;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLastMessageText(String lastMessageText) {
    this.lastMessageText = lastMessageText;
  }

  public void setFlags(List<String> flags) {
    // A null argument becomes an empty list so getFlags can copy it afterwards.
    this.flags = new ArrayList<>(flags == null ? new ArrayList<>() : flags);
  }

  public void setMessageDate(String messageDate) {
    // The field is set first because updateFormattedDate reads it.
    this.messageDate = messageDate;
    updateFormattedDate();
  }

  public void setLastMessageType(SwyxChatMessage.MessageType lastMessageType) {
    this.lastMessageType = lastMessageType;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public void setRole(ChatRole role) {
    this.role = role;
  }
}
