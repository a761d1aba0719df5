/*
 * Contract for everything needed to build a notification: channel, title and text, icon, color,
 * priority flags, tap intent and action buttons.
 */
package com.tallerex.mobile2019.notification;

import android.app.PendingIntent;

import java.util.List;

public interface NotificationSpec {

  String getChannelId();

  CharSequence getContentText();

  List<NotificationAction> getActions();

  boolean isSilent();

  boolean isAutoCancel();

  boolean isHighPriority();

  int getPriority();

  int getIcon();

  PendingIntent getIntent();

  CharSequence getTitle();

  int getColor();
}
