package com.tallerex.mobile2019.chat.room2;

/**
 * A room member with its display name and role; the participant is attached later through
 * setParticipant, so it is null until then.
 */
public class SwyxChatMember {
  private ChatParticipant participant;
  private String name;
  private ChatRole role;

  public SwyxChatMember(String name, String jabberId, ChatRole role) {
    this.name = name;
    this.role = role;
  }

  public ChatParticipant getParticipant() {
    return participant;
  }

  public String getName() {
    return name;
  }

  /**
   * The mapper passes the member's chat user id as the name, so the id is that value.
   */
  public String getId() {
    return name;
  }

  public ChatRole getRole() {
    return role;
  }

  public void setParticipant(ChatParticipant participant) {
    this.participant = participant;
  }
}
