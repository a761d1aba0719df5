/*
 * Stands in for a room that has no data. Every overridden getter returns a new empty list, an
 * empty string, zero or RoomType.UNKNOWN instead of reading the base class's fields. Each list is
 * newly allocated on every call, so a caller that adds to one changes nothing shared. Construction
 * only logs a debug line.
 */
package com.tallerex.mobile2019.chat.room2;

import com.tallerex.mobile2019.logging.AppLog;

import java.util.ArrayList;
import java.util.List;

public class EmptyChatRoom extends SwyxChatRoom {
  private static final AppLog logger = AppLog.forClass(EmptyChatRoom.class);

  public EmptyChatRoom() {
    logger.debug("Creating an EmptySwyxChatRoom");
  }

  @Override
  public List<SwyxChatMember> getAdmins() {
    return new ArrayList<>();
  }

  @Override
  public List<SwyxChatMember> getMembers() {
    return new ArrayList<>();
  }

  @Override
  public List<String> getFlags() {
    return new ArrayList<>();
  }

  @Override
  public ArrayList<String> getMemberNames() {
    return new ArrayList<>();
  }

  @Override
  public SwyxChatRoom.RoomType getRoomType() {
    return SwyxChatRoom.RoomType.UNKNOWN;
  }

  @Override
  public String getFormattedDate() {
    return "";
  }

  @Override
  public String getId() {
    return "";
  }

  @Override
  public String getLastMessageText() {
    return "";
  }

  @Override
  public String getSubject() {
    return "";
  }

  @Override
  public int getUnreadCount() {
    return 0;
  }
}
