/*
 * Injects six collaborators into a SettingsFragment by plain field assignment, one static setter
 * per field, with no required order between them.
 */
package com.tallerex.mobile2019.fragments;

import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.device.LogReporter;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.settings.SettingsDialogs;

/**
 * Each setter writes one SettingsFragment field directly; only setPresenter differs from its
 * field: it stores the AppSettings in account. The fields must stay package-visible.
 */
public final class SettingsFragmentBinder {
  /**
   * No setter checks its value, so passing null simply clears the field.
   */
  public static void setPresence(SettingsFragment target, PresenceService value) {
    target.presence = value;
  }

  public static void setLogReporter(SettingsFragment target, LogReporter value) {
    target.logReporter = value;
  }

  public static void setLoggingController(SettingsFragment target, LoggingController value) {
    target.loggingController = value;
  }

  public static void setPresenter(SettingsFragment target, AppSettings value) {
    target.account = value;
  }

  /**
   * The PresenceManager is stored in presenceController, a field name that differs from its type's
   * name.
   */
  public static void setPresenceController(SettingsFragment target, PresenceManager value) {
    target.presenceController = value;
  }

  public static void setSettingsDialogs(SettingsFragment target, SettingsDialogs value) {
    target.settingsDialogs = value;
  }
}
