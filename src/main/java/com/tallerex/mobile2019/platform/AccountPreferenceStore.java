/*
 * Stores account and app settings in one SharedPreferences file and exposes them through the
 * AppSettings getters and setters. Most setters pass through small put or remove helpers that
 * write into one shared Editor and apply at once. Getters read with a default for each key, so a
 * key that was never written, or was removed, reads as that default. Enums are stored as their int
 * values, except caller id hiding, which is stored as the constant name. Muted chats, draft
 * messages, favorite operations and legacy favorites are stored as Jackson JSON strings and
 * rewritten whole on each change. clearSessionSettings drops a fixed set of sync, session and
 * forwarding keys, while clear drops every key.
 */
package com.tallerex.mobile2019.platform;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPrintOrderMode;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSortFieldMode;
import com.tallerex.mobile2019.config.ServerType;
import com.tallerex.mobile2019.config.ConnectorType;
import com.tallerex.mobile2019.config.PhoneNumberType;
import com.tallerex.mobile2019.config.PresenceOverrideSource;
import com.tallerex.mobile2019.config.AnnouncementMode;
import com.tallerex.mobile2019.operations.Operation;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountPreferenceStore implements AppSettings
{
    private static final AppLog LOG = AppLog.forClass(AccountPreferenceStore.class);
    /**
     * Every getter reads through this handle, and apply updates its in-memory values at once, so a
     * read right after a setter sees the new value.
     */
    private final SharedPreferences preferences;
    /**
     * One Editor is created in the constructor and reused by every put and remove helper, by
     * clearSessionSettings and by setLegacyFavoriteNumbers; each of these applies right after its
     * change, so no edit stays pending between calls.
     */
    private final SharedPreferences.Editor editor;
    /**
     * formatDate and parseDate share this formatter and are synchronized because SimpleDateFormat
     * keeps mutable state while it formats or parses; the pattern keeps milliseconds in the stored
     * text.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Used only by isLocalContactsEnabled for its runtime permission check.
     */
    private final Context context;
    /**
     * This and printOrderMode are set here and never reassigned; getSortField and
     * getPrintOrderMode return them and read no preference.
     */
    private final ContactSortFieldMode sortFieldMode = ContactSortFieldMode.LASTNAME_FIRSTNAME;
    private final ContactPrintOrderMode printOrderMode = ContactPrintOrderMode.FIRSTNAME_LASTNAME;
    /**
     * Mode 0 is Context.MODE_PRIVATE; the editor is created after the file handle because edit()
     * is called on it.
     */
    public AccountPreferenceStore(Context context)
    {
        preferences = context.getSharedPreferences("com.tallerex.mobile2019.ACCOUNT", 0);
        this.context = context;
        this.editor = preferences.edit();
    }

    /**
     * A null date gives null, so callers can pass an unset value; any other date is formatted
     * under the instance lock.
     */
    private synchronized String formatDate(Date date)
    {
        if (date == null)
        {
            return null;
        }
        else
        {
            return dateFormat.format(date);
        }
    }

    /**
     * SharedPreferences returns the default when the key is absent and throws ClassCastException
     * when the key holds another type, which is why migrateCallerIdPref checks the stored type
     * before the caller id key is read as a String.
     */
    private boolean getBooleanPref(String key, boolean defaultValue)
    {
        return preferences.getBoolean(key, defaultValue);
    }

    private int getIntPref(String key, int defaultValue)
    {
        return preferences.getInt(key, defaultValue);
    }

    private long getLongPref(String key, long defaultValue)
    {
        return preferences.getLong(key, defaultValue);
    }

    private String getStringPref(String key, String defaultValue)
    {
        return preferences.getString(key, defaultValue);
    }

    private boolean containsPref(String key)
    {
        return preferences.contains(key);
    }

    /**
     * Migrates obsolete bool caller id pref to new enum pref
     */
    private void migrateCallerIdPref()
    {
        // getAll hands back the raw stored values, so the type under the caller id key can be
        // tested without a typed getter throwing.
        Map allPrefs = preferences.getAll();
        // Only a Boolean under this key counts as old data; once setHideCallerIdMode has stored a String,
        // the check fails and the method does nothing.
        if (allPrefs.get("com.tallerex.mobile2019.HIE_CALLER_ID") instanceof Boolean) {
            boolean hieCallerId = getBooleanPref("com.tallerex.mobile2019.HIE_CALLER_ID", false);
            // A separate editor applies the removal before setHideCallerIdMode writes a String
            // under the same key through the shared editor; both applies update memory at once, so
            // the read that follows in getHideCallerIdMode sees the String.
            preferences.edit().remove("com.tallerex.mobile2019.HIE_CALLER_ID").apply();
            // A stored true becomes ALWAYS and a stored false becomes NEVER.
            if (hieCallerId) {
                setHideCallerIdMode(AnnouncementMode.ALWAYS);
            } else {
                setHideCallerIdMode(AnnouncementMode.NEVER);
            }
        }
    }

    /**
     * The helpers from here to putStringPref each change one key through the shared editor and
     * apply it at once; apply writes memory now and disk in the background.
     */
    private void removePref(String key)
    {
        editor.remove(key);
        editor.apply();
    }

    private void putBooleanPref(String key, boolean value)
    {
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void putIntPref(String key, int value)
    {
        editor.putInt(key, value);
        editor.apply();
    }

    private void putLongPref(String key, long value)
    {
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * On Android, putString with a null value acts as remove, so a setter passed null makes the
     * matching getter return its default.
     */
    private void putStringPref(String key, String value)
    {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * This is the inverse of formatDate: a null input and a string that the pattern cannot parse
     * both give null.
     */
    private synchronized Date parseDate(String dateString)
    {
        if (dateString == null)
        {
            return null;
        }
        try
        {
            return dateFormat.parse(dateString);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    @Override
    public void setAllCallsForwardTo(String username)
    {
        // getAllCallsForwardTo reads this key back with "[voicemail]" as the default, which also
        // applies after clearSessionSettings removes it.
        putStringPref("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO", username);
    }

    @Override
    public void addMutedChat(String displayName)
    {
        // Adds the value only if absent, so the stored list never gets a duplicate from here;
        // removeMutedChat removes one occurrence of it.
        List<String> mutedChats = getMutedChats();
        if (!mutedChats.contains(displayName)) {
            mutedChats.add(displayName);
        }
        // The whole list is serialized and stored again; if serialization fails, an error is
        // logged and the stored list stays as it was.
        ObjectMapper om = new ObjectMapper();
        try {
            putStringPref("com.tallerex.mobile2019.PREF_IM_MUTED_CONVERSATIONS", om.writerFor(new TypeReference<List<String>>() {
            }).writeValueAsString(mutedChats));
        } catch (JsonProcessingException e) {
            LOG.error("Failed to serialize operations! Error: " + e);
        }
    }

    @Override
    public void removeMutedChat(String password)
    {
        List<String> mutedChats = getMutedChats();
        // List.remove(Object) drops the first equal entry and changes nothing when none matches;
        // the list is written back either way.
        mutedChats.remove(password);
        ObjectMapper om = new ObjectMapper();
        try {
            putStringPref("com.tallerex.mobile2019.PREF_IM_MUTED_CONVERSATIONS", om.writerFor(new TypeReference<List<String>>() {
            }).writeValueAsString(mutedChats));
        } catch (JsonProcessingException e) {
            LOG.error("Failed to serialize operations! Error: " + e);
        }
    }

    @Override
    public String getChatPassword()
    {
        return getStringPref("com.tallerex.mobile2019.PREF_IM_PASSWORD", "");
    }

    @Override
    public void setRingtoneUri(String serverHost)
    {
        putStringPref("com.tallerex.mobile2019.GLOBAL_RINGTONE", serverHost);
    }

    @Override
    public void clearDraftMessage(String chatAddress, String draftMessage)
    {
        ObjectMapper om = new ObjectMapper();
        String preferenceMessageString = getStringPref("com.tallerex.mobile2019.PREF_IM_DRAFT_MESSAGES", "");
        try
        {
            // The method returns without writing when no map is stored or when draftMessage is
            // non-empty, and draftMessage must not be null because isEmpty is called on it. For
            // example, clearDraftMessage("a", "") removes entry "a", while clearDraftMessage("a",
            // "hi") leaves the map as it is.
            if (preferenceMessageString.isEmpty() || (!draftMessage.isEmpty()))
            {
                return;
            }

            // The anonymous TypeReference subclass keeps the generic type, so Jackson builds a
            // HashMap from String to String.
            HashMap<String, String> draftMessages = om.readValue(preferenceMessageString, new TypeReference<HashMap<String, String>>()
            {
            });

            draftMessages.remove(chatAddress);
            // The map is pretty-printed, as in putDraftMessage, so both produce the same stored
            // format; removing an address that is not present still rewrites the unchanged map.
            preferenceMessageString = om.writerWithDefaultPrettyPrinter().writeValueAsString(draftMessages);
            putStringPref("com.tallerex.mobile2019.PREF_IM_DRAFT_MESSAGES", preferenceMessageString);
        }
        catch (JsonProcessingException e)
        {
            LOG.errorWithThrowable("Error parsing draft message map", e);
        }
    }

    @Override
    public String getAllCallsForwardTo()
    {
        return getStringPref("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO",
                             "[voicemail]");
    }

    @Override
    public String getDialPadString()
    {
        // This key has no package prefix, and setDialPadString uses the same literal, so the two
        // must stay in step.
        return getStringPref("dial_pad_string", "");
    }

    @Override
    public boolean isDoNotDisturbWidgetEnabled()
    {
        return getBooleanPref("com.tallerex.mobile2019.PREF_DO_NOT_DISTURB_WIDGET_ENABLED", false);
    }

    @Override
    public void setCertPasscode(String authToken)
    {
        putStringPref("com.tallerex.mobile2019.PREFS_CERT_PASSCODE", authToken);
    }

    @Override
    public String getConnectedServer()
    {
        // Reads the key that setConnectedServer writes, not the one setCertPasscode writes; getCertPasscode
        // reads that one.
        return getStringPref("com.tallerex.mobile2019.PREFS_CONNECTED_SERVER", null);
    }

    @Override
    public void setNoReplyForwardTo(String sessionId)
    {
        putStringPref("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO", sessionId);
    }

    @Override
    public void setPhoneLockStateBeforeCall(boolean notificationsEnabled)
    {
        putBooleanPref("com.tallerex.mobile2019.PREF_GET_PHONE_LOCK_STATE_BEFORE_CALL", notificationsEnabled);
    }

    @Override
    public String getBusyForwardTo()
    {
        return getStringPref("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO",
                             "[voicemail]");
    }

    @Override
    public boolean isRememberPassword()
    {
        // Because the default is true, the setting reads as on until setRememberPassword stores
        // false, and again after clear() removes the key.
        return getBooleanPref("com.tallerex.mobile2019.REMEMBER_PASSWORD", true);
    }

    @Override
    public List<Operation> getFavoriteOperations()
    {
        // Starting with an empty list means that a missing, empty or unreadable stored value gives
        // an empty, changeable list rather than null.
        List<Operation> operations = new ArrayList();
        ObjectMapper om = new ObjectMapper();
        // Default typing embeds type ids in the JSON, so the reader here and the writer in
        // setFavoriteOperations must both enable it or the stored list cannot be read back.
        om.enableDefaultTyping();
        String prefOperations = getStringPref("operations", "");
        if (!"".equals(prefOperations))
        {
            try
            {
                // Malformed JSON or an unknown type id makes Jackson throw an IOException
                // subclass; it is caught below, logged at debug level only, and the empty list is
                // returned.
                operations = om.readValue(prefOperations, new TypeReference<List<Operation>>()
                {
                });
            }
            catch (IOException e)
            {
                LOG.debug("Failed to deserialize operations! Error: " + e);
            }
        }
        return operations;
    }

    @Override
    public void setDialMode(PhoneNumberType viewMode)
    {
        // viewMode must not be null because getValue is called on it, and the same holds for the
        // other enum setters here; getDialMode turns the int back into a PhoneNumberType with
        // fromValue.
        putIntPref("com.tallerex.mobile2019.PREF_DIALMODE", viewMode.getValue());
    }

    @Override
    public void putDraftMessage(String chatAddress, String draftMessage)
    {
        // Starts empty, so the first draft creates the map.
        HashMap<String, String> draftMessages = new HashMap();
        ObjectMapper om = new ObjectMapper();
        String preferenceMessageString = getStringPref("com.tallerex.mobile2019.PREF_IM_DRAFT_MESSAGES", "");

        try
        {
            if (!preferenceMessageString.isEmpty())
            {
                draftMessages = om.readValue(preferenceMessageString, new TypeReference<HashMap<String, String>>()
                {
                });
            }

            // An empty draft adds nothing and does not remove an existing entry for chatAddress,
            // which clearDraftMessage does; the map is still rewritten below. draftMessage must
            // not be null.
            if (!draftMessage.isEmpty())
            {
                draftMessages.put(chatAddress, draftMessage);
            }

            // Pretty-printed like clearDraftMessage, and read back by getDraftMessage.
            preferenceMessageString = om.writerWithDefaultPrettyPrinter().writeValueAsString(draftMessages);
            putStringPref("com.tallerex.mobile2019.PREF_IM_DRAFT_MESSAGES", preferenceMessageString);
        }
        catch (JsonProcessingException e)
        {
            LOG.errorWithThrowable("Error parsing draft message map", e);
        }
    }

    @Override
    public boolean isSwapFirstLastName()
    {
        return getBooleanPref("com.tallerex.mobile2019.PREF_CONTACT_SWAP_CORRECT_FORE_LAST_NAME_ORDER", false);
    }

    @Override
    public void setLocalContactsEnabled(boolean showBadges)
    {
        // Storing any value creates the key, so hasLocalContactsSetting becomes true whether the
        // value is true or false.
        putBooleanPref("com.tallerex.mobile2019.PREF_LOCAL_CONTACTS_ENABLED", showBadges);
    }

    @Override
    public void setServerExternalSlave(String locale)
    {
        putStringPref("com.tallerex.mobile2019.SERVER_EXTERNAL_SLAVE", locale);
    }

    @Override
    public String getRealm()
    {
        return getStringPref("com.tallerex.mobile2019.PREFS_REALM", null);
    }

    @Override
    public boolean isForwardBusy()
    {
        return getBooleanPref("com.tallerex.mobile2019.FWD_BUSY", false);
    }

    @Override
    public boolean isLogEnabled()
    {
        // Reads the key that setLogEnabled writes.
        return getBooleanPref("com.tallerex.mobile2019.PREF_LOG_ENABLED", false);
    }

    @Override
    public PresenceOverrideSource getNoReplyForwardSyncInfo()
    {
        // With no stored value the default is UNKNOWN's int, which fromValue converts back;
        // setNoReplyForwardSyncInfo writes this same PREF_-prefixed key.
        int syncInfo = getIntPref("com.tallerex.mobile2019.PREF_FWD_NO_REPLY_FORWARD_TO_SYNCINFO",
                                  PresenceOverrideSource.UNKNOWN.getValue());
        return PresenceOverrideSource.fromValue(syncInfo);
    }

    @Override
    public ConnectorType getConnectorType()
    {
        // With no stored value the default is AUTOMATIC's int; setConnectorType writes this key as
        // the enum's int value.
        return ConnectorType.fromValue(getIntPref("com.tallerex.mobile2019.REMOTE_CONNECTOR_MODE",
                                                  ConnectorType.AUTOMATIC.getValue()));
    }

    @Override
    public String getNoReplyForwardTo()
    {
        // Reads the key that setNoReplyForwardTo writes.
        return getStringPref("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO", "[voicemail]");
    }


    @Override
    public boolean isForwardNoReply()
    {
        return getBooleanPref("com.tallerex.mobile2019.FWD_NO_REPLY", false);
    }

    @Override
    public ServerType getConnectionMode()
    {
        // With no stored value the default is AUTOMATICALLY's int; setConnectionMode writes this
        // key.
        return ServerType.fromValue(getIntPref("com.tallerex.mobile2019.CONNECTION_MODE",
                                               ServerType.AUTOMATICALLY.getValue()));
    }

    @Override
    public String getOutgoingNumber()
    {
        return getStringPref("com.tallerex.mobile2019.OUTGOING_NUMBER", null);
    }

    @Override
    public String getChatEmail()
    {
        return getStringPref("com.tallerex.mobile2019.PREF_IM_EMAIL", "");
    }

    @Override
    public void setLastSyncTime(long lastSyncTime)
    {
        // getLastSyncTime reads this key, and clearLastSyncTime removes it.
        putLongPref("com.tallerex.mobile2019.PREF_LOCAL_CONTACT_TIMESTAMP", lastSyncTime);
    }

    @Override
    public void setLoginUsername(String outboundPrefix)
    {
        putStringPref("com.tallerex.mobile2019.USERNAME", outboundPrefix);
    }

    @Override
    public String getServerExternalSlave()
    {
        // Reads the key that setServerExternalSlave writes.
        return getStringPref("com.tallerex.mobile2019.SERVER_EXTERNAL_SLAVE", null);
    }

    @Override
    public void setLoginPassword(String password)
    {
        putStringPref("com.tallerex.mobile2019.PASSWORD", password);
    }

    @Override
    public boolean isPhoneLockStateBeforeCall()
    {
        // Reads the key that setPhoneLockStateBeforeCall writes.
        return getBooleanPref("com.tallerex.mobile2019.PREF_GET_PHONE_LOCK_STATE_BEFORE_CALL", false);
    }

    @Override
    public PresenceOverrideSource getBusyForwardSyncInfo()
    {
        // Unlike the no-reply and all-calls sync info keys, this key has no PREF_ prefix;
        // setBusyForwardSyncInfo writes the same literal.
        int syncInfo = getIntPref("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO_SYNCINFO",
                                  PresenceOverrideSource.UNKNOWN.getValue());
        return PresenceOverrideSource.fromValue(syncInfo);
    }

    @Override
    public String getOemId()
    {
        return getStringPref("com.tallerex.mobile2019.OEM_ID", "");
    }

    @Override
    public String getDraftMessage(String chatAddress)
    {
        ObjectMapper om = new ObjectMapper();
        String preferenceMessageString = getStringPref("com.tallerex.mobile2019.PREF_IM_DRAFT_MESSAGES", "");
        // The result stays empty when no map is stored, when parsing fails, or when the address
        // has no entry.
        String draftString = "";

        // TextUtils.isEmpty is true for both null and an empty string.
        if (!TextUtils.isEmpty(preferenceMessageString))
        {
            try
            {
                HashMap<String, String> draftMessages = om.readValue(preferenceMessageString, new TypeReference<HashMap<String, String>>()
                {
                });
                if (draftMessages.containsKey(chatAddress))
                {
                    draftString = draftMessages.get(chatAddress);
                }
            }
            catch (JsonProcessingException e)
            {
                LOG.errorWithThrowable("Error parsing draft message map", e);
            }
        }
        return draftString;
    }

    @Override
    public void setNoReplyForwardSyncInfo(PresenceOverrideSource presenceState)
    {
        putIntPref("com.tallerex.mobile2019.PREF_FWD_NO_REPLY_FORWARD_TO_SYNCINFO", presenceState.getValue());
    }

    @Override
    public ContactPrintOrderMode getPrintOrderMode()
    {
        return printOrderMode;
    }

    @Override
    public void setChatPassword(String printFormat)
    {
        putStringPref("com.tallerex.mobile2019.PREF_IM_PASSWORD", printFormat);
    }

    @Override
    public String getServerExternalMaster()
    {
        return getStringPref("com.tallerex.mobile2019.SERVER_EXTERNAL_MASTER", null);
    }

    @Override
    public void setConnectedServer(String versionName)
    {
        putStringPref("com.tallerex.mobile2019.PREFS_CONNECTED_SERVER", versionName);
    }

    @Override
    public void setConnectionMode(ServerType networkMode)
    {
        putIntPref("com.tallerex.mobile2019.CONNECTION_MODE", networkMode.getValue());
    }

    @Override
    public String getCertPasscode()
    {
        // Null when no passcode is stored; setCertPasscode writes this key.
        return getStringPref("com.tallerex.mobile2019.PREFS_CERT_PASSCODE", null);
    }

    @Override
    public void setLogEnabled(boolean autoAnswer)
    {
        putBooleanPref("com.tallerex.mobile2019.PREF_LOG_ENABLED", autoAnswer);
    }

    @Override
    public void setOutgoingNumber(String outgoingNumber)
    {
        putStringPref("com.tallerex.mobile2019.OUTGOING_NUMBER", outgoingNumber);
    }

    @Override
    public void setDialPadString(String publicAccessPrefix)
    {
        putStringPref("dial_pad_string", publicAccessPrefix);
    }

    @Override
    public void setSortField(ContactSortFieldMode sortFieldMode)
    {
        if (sortFieldMode == null)
        {
            // A null mode removes the key; any other mode is stored as its int value.
            removePref("com.tallerex.mobile2019.PREF_CONTACT_SORT_FIELD_MODE");
        }
        else
        {
            putIntPref("com.tallerex.mobile2019.PREF_CONTACT_SORT_FIELD_MODE", sortFieldMode.getValue());
        }
    }

    @Override
    public PhoneNumberType getDialMode()
    {
        // With no stored value the default is UNKNOWN's int.
        return PhoneNumberType.fromValue(getIntPref("com.tallerex.mobile2019.PREF_DIALMODE", PhoneNumberType.UNKNOWN.getValue()));
    }

    @Override
    public String getServerInternalMaster()
    {
        return getStringPref("com.tallerex.mobile2019.SERVER_INTERNAL_MASTER", null);
    }

    @Override
    public void setConnectorType(ConnectorType callMode)
    {
        putIntPref("com.tallerex.mobile2019.REMOTE_CONNECTOR_MODE", callMode.getValue());
    }

    @Override
    public String getOnlineHelpUri()
    {
        return getStringPref("com.tallerex.mobile2019.ONLINEHELP_URI", null);
    }

    @Override
    public long getLastSyncTime()
    {
        // -1 means no timestamp is stored, as after clearLastSyncTime or clearSessionSettings remove the key.
        return getLongPref("com.tallerex.mobile2019.PREF_LOCAL_CONTACT_TIMESTAMP", -1);
    }

    @Override
    public AnnouncementMode getHideCallerIdMode()
    {
        migrateCallerIdPref();
        // migrateCallerIdPref has to run first, because reading a stored Boolean through
        // getStringPref would throw ClassCastException. With no key the default is NEVER's name,
        // and valueOf throws IllegalArgumentException for a stored string that is not an
        // AnnouncementMode constant name.
        return AnnouncementMode.valueOf(getStringPref("com.tallerex.mobile2019.HIE_CALLER_ID", AnnouncementMode.NEVER.name()));
    }

    @Override
    public void clearSessionSettings()
    {
        // The removals collect in the shared editor and take effect together at the apply below;
        // login, server, realm, UUID, chat and caller id keys are untouched. Afterwards the
        // forwarding targets read "[voicemail]", the forwarding flags read false, sync info reads
        // UNKNOWN, getNoReplySeconds reads 10, getLastSyncTime reads -1 and the phonebook and
        // presence timestamps read 0.
        editor.remove("com.tallerex.mobile2019.LAST_FULLSYNC_SWYX");
        editor.remove("com.tallerex.mobile2019.LAST_FULLSYNC_STEP_SWYX");
        editor.remove("com.tallerex.mobile2019.PREF_TERM_CONDITIONS_ACCEPTED_VERSIONCODE");
        editor.remove("com.tallerex.mobile2019.PREF_TERM_CONDITIONS_ACCEPTED_VERSIONNAME");
        editor.remove("com.tallerex.mobile2019.PREF_REST_PRESENCE_TIMESTAMP");
        editor.remove("com.tallerex.mobile2019.PREFS_PHONEBOOK_TIMESTAMP");
        editor.remove("com.tallerex.mobile2019.PREF_LOCAL_CONTACTS_ENABLED");
        editor.remove("com.tallerex.mobile2019.FAVORITE_TOGGLE_MODE");
        editor.remove("com.tallerex.mobile2019.LAST_FULLSYNC_SWYX");
        editor.remove("com.tallerex.mobile2019.LAST_FULLSYNC_STEP_SWYX");
        editor.remove("com.tallerex.mobile2019.PREF_REST_PRESENCE_TIMESTAMP");
        editor.remove("com.tallerex.mobile2019.PREF_LOCAL_CONTACT_TIMESTAMP");
        editor.remove("com.tallerex.mobile2019.FWD_NO_REPLY");
        editor.remove("com.tallerex.mobile2019.FWD_NO_REPLY_FORWARD_TO");
        editor.remove("com.tallerex.mobile2019.PREF_FWD_NO_REPLY_FORWARD_TO_SYNCINFO");
        editor.remove("com.tallerex.mobile2019.FWD_NO_REPLY_AFTER_SECONDS");
        editor.remove("com.tallerex.mobile2019.FWD_BUSY");
        editor.remove("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO");
        editor.remove("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO_SYNCINFO");
        editor.remove("com.tallerex.mobile2019.FWD_ALL_CALLS");
        editor.remove("com.tallerex.mobile2019.FWD_ALL_CALLS_FORWARD_TO");
        editor.remove("com.tallerex.mobile2019.PREF_FWD_ALL_CALLS_FORWARD_TO_SYNCINFO");
        editor.remove("com.tallerex.mobile2019.PREFS_PHONEBOOK_TIMESTAMP");
        editor.remove("com.tallerex.mobile2019.PREF_CALL_RUNNING_FROM_ACTIVE_APP");
        editor.remove("com.tallerex.mobile2019.PREF_CONTACTS_LISTPOS");
        editor.apply();
    }

    @Override
    public void setRealm(String countryCode)
    {
        putStringPref("com.tallerex.mobile2019.PREFS_REALM", countryCode);
    }

    @Override
    public void setOemId(String oemId)
    {
        putStringPref("com.tallerex.mobile2019.OEM_ID", oemId);
    }

    @Override
    public void clear()
    {
        if (editor != null)
        {
            // Removes every key in this file, the stored UUID included, so the next getUuid
            // returns a new value.
            editor.clear();
            editor.apply();
        }
    }

    @Override
    public void setChatEnabled(boolean vibrateEnabled)
    {
        putBooleanPref("com.tallerex.mobile2019.PREF_CHAT_ENABLED", vibrateEnabled);
    }

    @Override
    public void setBusyForwardTo(String language)
    {
        // Writes the key that getBusyForwardTo reads.
        putStringPref("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO", language);
    }
    @Override
    public long getNoReplySeconds()
    {
        // Ten seconds when nothing is stored, including after clearSessionSettings;
        // setNoReplySeconds writes this key.
        return getLongPref("com.tallerex.mobile2019.FWD_NO_REPLY_AFTER_SECONDS", 10);
    }
    @Override
    public void setExpiryDate(Date expiryDate)
    {
        if (expiryDate == null)
        {
            // A null date removes the key, so getExpiryDate then returns null.
            removePref("com.tallerex.mobile2019.PREF_CLEAR_PASS");
        }
        else
        {
            // Stored as text in the shared date pattern and parsed back by getExpiryDate.
            putStringPref("com.tallerex.mobile2019.PREF_CLEAR_PASS", formatDate(expiryDate));
        }
    }
    @Override
    public ContactSortFieldMode getSortField()
    {
        return sortFieldMode;
    }
    @Override
    public void setSwapFirstLastName(boolean secureTransport)
    {
        putBooleanPref("com.tallerex.mobile2019.PREF_CONTACT_SWAP_CORRECT_FORE_LAST_NAME_ORDER",
                       secureTransport);
    }
    @Override
    public String getRingtoneUri()
    {
        return getStringPref("com.tallerex.mobile2019.GLOBAL_RINGTONE", "");
    }
    @Override
    public boolean isAskOnEmptyPassword()
    {
        return getBooleanPref("com.tallerex.mobile2019.ASK_ON_EMPTY_PASSWORD", false);
    }
    @Override
    public boolean isChatEnabled()
    {
        return getBooleanPref("com.tallerex.mobile2019.PREF_CHAT_ENABLED", false);
    }
    @Override
    public void setPhonebookTimestamp(long syncInterval)
    {
        putLongPref("com.tallerex.mobile2019.PREFS_PHONEBOOK_TIMESTAMP", syncInterval);
    }
    @Override
    public boolean isFirstLogin()
    {
        // Because the default is true, a new or cleared store counts as a first login until
        // setFirstLogin stores false.
        return getBooleanPref("com.tallerex.mobile2019.PREF_IS_FIRST_LOGIN", true);
    }

    @Override
    public synchronized void setContactSyncInProgress(boolean isInProgress)
    {
        // synchronized takes the same instance lock as setFavoritesSyncInProgress and the two date
        // helpers.
        putBooleanPref("contact_sync_in_progress", isInProgress);
    }

    /**
     * Stores the given {@link AnnouncementMode} as caller id setting.
     *
     * @param mode call mode
     */
    @Override
    public void setHideCallerIdMode(AnnouncementMode mode)
    {
        // The constant's name is stored, so getHideCallerIdMode reads it back with valueOf and
        // migrateCallerIdPref then finds a String rather than a Boolean.
        putStringPref("com.tallerex.mobile2019.HIE_CALLER_ID", mode.name());
    }

    @Override
    public String getUuid()
    {
        // On the first call a random version 4 UUID is created and stored through setUuid, so
        // later calls return the stored string.
        String uuid = getStringPref("com.tallerex.mobile2019.PREFS_UUID", null);
        if (uuid == null)
        {
            uuid = UUID.randomUUID().toString();
            setUuid(uuid);
        }
        return uuid;
    }
    @Override
    public void setBusyForwardSyncInfo(PresenceOverrideSource syncInfo)
    {
        putIntPref("com.tallerex.mobile2019.FWD_BUSY_FORWARD_TO_SYNCINFO", syncInfo.getValue());
    }
    @Override
    public void setTenant(String accountId)
    {
        putStringPref("com.tallerex.mobile2019.TENANT", accountId);
    }
    @Override
    public void setForwardAllCalls(boolean soundEnabled)
    {
        putBooleanPref("com.tallerex.mobile2019.FWD_ALL_CALLS", soundEnabled);
    }

    @Override
    public void setRememberPassword(boolean analyticsEnabled)
    {
        putBooleanPref("com.tallerex.mobile2019.REMEMBER_PASSWORD",
                       analyticsEnabled);
    }

    @Override
    public synchronized void setFavoritesSyncInProgress(boolean isInProgress)
    {
        putBooleanPref("fav_in_progress", isInProgress);
    }

    @Override
    public void setForwardNoReply(boolean analyticsEnabled)
    {
        putBooleanPref("com.tallerex.mobile2019.FWD_NO_REPLY",
                       analyticsEnabled);
    }

    @Override
    public boolean isLocalContactsEnabled()
    {
        // The stored flag alone is not enough: the result is false while READ_CONTACTS is not
        // granted, even after setLocalContactsEnabled(true). Because && short-circuits, the
        // permission check is skipped when the flag is false.
        return getBooleanPref("com.tallerex.mobile2019.PREF_LOCAL_CONTACTS_ENABLED", false) && context.checkSelfPermission(
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setPresenceTimestamp(long timeout)
    {
        putLongPref("com.tallerex.mobile2019.PREF_REST_PRESENCE_TIMESTAMP", timeout);
    }

    public void setUuid(String uuid)
    {
        // getUuid reads this key and calls this method to store a newly created id.
        putStringPref("com.tallerex.mobile2019.PREFS_UUID", uuid);
    }
    @Override
    public String getServerInternalSlave()
    {
        return getStringPref("com.tallerex.mobile2019.SERVER_INTERNAL_SLAVE", null);
    }
    @Override
    public void setServerExternalMaster(String numberFormat)
    {
        putStringPref("com.tallerex.mobile2019.SERVER_EXTERNAL_MASTER", numberFormat);
    }

    /**
     * Removes the stored local contact timestamp
     */
    @Override
    public void clearLastSyncTime()
    {
        removePref("com.tallerex.mobile2019.PREF_LOCAL_CONTACT_TIMESTAMP");
    }

    @Override
    public long getPhonebookTimestamp()
    {
        // Zero when no phonebook timestamp is stored, for example after clearSessionSettings.
        return getLongPref("com.tallerex.mobile2019.PREFS_PHONEBOOK_TIMESTAMP", 0);
    }

    @Override
    public boolean isForwardAllCalls()
    {
        return getBooleanPref("com.tallerex.mobile2019.FWD_ALL_CALLS", false);
    }

    @Override
    public void setAskOnEmptyPassword(boolean autoReconnect)
    {
        putBooleanPref("com.tallerex.mobile2019.ASK_ON_EMPTY_PASSWORD", autoReconnect);
    }

    @Override
    public String getTenant()
    {
        return getStringPref("com.tallerex.mobile2019.TENANT", null);
    }

    @Override
    public void setFirstLogin(boolean secureLogin)
    {
        putBooleanPref("com.tallerex.mobile2019.PREF_IS_FIRST_LOGIN", secureLogin);

    }

    @Override
    public void setAllCallsForwardSyncInfo(PresenceOverrideSource presenceState)
    {
        putIntPref("com.tallerex.mobile2019.PREF_FWD_ALL_CALLS_FORWARD_TO_SYNCINFO", presenceState.getValue());
    }

    @Override
    public PresenceOverrideSource getAllCallsForwardSyncInfo()
    {
        int syncInfo = getIntPref("com.tallerex.mobile2019.PREF_FWD_ALL_CALLS_FORWARD_TO_SYNCINFO", PresenceOverrideSource.UNKNOWN.getValue());
        return PresenceOverrideSource.fromValue(syncInfo);
    }

    @Override
    public long getPresenceTimestamp()
    {
        // Zero when no presence timestamp is stored, for example after clearSessionSettings
        // removes it.
        return getLongPref("com.tallerex.mobile2019.PREF_REST_PRESENCE_TIMESTAMP", 0);
    }

    @Override
    public List<String> getMutedChats()
    {
        List<String> mutedChats = new ArrayList();
        ObjectMapper om = new ObjectMapper();

        String mutedChatString = getStringPref("com.tallerex.mobile2019.PREF_IM_MUTED_CONVERSATIONS", "");
        // An absent or empty pref, or JSON that fails to parse, gives a new empty mutable list,
        // which callers such as addMutedChat may change.
        if (!"".equals(mutedChatString))
        {
            try
            {
                // By default Jackson fills a List<String> as an ArrayList, so a parsed result can
                // also be changed by addMutedChat and removeMutedChat.
                mutedChats = om.readValue(mutedChatString, new TypeReference<List<String>>()
                {
                });
            }
            catch (IOException e)
            {
                LOG.error("Failed to deserialize operations! Error: " + e);
            }
        }
        return mutedChats;
    }

    @Override
    public Date getExpiryDate()
    {
        return parseDate(getStringPref("com.tallerex.mobile2019.PREF_CLEAR_PASS", null));
    }

    @Override
    public void setServerInternalMaster(String callerIdName)
    {
        putStringPref("com.tallerex.mobile2019.SERVER_INTERNAL_MASTER", callerIdName);
    }

    @Override
    public void setFavoriteOperations(List<Operation> operations)
    {
        ObjectMapper om = new ObjectMapper();
        // Must match the typing used in getFavoriteOperations, which reads this same "operations"
        // string.
        om.enableDefaultTyping();

        try
        {
            // writerFor fixes the declared type as List<Operation>, so the elements are written
            // with the type ids that default typing adds, which getFavoriteOperations needs to
            // read them back.
            String prefOperations = om.writerFor(new TypeReference<List<Operation>>()
            {
            }).writeValueAsString(operations);
            putStringPref("operations", prefOperations);
        }
        catch (JsonProcessingException e)
        {
            // On failure the previously stored list is kept, and only a debug message is logged.
            LOG.debug("Failed to serialize operations! Error: " + e);
        }
    }
    @Override
    public boolean hasLocalContactsSetting()
    {
        // Checks only that the key exists, whatever its value; setLocalContactsEnabled creates it and
        // clearSessionSettings removes it.
        return containsPref("com.tallerex.mobile2019.PREF_LOCAL_CONTACTS_ENABLED");
    }
    @Override
    public boolean isConfigured()
    {
        // Only the presence of keys is checked, so an empty stored string still counts.
        // setLoginUsername, setServerInternalMaster and setServerExternalMaster write these keys.
        return preferences.contains("com.tallerex.mobile2019.USERNAME") &&
               (preferences.contains("com.tallerex.mobile2019.SERVER_INTERNAL_MASTER") ||
                preferences.contains("com.tallerex.mobile2019.SERVER_EXTERNAL_MASTER"));
    }
    @Override
    public void setChatEmail(String theme)
    {
        putStringPref("com.tallerex.mobile2019.PREF_IM_EMAIL", theme);
    }
    @Override
    public void setForwardBusy(boolean autoSave)
    {
        putBooleanPref("com.tallerex.mobile2019.FWD_BUSY", autoSave);
    }
    @Override
    public void setServerInternalSlave(String serverUrl)
    {
        putStringPref("com.tallerex.mobile2019.SERVER_INTERNAL_SLAVE", serverUrl);
    }
    @Override
    public void setLegacyFavoriteNumbers(List<ContactNumber> numbers)
    {
        // A plain mapper with no default typing, unlike the favorite operations mapper, so no type
        // ids are added to this JSON.
        ObjectMapper objectMapper = new ObjectMapper();

        try
        {
            String phone = objectMapper.writeValueAsString(numbers);
            // Writes through the shared editor directly, with the same effect as putStringPref.
            editor.putString("com.tallerex.mobile2019.LOCAL_FAVORITES_KEY", phone);
            editor.apply();
            LOG.debug("Saved previous favorites to a file");
        }
        catch (JsonProcessingException e)
        {
            LOG.error("Error setFavoriteNumbersForDbMigration():" + e.toString() + " " + e);
        }
    }
    @Override
    public String getLoginPassword()
    {
        return getStringPref("com.tallerex.mobile2019.PASSWORD", null);
    }
    @Override
    public String getLoginUsername()
    {
        return getStringPref("com.tallerex.mobile2019.USERNAME", null);
    }
    @Override
    public void setNoReplySeconds(long serverPort)
    {
        // getNoReplySeconds reads this value back and returns 10 while it is absent.
        putLongPref("com.tallerex.mobile2019.FWD_NO_REPLY_AFTER_SECONDS", serverPort);
    }
}
