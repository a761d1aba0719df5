/*
 * Central access point to the grid client's managers and channels. The public region returns
 * interface types, so outside callers only see each manager's contract. The internal region
 * returns concrete channel, manager and helper classes that the grid code uses to wire features
 * together. Every member is abstract, so a concrete subclass decides how each object is created
 * and shared. Most features appear twice: once as a channel carrying that feature's traffic and
 * once as a manager on top of it.
 */
package io.summa.coligo.grid.base;

import io.summa.coligo.grid.AlerterManager;
import io.summa.coligo.grid.CallLogManager;
import io.summa.coligo.grid.CallManager;
import io.summa.coligo.grid.ChatManager;
import io.summa.coligo.grid.ConnectionManager;
import io.summa.coligo.grid.DriveManager;
import io.summa.coligo.grid.ErrorManager;
import io.summa.coligo.grid.IConnectionManager;
import io.summa.coligo.grid.LifecycleStatusManager;
import io.summa.coligo.grid.NotificationManager;
import io.summa.coligo.grid.PhoenixSocket;
import io.summa.coligo.grid.PhoneStateManager;
import io.summa.coligo.grid.PhonebookManager;
import io.summa.coligo.grid.ProfileManager;
import io.summa.coligo.grid.ReachManager;
import io.summa.coligo.grid.RosterManager;
import io.summa.coligo.grid.SettingsManager;
import io.summa.coligo.grid.SophoConnectionManager;
import io.summa.coligo.grid.avatar.IAvatarManager;
import io.summa.coligo.grid.call.ICallManager;
import io.summa.coligo.grid.callhistory.ICallLogManager;
import io.summa.coligo.grid.channel.GridChannel;
import io.summa.coligo.grid.channel.impl.AlerterChannel;
import io.summa.coligo.grid.channel.impl.AuthChannel;
import io.summa.coligo.grid.channel.impl.AvatarChannel;
import io.summa.coligo.grid.channel.impl.CallHistoryChannel;
import io.summa.coligo.grid.channel.impl.DriveChannel;
import io.summa.coligo.grid.channel.impl.MappingChannel;
import io.summa.coligo.grid.channel.impl.MeetingsChannel;
import io.summa.coligo.grid.channel.impl.NotificationChannel;
import io.summa.coligo.grid.channel.impl.PhonebookChannel;
import io.summa.coligo.grid.channel.impl.ProfileChannel;
import io.summa.coligo.grid.channel.impl.ReachChannel;
import io.summa.coligo.grid.channel.impl.RosterChannel;
import io.summa.coligo.grid.channel.impl.RosterPresenceChannel;
import io.summa.coligo.grid.channel.impl.SettingsChannel;
import io.summa.coligo.grid.channel.impl.SophoChannel;
import io.summa.coligo.grid.channel.impl.chat.ChatManagementChannel;
import io.summa.coligo.grid.chatroom.IChatManager;
import io.summa.coligo.grid.chatroom.IChatRoomManager;
import io.summa.coligo.grid.helper.FileStorageHelper;
import io.summa.coligo.grid.helper.SharedPreferencesManagerImpl;
import io.summa.coligo.grid.meetings.IMeetingsManager;
import io.summa.coligo.grid.phonebook.IPhonebookManager;
import io.summa.coligo.grid.roster.IRosterManager;
import io.summa.coligo.grid.settings.ISettingsManager;
import io.summa.coligo.grid.sopho.ISophoConnectionManager;

public abstract class ApiManager {

    // region Public API

    public abstract IAvatarManager getAvatarManager();

    public abstract ICallLogManager getCallLogManager();

    public abstract ICallManager getCallManager();

    public abstract IChatManager getChatManager();

    public abstract IChatRoomManager getChatRoomManager();

    public abstract IConnectionManager getConnectionManager();

    public abstract IMeetingsManager getMeetingsManager();

    public abstract IPhonebookManager getPhonebookManager();

    public abstract IRosterManager getRosterManager();

    public abstract ISettingsManager getSettingsManager();

    /**
     * The Sopho manager follows the same pattern; its public name drops "Connection" while the
     * internal getter keeps the concrete SophoConnectionManager type.
     */
    public abstract ISophoConnectionManager getSophoManager();

    // endregion

    // region Internal API

    protected abstract AlerterChannel getAlerterChannelInternal();

    protected abstract AlerterManager getAlerterManagerInternal();

    protected abstract AuthChannel getAuthChannelInternal();

    /**
     * The avatar channel pairs with the public getAvatarManager, which exposes only
     * IAvatarManager.
     */
    protected abstract AvatarChannel getAvatarChannelInternal();

    protected abstract CallHistoryChannel getCallLogChannelInternal();

    protected abstract CallLogManager getCallLogManagerInternal();

    /**
     * Call, call log and chat are exposed twice: as interfaces in the public region and as
     * concrete classes here.
     */
    protected abstract CallManager getCallManagerInternal();

    protected abstract ChatManagementChannel getChatManagementChannelInternal();

    protected abstract ChatManager getChatManagerInternal();

    protected abstract ConnectionManager getConnectionManagerInternal();

    protected abstract DriveChannel getDriveChannelInternal();

    /**
     * Some internal getters such as this one lack the "Internal" suffix but are still protected
     * and abstract like the rest.
     */
    protected abstract DriveManager getDriveManager();

    protected abstract ErrorManager getErrorManager();

    /**
     * Helper objects for file and preference storage also come from the subclass rather than being
     * built by callers.
     */
    protected abstract FileStorageHelper getFileStorageHelperInternal();

    /**
     * Returns a GridChannel, the common channel type, rather than one of the concrete channel
     * classes listed around it.
     */
    protected abstract GridChannel getLastChannelInternal();

    protected abstract LifecycleStatusManager getLifecycleStatusManagerInternal();

    protected abstract MappingChannel getMappingChannelInternal();

    protected abstract MeetingsChannel getMeetingsChannelInternal();

    protected abstract NotificationChannel getNotificationChannelInternal();

    protected abstract NotificationManager getNotificationManager();

    /**
     * The socket is exposed internally as its concrete PhoenixSocket class.
     */
    protected abstract PhoenixSocket getPhoenixSocketInternal();

    protected abstract PhoneStateManager getPhoneStateManagerInternal();

    protected abstract PhonebookChannel getPhonebookChannelInternal();

    protected abstract PhonebookManager getPhonebookManagerInternal();

    protected abstract ProfileChannel getProfileChannelInternal();

    protected abstract ProfileManager getProfileManager();

    protected abstract ReachChannel getReachChannelInternal();

    protected abstract ReachManager getReachManager();

    protected abstract RosterChannel getRosterChannelInternal();

    protected abstract RosterManager getRosterManagerInternal();

    /**
     * Roster has two channels, one for the roster itself and one for presence, both alongside the
     * single RosterManager.
     */
    protected abstract RosterPresenceChannel getRosterPresenceChannelInternal();

    protected abstract SettingsChannel getSettingsChannelInternal();

    protected abstract SettingsManager getSettingsManagerInternal();

    protected abstract SharedPreferencesManagerImpl getSharedPreferencesManagerInternal();

    protected abstract SophoChannel getSophoChannelInternal();

    /**
     * The concrete counterpart of the public getSophoManager.
     */
    protected abstract SophoConnectionManager getSophoManagerInternal();

    // endregion

}
