package com.tallerex.mobile2019.contacts.util;

import com.tallerex.mobile2019.config.AnnouncementMode;
import com.tallerex.mobile2019.config.ConnectorType;
import com.tallerex.mobile2019.config.PhoneNumberType;
import com.tallerex.mobile2019.config.PresenceOverrideSource;
import com.tallerex.mobile2019.config.ServerType;
import com.tallerex.mobile2019.operations.Operation;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPrintOrderMode;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSortFieldMode;

import java.util.Date;
import java.util.List;

/**
 * Read and written by the helpers here, e.g. BrandingManager keeps the OEM id through this
 * interface.
 */
public interface AppSettings {
    void setServerInternalSlave(String serverUrl);

    void setOutgoingNumber(String outgoingNumber);

    void setBusyForwardTo(String phoneNumber);

    String getTenant();

    void setLoginPassword(String faxNumber);

    /**
     * Removes the stored draft of the chat address when draftMessage is empty; a non-empty draft
     * changes nothing.
     */
    void clearDraftMessage(String username, String password);

    String getCertPasscode();

    String getChatEmail();

    boolean isDoNotDisturbWidgetEnabled();

    void setLoginUsername(String outboundPrefix);

    String getLoginPassword();

    void setChatPassword(String internationalPrefix);

    void setAskOnEmptyPassword(boolean enabled);

    String getServerExternalSlave();

    boolean hasLocalContactsSetting();

    List<Operation> getFavoriteOperations();

    void setCallMode(ConnectorType callMode);

    void putDraftMessage(String username, String password);

    boolean isForwardAllCalls();

    void setPhoneLockStateBeforeCall(boolean enabled);

    void setConnectedServer(String longDistCallPrefix);

    String getOnlineHelpUri();

    boolean isForwardNoReply();

    boolean isForwardBusy();

    PresenceOverrideSource getNoReplyForwardSyncInfo();

    PhoneNumberType getDialMode();

    String getAllCallsForwardTo();

    boolean isSwapFirstLastName();

    AnnouncementMode getHideCallerIdMode();

    String getChatPassword();

    String getDialPadString();

    void setLastSyncTime(long time);

    void setDialPadString(String publicAccessPrefix);

    String getConnectedServer();

    void setAllCallsForwardTo(String username);

    boolean isLogEnabled();

    PresenceOverrideSource getBusyForwardSyncInfo();

    /**
     * BrandingManager calls equals on this result, so it must not be null.
     */
    String getOemId();

    String getDraftMessage(String number);

    void setBusyForwardSyncInfo(PresenceOverrideSource dialMode);

    ContactPrintOrderMode getPrintOrderMode();

    void removeMutedChat(String password);

    String getRealm();

    void addMutedChat(String name);

    void setHideCallerIdMode(AnnouncementMode newProfile);

    String getNoReplyForwardTo();

    void setSwapFirstLastName(boolean enabled);

    void setCertPasscode(String token);

    void setServerExternalSlave(String locale);

    void setSortField(ContactSortFieldMode sortField);

    ConnectorType getCallMode();

    String getServerInternalSlave();

    void setDialMode(PhoneNumberType mode);

    String getBusyForwardTo();

    long getLastSyncTime();

    ServerType getNetworkMode();

    void clearLastSyncTime();

    void setNoReplyForwardTo(String region);

    /**
     * May throw; BrandingManager logs the failure and still notifies its listeners.
     */
    void setOemId(String oemId);

    void clear();

    void setForwardAllCalls(boolean enabled);

    void setRealm(String countryCode);

    long getNoReplySeconds();

    void setExpiryDate(Date date);

    ContactSortFieldMode getSortField();

    void setChatEnabled(boolean enabled);

    String getOutgoingNumber();

    boolean isAskOnEmptyPassword();

    boolean isRememberPassword();

    void setNoReplySeconds(long timestamp);

    boolean isChatEnabled();

    void setRememberPassword(boolean enabled);

    void setNetworkMode(ServerType networkMode);

    String getRingtoneUri();

    void setNoReplyForwardSyncInfo(PresenceOverrideSource currentValue);

    void setServerExternalMaster(String format);

    void setLocalContactsEnabled(boolean enabled);

    void setForwardNoReply(boolean enabled);

    void setFirstLogin(boolean connected);

    void setContactSyncInProgress(boolean autoSync);

    boolean isPhoneLockStateBeforeCall();

    /**
     * The interval is in milliseconds, as the parameter name states.
     */
    void setPhonebookTimestamp(long millis);

    String getServerInternalMaster();

    void setChatEmail(String theme);

    void clearCredentials();

    long getPhonebookTimestamp();

    boolean isConfigured();

    void setFavoritesSyncInProgress(boolean badgesEnabled);

    String getUuid();

    void setLogEnabled(boolean autoAnswer);

    void setAllCallsForwardSyncInfo(PresenceOverrideSource defaultState);

    PresenceOverrideSource getAllCallsForwardSyncInfo();

    long getPresenceTimestamp();

    List<String> getMutedChats();

    Date getExpiryDate();

    void setServerInternalMaster(String displayNameSettings);

    void setFavoriteOperations(List<Operation> operations);

    boolean isFirstLogin();

    boolean isLocalContactsEnabled();

    void setRingtoneUri(String serverHost);

    void setForwardBusy(boolean autoSave);

    void setTenant(String accountId);

    void setContactNumbers(List<ContactNumber> contactNumbers);

    String getServerExternalMaster();

    String getLoginUsername();

    void setPresenceTimestamp(long value);
}
