/*
 * Declares the settings store the app reads and writes: login and chat credentials, four server
 * addresses plus the connected one, call forwarding, caller id and dial modes, contact display and
 * sync flags, timestamps, favorites, and per-chat drafts and mute state. Callers such as
 * BrandingManager hold it as an AppSettings reference and only ever use this contract. Values come
 * in getter/setter pairs. The exceptions are clear, clearSessionSettings, clearLastSyncTime,
 * clearDraftMessage and the muted-chat add/remove pair, which drop or change stored state instead
 * of setting one value.
 */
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

public interface AppSettings {
    void setServerInternalSlave(String serverInternalSlave);

    void setOutgoingNumber(String outgoingNumber);

    /**
     * Busy forwarding is described by three members: this target number, the isForwardBusy flag
     * and the PresenceOverrideSource from getBusyForwardSyncInfo. All-calls and no-reply
     * forwarding each have their own matching set of three.
     */
    void setBusyForwardTo(String number);

    String getTenant();

    void setLoginPassword(String password);

    /**
     * Removes the stored draft of the chat address when draftMessage is empty; a non-empty draft
     * changes nothing.
     */
    void clearDraftMessage(String chatAddress, String draftMessage);

    String getCertPasscode();

    String getChatEmail();

    boolean isDoNotDisturbWidgetEnabled();

    void setLoginUsername(String username);

    String getLoginPassword();

    void setChatPassword(String password);

    void setAskOnEmptyPassword(boolean enabled);

    String getServerExternalSlave();

    boolean hasLocalContactsSetting();

    List<Operation> getFavoriteOperations();

    void setConnectorType(ConnectorType connectorType);

    /**
     * Drafts are keyed by chat address. getDraftMessage reads the draft back for the same key, and
     * clearDraftMessage removes it.
     */
    void putDraftMessage(String chatAddress, String draftMessage);

    boolean isForwardAllCalls();

    void setPhoneLockStateBeforeCall(boolean enabled);

    void setConnectedServer(String server);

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

    /**
     * The last sync time is a plain long. clearLastSyncTime resets it without going through this
     * setter.
     */
    void setLastSyncTime(long time);

    void setDialPadString(String dialPadString);

    String getConnectedServer();

    void setAllCallsForwardTo(String number);

    boolean isLogEnabled();

    PresenceOverrideSource getBusyForwardSyncInfo();

    /**
     * BrandingManager.handleOemId calls equals on this result with no null check, so returning
     * null here makes that call throw a NullPointerException.
     */
    String getOemId();

    String getDraftMessage(String chatAddress);

    void setBusyForwardSyncInfo(PresenceOverrideSource syncInfo);

    ContactPrintOrderMode getPrintOrderMode();

    void removeMutedChat(String chatAddress);

    String getRealm();

    /**
     * Works together with removeMutedChat and getMutedChats, and all three use the same chat
     * address string as the key.
     */
    void addMutedChat(String chatAddress);

    void setHideCallerIdMode(AnnouncementMode mode);

    String getNoReplyForwardTo();

    void setSwapFirstLastName(boolean enabled);

    void setCertPasscode(String passcode);

    void setServerExternalSlave(String serverExternalSlave);

    void setSortField(ContactSortFieldMode sortField);

    ConnectorType getConnectorType();

    String getServerInternalSlave();

    void setDialMode(PhoneNumberType mode);

    String getBusyForwardTo();

    long getLastSyncTime();

    ServerType getConnectionMode();

    void clearLastSyncTime();

    void setNoReplyForwardTo(String number);

    void setOemId(String oemId);

    void clear();

    void setForwardAllCalls(boolean enabled);

    void setRealm(String realm);

    /**
     * The no-reply wait is a long count of seconds. It belongs with isForwardNoReply and
     * getNoReplyForwardTo.
     */
    long getNoReplySeconds();

    void setExpiryDate(Date date);

    ContactSortFieldMode getSortField();

    void setChatEnabled(boolean enabled);

    String getOutgoingNumber();

    boolean isAskOnEmptyPassword();

    boolean isRememberPassword();

    void setNoReplySeconds(long seconds);

    boolean isChatEnabled();

    void setRememberPassword(boolean enabled);

    void setConnectionMode(ServerType connectionMode);

    String getRingtoneUri();

    void setNoReplyForwardSyncInfo(PresenceOverrideSource syncInfo);

    /**
     * Server addresses come as four separate values: internal and external, each as master and
     * slave. The server actually in use is held on its own through setConnectedServer.
     */
    void setServerExternalMaster(String serverExternalMaster);

    void setLocalContactsEnabled(boolean enabled);

    void setForwardNoReply(boolean enabled);

    void setFirstLogin(boolean firstLogin);

    void setContactSyncInProgress(boolean inProgress);

    boolean isPhoneLockStateBeforeCall();

    void setPhonebookTimestamp(long timestamp);

    String getServerInternalMaster();

    void setChatEmail(String email);

    void clearSessionSettings();

    long getPhonebookTimestamp();

    boolean isConfigured();

    void setFavoritesSyncInProgress(boolean inProgress);

    String getUuid();

    void setLogEnabled(boolean enabled);

    void setAllCallsForwardSyncInfo(PresenceOverrideSource syncInfo);

    PresenceOverrideSource getAllCallsForwardSyncInfo();

    long getPresenceTimestamp();

    List<String> getMutedChats();

    Date getExpiryDate();

    void setServerInternalMaster(String serverInternalMaster);

    void setFavoriteOperations(List<Operation> operations);

    boolean isFirstLogin();

    boolean isLocalContactsEnabled();

    void setRingtoneUri(String ringtoneUri);

    void setForwardBusy(boolean enabled);

    void setTenant(String tenant);

    void setLegacyFavoriteNumbers(List<ContactNumber> favoriteNumbers);

    String getServerExternalMaster();

    String getLoginUsername();

    void setPresenceTimestamp(long timestamp);
}
