package com.tallerex.mobile2019.injection.component;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import com.tallerex.mobile2019.activities.ForegroundStateProvider;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.activities.SwyxApplicationInjector;
import com.tallerex.mobile2019.activities.VoiceVolumeObserver;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.data.connector.CloudConnectorImpl;
import com.tallerex.mobile2019.data.connector.CloudConnectorImpl_Factory;
import com.tallerex.mobile2019.data.connector.messages.CloudConnectorNativeMessagesQueue_Factory;
import com.tallerex.mobile2019.data.restservice.RestServiceClient;
import com.tallerex.mobile2019.data.sip.PjSipManager;
import com.tallerex.mobile2019.call.context.CallContextManager;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.domain.connection.ConnectionSettings;
import com.tallerex.mobile2019.domain.connection.ConnectionSettings_Factory;
import com.tallerex.mobile2019.sip.api.ConnectionStatus;
import com.tallerex.mobile2019.domain.connection.ContactStateReader;
import com.tallerex.mobile2019.domain.connection.ContactStateReader_Factory;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.sip.api.TenantInfoLoader;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.threading.BackgroundExecutor;
import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import com.tallerex.mobile2019.domain.executor.SerialExecutor;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.domain.presence.PresenceFormatter;
import com.tallerex.mobile2019.domain.presence.PresenceResolver;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.domain.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.domain.repository.FavoritesRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.oem.api.OemProvider;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.BrandingManager;
import com.tallerex.mobile2019.domain.settings.SettingsDefaults;
import com.tallerex.mobile2019.config.CallStateTracker;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.domain.state.favorites.FavoritesLoader;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.domain.usecase.ContactLookupUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ExecutorSchedulers;
import com.tallerex.mobile2019.domain.usecase.LogUseCase;
import com.tallerex.mobile2019.sip.usecase.PasswordChangeUseCase;
import com.tallerex.mobile2019.sip.usecase.ServerVersionUseCase;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;
import com.tallerex.mobile2019.domain.usecase.presence.PresenceResetUseCase;
import com.tallerex.mobile2019.domain.usecase.presence.PresenceStateUseCase;
import com.tallerex.mobile2019.presence2.PresenceUpdateUseCase;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.device.ConditionalAction;
import com.tallerex.mobile2019.device.LogReporter;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.media.VolumeController;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.presence.PresenceNotifier;
import com.tallerex.mobile2019.presentation.di.module.AccountContactSourceFactory;
import com.tallerex.mobile2019.di.factory.AppModule;
import com.tallerex.mobile2019.presentation.di.module.AppSettingsFactory;
import com.tallerex.mobile2019.di.factory.AudioControllerFactory;
import com.tallerex.mobile2019.di.factory.AudioManagerFactory;
import com.tallerex.mobile2019.presentation.di.module.AudioRouteManagerFactory;
import com.tallerex.mobile2019.presentation.di.module.BackgroundExecutorFactory;
import com.tallerex.mobile2019.presentation.di.module.BackgroundThreadPoolExecutorFactory;
import com.tallerex.mobile2019.presentation.di.module.BrandLogoProviderFactory;
import com.tallerex.mobile2019.presentation.di.module.BrandingManagerFactory;
import com.tallerex.mobile2019.presentation.di.module.CallContextManagerFactory;
import com.tallerex.mobile2019.presentation.di.module.CallRepositoryFactory;
import com.tallerex.mobile2019.presentation.di.module.CallSettingsFactory;
import com.tallerex.mobile2019.presentation.di.module.CallStateProviderFactory;
import com.tallerex.mobile2019.di.factory.CallStatusFactory;
import com.tallerex.mobile2019.presentation.di.module.ChatFacadeFactory;
import com.tallerex.mobile2019.presentation.di.module.CloudConnectorServiceFactory;
import com.tallerex.mobile2019.di.factory.ComponentAFactory;
import com.tallerex.mobile2019.presentation.di.module.ConditionalActionFactory;
import com.tallerex.mobile2019.presentation.di.module.ConnectionStateFactory;
import com.tallerex.mobile2019.presentation.di.module.ConnectionStatusFactory;
import com.tallerex.mobile2019.di.factory.ConnectivityManagerFactory;
import com.tallerex.mobile2019.presentation.di.module.ContactLookupUseCaseFactory;
import com.tallerex.mobile2019.presentation.di.module.ContactRepositoryFactory;
import com.tallerex.mobile2019.presentation.di.module.ContactSourcesFactory;
import com.tallerex.mobile2019.presentation.di.module.ContactStateStoreFactory;
import com.tallerex.mobile2019.presentation.di.module.ContactsDatabaseFactory;
import com.tallerex.mobile2019.di.factory.ContextFactory;
import com.tallerex.mobile2019.di.factory.CoreModule;
import com.tallerex.mobile2019.presentation.di.module.DefaultSchedulersFactory;
import com.tallerex.mobile2019.presentation.di.module.EventBusFactory;
import com.tallerex.mobile2019.presentation.di.module.ExecutorSchedulersFactory;
import com.tallerex.mobile2019.presentation.di.module.ExecutorThreadSchedulerFactory;
import com.tallerex.mobile2019.presentation.di.module.FavoritesLoaderFactory;
import com.tallerex.mobile2019.presentation.di.module.FavoritesManagerFactory;
import com.tallerex.mobile2019.presentation.di.module.FavoritesRepositoryFactory;
import com.tallerex.mobile2019.presentation.di.module.JobExecutorFactory;
import com.tallerex.mobile2019.presentation.di.module.LocalContactSourceFactory;
import com.tallerex.mobile2019.presentation.di.module.LogReporterFactory;
import com.tallerex.mobile2019.presentation.di.module.LogUseCaseFactory;
import com.tallerex.mobile2019.presentation.di.module.LoggingControllerFactory;
import com.tallerex.mobile2019.presentation.di.module.LoginApiFactory;
import com.tallerex.mobile2019.presentation.di.module.LoginApiProviderFactory;
import com.tallerex.mobile2019.presentation.di.module.LoginResultHolderFactory;
import com.tallerex.mobile2019.presentation.di.module.MainThreadSchedulerFactory;
import com.tallerex.mobile2019.di.factory.ManagerFactory;
import com.tallerex.mobile2019.di.factory.NetworkModule;
import com.tallerex.mobile2019.presentation.di.module.NotificationHelperFactory;
import com.tallerex.mobile2019.presentation.di.module.ObserveSchedulerProviderFactory;
import com.tallerex.mobile2019.presentation.di.module.OemProviderFactory;
import com.tallerex.mobile2019.presentation.di.module.PasswordChangeUseCaseFactory;
import com.tallerex.mobile2019.di.factory.PjSipManagerFactory;
import com.tallerex.mobile2019.presentation.di.module.PresenceFormatterFactory;
import com.tallerex.mobile2019.presentation.di.module.PresenceManagerFactory;
import com.tallerex.mobile2019.presentation.di.module.PresenceNotifierFactory;
import com.tallerex.mobile2019.presentation.di.module.PresenceResetUseCaseFactory;
import com.tallerex.mobile2019.presentation.di.module.PresenceResolverFactory;
import com.tallerex.mobile2019.presentation.di.module.PresenceServiceFactory;
import com.tallerex.mobile2019.presentation.di.module.PresenceStateUseCaseFactory;
import com.tallerex.mobile2019.presentation.di.module.PresenceUpdateUseCaseFactory;
import com.tallerex.mobile2019.presentation.di.module.RestServiceClientFactory;
import com.tallerex.mobile2019.presentation.di.module.RestServiceEnvironmentFactory;
import com.tallerex.mobile2019.presentation.di.module.RingtonePlayerFactory;
import com.tallerex.mobile2019.presentation.di.module.SerialExecutorFactory;
import com.tallerex.mobile2019.presentation.di.module.ServerContactSourceFactory;
import com.tallerex.mobile2019.presentation.di.module.ServerVersionUseCaseFactory;
import com.tallerex.mobile2019.presentation.di.module.SettingsDefaultsFactory;
import com.tallerex.mobile2019.di.factory.SwyxApplicationFactory;
import com.tallerex.mobile2019.presentation.di.module.SyncManagerFactory;
import com.tallerex.mobile2019.presentation.di.module.SyncStatusFactory;
import com.tallerex.mobile2019.presentation.di.module.TenantInfoLoaderFactory;
import com.tallerex.mobile2019.di.factory.ThreadPoolExecutorFactory;
import com.tallerex.mobile2019.presentation.di.module.TokenCacheFactory;
import com.tallerex.mobile2019.presentation.di.module.UiThreadSchedulerFactory;
import com.tallerex.mobile2019.presentation.di.module.VolumeControllerFactory;
import com.tallerex.mobile2019.presentation.di.module.WorkerSchedulersFactory;
import com.tallerex.mobile2019.presentation.di.module.WorkerThreadFactory;
import com.tallerex.mobile2019.presentation.di.module.WorkerThreadSchedulerFactory;
import com.tallerex.mobile2019.presentation.di.thread.ExecutorThreadScheduler;
import com.tallerex.mobile2019.presentation.di.thread.JobExecutor;
import com.tallerex.mobile2019.presentation.di.thread.MainThreadScheduler;
import com.tallerex.mobile2019.presentation.di.thread.UiThreadScheduler;
import com.tallerex.mobile2019.presentation.di.thread.WorkerThreadScheduler;
import com.tallerex.mobile2019.repository.contacts.CallRepositoryImpl_Factory;
import com.tallerex.mobile2019.repository.contacts.CallSettingsImpl;
import com.tallerex.mobile2019.repository.contacts.CallSettingsImpl_Factory;
import com.tallerex.mobile2019.repository.contacts.ContactRepositoryImpl;
import com.tallerex.mobile2019.repository.contacts.ContactRepositoryImpl_Factory;
import com.tallerex.mobile2019.repository.contacts.ContactStateStoreImpl;
import com.tallerex.mobile2019.repository.contacts.ContactStateStoreImpl_Factory;
import com.tallerex.mobile2019.repository.contacts.FavoritesRepositoryImpl;
import com.tallerex.mobile2019.repository.contacts.FavoritesRepositoryImpl_Factory;
import com.tallerex.mobile2019.repository.contacts.PresenceServiceImpl;
import com.tallerex.mobile2019.repository.contacts.PresenceServiceImpl_Factory;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.repository.contacts.source.AccountContactSource;
import com.tallerex.mobile2019.repository.contacts.source.ContactSource;
import com.tallerex.mobile2019.repository.contacts.source.LocalContactSource;
import com.tallerex.mobile2019.repository.contacts.source.ServerContactSource;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.repository.contacts.storage.ContactsDatabase;
import com.tallerex.mobile2019.cache2.TenantCache;
import com.tallerex.mobile2019.repository.executor.SerialExecutorImpl_Factory;
import com.tallerex.mobile2019.repository.executor.UiThread;
import com.tallerex.mobile2019.repository.executor.UiThread_Factory;
import com.tallerex.mobile2019.repository.executor.WorkerThread;
import com.tallerex.mobile2019.repository.format.PhoneNumberFormatter;
import com.tallerex.mobile2019.repository.format.PhoneNumberFormatter_Factory;
import com.tallerex.mobile2019.repository.system.ConnectionStatusImpl;
import com.tallerex.mobile2019.repository.system.ConnectionStatusImpl_Factory;
import com.tallerex.mobile2019.repository.system.SyncStatusImpl;
import com.tallerex.mobile2019.repository.system.SyncStatusImpl_Factory;
import com.tallerex.mobile2019.sync.SyncManager;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Holds one provider field per dependency. All of them are filled by initialize, which the private
 * constructor runs before the instance is returned from Builder.build, so no getter can see an
 * unset field. The fields are not final only because initialize assigns them, many inside nested
 * argument lists.
 */
