/*
 * Immutable holder for one notification action: an id, a title and the PendingIntent sent when the
 * action is chosen.
 */
package com.tallerex.mobile2019.notification;

import android.app.PendingIntent;

public class NotificationAction {
  private final int id;
  private final CharSequence title;
  private final PendingIntent intent;

  public NotificationAction(int id, CharSequence title, PendingIntent intent) {
    this.id = id;
    this.title = title;
    this.intent = intent;
  }

  public int getId() {
    return id;
  }

  public PendingIntent getIntent() {
    return intent;
  }

  public CharSequence getTitle() {
    return title;
  }
}
