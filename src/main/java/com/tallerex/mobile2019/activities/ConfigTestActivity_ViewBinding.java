/*
 * Binds ConfigTestActivity's toolbar, section containers, link texts, labels and checkboxes to
 * views found in the given root view. Each lookup throws if its id is missing or the view has the
 * wrong type, and the field name string goes into the message. No listeners are set here, because
 * the activity attaches its own click listeners. unbind nulls the same fields and may be called
 * only once.
 */
package com.tallerex.mobile2019.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class ConfigTestActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private ConfigTestActivity target;

  public ConfigTestActivity_ViewBinding(ConfigTestActivity target, View source) {
    this.target = target;

    // The toolbar becomes the support action bar in the activity's onCreate.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.config_toolbar, "field 'mToolbar'", Toolbar.class);
    // The two containers are shown or hidden by API level in updateNotificationStatus and
    // updateBatteryStatus.
    target.mNotificationContainer = Utils.findRequiredViewAsType(source, R.id.config_notifications_container, "field 'mNotificationContainer'", LinearLayout.class);
    target.mBatteryContainer = Utils.findRequiredViewAsType(source, R.id.config_battery_container, "field 'mBatteryContainer'", LinearLayout.class);
    // These three texts get their click listeners from the activity's bindClickListeners, not from
    // this binding.
    target.mNotificationLink = Utils.findRequiredViewAsType(source, R.id.tvNotificationsLink, "field 'mNotificationLink'", TextView.class);
    target.mPermissionLink = Utils.findRequiredViewAsType(source, R.id.tvPermissionsLink, "field 'mPermissionLink'", TextView.class);
    target.mBatteryLink = Utils.findRequiredViewAsType(source, R.id.tvBatteryLink, "field 'mBatteryLink'", TextView.class);
    // The five labels sit beside the notification checkboxes; only the checkboxes get state from
    // the activity.
    target.mNotificationGeneral = Utils.findRequiredViewAsType(source, R.id.tvNotificationsGeneral, "field 'mNotificationGeneral'", TextView.class);
    target.mNotificationSticky = Utils.findRequiredViewAsType(source, R.id.tvNotificationsSticky, "field 'mNotificationSticky'", TextView.class);
    target.mNotificationIncomingCalls = Utils.findRequiredViewAsType(source, R.id.tvNotificationsIncomingCalls, "field 'mNotificationIncomingCalls'", TextView.class);
    target.mNotificationCalls = Utils.findRequiredViewAsType(source, R.id.tvNotificationsCalls, "field 'mNotificationCalls'", TextView.class);
    target.mNotificationChat = Utils.findRequiredViewAsType(source, R.id.tvNotificationsChat, "field 'mNotificationChat'", TextView.class);
    // These checkboxes are set from areNotificationsEnabled and from the importance of the four
    // channels.
    target.cbNotificationGeneral = Utils.findRequiredViewAsType(source, R.id.cbNotificationsGeneral, "field 'cbNotificationGeneral'", CheckBox.class);
    target.cbNotificationsIncomingCalls = Utils.findRequiredViewAsType(source, R.id.cbNotificationsIncomingCalls, "field 'cbNotificationsIncomingCalls'", CheckBox.class);
    target.cbNotificationsCalls = Utils.findRequiredViewAsType(source, R.id.cbNotificationsCalls, "field 'cbNotificationsCalls'", CheckBox.class);
    target.cbNotificationsSticky = Utils.findRequiredViewAsType(source, R.id.cbNotificationsSticky, "field 'cbNotificationsSticky'", CheckBox.class);
    target.cbNotificationsChat = Utils.findRequiredViewAsType(source, R.id.cbNotificationsChat, "field 'cbNotificationsChat'", CheckBox.class);
    // These checkboxes are set by updatePermissionStatus; storage and device-phone each need
    // several grants.
    target.cbPermissionMicrophone = Utils.findRequiredViewAsType(source, R.id.cbPermissionMicrophone, "field 'cbPermissionMicrophone'", CheckBox.class);
    target.cbPermissionPhoneBook = Utils.findRequiredViewAsType(source, R.id.cbPermissionPhoneBook, "field 'cbPermissionPhoneBook'", CheckBox.class);
    target.cbPermissionStorage = Utils.findRequiredViewAsType(source, R.id.cbPermissionStorage, "field 'cbPermissionStorage'", CheckBox.class);
    target.cbPermissionDevicePhone = Utils.findRequiredViewAsType(source, R.id.cbPermissionDevicePhone, "field 'cbPermissionDevicePhone'", CheckBox.class);
    // This checkbox is checked when the app is exempt from battery optimization; the activity sets
    // it only on API 23 and up.
    target.cbConfigBattery = Utils.findRequiredViewAsType(source, R.id.cbConfigBattery, "field 'cbConfigBattery'", CheckBox.class);
    target.mPermissionMicrophone = Utils.findRequiredViewAsType(source, R.id.tvPermissionMicrophone, "field 'mPermissionMicrophone'", TextView.class);
    target.mPermissionPhoneBook = Utils.findRequiredViewAsType(source, R.id.tvPermissionPhoneBook, "field 'mPermissionPhoneBook'", TextView.class);
    target.mPermissionStorage = Utils.findRequiredViewAsType(source, R.id.tvPermissionStorage, "field 'mPermissionStorage'", TextView.class);
    target.mPermissionDevicePhone = Utils.findRequiredViewAsType(source, R.id.tvPermissionDevicePhone, "field 'mPermissionDevicePhone'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfigTestActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must mirror the constructor: a new bound field needs a lookup above and a reset
    // here, or the activity keeps holding its view after unbind.
    target.mToolbar = null;
    target.mNotificationContainer = null;
    target.mBatteryContainer = null;
    target.mNotificationLink = null;
    target.mPermissionLink = null;
    target.mBatteryLink = null;
    target.mNotificationGeneral = null;
    target.mNotificationSticky = null;
    target.mNotificationIncomingCalls = null;
    target.mNotificationCalls = null;
    target.mNotificationChat = null;
    target.cbNotificationGeneral = null;
    target.cbNotificationsIncomingCalls = null;
    target.cbNotificationsCalls = null;
    target.cbNotificationsSticky = null;
    target.cbNotificationsChat = null;
    target.cbPermissionMicrophone = null;
    target.cbPermissionPhoneBook = null;
    target.cbPermissionStorage = null;
    target.cbPermissionDevicePhone = null;
    target.cbConfigBattery = null;
    target.mPermissionMicrophone = null;
    target.mPermissionPhoneBook = null;
    target.mPermissionStorage = null;
    target.mPermissionDevicePhone = null;
  }
}