public final class AppComponentImpl implements AppComponent2 {
  private e.a.a_2<ThreadPoolExecutor> threadPoolExecutorProvider;

  private e.a.a_2<ContactLookupUseCase> contactLookupUseCaseProvider;

  private e.a.a_2<ThreadPoolExecutor> backgroundThreadPoolExecutorProvider;

  private e.a.a_2<PresenceNotifier> presenceNotifierProvider;

  private e.a.a_2<d.a.b_2<LoginApi>> loginApiProvider;

  private e.a.a_2<PresenceManager> presenceManagerProvider;

  private e.a.a_2<ConnectionSettings> connectionSettingsProvider;

  private e.a.a_2<FavoritesLoader> favoritesLoaderProvider;

  private e.a.a_2<ContactStateReader> contactStateReaderProvider;

  private e.a.a_2<FavoritesManager> favoritesManagerProvider;

  private e.a.a_2<ServerVersionUseCase> serverVersionUseCaseProvider;

  private e.a.a_2<UiThread> uiThreadProvider;

  private e.a.a_2<BackgroundExecutor> backgroundExecutorProvider;

  private e.a.a_2<UiThreadScheduler> uiThreadSchedulerProvider;

  private e.a.a_2<SerialExecutor> serialExecutorProvider;

  private e.a.a_2<ContactsDatabase> contactsDatabaseProvider;

