/*
 * Grid builds the SDK's managers and its channel stacks, links them together, and serves both to
 * callers through the getters that ApiManager declares. The constructor calls instantiate and then
 * registerControllers, and it turns any failure into a RuntimeException, so a Grid never comes
 * back half built. instantiate creates every manager first. It then builds each ChannelStack from
 * a ChannelStackBuilder that shares socketProvider and copies a manager's listener map into
 * per-channel message callbacks. Some stacks also register connStateProvider with a manager as
 * stack listener. Each built channel is subscribed to ConnectionManager, except the auth channel,
 * which goes to PhoenixSocket. The channel getters look a channel up by class in the stack that
 * holds it, and the context lifecycle hooks forward to ConnectivityInfo or tear down the socket.
 */
package io.summa.coligo.grid;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import io.summa.coligo.grid.auth.AuthModel;
import io.summa.coligo.grid.auth.AuthModelProvider;
import io.summa.coligo.grid.avatar.IAvatarManager;
import io.summa.coligo.grid.base.ApiManager;
import io.summa.coligo.grid.call.ICallManager;
import io.summa.coligo.grid.callhistory.ICallLogManager;
import io.summa.coligo.grid.channel.ChannelStack;
import io.summa.coligo.grid.channel.ChannelStackBuilder;
import io.summa.coligo.grid.channel.GridChannel;
import io.summa.coligo.grid.channel.GridChannelDependencyProvider;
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
import io.summa.coligo.grid.configuration.Configuration;
import io.summa.coligo.grid.configuration.Endpoint;
import io.summa.coligo.grid.context.ContextLifecycle;
import io.summa.coligo.grid.helper.FileStorageHelper;
import io.summa.coligo.grid.helper.SharedPreferencesManagerImpl;
import io.summa.coligo.grid.meetings.IMeetingsManager;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;
import io.summa.coligo.grid.phonebook.IPhonebookManager;
import io.summa.coligo.grid.roster.IRosterManager;
import io.summa.coligo.grid.settings.ISettingsManager;
import io.summa.coligo.grid.sopho.ISophoConnectionManager;

import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Controller supports API access to base functionality:
 * - chat,
 * - VoIP,
 * - call log,
 * - contact list,
 * - avatar icons,
 * - settings,
 * - user profile
 * <p/>
 */
