/*
 * Mutable bean holding a notification's title, body, tag, category and ongoing flag.
 * findNotificationId picks the id to post under. It reuses the id of an active notification with
 * the same tag, so a new post replaces that one; otherwise it derives a new id from the time of
 * day.
 */
package com.tallerex.mobile2019.notification;

import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.Calendar;

public class NotificationData {

  private String title;

  private String body;

  private String tag;

  private String category;

  private boolean ongoing;

  private int notificationId;

  public void setPayload(String payload) {
  }

  public String getBody() {
    return body;
  }

  public String getCategory() {
    return category;
  }

  public String getTitle() {
    return title;
  }

  public int getNotificationId() {
    return notificationId;
  }

  /**
   * Packs the time of day as HHMMSSmmm digits: 13:45:30.250 gives 130000000 + 4500000 + 30000 +
   * 250 = 134530250. The largest possible value, 235959999, still fits an int.
   */
  private int createNotificationId() {
    Calendar now = Calendar.getInstance();
    // could collide for two notifications within one millisecond
    return now.get(Calendar.HOUR_OF_DAY) * 10000000 +
        now.get(Calendar.MINUTE) * 100000 +
        now.get(Calendar.SECOND) * 1000 +
        now.get(Calendar.MILLISECOND);
  }

  public boolean isOngoing() {
    return ongoing;
  }

  public int findNotificationId(NotificationManager manager) {
    int nid = createNotificationId();
    // Needs a non-null tag. Tags match ignoring case, and if several active notifications match,
    // the last one in iteration order supplies the id.
    for (StatusBarNotification currentNotification : manager.getActiveNotifications()) {
      if (tag.equalsIgnoreCase(currentNotification.getTag())) {
        nid = currentNotification.getId();
      }
    }
    Log.d("Send message", "Send message notificationId created " + nid);
    return nid;
  }

  public void setExtra(String mo) {
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setOngoing(boolean ongoing) {
    this.ongoing = ongoing;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setTitle(String titleString) {
    this.title = titleString;
  }
}