  private e.a.a_2<ServerContactSource> serverContactSourceProvider;

  private e.a.a_2<LocalContactSource> localContactSourceProvider;

  private e.a.a_2<AccountContactSource> accountContactSourceProvider;

  private e.a.a_2<List<ContactSource>> contactSourcesProvider;

  private e.a.a_2<PhoneNumberFormatter> phoneNumberFormatterProvider;

  private e.a.a_2<ContactRepositoryImpl> contactRepositoryImplProvider;

  private e.a.a_2<ContactRepository> contactRepositoryProvider;

  private e.a.a_2<FavoritesRepositoryImpl> favoritesRepositoryImplProvider;

  private e.a.a_2<FavoritesRepository> favoritesRepositoryProvider;

  private e.a.a_2<CallSettingsImpl> callSettingsImplProvider;

  private e.a.a_2<CallSettings> callSettingsProvider;

  private e.a.a_2<CallRepository> callRepositoryProvider;

  private e.a.a_2<TenantCache> tenantCacheProvider;

  private e.a.a_2<LoginResultHolder> loginResultHolderProvider;

  private e.a.a_2<WorkerThread> workerThreadProvider;

  private e.a.a_2<WorkerThreadScheduler> workerThreadSchedulerProvider;

  private e.a.a_2<Context> contextProvider;

  private e.a.a_2<WorkerSchedulers> workerSchedulersProvider;

  private e.a.a_2<AppSettings> appSettingsProvider;

  private e.a.a_2<PjSipManager> pjSipManagerProvider;

  private e.a.a_2<MainThreadScheduler> mainThreadSchedulerProvider;

  private e.a.a_2<ConnectionStatusImpl> connectionStatusImplProvider;

  private e.a.a_2<JobExecutor> jobExecutorProvider;

  private e.a.a_2<ConnectionStatus> connectionStatusProvider;

  private e.a.a_2<ObserveSchedulerProvider> observeSchedulerProviderProvider;

  private e.a.a_2<RestServiceClient> restServiceClientProvider;

  private e.a.a_2<DefaultSchedulers> defaultSchedulersProvider;

  private e.a.a_2<CloudConnectorImpl> cloudConnectorImplProvider;

  private e.a.a_2<LogUseCase> logUseCaseProvider;

  private e.a.a_2<CloudConnectorService> cloudConnectorServiceProvider;

  private e.a.a_2<LogReporter> logReporterProvider;

  private e.a.a_2<CallContextManager> callContextManagerProvider;

  private e.a.a_2<LoggingController> loggingControllerProvider;

