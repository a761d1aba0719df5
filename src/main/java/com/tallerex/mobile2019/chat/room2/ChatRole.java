/*
 * Lists two chat room roles, admin and member, each declared with a label.
 */
package com.tallerex.mobile2019.chat.room2;

public enum ChatRole {
  CHAT_ADMIN_ROLE("Admin"),
  CHAT_MEMBER_ROLE("Member");

  ChatRole(String name) {
  }
}
