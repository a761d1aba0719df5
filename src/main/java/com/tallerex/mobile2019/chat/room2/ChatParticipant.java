/*
 * Holds a chat participant's name parts and user id; parseFullName fills both names from one
 * "Last, First" style string, and getDisplayName joins them for display.
 */
package com.tallerex.mobile2019.chat.room2;

import android.text.TextUtils;

public class ChatParticipant {

  private String firstName = "";
  private String lastName = "";
  private String userId;

  private String stripDomain(String displayName) {
    int index = displayName.indexOf("@");
    if (index > -1) {
      return displayName.substring(0, index);
    } else {
      return displayName;
    }
  }

  public String getFirstName() {
    return firstName;
  }

  public String getDisplayName() {
    // Returns "Unknown" only when both parts are empty; otherwise it joins them with a space, so a
    // last name alone gives a leading space.
    return TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName) ?
        "Unknown" :
        firstName+" "+lastName;
  }

  public String getUserId() {
    return userId;
  }

  public String getLastName() {
    return lastName;
  }

  /**
   * Splits on single spaces. The first token, with commas removed, becomes the last name. The
   * second token, cut at its first '@', becomes the first name. For example, "Alpha, beta@x" gives
   * "Alpha" and "beta". Any later tokens are ignored, and null or empty input leaves both names
   * unchanged.
   */
  public void parseFullName(String fullName) {
    if (fullName != null && !fullName.isEmpty()) {
      String[] names = fullName.split(" ");
      if (names.length > 0) {
        lastName = names[0].trim().replace(",", "");
      }
      if (names.length > 1) {
        String firstNameReplacement = names[1].trim();
        if (firstNameReplacement.contains("@")) {
          firstName = stripDomain(firstNameReplacement);
        } else {
          firstName = firstNameReplacement;
        }
      }
    }
  }

  public void setAvatar(String avatarUrl) {
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