  private e.a.a_2<ConnectionProvider<CallStateTracker>> callStateConnectionProvider;

  private e.a.a_2<SyncStatusImpl> syncStatusImplProvider;

  private e.a.a_2<BrandingManager> brandingManagerProvider;

  private e.a.a_2<SyncStatus> syncStatusProvider;

  private e.a.a_2<BrandLogoProvider> brandLogoProviderProvider;

  private e.a.a_2<ConnectionProvider<LoginApi>> loginApiConnectionProvider;

  private e.a.a_2<ExecutorThreadScheduler> executorThreadSchedulerProvider;

  private e.a.a_2<ContactStateStoreImpl> contactStateStoreImplProvider;

  private e.a.a_2<ExecutorSchedulers> executorSchedulersProvider;

  private e.a.a_2<ContactStateStore> contactStateStoreProvider;

  private e.a.a_2<AudioManager> audioManagerProvider;

  private e.a.a_2<SettingsDefaults> settingsDefaultsProvider;

  private e.a.a_2<AudioRouteManager> audioRouteManagerProvider;

  private e.a.a_2<EventBus> eventBusProvider;

  private e.a.a_2<RingtonePlayer> ringtonePlayerProvider;

  private e.a.a_2<PresenceServiceImpl> presenceServiceImplProvider;

  private e.a.a_2<VolumeController> volumeControllerProvider;

  private e.a.a_2<PresenceService> presenceServiceProvider;

  private e.a.a_2<ConditionalAction> conditionalActionProvider;

  private e.a.a_2<ConnectionState> connectionStateProvider;

  private e.a.a_2<PasswordChangeUseCase> passwordChangeUseCaseProvider;

  private e.a.a_2<ForegroundStateProvider> foregroundStateProviderProvider;

  private e.a.a_2<NotificationHelper> notificationHelperProvider;

  private e.a.a_2<SyncManager> syncManagerProvider;

  private e.a.a_2<PresenceStateUseCase> presenceStateUseCaseProvider;

  private e.a.a_2<ChatFacade> chatFacadeProvider;

  private e.a.a_2<PresenceResolver> presenceResolverProvider;

  private e.a.a_2<RestServiceEnvironment> restServiceEnvironmentProvider;

  private e.a.a_2<PresenceFormatter> presenceFormatterProvider;

  private e.a.a_2<TokenCache> tokenCacheProvider;

  private e.a.a_2<PresenceUpdateUseCase> presenceUpdateUseCaseProvider;

  private e.a.a_2<ConnectivityManager> connectivityManagerProvider;

  private e.a.a_2<PresenceResetUseCase> presenceResetUseCaseProvider;

  private final AppModule appModule;