@SuppressWarnings({"MissingPermission"})
public final class Grid extends ApiManager
        implements ContextLifecycle {
    // Log tag used by every Log call in this class.
    private final String tag = Grid.class.getSimpleName();

    // Reads mConnectionManager on every getDependency call, not when the field is initialised. It
    // is usable even though mConnectionManager is still null while field initialisers run, because
    // instantiate assigns it before any stack is built. Builders register it under the
    // ConnectionManager.ConnState key.
    private final GridChannelDependencyProvider connStateProvider = new GridChannelDependencyProvider() {
        @Override
        public Object getDependency() {
            return mConnectionManager.getConnectionState();
        }
    };

    // Resolves the socket from mPhoenixSocket each time obtain is called, so holders of this
    // provider see whatever socket PhoenixSocket holds at that moment. mPhoenixSocket must be
    // assigned before any holder calls obtain; instantiate creates it before ChatRoomManager and
    // before every stack build.
    private final SocketProvider socketProvider = new SocketProvider() {
        @Override
        public Socket obtain() {
            return mPhoenixSocket.getSocket();
        }
    };

    // Supplies the main endpoint (getMainEndpoint, metrics URL) and the meetings endpoint passed
    // to MeetingsManager.
    private final Configuration configuration;

    private final Context context;

    private ChannelStack chatManagementChannelStack;

    // Holds both AuthChannel and SettingsChannel; getLastChannelInternal also reads from this
    // stack.
    private ChannelStack authChannelStack;

    // Holds ReachChannel, which getReachChannelInternal reads.
    private ChannelStack statusChannelStack;

    private ChannelStack meetingsChannelStack;

    // Holds SophoChannel, MappingChannel and AlerterChannel together.
    private ChannelStack sophoChannelStack;

    private ChannelStack rosterPresenceChannelStack;

    private ChannelStack phonebookChannelStack;

    private ChannelStack avatarChannelStack;

    private ChannelStack rosterChannelStack;

    private ChannelStack profileChannelStack;

    private ChannelStack callLogChannelStack;

    private ChannelStack notificationChannelStack;

    private ChannelStack driveChannelStack;

    // Managers below are created once in instantiate and not reassigned anywhere else in this
    // class.
    private PhoneStateManager mPhoneStateManager;

    private ConnectionManager mConnectionManager;

    private CallManager mCallManager;

    private AlerterManager mAlerterManager;

    private SophoConnectionManager mSophoManager;

    private SettingsManager mSettingsManager;

    private PhoenixSocket mPhoenixSocket;

    private ChatManager mChatManager;

    private ChatRoomManager mChatRoomManager;

    private RosterManager mRosterManager;

    private AvatarManager mAvatarManager;

    private ProfileManager mProfileManager;

    private NotificationManager mNotificationManager;

    private CallLogManager mCallLogManager;

    private MeetingsManager mMeetingsManager;

    private ReachManager mReachManager;

    private DriveManager mDriveManager;

    private PhonebookManager mPhonebookManager;

    private ErrorManager mErrorManager;

    private SharedPreferencesManagerImpl mSharedPreferences;

    private FileStorageHelper mFileHelper;

    private LifecycleStatusManager lifecycleStatusManager;

    // Package-private, so only code in this package constructs a Grid. Checked reflection and
    // security exceptions from setup are wrapped, and the error is logged only in debug builds
    // before rethrowing.
    @SuppressWarnings({"MissingPermission"})
    Grid(Context context, Configuration configuration) {
        this.configuration = configuration;
        this.context = context;

        try {
            instantiate();
            registerControllers();
        } catch (Exception e) {
            if (BuildConfigGridExtensions.isDebug()) {
                Log.e(tag, "Grid: ", e);
            }

            throw new RuntimeException("Couldn't instantiate channels", e);
        }
    }

    // Order matters here. Shared preferences must exist before FileStorageHelper, which reads them
    // through getSharedPreferencesManagerInternal. Every manager must exist before the stack
    // builds, because those read listener maps and attach managers as stack listeners.
    // PhoenixSocket and ConnectionManager must exist before the first build, which subscribes
    // channels to them.
    @SuppressWarnings("unchecked")
    private void instantiate() throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // Looper.myLooper() is null on a thread without a looper, so that case also logs false.
        // The flag is only logged and does not change behaviour.
        final boolean onMainThread = (Looper.myLooper() == Looper.getMainLooper());
        Log.w(tag, "instantiate grid is on MAIN thread: " + onMainThread);

        // Must come first: the next line hands these preferences to FileStorageHelper.
        mSharedPreferences = new SharedPreferencesManagerImpl(context);

        mFileHelper = new FileStorageHelper(context, getSharedPreferencesManagerInternal());

        mPhoneStateManager = new PhoneStateManager(context);

        mConnectionManager = new ConnectionManager();
        mCallManager = new CallManager(context);
        mSophoManager = new SophoConnectionManager();
        mAlerterManager = new AlerterManager(context);

        mSettingsManager = new SettingsManager();

        mPhoenixSocket = new PhoenixSocket();

        mChatManager = new ChatManager();

        // Gets the provider rather than a socket, so it picks up the current socket at use time
        // instead of one fixed at construction.
        mChatRoomManager = new ChatRoomManager(socketProvider);

        mRosterManager = new RosterManager();
        mPhonebookManager = new PhonebookManager();

        mAvatarManager = new AvatarManager();

        mProfileManager = new ProfileManager();

        mNotificationManager = new NotificationManager();

        mCallLogManager = new CallLogManager();

        mReachManager = new ReachManager();

        mDriveManager = new DriveManager();

        lifecycleStatusManager = new LifecycleStatusManager();

        mErrorManager = new ErrorManager(context);

        // The only manager built from configuration; a missing meetings endpoint surfaces here.
        mMeetingsManager = new MeetingsManager(configuration.getMeetingsEndpoint());

        // Each build call subscribes its result as soon as the stack exists, so subscriptions to
        // ConnectionManager happen in the order of these calls. The auth build must run first only
        // in the sense that it needs PhoenixSocket, which is already created above.
        buildAuthStack();
        buildSophoStack();
        buildPhonebookStack();
        buildAvatarStack();
        buildRosterStack();
        buildRosterPresenceStack();
        buildProfileChannelStack();
        buildCallHistoryChannelStack();
        buildNotificationChannelStack();
        buildStatusChannelStack();
        buildChatManagementStack();
        buildDriveStack();
        buildMeetingsChannelStack();

    }

    // Puts AuthChannel and SettingsChannel in one stack. The connection-state provider is
    // registered with ConnectionManager as stack listener, and SettingsManager's listeners become
    // SettingsChannel callbacks. The stack must be assigned before getAuthChannelInternal is
    // called, or that getter dereferences a null field.
    private void buildAuthStack() throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {

        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(AuthChannel.class)
                        .channel(SettingsChannel.class);

        builder.registerDependencyProvider(ConnectionManager.ConnState.class,
                connStateProvider).addStackListener(mConnectionManager);

        // Each map entry becomes one callback pair, keyed by the same string the manager used.
        for (Map.Entry<String, IMessageCallback> entry :
                mSettingsManager.getListenerMap().entrySet()) {
            Log.v(tag, "Listener from SettingsManager, add: " + entry.getKey());
            builder.addMessageCallback(SettingsChannel.class,
                    new Pair<>(entry.getKey(), entry.getValue()));
        }

        this.authChannelStack = builder.build();

        // Unlike the other stacks, the auth channel is subscribed to PhoenixSocket rather than
        // ConnectionManager. onContextDestroy later undoes this subscription.
        mPhoenixSocket.subscribeInternal(getAuthChannelInternal());

    }

    // Phonebook stack: PhonebookManager's listeners go to PhonebookChannel. This stack registers
    // no dependency provider and no stack listener.
    @SuppressWarnings("unchecked")
    private void buildPhonebookStack() throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {

        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(PhonebookChannel.class);

        for (Map.Entry<String, IMessageCallback> entry :
                mPhonebookManager.getListenerMap().entrySet()) {
            Log.v(tag, "Listeners from CallManager, add: " + entry.getKey());
            builder.addMessageCallback(PhonebookChannel.class,
                    new Pair<>(entry.getKey(), entry.getValue()));
        }

        this.phonebookChannelStack = builder.build();

        mConnectionManager.subscribeInternal(getPhonebookChannelInternal());

    }

    // Chat management stack: ChatManager both contributes message callbacks and listens to the
    // stack with the connection-state dependency.
    private void buildChatManagementStack() throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {

        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(ChatManagementChannel.class);

        for (Map.Entry<String, IMessageCallback> entry :
                mChatManager.getListenerMap().entrySet()) {
            Log.v(tag, "Listeners from ChatManager, add: " + entry.getKey());
            builder.addMessageCallback(ChatManagementChannel.class,
                    new Pair<>(entry.getKey(), entry.getValue()));
        }

        builder.registerDependencyProvider(ConnectionManager.ConnState.class, connStateProvider)
                .addStackListener(mChatManager);
        this.chatManagementChannelStack = builder.build();

        mConnectionManager.subscribeInternal(getChatManagementChannelInternal());

    }


    // One stack carries three channels. The same ConnState provider is registered twice, each time
    // attaching a different stack listener: SophoConnectionManager first, then AlerterManager.
    private void buildSophoStack() throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {

        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(SophoChannel.class)
                        .channel(MappingChannel.class)
                        .channel(AlerterChannel.class);

        builder.registerDependencyProvider(ConnectionManager.ConnState.class,
                connStateProvider).addStackListener(mSophoManager);

        builder.registerDependencyProvider(ConnectionManager.ConnState.class,
                connStateProvider).addStackListener(mAlerterManager);

        // CallManager's listeners attach to SophoChannel, while AlerterManager's attach to
        // AlerterChannel in the next loop. MappingChannel receives no callbacks here.
        for (Map.Entry<String, IMessageCallback> entry :
                mCallManager.getListenerMap().entrySet()) {
            Log.v(tag, "Listeners from CallManager, add: " + entry.getKey());
            builder.addMessageCallback(SophoChannel.class,
                    new Pair<>(entry.getKey(), entry.getValue()));
        }

        for (Map.Entry<String, IMessageCallback> entry :
                mAlerterManager.getListenerMap().entrySet()) {
            Log.v(tag, "Listeners from AlerterManager, add: " + entry.getKey());
            builder.addMessageCallback(AlerterChannel.class,
                    new Pair<>(entry.getKey(), entry.getValue()));
        }

        this.sophoChannelStack = builder.build();

        // What gets subscribed here is the CallManager object, not a channel from this stack.
        mConnectionManager.subscribeInternal(getCallManagerInternal());

    }

    // Roster stack with RosterManager's listeners as callbacks; no dependency provider or stack
    // listener is added.
    private void buildRosterStack() throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {

        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(RosterChannel.class);

        for (Map.Entry<String, IMessageCallback> entry :
                mRosterManager.getListenerMap().entrySet()) {
            Log.v(tag, "Listeners from RosterManager, add: " + entry.getKey());
            builder.addMessageCallback(RosterChannel.class,
                    new Pair<>(entry.getKey(), entry.getValue()));
        }

        this.rosterChannelStack = builder.build();

        mConnectionManager.subscribeInternal(getRosterChannelInternal());

    }

    // Bare stack: no callbacks, dependency provider or listener; only the channel is built and
    // subscribed.
    private void buildRosterPresenceStack() throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {

        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(RosterPresenceChannel.class);


        this.rosterPresenceChannelStack = builder.build();

        mConnectionManager.subscribeInternal(getRosterPresenceChannelInternal());

    }

    // Reach stack, stored in statusChannelStack. ReachManager supplies callbacks and is also the
    // stack listener.
    private void buildStatusChannelStack() throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {

        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(ReachChannel.class);

        for (Map.Entry<String, IMessageCallback> entry :
                mReachManager.getListenerMap().entrySet()) {
            Log.v(tag, "Listeners from RosterManager, add: " + entry.getKey());
            builder.addMessageCallback(ReachChannel.class,
                    new Pair<>(entry.getKey(), entry.getValue()));
        }

        builder.registerDependencyProvider(ConnectionManager.ConnState.class, connStateProvider)
                .addStackListener(mReachManager);

        this.statusChannelStack = builder.build();

        mConnectionManager.subscribeInternal(getReachChannelInternal());

    }

    // Drive stack: DriveManager supplies callbacks and listens with the connection-state
    // dependency.
    private void buildDriveStack() throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(DriveChannel.class);

        for (Map.Entry<String, IMessageCallback> entry : mDriveManager.getListenerMap().entrySet()) {
            Log.v(tag, "Listeners from RosterManager, add: " + entry.getKey());
            builder.addMessageCallback(DriveChannel.class,
                    new Pair<>(entry.getKey(), entry.getValue()));
        }

        builder.registerDependencyProvider(ConnectionManager.ConnState.class, connStateProvider)
                .addStackListener(mDriveManager);
        this.driveChannelStack = builder.build();

        mConnectionManager.subscribeInternal(getDriveChannelInternal());

    }

    // Meetings stack: MeetingsManager is only a stack listener and contributes no message
    // callbacks.
    private void buildMeetingsChannelStack() throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(MeetingsChannel.class);

        builder.registerDependencyProvider(ConnectionManager.ConnState.class, connStateProvider)
                .addStackListener(mMeetingsManager);

        this.meetingsChannelStack = builder.build();

        mConnectionManager.subscribeInternal(getMeetingsChannelInternal());
    }

    // The stack listener attached here is RosterManager, not AvatarManager, and AvatarManager
    // contributes no callbacks to this stack.
    private void buildAvatarStack() throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {

        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(AvatarChannel.class);

        builder.registerDependencyProvider(ConnectionManager.ConnState.class,
                connStateProvider).addStackListener(mRosterManager);

        this.avatarChannelStack = builder.build();

        mConnectionManager.subscribeInternal(getAvatarChannelInternal());

    }

    // Profile stack: ProfileManager listens with the connection-state dependency; no message
    // callbacks are added.
    private void buildProfileChannelStack() throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(ProfileChannel.class);

        builder.registerDependencyProvider(ConnectionManager.ConnState.class,
                connStateProvider).addStackListener(mProfileManager);

        this.profileChannelStack = builder.build();

        mConnectionManager.subscribeInternal(getProfileChannelInternal());
    }

    // Notification stack: NotificationManager is the stack listener; no message callbacks are
    // added.
    private void buildNotificationChannelStack() throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {

        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(NotificationChannel.class);


        builder.registerDependencyProvider(ConnectionManager.ConnState.class,
                connStateProvider).addStackListener(mNotificationManager);

        this.notificationChannelStack = builder.build();
        mConnectionManager.subscribeInternal(getNotificationChannelInternal());

    }

    // Call history stack: CallLogManager's listeners go to CallHistoryChannel; there is no
    // dependency provider or stack listener.
    private void buildCallHistoryChannelStack() throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {

        ChannelStackBuilder builder =
                new ChannelStackBuilder()
                        .socketProvider(socketProvider)
                        .channel(CallHistoryChannel.class);

        for (Map.Entry<String, IMessageCallback> entry :
                mCallLogManager.getListenerMap().entrySet()) {
            Log.v(tag, "Listeners from CallLogManager, add: " + entry.getKey());
            builder.addMessageCallback(CallHistoryChannel.class,
                    new Pair<>(entry.getKey(), entry.getValue()));
        }

        this.callLogChannelStack = builder.build();
        mConnectionManager.subscribeInternal(getCallLogChannelInternal());
    }

    // Runs after instantiate, because each manager must already exist to receive this Grid.
    // PhoneStateManager, SophoConnectionManager and ErrorManager are not registered here. A
    // GeneralSecurityException thrown here is wrapped by the constructor.
    private void registerControllers() throws GeneralSecurityException {
        mPhoenixSocket.registerGridController(this);
        mConnectionManager.registerGridController(this);
        mCallManager.registerGridController(this);
        mRosterManager.registerGridController(this);
        mPhonebookManager.registerGridController(this);
        mAvatarManager.registerGridController(this);
        mSettingsManager.registerGridController(this);
        mProfileManager.registerGridController(this);
        mNotificationManager.registerGridController(this);
        mCallLogManager.registerGridController(this);
        mReachManager.registerGridController(this);
        mDriveManager.registerGridController(this);
        lifecycleStatusManager.registerGridController(this);
        mChatManager.registerGridController(this);
        mChatRoomManager.registerGridController(this);
        mAlerterManager.registerGridController(this);
        mMeetingsManager.registerGridController(this);
    }

    @Override
    protected AlerterChannel getAlerterChannelInternal() {
        // AlerterChannel lives in the Sopho stack, not a stack of its own.
        return (AlerterChannel) sophoChannelStack.getChannel(AlerterChannel.class);
    }

    @Override
    protected AlerterManager getAlerterManagerInternal() {

        return mAlerterManager;
    }

    @Override
    protected AuthChannel getAuthChannelInternal() {
        // Lookup by class in the auth stack; the cast relies on the stack returning the instance
        // registered for that class.
        return (AuthChannel) authChannelStack.getChannel(AuthChannel.class);
    }

    @Override
    protected AvatarChannel getAvatarChannelInternal() {
        return (AvatarChannel) avatarChannelStack.getChannel(AvatarChannel.class);
    }

    @Override
    public IAvatarManager getAvatarManager() {

        return mAvatarManager;
    }

    @Override
    protected CallHistoryChannel getCallLogChannelInternal() {
        return (CallHistoryChannel) callLogChannelStack.getChannel(CallHistoryChannel.class);
    }

    @Override
    public ICallLogManager getCallLogManager() {
        return mCallLogManager;
    }

    @Override
    protected CallLogManager getCallLogManagerInternal() {
        return mCallLogManager;
    }

    @Override
    public ICallManager getCallManager() {
        return mCallManager;
    }

    @Override
    protected CallManager getCallManagerInternal() {
        return mCallManager;
    }

    @Override
    protected ChatManagementChannel getChatManagementChannelInternal() {
        return (ChatManagementChannel) chatManagementChannelStack.getChannel(ChatManagementChannel.class);
    }

    @Override
    public IChatManager getChatManager() {
        return mChatManager;
    }

    @Override
    protected ChatManager getChatManagerInternal() {
        return mChatManager;
    }

    @Override
    public IChatRoomManager getChatRoomManager() {
        return mChatRoomManager;
    }

    @Override
    public IConnectionManager getConnectionManager() {
        return mConnectionManager;
    }

    @Override
    protected ConnectionManager getConnectionManagerInternal() {
        return mConnectionManager;
    }

    // Returns the context given at construction; onContextCreate does not replace it.
    public Context getContext() {
        return context;
    }

    @Override
    protected DriveChannel getDriveChannelInternal() {
        return (DriveChannel) driveChannelStack.getChannel(DriveChannel.class);
    }

    @Override
    public DriveManager getDriveManager() {
        return mDriveManager;
    }

    @Override
    public ErrorManager getErrorManager() {
        return mErrorManager;
    }

    @Override
    public FileStorageHelper getFileStorageHelperInternal() {
        return mFileHelper;
    }

    @Override
    protected GridChannel getLastChannelInternal() {
        // Returns the last channel of the auth stack, which holds AuthChannel and SettingsChannel.
        return authChannelStack.getLast();
    }

    @Override
    public LifecycleStatusManager getLifecycleStatusManagerInternal() {
        return lifecycleStatusManager;
    }

    // Package-private accessor used by getMetrics for the URL entry.
    Endpoint getMainEndpoint() {
        return configuration.getMainEndpoint();
    }

    @Override
    protected MappingChannel getMappingChannelInternal() {
        // MappingChannel is also read from the Sopho stack.
        return (MappingChannel) sophoChannelStack.getChannel(MappingChannel.class);
    }

    @Override
    protected MeetingsChannel getMeetingsChannelInternal() {
        return (MeetingsChannel) meetingsChannelStack.getChannel(MeetingsChannel.class);
    }

    @Override
    public IMeetingsManager getMeetingsManager() {
        return mMeetingsManager;
    }

    /**
     * Fetches metrics data.
     *
     * @return map of metrics
     */
    public Map<String, String> getMetrics() {

        // LinkedHashMap keeps entries in the order they are put below, so callers iterating the
        // result see a stable order.
        Map<String, String> metrics = new LinkedHashMap<>();

        // May be null when no model is active; the Username entry handles that case below.
        AuthModel authModel = AuthModelProvider.INSTANCE.getActiveModel();
        String androidVersion = Build.VERSION.RELEASE;
        String apiVersion = String.valueOf(Build.VERSION.SDK_INT);
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String product = Build.PRODUCT;
        String url = getMainEndpoint().getUrl();
        String isNetworkConnected =
                String.valueOf(ConnectivityInfo.INSTANCE.isNetworkConnected());
        String isSocketConnected = String.valueOf(mConnectionManager.isConnected());


        // Builds the channel list text. For channels {a=true, b=false} it produces "(a : true),(b
        // : false)"; the comma is skipped after the last entry because ++index then equals the map
        // size.
        StringBuilder channelStringBuilder = new StringBuilder();
        // When the socket exists but reports no channels, the builder stays empty and the entry
        // later becomes "No active channels.".
        if (mPhoenixSocket != null && mPhoenixSocket.getSocket() != null) {
            Map<String, Boolean> results = mPhoenixSocket.getSocket().getChannels();

            int index = 0;
            for (Map.Entry entry : results.entrySet()) {
                channelStringBuilder.append(String.format("(%s : %s)",
                        entry.getKey(), entry.getValue()));
                if (++index != results.size()) {
                    channelStringBuilder.append(",");
                }
            }
        } else {
            channelStringBuilder.append("Socket not instantiated.");
        }

        // Each call figure falls back to a text note when mCallManager is null, so the map always
        // gets these four keys.
        String numberOfActiveCalls = (mCallManager == null) ?
                "CallManager not instantiated." : String.valueOf(mCallManager.getActiveCalls().size());

        String numberOfInactiveCalls = (mCallManager == null) ?
                "CallManager not instantiated." : String.valueOf(mCallManager.getInactiveCalls().size());

        String canReceiveCall = (mCallManager == null) ?
                "CallManager not instantiated." : String.valueOf(mCallManager.canReceiveCall());

        String isGsmActive = (mCallManager == null) ?
                "CallManager not instantiated." : String.valueOf(mCallManager.isGsmCallActive());

        // getUsername can throw a GeneralSecurityException; the entry then gets the same fallback
        // text as a missing model.
        try {
            metrics.put("Username",
                    authModel == null ? "No active authentication model." :
                            authModel.getUsername());
        } catch (GeneralSecurityException e) {
            Log.e(tag, e.getMessage(), e);
            metrics.put("Username", "No active authentication model.");
        }
        metrics.put("Android version", androidVersion);
        metrics.put("API version", apiVersion);
        metrics.put("Device", device);
        metrics.put("Model", model);
        metrics.put("Manufacturer", manufacturer);
        metrics.put("Brand", brand);
        metrics.put("Product", product);
        // Fixed string; it is not read from the build configuration.
        metrics.put("Build type", "release");
        metrics.put("URL", url);
        metrics.put("Is network connected", isNetworkConnected);
        metrics.put("Is socket connected", isSocketConnected);
        metrics.put("List of channels", channelStringBuilder.toString().isEmpty() ?
                "No active channels." : channelStringBuilder.toString());
        metrics.put("Number of active calls", numberOfActiveCalls);
        metrics.put("Number of inactive calls", numberOfInactiveCalls);
        metrics.put("Can receive call", canReceiveCall);
        metrics.put("Is gsm active", isGsmActive);

        return metrics;

    }

    @Override
    protected NotificationChannel getNotificationChannelInternal() {
        return (NotificationChannel) notificationChannelStack.getChannel(NotificationChannel.class);
    }

    @Override
    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    @Override
    protected PhoenixSocket getPhoenixSocketInternal() {
        return mPhoenixSocket;
    }

    @Override
    protected PhoneStateManager getPhoneStateManagerInternal() {
        return mPhoneStateManager;
    }

    @Override
    protected PhonebookChannel getPhonebookChannelInternal() {
        return (PhonebookChannel) phonebookChannelStack.getChannel(PhonebookChannel.class);
    }

    @Override
    public IPhonebookManager getPhonebookManager() {
        return mPhonebookManager;
    }

    @Override
    protected PhonebookManager getPhonebookManagerInternal() {
        return mPhonebookManager;
    }

    @Override
    protected ProfileChannel getProfileChannelInternal() {
        return (ProfileChannel) profileChannelStack.getChannel(ProfileChannel.class);
    }

    @Override
    public ProfileManager getProfileManager() {
        return mProfileManager;
    }

    @Override
    protected ReachChannel getReachChannelInternal() {
        return (ReachChannel) statusChannelStack.getChannel(ReachChannel.class);
    }

    @Override
    public ReachManager getReachManager() {
        return mReachManager;
    }

    @Override
    protected RosterChannel getRosterChannelInternal() {
        RosterChannel channel = (RosterChannel) rosterChannelStack.getChannel(RosterChannel.class);
        // Verbose log of the lookup; it does not affect the returned channel.
        Log.v(tag, String.format("We are about to channel [ GET ]: " +
                        "[ stack: %s ][ channel: %s ]",
                authChannelStack, channel));
        return channel;
    }

    @Override
    public IRosterManager getRosterManager() {
        return mRosterManager;
    }

    @Override
    protected RosterManager getRosterManagerInternal() {
        return mRosterManager;
    }

    @Override
    protected RosterPresenceChannel getRosterPresenceChannelInternal() {
        return (RosterPresenceChannel) rosterPresenceChannelStack.getChannel(RosterPresenceChannel.class);
    }

    @Override
    protected SettingsChannel getSettingsChannelInternal() {
        // SettingsChannel shares the auth stack with AuthChannel.
        return (SettingsChannel) authChannelStack.getChannel(SettingsChannel.class);
    }

    @Override
    public ISettingsManager getSettingsManager() {
        return mSettingsManager;
    }

    @Override
    protected SettingsManager getSettingsManagerInternal() {
        return mSettingsManager;
    }

    @Override
    protected SharedPreferencesManagerImpl getSharedPreferencesManagerInternal() {
        return mSharedPreferences;
    }

    @Override
    protected SophoChannel getSophoChannelInternal() {
        return (SophoChannel) sophoChannelStack.getChannel(SophoChannel.class);
    }

    @Override
    public ISophoConnectionManager getSophoManager() {
        return mSophoManager;
    }

    @Override
    protected SophoConnectionManager getSophoManagerInternal() {
        return mSophoManager;
    }

    // Package-private socket check. It returns true only when a socket exists, its heartBeat
    // returns a socket, and that socket reports connected; a null socket is logged and gives
    // false.
    boolean heartBeat() {
        Socket socket = mPhoenixSocket.getSocket();
        if (socket != null) {
            Socket resSocket = socket.heartBeat();
            return resSocket != null && resSocket.isConnected();
        } else {
            Log.w(tag, "Heartbeat: socket is null.");
            return false;
        }
    }

    /**
     * Checks status of user's logged in state in shared preferences.
     *
     * @return true / false
     */
    public boolean isUserLoggedIn() {
        // Starts false, so a security failure when reading preferences reports the user as logged
        // out.
        boolean result = false;

        try {
            // Missing preference defaults to false as well.
            result = getSharedPreferencesManagerInternal().getBooleanSharedPreference(
                    SharedPreferencesManagerImpl.PREF_USER_LOGGED_IN, false);
        } catch (GeneralSecurityException e) {
            Log.e(tag, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Context lifecycle listeners
     */

    @Override
    public void onContextCreate(Context context) {
        Log.i(tag, "On context create.");
        // Forwards the given context to the ConnectivityInfo singleton; the context field of this
        // class is left unchanged.
        ConnectivityInfo.INSTANCE.onContextCreate(context);
    }

    @Override
    public void onContextDestroy() {
        // Only the auth channel is unsubscribed from PhoenixSocket here, matching the one
        // subscription buildAuthStack made to it. The disconnect follows the unsubscribe.
        Log.i(tag, "On context destroy.");
        // unsubscribe from join channels
        mPhoenixSocket.unsubscribeInternal(getAuthChannelInternal());

        if (mPhoenixSocket != null) {
            mPhoenixSocket.disconnect();
        }
    }

}
