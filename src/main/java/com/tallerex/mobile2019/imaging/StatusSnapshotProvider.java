/*
 * Builds a new ContactPrintOptions snapshot on every getPresence call. Values come from the
 * presence service, the contact state store, the app settings and the connection state object.
 * Nothing is cached, so each call reads the current values.
 */
package com.tallerex.mobile2019.imaging;

import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.config.ContactPrintOptions;
import com.tallerex.mobile2019.contact.presence.PresenceSource;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;

public class StatusSnapshotProvider implements PresenceSource {

  private final AppSettings settings;
  private final ContactStateStore session;
  private final PresenceService callStatus;
  /**
   * Fully qualified because it shares the simple name ConnectionState with the imported config
   * type used for the comparison in getPresence.
   */
  private final com.tallerex.mobile2019.connection.ConnectionState presenceProvider;

  public StatusSnapshotProvider(AppSettings settings,
                                ContactStateStore session,
                                PresenceService callStatus,
                                com.tallerex.mobile2019.connection.ConnectionState presenceProvider) {
    this.settings = settings;
    this.session = session;
    this.callStatus = callStatus;
    this.presenceProvider = presenceProvider;
  }

  @Override
  public ContactPrintOptions getPresence() {
    ContactPrintOptions status = new ContactPrintOptions();
    status.contact = callStatus.getCurrentUser();
    status.title = callStatus.getImageUri();
    status.includeEmail = session.isManualOffline();
    status.includePhoto = session.isStopRetryConnection();
    // True only while the connection reports CONNECTED; any other status gives false.
    status.includePhone = presenceProvider.getStatus() == ConnectionState.CONNECTED;
    status.layout = session.getServiceVersion();
    // This and the following four fields come straight from AppSettings getters, read at call
    // time.
    status.includeAddress = settings.isForwardAllCalls();
    status.includeCompany = settings.isForwardNoReply();
    status.includeTitle = settings.isForwardBusy();
    status.printOrderMode = settings.getPrintOrderMode();
    status.duplex = settings.isSwapFirstLastName();
    return status;
  }

}