  /**
   * appModule is kept as a field because several getters pass it to static provide methods on
   * every call instead of reading a stored provider. networkModule and coreModule are needed only
   * while initialize wires the graph.
   */
  private AppComponentImpl(AppModule appModule, NetworkModule networkModule, CoreModule coreModule) {
    this.appModule = appModule;
    initialize(appModule, networkModule, coreModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters throughout. Java passes the current field value, so a factory that receives
   * this.someProvider before that field is assigned captures null. Each provider is therefore
   * assigned (often inline, inside the argument list of its first user) before any later line
   * hands it on. When reordering, check that every field read on a line was assigned on an earlier
   * line or earlier on the same line.
   */
  private void initialize(AppModule appModule, NetworkModule networkModule, CoreModule coreModule) {
    // contextProvider is assigned inside this expression so the same value reaches
    // AppSettingsFactory and every later line. Nearly every later factory takes it.
    this.appSettingsProvider = d.a.a_2.a(AppSettingsFactory.create(appModule, this.contextProvider = d.a.a_2.a(ContextFactory.create(appModule))));
    this.mainThreadSchedulerProvider = d.a.a_2.a(MainThreadSchedulerFactory.create(coreModule));
    // The observe-scheduler provider is kept in a local because it is passed straight into
    // DefaultSchedulersFactory on the next line. It is also read again as a field for the worker
    // and executor schedulers further down.
    e.a.a_2 observeSchedulers = this.observeSchedulerProviderProvider = d.a.a_2.a(ObserveSchedulerProviderFactory.create(coreModule, this.jobExecutorProvider = d.a.a_2.a(JobExecutorFactory.create(coreModule))));
    e.a.a_2 logReporter = this.logReporterProvider = d.a.a_2.a(LogReporterFactory.create(appModule, this.logUseCaseProvider = d.a.a_2.a(LogUseCaseFactory.create(appModule, this.defaultSchedulersProvider = d.a.a_2.a(DefaultSchedulersFactory.create(coreModule, this.mainThreadSchedulerProvider, observeSchedulers))))));
    this.loggingControllerProvider = d.a.a_2.a(LoggingControllerFactory.create(appModule, this.appSettingsProvider, logReporter));
    // The implementation provider is stored as returned by its factory and is then wrapped only
    // through SyncStatusFactory. Code that needs the shared value should read syncStatusProvider,
    // not syncStatusImplProvider.
    this.syncStatusProvider = d.a.a_2.a(SyncStatusFactory.create(appModule, this.syncStatusImplProvider = SyncStatusImpl_Factory.create(this.contextProvider)));
    // loginApiConnectionProvider is built first among the network pieces because presence, contact
    // sources, call settings, SIP, cloud connector and favorites all take it.
    this.loginApiConnectionProvider = d.a.a_2.a(LoginApiProviderFactory.create(networkModule));
    this.contactStateStoreProvider = d.a.a_2.a(ContactStateStoreFactory.create(appModule, this.contactStateStoreImplProvider = d.a.a_2.a(ContactStateStoreImpl_Factory.create(this.contextProvider))));
    // Stored without the d.a.a_2.a step used on most neighbouring lines. Keep it that way unless
    // the effect on every consumer is checked.
    this.settingsDefaultsProvider = SettingsDefaultsFactory.create(appModule);
    e.a.a_2 eventBus = this.eventBusProvider = d.a.a_2.a(EventBusFactory.create(appModule, this.contextProvider));
    this.presenceServiceProvider = d.a.a_2.a(PresenceServiceFactory.create(appModule, this.presenceServiceImplProvider = PresenceServiceImpl_Factory.create(this.loginApiConnectionProvider, this.contactStateStoreProvider, this.settingsDefaultsProvider, this.appSettingsProvider, eventBus)));
    this.connectionStateProvider = d.a.a_2.a(ConnectionStateFactory.create(appModule));
    // The cast keeps the concrete factory type so it can be passed as a typed argument on the next
    // line; the same object is also stored in foregroundStateProviderProvider. getDialogHelper
    // does not read that field.
    SwyxApplicationFactory foregroundStateFactory = (SwyxApplicationFactory) (this.foregroundStateProviderProvider = SwyxApplicationFactory.create(appModule, this.contextProvider));
    this.syncManagerProvider = d.a.a_2.a(SyncManagerFactory.create(appModule, this.presenceServiceProvider, this.connectionStateProvider, foregroundStateFactory, this.contextProvider, this.eventBusProvider));
    this.chatFacadeProvider = d.a.a_2.a(ChatFacadeFactory.create(appModule, this.contextProvider, this.eventBusProvider));
    this.restServiceEnvironmentProvider = d.a.a_2.a(RestServiceEnvironmentFactory.create(networkModule));
    this.tokenCacheProvider = d.a.a_2.a(TokenCacheFactory.create(networkModule, this.contextProvider));
    this.connectivityManagerProvider = ConnectivityManagerFactory.create(networkModule, this.contextProvider);
    this.threadPoolExecutorProvider = ThreadPoolExecutorFactory.create(networkModule);
    // Two thread pool providers come from networkModule. This one goes into LoginApiFactory as the
    // last argument, while threadPoolExecutorProvider from the line above goes in just before it;
    // swapping them swaps the pools.
    BackgroundThreadPoolExecutorFactory backgroundExecutorFactory = (BackgroundThreadPoolExecutorFactory) (this.backgroundThreadPoolExecutorProvider = BackgroundThreadPoolExecutorFactory.create(networkModule));
    this.loginApiProvider = d.a.a_2.a(LoginApiFactory.create(networkModule, this.contextProvider, this.restServiceEnvironmentProvider, this.connectivityManagerProvider, this.appSettingsProvider, this.tokenCacheProvider, this.threadPoolExecutorProvider, backgroundExecutorFactory));
    this.connectionSettingsProvider = ConnectionSettings_Factory.create(this.appSettingsProvider);
    ContactStateReader_Factory contactStateReaderFactory = (ContactStateReader_Factory) (this.contactStateReaderProvider = ContactStateReader_Factory.create(this.contactStateStoreProvider));
    this.serverVersionUseCaseProvider = d.a.a_2.a(ServerVersionUseCaseFactory.create(appModule, this.defaultSchedulersProvider, this.loginApiProvider, this.restServiceEnvironmentProvider, this.connectionSettingsProvider, contactStateReaderFactory));
    // uiThreadProvider is assigned inside this call and then reused on the next line. The UI
    // thread scheduler must therefore stay below this line.
    this.backgroundExecutorProvider = d.a.a_2.a(BackgroundExecutorFactory.create(coreModule, this.uiThreadProvider = d.a.a_2.a(UiThread_Factory.create())));
    this.uiThreadSchedulerProvider = d.a.a_2.a(UiThreadSchedulerFactory.create(coreModule, this.uiThreadProvider));
    // SerialExecutorImpl_Factory.create() takes no inputs, so this line has no ordering constraint
    // of its own.
    this.serialExecutorProvider = d.a.a_2.a(SerialExecutorFactory.create(appModule, SerialExecutorImpl_Factory.create()));
    e.a.a_2 contactsDatabase = this.contactsDatabaseProvider = d.a.a_2.a(ContactsDatabaseFactory.create(appModule, this.contextProvider));
    this.serverContactSourceProvider = d.a.a_2.a(ServerContactSourceFactory.create(networkModule, this.loginApiConnectionProvider, this.appSettingsProvider, contactsDatabase));
    this.localContactSourceProvider = d.a.a_2.a(LocalContactSourceFactory.create(appModule, this.contextProvider, this.appSettingsProvider));
    e.a.a_2 accountContactSource = this.accountContactSourceProvider = d.a.a_2.a(AccountContactSourceFactory.create(appModule, this.loginApiConnectionProvider, this.appSettingsProvider));
    // The three sources are passed in the order server, local, account. Changing this order
    // changes the argument order ContactSourcesFactory receives.
    this.contactSourcesProvider = d.a.a_2.a(ContactSourcesFactory.create(appModule, this.serverContactSourceProvider, this.localContactSourceProvider, accountContactSource));
    PhoneNumberFormatter_Factory phoneNumberFormatterFactory = (PhoneNumberFormatter_Factory) (this.phoneNumberFormatterProvider = PhoneNumberFormatter_Factory.create(this.contextProvider, this.loginApiConnectionProvider));
    this.contactRepositoryProvider = d.a.a_2.a(ContactRepositoryFactory.create(appModule,
        this.contactRepositoryImplProvider = ContactRepositoryImpl_Factory.create(this.contactSourcesProvider, this.contactsDatabaseProvider, phoneNumberFormatterFactory, this.presenceServiceProvider, this.contextProvider, this.settingsDefaultsProvider, this.contactStateStoreProvider, this.eventBusProvider)));
    this.favoritesRepositoryProvider = d.a.a_2.a(FavoritesRepositoryFactory.create(appModule, this.favoritesRepositoryImplProvider = FavoritesRepositoryImpl_Factory.create(this.contactsDatabaseProvider, this.appSettingsProvider)));
    this.callSettingsProvider = d.a.a_2.a(CallSettingsFactory.create(appModule, this.callSettingsImplProvider = CallSettingsImpl_Factory.create(this.loginApiConnectionProvider)));
    this.callRepositoryProvider = d.a.a_2.a(CallRepositoryFactory.create(appModule, CallRepositoryImpl_Factory.create()));
    // Stored without the d.a.a_2.a step. getAudioRouteHelper does not read this field; it calls
    // ComponentAFactory.provideComponentA directly.
    this.tenantCacheProvider = ComponentAFactory.create(appModule, this.contextProvider);
    this.loginResultHolderProvider = d.a.a_2.a(LoginResultHolderFactory.create(appModule));
    e.a.a_2 workerSchedulers = this.workerSchedulersProvider = d.a.a_2.a(WorkerSchedulersFactory.create(coreModule, this.workerThreadSchedulerProvider = d.a.a_2.a(WorkerThreadSchedulerFactory.create(coreModule, this.workerThreadProvider = d.a.a_2.a(WorkerThreadFactory.create(coreModule)))), this.observeSchedulerProviderProvider));
    this.pjSipManagerProvider = d.a.a_2.a(PjSipManagerFactory.create(appModule, this.loginApiConnectionProvider, this.appSettingsProvider, this.callRepositoryProvider, this.syncStatusProvider, this.tenantCacheProvider, this.loginResultHolderProvider, workerSchedulers));
    this.connectionStatusProvider = d.a.a_2.a(ConnectionStatusFactory.create(networkModule, this.connectionStatusImplProvider = ConnectionStatusImpl_Factory.create(this.contextProvider)));
    e.a.a_2 restServiceClient = this.restServiceClientProvider = d.a.a_2.a(RestServiceClientFactory.create(networkModule, this.loginResultHolderProvider));
    // CloudConnectorImpl gets its own messages queue factory, created inline here and not stored
    // in any field.
    this.cloudConnectorServiceProvider = d.a.a_2.a(CloudConnectorServiceFactory.create(networkModule,
        this.cloudConnectorImplProvider = CloudConnectorImpl_Factory.create(this.loginApiConnectionProvider, restServiceClient, this.appSettingsProvider, this.contextProvider,
        CloudConnectorNativeMessagesQueue_Factory.create())));
    // callContextManagerProvider is assigned inside this call. getAnalytics reads it, so it must
    // stay assigned here even though only the call-state provider consumes it in this method.
    this.callStateConnectionProvider = d.a.a_2.a(CallStateProviderFactory.create(appModule, this.callContextManagerProvider = d.a.a_2.a(CallContextManagerFactory.create(appModule))));
    this.brandingManagerProvider = d.a.a_2.a(BrandingManagerFactory.create(appModule, this.appSettingsProvider));
    this.brandLogoProviderProvider = d.a.a_2.a(BrandLogoProviderFactory.create(appModule, this.appSettingsProvider));
    this.executorSchedulersProvider = d.a.a_2.a(ExecutorSchedulersFactory.create(coreModule, this.executorThreadSchedulerProvider = d.a.a_2.a(ExecutorThreadSchedulerFactory.create(coreModule)), this.observeSchedulerProviderProvider));
    // The audio manager provider feeds the audio route manager, ringtone player and volume
    // controller on the following lines.
    e.a.a_2 audioManager = this.audioManagerProvider = d.a.a_2.a(AudioManagerFactory.create(appModule));
    // audioRouteManagerProvider is assigned inline before the ringtone player uses it. The
    // ringtone player also takes audioManagerProvider directly.
    this.ringtonePlayerProvider = d.a.a_2.a(RingtonePlayerFactory.create(appModule, this.audioRouteManagerProvider = d.a.a_2.a(AudioRouteManagerFactory.create(appModule, this.contextProvider, audioManager)), this.audioManagerProvider));
    e.a.a_2 volumeController = this.volumeControllerProvider = d.a.a_2.a(VolumeControllerFactory.create(appModule, this.audioManagerProvider));
    this.conditionalActionProvider = d.a.a_2.a(ConditionalActionFactory.create(appModule, this.ringtonePlayerProvider, volumeController));
    this.passwordChangeUseCaseProvider = d.a.a_2.a(PasswordChangeUseCaseFactory.create(appModule, this.defaultSchedulersProvider, this.loginApiConnectionProvider));
    this.notificationHelperProvider = d.a.a_2.a(NotificationHelperFactory.create(appModule, this.contextProvider));
    this.presenceStateUseCaseProvider = PresenceStateUseCaseFactory.create(appModule, this.loginApiConnectionProvider);
    this.presenceResolverProvider = PresenceResolverFactory.create(appModule, this.contactStateStoreProvider, this.presenceServiceProvider);
    PresenceFormatterFactory presenceFormatterFactory = (PresenceFormatterFactory) (this.presenceFormatterProvider = PresenceFormatterFactory.create(appModule));
    this.presenceUpdateUseCaseProvider = PresenceUpdateUseCaseFactory.create(appModule, this.defaultSchedulersProvider, this.presenceServiceProvider, this.presenceStateUseCaseProvider, this.presenceResolverProvider, presenceFormatterFactory);
    this.presenceResetUseCaseProvider = PresenceResetUseCaseFactory.create(appModule, this.defaultSchedulersProvider, this.presenceServiceProvider);
    PresenceNotifierFactory presenceNotifierFactory = (PresenceNotifierFactory) (this.presenceNotifierProvider = PresenceNotifierFactory.create(appModule,
        this.contactLookupUseCaseProvider = ContactLookupUseCaseFactory.create(appModule, this.contactRepositoryProvider, this.defaultSchedulersProvider), this.eventBusProvider));
    this.presenceManagerProvider = d.a.a_2.a(PresenceManagerFactory.create(appModule, this.contextProvider, this.presenceUpdateUseCaseProvider, this.contactStateStoreProvider, this.presenceServiceProvider, this.eventBusProvider, this.presenceResetUseCaseProvider, presenceNotifierFactory));
    FavoritesLoaderFactory favoritesLoaderFactory = (FavoritesLoaderFactory) (this.favoritesLoaderProvider = FavoritesLoaderFactory.create(appModule, this.loginApiConnectionProvider,
        this.favoritesRepositoryProvider, this.appSettingsProvider));
    this.favoritesManagerProvider = d.a.a_2.a(FavoritesManagerFactory.create(appModule, this.favoritesRepositoryProvider, favoritesLoaderFactory, this.appSettingsProvider));
  }

  /**
   * Calls get on five providers in this order. syncManagerProvider.get can pull in the presence
   * service, connection state and event bus through their factories.
   */
  private SwyxApplication injectApplication(SwyxApplication application) {
    SwyxApplicationInjector.setConfig(application, this.appSettingsProvider.get());
    SwyxApplicationInjector.setLifecycle(application, this.loggingControllerProvider.get());
    SwyxApplicationInjector.setSettings(application, this.syncStatusProvider.get());
    SwyxApplicationInjector.setAppConfig(application, this.syncManagerProvider.get());
    SwyxApplicationInjector.setChatManager(application, this.chatFacadeProvider.get());
    return application;
  }

  @Override
  public ContactRepository getCallManager() {
    return this.contactRepositoryProvider.get();
  }

  @Override
  public SipConnection getMediaController() {
    // Calls the static provide method with the current SIP manager on each call. Whether callers
    // share one SipConnection depends on that method.
    return CallStatusFactory.provideCallStatus(this.appModule, this.pjSipManagerProvider.get());
  }

  @Override
  public TokenCache getChatDatabase() {
    return this.tokenCacheProvider.get();
  }

  @Override
  public PresenceManager getSettingsStorage() {
    return this.presenceManagerProvider.get();
  }

  @Override
  public ServerVersionUseCase getSipAccountManager() {
    return this.serverVersionUseCaseProvider.get();
  }

  @Override
  public ContactStateStore getContactRepository() {
    return this.contactStateStoreProvider.get();
  }

  @Override
  public CallController getAudioSessionManager() {
    // Like getMediaController, this goes through a static provide method on every call, here
    // ManagerFactory.provideManager.
    return ManagerFactory.provideManager(this.appModule, this.pjSipManagerProvider.get());
  }

  @Override
  public ConnectionStatus getAudioDeviceController() {
    return this.connectionStatusProvider.get();
  }

  @Override
  public OemProvider getNotificationFactory() {
    // Each call reads the login connection and runs getAudioRouteHelper, which builds its
    // TenantCache argument anew through ComponentAFactory rather than reading tenantCacheProvider.
    return OemProviderFactory.provideOemProvider(this.appModule, this.loginApiConnectionProvider.get(), getAudioRouteHelper());
  }

  @Override
  public FavoritesManager getLogger() {
    return this.favoritesManagerProvider.get();
  }

  @Override
  public d.a.b_2<LoginApi> getAudioProvider() {
    return this.loginApiProvider.get();
  }

  @Override
  public SyncStatus getCallHistoryStore() {
    return this.syncStatusProvider.get();
  }

  @Override
  public ChatFacade getChatManager() {
    return this.chatFacadeProvider.get();
  }

  @Override
  public WorkerSchedulers getSipRegistrar() {
    return this.workerSchedulersProvider.get();
  }

  @Override
  public ConnectionProvider<CallStateTracker> getCallEventSource() {
    return this.callStateConnectionProvider.get();
  }

  @Override
  public BrandLogoProvider getPreferenceHelper() {
    return this.brandLogoProviderProvider.get();
  }

  @Override
  public RestServiceEnvironment getCallLogger() {
    return this.restServiceEnvironmentProvider.get();
  }

  @Override
  public RingtonePlayer getRingtone() {
    return this.ringtonePlayerProvider.get();
  }

  @Override
  public BackgroundExecutor getVideoCodecs() {
    return this.backgroundExecutorProvider.get();
  }

  @Override
  public ConnectionState getChatPresenceSource() {
    return this.connectionStateProvider.get();
  }

  /**
   * Not part of the interface. It calls ComponentAFactory.provideComponentA directly with the
   * current context, bypassing tenantCacheProvider.
   */
  public TenantCache getAudioRouteHelper() {
    return ComponentAFactory.provideComponentA(this.appModule, this.contextProvider.get());
  }

  @Override
  public LogReporter getTimeProvider() {
    return this.logReporterProvider.get();
  }

  @Override
  public AppSettings getAppPreferences() {
    return this.appSettingsProvider.get();
  }

  @Override
  public Context getContext() {
    return this.contextProvider.get();
  }

  @Override
  public SyncManager getDispatcher() {
    return this.syncManagerProvider.get();
  }

  @Override
  public CallRepository getSipSession() {
    return this.callRepositoryProvider.get();
  }

  @Override
  public AudioRouteManager getConnectivityMonitor() {
    return this.audioRouteManagerProvider.get();
  }

  @Override
  public PresenceService getCallEvents() {
    return this.presenceServiceProvider.get();
  }

  @Override
  public CallSettings getRingtonePlayer() {
    return this.callSettingsProvider.get();
  }

  @Override
  public CallContextManager getAnalytics() {
    return this.callContextManagerProvider.get();
  }

  @Override
  public EventBus getSipServiceConfig() {
    return this.eventBusProvider.get();
  }

  @Override
  public PasswordChangeUseCase getAccountStore() {
    return this.passwordChangeUseCaseProvider.get();
  }

  @Override
  public LoggingController getSettingsRepository() {
    return this.loggingControllerProvider.get();
  }

  @Override
  public void inject(SwyxApplication application) {
    injectApplication(application);
  }

  @Override
  public AudioManager getAudioManager() {
    return this.audioManagerProvider.get();
  }

  @Override
  public CloudConnectorService getAudioFocus() {
    return this.cloudConnectorServiceProvider.get();
  }

  @Override
  public ConnectionProvider<LoginApi> getAudioPlayerFactory() {
    return this.loginApiConnectionProvider.get();
  }

  @Override
  public ConditionalAction getTokenStore() {
    return this.conditionalActionProvider.get();
  }

  @Override
  public BrandingManager getLoginService() {
    return this.brandingManagerProvider.get();
  }

  @Override
  public VoiceVolumeObserver getNavigator() {
    // Calls the provide method with the current context and audio manager on every call. No field
    // holds this result.
    return AudioControllerFactory.provideAudioController(this.appModule, this.contextProvider.get(), this.audioManagerProvider.get());
  }

  @Override
  public ObserveSchedulerProvider getVideoRenderer() {
    return this.observeSchedulerProviderProvider.get();
  }

  @Override
  public LoginResultHolder getAudioRouteSelector() {
    return this.loginResultHolderProvider.get();
  }

  @Override
  public ForegroundStateProvider getDialogHelper() {
    // Uses the static provide method directly instead of foregroundStateProviderProvider.
    return SwyxApplicationFactory.provideSwyxApplication(this.appModule, this.contextProvider.get());
  }

  @Override
  public DefaultSchedulers getRegistrationManager() {
    return this.defaultSchedulersProvider.get();
  }

  @Override
  public NotificationHelper getNetworkMonitor() {
    return this.notificationHelperProvider.get();
  }

  @Override
  public ExecutorSchedulers getSipEventDispatcher() {
    return this.executorSchedulersProvider.get();
  }

  @Override
  public TenantInfoLoader getAudioEngine() {
    // Calls getNotificationFactory, so every call also goes through getAudioRouteHelper and reads
    // the login connection provider.
    return TenantInfoLoaderFactory.provideTenantInfoLoader(this.appModule, getNotificationFactory());
  }

  /**
   * Only appModule can be supplied. networkModule and coreModule have no setters, so build always
   * creates them with their no-argument constructors.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private CoreModule coreModule;

    public Builder module(AppModule appModule) {
      // Rejects the module through d.a.c_2.b before storing it; a null argument is not stored by
      // this line.
      d.a.c_2.b(appModule);
      this.appModule = (AppModule)appModule;
      return this;
    }

    public AppComponent2 build() {
      // appModule has no default, so build checks it through d.a.c_2.a before any wiring runs.
      d.a.c_2.a(this.appModule, AppModule.class);
      if (this.networkModule == null)
        this.networkModule = new NetworkModule(); 
      if (this.coreModule == null)
        this.coreModule = new CoreModule(); 
      return new AppComponentImpl(this.appModule, this.networkModule, this.coreModule);
    }

    /**
     * Private so the only way in is AppComponentImpl.builder().
     */
    private Builder() {}
  }
}
