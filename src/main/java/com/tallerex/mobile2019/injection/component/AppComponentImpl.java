/*
 * Builds and holds the application's dependency graph. The builder takes a required AppModule and
 * creates default NetworkModule and CoreModule instances, and the constructor then runs initialize
 * once. initialize builds one Provider field after another, passing providers assigned earlier
 * into the factories of later ones, so its line order is a real dependency order. Most providers
 * are wrapped in DoubleCheck.provider, which creates the value lazily on the first get and returns
 * that same instance afterwards; the unwrapped ones give whatever their factory returns on each
 * get. The interface getters either call get on a field or call a factory's static provide method
 * with appModule and resolved inputs, and inject passes five shared instances to the application.
 */
package com.tallerex.mobile2019.injection.component;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import com.tallerex.mobile2019.activities.ForegroundStateProvider;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.activities.SwyxApplicationInjector;
import com.tallerex.mobile2019.activities.VoiceVolumeObserver;
import com.tallerex.mobile2019.cache.AccountCache;
import com.tallerex.mobile2019.cache.AccountCacheFactory;
import com.tallerex.mobile2019.cache.CallManagerFactory;
import com.tallerex.mobile2019.cache.ContactFavoritesRepository;
import com.tallerex.mobile2019.cache.ContactFavoritesRepositoryFactory;
import com.tallerex.mobile2019.cache.ContactPresenterFactory;
import com.tallerex.mobile2019.cache.CurrentUserManager;
import com.tallerex.mobile2019.cache.RecentCallsManager;
import com.tallerex.mobile2019.cache.RecentCallsManagerFactory;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.cache2.TenantCache;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.config.favorites.FavoritesService;
import com.tallerex.mobile2019.contact.presence.PresenceUpdater;
import com.tallerex.mobile2019.contact.presence.PresenceValidator;
import com.tallerex.mobile2019.contacts.datasource.ContactDatasource;
import com.tallerex.mobile2019.contacts.datasource.LocalContactsDatasource;
import com.tallerex.mobile2019.contacts.datasource.SwyxContactDatasource;
import com.tallerex.mobile2019.contacts.datasource.SwyxPhonebookDatasource;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.core.network.SingleThreadExecutorProvider;
import com.tallerex.mobile2019.core.network.HttpExecutor;
import com.tallerex.mobile2019.core.network.HttpExecutorProvider;
import com.tallerex.mobile2019.threading.SerialExecutor;
import com.tallerex.mobile2019.core.network.SipThreadExecutor;
import com.tallerex.mobile2019.data.connector.CloudConnectorImpl;
import com.tallerex.mobile2019.data.connector.CloudConnectorImpl_Factory;
import com.tallerex.mobile2019.data.connector.messages.CloudConnectorNativeMessagesQueue_Factory;
import com.tallerex.mobile2019.data.restservice.RestCallback;
import com.tallerex.mobile2019.data.sip.PjSipManager;
import com.tallerex.mobile2019.call.context.CallContextManager;
import com.tallerex.mobile2019.media.ContactImageManager;
import com.tallerex.mobile2019.media.ContactImageManagerFactory;
import com.tallerex.mobile2019.platform.NetworkConnectivityChecker;
import com.tallerex.mobile2019.platform.NetworkConnectivityCheckerFactory;
import com.tallerex.mobile2019.platform.PhoneCallStateMonitor;
import com.tallerex.mobile2019.platform.PhoneCallStateMonitorFactory;
import com.tallerex.mobile2019.presence2.ContactPresenceUseCase;
import com.tallerex.mobile2019.presence2.PresenceConfigurator;
import com.tallerex.mobile2019.presence3.PresenceResetHandler;
import com.tallerex.mobile2019.scheduling.ExecutorSchedulerProvider;
import com.tallerex.mobile2019.scheduling.JobExecutorSchedulerProvider;
import com.tallerex.mobile2019.scheduling.MainThreadSchedulerProvider;
import com.tallerex.mobile2019.scheduling.SingleThreadSchedulerProvider;
import com.tallerex.mobile2019.scheduling.WrappedExecutorSchedulerProvider;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.ConnectionStatus;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.LoginDataProvider;
import com.tallerex.mobile2019.sip.api.LoginDataProviderFactory;
import com.tallerex.mobile2019.sip.api.LoginDataValidator;
import com.tallerex.mobile2019.sip.api.LoginDataValidatorFactory;
import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.sip.api.TenantInfoLoader;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.threading.BackgroundExecutor;
import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.ContactSearchSource;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.oem.api.OemProvider;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.BrandingManager;
import com.tallerex.mobile2019.config.CallStateTracker;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ExecutorSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.sip.usecase.PasswordChangeUseCase;
import com.tallerex.mobile2019.sip.usecase.ServerVersionUseCase;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;
import com.tallerex.mobile2019.sip.usecase.ZipFilesUseCase;
import com.tallerex.mobile2019.presence2.PresenceUpdateUseCase;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.device.CallModeChecker;
import com.tallerex.mobile2019.device.ConditionalAction;
import com.tallerex.mobile2019.device.LogReporter;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideOemProviderFactory;
import com.tallerex.mobile2019.di.factory.AppModule;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideVoiceVolumeObserverFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideCallModeCheckerFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideAudioRouteManagerFactory;
import com.tallerex.mobile2019.di.factory.AudioManagerFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideRingtonePlayerFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideSyncManagerFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideTenantInfoLoaderFactory;
import com.tallerex.mobile2019.di.factory.CoreModule_BindObserveSchedulerProviderFactory;
import com.tallerex.mobile2019.di.factory.AppModule_BindThreadExecutorFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideSwyxPhonebookDatasourceFactory;
import com.tallerex.mobile2019.di.factory.AppModule_BindCallRepositoryFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideChatFacadeFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideFavoritesServiceFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideEventBusFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvidePresenceResetHandlerFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvidePasswordChangeUseCaseFactory;
import com.tallerex.mobile2019.di.factory.CloudConnectorFactory;
import com.tallerex.mobile2019.di.factory.AppModule_BindContactStateStoreFactory;
import com.tallerex.mobile2019.di.factory.ConnectivityManagerFactory;
import com.tallerex.mobile2019.di.factory.NetworkModule_ProvideConnectorProviderFactory;
import com.tallerex.mobile2019.di.factory.AppModule_BindPresenceServiceFactory;
import com.tallerex.mobile2019.di.factory.CoreModule_ProvideBackgroundExecutorFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideBrandLogoProviderFactory;
import com.tallerex.mobile2019.di.factory.ContactRepositoryFactory;
import com.tallerex.mobile2019.di.factory.NetworkModule_ProvideSwyxContactDatasourceFactory;
import com.tallerex.mobile2019.di.factory.ContextFactory;
import com.tallerex.mobile2019.di.factory.NetworkModule_ProvideTokenCacheFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideLocalContactsDatasourceFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideContactPresenceUseCaseFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvidePresenceUpdateUseCaseFactory;
import com.tallerex.mobile2019.di.factory.CoreModule;
import com.tallerex.mobile2019.di.factory.NetworkModule_ProvideIoExecutorFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideContactSourcesFactory;
import com.tallerex.mobile2019.di.factory.LocalContactRepositoryFactory;
import com.tallerex.mobile2019.di.factory.LoggingControllerFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideFavoritesManagerFactory;
import com.tallerex.mobile2019.di.factory.NetworkModule_ProvideServerConfigFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideContactNameFormatterFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideConditionalActionFactory;
import com.tallerex.mobile2019.di.factory.NetworkModule;
import com.tallerex.mobile2019.di.factory.NotificationHelperFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideCallProviderFactory;
import com.tallerex.mobile2019.di.factory.PjSipManagerFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvidePresenceValidatorFactory;
import com.tallerex.mobile2019.di.factory.CoreModule_ProvideSingleThreadSchedulerProviderFactory;
import com.tallerex.mobile2019.di.factory.NetworkModule_ProvideConnectorBindingFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideServerVersionUseCaseFactory;
import com.tallerex.mobile2019.di.factory.NetworkModule_CreateApiCallbackFactory;
import com.tallerex.mobile2019.di.factory.AppModule_BindContactSearchSourceFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideZipFilesUseCaseFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvidePresenceManagerFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideTenantCacheFactory;
import com.tallerex.mobile2019.di.factory.CoreModule_ProvideJobExecutorSchedulerProviderFactory;
import com.tallerex.mobile2019.di.factory.CoreModule_ProvideMainThreadSchedulerProviderFactory;
import com.tallerex.mobile2019.di.factory.CoreModule_ProvideExecutorSchedulersFactory;
import com.tallerex.mobile2019.di.factory.CoreModule_ProvideDefaultSchedulersFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideCallContextManagerFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideLogReporterFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvidePresenceConfiguratorFactory;
import com.tallerex.mobile2019.di.factory.AppModule_BindCallSettingsFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideConnectionStateFactory;
import com.tallerex.mobile2019.di.factory.AppModule_BindSipConnectionFactory;
import com.tallerex.mobile2019.di.factory.CoreModule_ProvideExecutorSchedulerProviderFactory;
import com.tallerex.mobile2019.di.factory.AppModule_BindCallControllerFactory;
import com.tallerex.mobile2019.di.factory.NetworkModule_ProvideConnectorHolderFactory;
import com.tallerex.mobile2019.di.factory.AppModule_BindSyncStatusFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideAppSettingsFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideLoginResultHolderFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideBrandingManagerFactory;
import com.tallerex.mobile2019.di.factory.AppModule_ProvideForegroundStateProviderFactory;
import com.tallerex.mobile2019.di.factory.CoreModule_ProvideWorkerSchedulersFactory;
import com.tallerex.mobile2019.di.factory.CoreModule_ProvideSipThreadExecutorFactory;
import com.tallerex.mobile2019.di.factory.NetworkModule_ProvideTaskExecutorFactory;
import com.tallerex.mobile2019.di.factory.CoreModule_ProvideWrappedExecutorSchedulerProviderFactory;
import com.tallerex.mobile2019.sync.SyncManager;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  /**
   * Handed to the connector provider factory in initialize just before the second pool from
   * networkModule. It is stored as the factory returns it, without DoubleCheck.
   */
  private Provider<ThreadPoolExecutor> threadPoolExecutorProvider;

  private Provider<ObservableUseCase> contactSourcesUseCaseProvider;

  private Provider<ThreadPoolExecutor> backgroundThreadPoolExecutorProvider;

  private Provider<PresenceResetHandler> presenceResetHandlerProvider;

  /**
   * Holds a provider of a Factory, not of a LoginApi. getLoginApiFactory returns the shared
   * Factory itself, and callers call get on it to obtain a LoginApi.
   */
  private Provider<Factory<LoginApi>> loginApiProvider;

  private Provider<PresenceManager> presenceManagerProvider;

  private Provider<LoginDataProvider> loginDataProviderProvider;

  private Provider<FavoritesService> favoritesServiceProvider;

  private Provider<LoginDataValidator> loginDataValidatorProvider;

  private Provider<FavoritesManager> favoritesManagerProvider;

  private Provider<ServerVersionUseCase> serverVersionUseCaseProvider;

  private Provider<HttpExecutor> httpExecutorProvider;

  private Provider<BackgroundExecutor> backgroundExecutorProvider;

  private Provider<WrappedExecutorSchedulerProvider> wrappedExecutorSchedulerProvider;

  private Provider<SerialExecutor> serialExecutorProvider;

  /**
   * Written fully qualified because two ContactRepository types are in use. This is the cache2
   * one, the local store behind the server source and the favorites repository. The call package's
   * ContactRepository is the type the getter exposes.
   */
  private Provider<com.tallerex.mobile2019.cache2.ContactRepository> contactsDatabaseProvider;

  private Provider<SwyxContactDatasource> serverContactSourceProvider;

  private Provider<LocalContactsDatasource> localContactSourceProvider;

  private Provider<SwyxPhonebookDatasource> accountContactSourceProvider;

  private Provider<List<ContactDatasource>> contactSourcesProvider;

  private Provider<ContactImageManager> contactImageManagerProvider;

  /**
   * The cache package's ContactRepository implementation. It is kept only so the di
   * ContactRepositoryFactory can wrap it into contactRepositoryProvider.
   */
  private Provider<com.tallerex.mobile2019.cache.ContactRepository> contactRepositoryImplProvider;

  private Provider<ContactRepository> contactRepositoryProvider;

  private Provider<ContactFavoritesRepository> favoritesRepositoryImplProvider;

  private Provider<ContactSearchSource> favoritesRepositoryProvider;

  private Provider<RecentCallsManager> callSettingsImplProvider;

  private Provider<CallSettings> callSettingsProvider;

  private Provider<CallRepository> callRepositoryProvider;

  private Provider<TenantCache> tenantCacheProvider;

  private Provider<LoginResultHolder> loginResultHolderProvider;

  private Provider<SipThreadExecutor> sipThreadExecutorProvider;

  private Provider<JobExecutorSchedulerProvider> jobExecutorSchedulerProvider;

  private Provider<Context> contextProvider;

  private Provider<WorkerSchedulers> workerSchedulersProvider;

  private Provider<AppSettings> appSettingsProvider;

  private Provider<PjSipManager> pjSipManagerProvider;

  private Provider<SingleThreadSchedulerProvider> singleThreadSchedulerProvider;

  private Provider<NetworkConnectivityChecker> connectionStatusImplProvider;

  private Provider<MainThreadSchedulerProvider> mainThreadSchedulerProvider;

  private Provider<ConnectionStatus> connectionStatusProvider;

  private Provider<ObserveSchedulerProvider> observeSchedulerProviderProvider;

  private Provider<RestCallback> restServiceClientProvider;

  private Provider<DefaultSchedulers> defaultSchedulersProvider;

  private Provider<CloudConnectorImpl> cloudConnectorImplProvider;

  private Provider<ZipFilesUseCase> zipFilesUseCaseProvider;

  private Provider<CloudConnectorService> cloudConnectorServiceProvider;

  private Provider<LogReporter> logReporterProvider;

  private Provider<CallContextManager> callContextManagerProvider;

  private Provider<LoggingController> loggingControllerProvider;

  /**
   * Shared call-state source returned by getCallEventSource. It is built from the call context
   * manager provider.
   */
  private Provider<ConnectionProvider<CallStateTracker>> callStateConnectionProvider;

  private Provider<PhoneCallStateMonitor> syncStatusImplProvider;

  private Provider<BrandingManager> brandingManagerProvider;

  private Provider<SyncStatus> syncStatusProvider;

  private Provider<BrandLogoProvider> brandLogoProviderProvider;

  /**
   * Shared connection holder for LoginApi. Many later providers in initialize take it as an input:
   * presence, contact sources, contact images, recent calls, SIP, cloud connector, password change
   * and favorites.
   */
  private Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider;

  private Provider<ExecutorSchedulerProvider> executorThreadSchedulerProvider;

  private Provider<AccountCache> contactStateStoreImplProvider;

  private Provider<ExecutorSchedulers> executorSchedulersProvider;

  private Provider<ContactStateStore> contactStateStoreProvider;

  private Provider<AudioManager> audioManagerProvider;

  private Provider<ContactNameFormatter> contactNameFormatterProvider;

  private Provider<AudioRouteManager> audioRouteManagerProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<RingtonePlayer> ringtonePlayerProvider;

  private Provider<CurrentUserManager> presenceServiceImplProvider;

  private Provider<CallModeChecker> callModeCheckerProvider;

  private Provider<PresenceService> presenceServiceProvider;

  private Provider<ConditionalAction> conditionalActionProvider;

  private Provider<ConnectionState> connectionStateProvider;

  private Provider<PasswordChangeUseCase> passwordChangeUseCaseProvider;

  private Provider<ForegroundStateProvider> foregroundStateProviderProvider;

  private Provider<NotificationHelper> notificationHelperProvider;

  private Provider<SyncManager> syncManagerProvider;

  private Provider<PresenceConfigurator> presenceConfiguratorProvider;

  private Provider<ChatFacade> chatFacadeProvider;

  private Provider<PresenceUpdater> presenceUpdaterProvider;

  private Provider<RestServiceEnvironment> restServiceEnvironmentProvider;

  private Provider<PresenceValidator> presenceValidatorProvider;

  private Provider<TokenCache> tokenCacheProvider;

  private Provider<PresenceUpdateUseCase> presenceUpdateUseCaseProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<ContactPresenceUseCase> contactPresenceUseCaseProvider;

  /**
   * Kept because several getters do not read a provider field but call a factory's static provide
   * method. Those methods need the module on each call: SIP connection, call controller, OEM
   * provider, tenant cache, voice volume observer, foreground state and tenant info loader.
   */
  private final AppModule appModule;

  /**
   * Private, so instances come only from Builder.build. Every field is null until initialize
   * returns, which is why initialize runs inside the constructor before any getter can be reached.
   */
  private AppComponentImpl(AppModule appModule, NetworkModule networkModule, CoreModule coreModule) {
    this.appModule = appModule;
    initialize(appModule, networkModule, coreModule);
  }

  /**
   * Entry point for creating the component. Call module with a non-null AppModule, then build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory receives the provider objects as they stand at the moment of its call. A field
   * that is still null when a later line passes it on is therefore captured as null. For example,
   * contextProvider is assigned in the first statement, before PhoneCallStateMonitorFactory and
   * most other factories read it. No instance is created here, because DoubleCheck wrappers and
   * factories only build their values when get is first called.
   */
  private void initialize(AppModule appModule, NetworkModule networkModule, CoreModule coreModule) {
    // contextProvider is assigned inside this expression so the same value reaches
    // AppModule_ProvideAppSettingsFactory and every later line. Nearly every later factory takes it.
    this.appSettingsProvider = DoubleCheck.provider(AppModule_ProvideAppSettingsFactory.create(appModule, this.contextProvider = DoubleCheck.provider(ContextFactory.create(appModule))));
    // Needs only coreModule. It must stay above the default-schedulers chain, which reads this
    // field a few lines below.
    this.singleThreadSchedulerProvider = DoubleCheck.provider(CoreModule_ProvideSingleThreadSchedulerProviderFactory.create(coreModule));
    // The observe-scheduler provider is kept in a local because it is passed straight into
    // CoreModule_ProvideDefaultSchedulersFactory on the next line. It is also read again as a field for the worker
    // and executor schedulers further down.
    Provider<ObserveSchedulerProvider> observeSchedulers = this.observeSchedulerProviderProvider = DoubleCheck.provider(CoreModule_BindObserveSchedulerProviderFactory.create(coreModule, this.mainThreadSchedulerProvider = DoubleCheck.provider(CoreModule_ProvideMainThreadSchedulerProviderFactory.create(coreModule))));
    // One nested expression assigns three fields from the inside out. Default schedulers are built
    // from the single-thread and observe providers, the zip-files use case takes the default
    // schedulers, and the log reporter takes the zip-files use case. The log reporter is also kept
    // in a local for the logging controller on the next line.
    Provider<LogReporter> logReporter = this.logReporterProvider = DoubleCheck.provider(AppModule_ProvideLogReporterFactory.create(appModule, this.zipFilesUseCaseProvider = DoubleCheck.provider(AppModule_ProvideZipFilesUseCaseFactory.create(appModule, this.defaultSchedulersProvider = DoubleCheck.provider(CoreModule_ProvideDefaultSchedulersFactory.create(coreModule, this.singleThreadSchedulerProvider, observeSchedulers))))));
    // The logging controller combines app settings and the log reporter. injectApplication later
    // passes it to the application through setAppInitializer.
    this.loggingControllerProvider = DoubleCheck.provider(LoggingControllerFactory.create(appModule, this.appSettingsProvider, logReporter));
    // The implementation provider is stored as returned by its factory and is then wrapped only
    // through AppModule_BindSyncStatusFactory. Code that needs the shared value should read syncStatusProvider,
    // not syncStatusImplProvider.
    this.syncStatusProvider = DoubleCheck.provider(AppModule_BindSyncStatusFactory.create(appModule, this.syncStatusImplProvider = PhoneCallStateMonitorFactory.create(this.contextProvider)));
    // Needs only networkModule and must stay above every line that reads
    // loginApiConnectionProvider. The first of those is the presence service line a few statements
    // down.
    this.loginApiConnectionProvider = DoubleCheck.provider(NetworkModule_ProvideConnectorHolderFactory.create(networkModule));
    // The AccountCache implementation is built from the context and wrapped twice. The first wrap
    // makes the cache itself single-instance, and the second wraps the ContactStateStore binding.
    // Later readers use contactStateStoreProvider: the presence service, login data validator,
    // contact repository, presence updater and presence manager.
    this.contactStateStoreProvider = DoubleCheck.provider(AppModule_BindContactStateStoreFactory.create(appModule, this.contactStateStoreImplProvider = DoubleCheck.provider(AccountCacheFactory.create(this.contextProvider))));
    // Stored without the DoubleCheck.provider step used on most neighbouring lines. Keep it that way unless
    // the effect on every consumer is checked.
    this.contactNameFormatterProvider = AppModule_ProvideContactNameFormatterFactory.create(appModule);
    // Kept in a local so the presence service on the next line can take it directly. Later lines
    // read the same object through eventBusProvider.
    Provider<EventBus> eventBus = this.eventBusProvider = DoubleCheck.provider(AppModule_ProvideEventBusFactory.create(appModule, this.contextProvider));
    // The presence implementation comes from ContactPresenterFactory with five inputs: login
    // connection, contact state store, name formatter, app settings and event bus. It is then
    // bound as PresenceService with DoubleCheck. Every later consumer reads
    // presenceServiceProvider.
    this.presenceServiceProvider = DoubleCheck.provider(AppModule_BindPresenceServiceFactory.create(appModule, this.presenceServiceImplProvider = ContactPresenterFactory.create(this.loginApiConnectionProvider, this.contactStateStoreProvider, this.contactNameFormatterProvider, this.appSettingsProvider, eventBus)));
    // Needs only appModule. The sync manager on the following lines reads it, so it must stay
    // above that line.
    this.connectionStateProvider = DoubleCheck.provider(AppModule_ProvideConnectionStateFactory.create(appModule));
    // The cast keeps the concrete factory type so it can be passed as a typed argument on the next
    // line; the same object is also stored in foregroundStateProviderProvider. getForegroundStateProvider
    // does not read that field.
    AppModule_ProvideForegroundStateProviderFactory foregroundStateFactory = (AppModule_ProvideForegroundStateProviderFactory) (this.foregroundStateProviderProvider = AppModule_ProvideForegroundStateProviderFactory.create(appModule, this.contextProvider));
    // The sync manager is the first provider to take five earlier inputs at once: presence
    // service, connection state, the foreground-state factory, context and event bus. It must stay
    // below all of them.
    this.syncManagerProvider = DoubleCheck.provider(AppModule_ProvideSyncManagerFactory.create(appModule, this.presenceServiceProvider, this.connectionStateProvider, foregroundStateFactory, this.contextProvider, this.eventBusProvider));
    // Shares the single context and event bus. injectApplication passes it to the application
    // through setChatManager.
    this.chatFacadeProvider = DoubleCheck.provider(AppModule_ProvideChatFacadeFactory.create(appModule, this.contextProvider, this.eventBusProvider));
    this.restServiceEnvironmentProvider = DoubleCheck.provider(NetworkModule_ProvideServerConfigFactory.create(networkModule));
    // The token cache is built from networkModule and the context and shared through DoubleCheck.
    // The connector provider factory below reads it, and getTokenCache returns it directly.
    this.tokenCacheProvider = DoubleCheck.provider(NetworkModule_ProvideTokenCacheFactory.create(networkModule, this.contextProvider));
    // Stored without DoubleCheck. Its only reader in this method is the connector provider factory
    // a few lines down.
    this.connectivityManagerProvider = ConnectivityManagerFactory.create(networkModule, this.contextProvider);
    this.threadPoolExecutorProvider = NetworkModule_ProvideTaskExecutorFactory.create(networkModule);
    // Two thread pool providers come from networkModule. This one goes into NetworkModule_ProvideConnectorProviderFactory as the
    // last argument, while threadPoolExecutorProvider from the line above goes in just before it;
    // swapping them swaps the pools.
    NetworkModule_ProvideIoExecutorFactory backgroundExecutorFactory = (NetworkModule_ProvideIoExecutorFactory) (this.backgroundThreadPoolExecutorProvider = NetworkModule_ProvideIoExecutorFactory.create(networkModule));
    // Takes seven inputs in a fixed order: context, server config, connectivity manager, app
    // settings, token cache and the two pools. Because it is wrapped in DoubleCheck, every reader
    // shares the single Factory<LoginApi> it produces.
    this.loginApiProvider = DoubleCheck.provider(NetworkModule_ProvideConnectorProviderFactory.create(networkModule, this.contextProvider, this.restServiceEnvironmentProvider, this.connectivityManagerProvider, this.appSettingsProvider, this.tokenCacheProvider, this.threadPoolExecutorProvider, backgroundExecutorFactory));
    // Stored without DoubleCheck and read only by the server-version use case below. It depends
    // only on app settings.
    this.loginDataProviderProvider = LoginDataProviderFactory.create(this.appSettingsProvider);
    // The cast keeps the concrete LoginDataValidatorFactory type for the next line. The same
    // object is also stored in loginDataValidatorProvider.
    LoginDataValidatorFactory loginDataValidatorFactory = (LoginDataValidatorFactory) (this.loginDataValidatorProvider = LoginDataValidatorFactory.create(this.contactStateStoreProvider));
    // Depends on the default schedulers and the login Factory provider built above, plus the
    // server config, login data provider and validator. Moving this line above any of them would
    // pass a null provider.
    this.serverVersionUseCaseProvider = DoubleCheck.provider(AppModule_ProvideServerVersionUseCaseFactory.create(appModule, this.defaultSchedulersProvider, this.loginApiProvider, this.restServiceEnvironmentProvider, this.loginDataProviderProvider, loginDataValidatorFactory));
    // httpExecutorProvider is assigned inside this call and then reused on the next line. The
    // wrapped executor scheduler must therefore stay below this line.
    this.backgroundExecutorProvider = DoubleCheck.provider(CoreModule_ProvideBackgroundExecutorFactory.create(coreModule, this.httpExecutorProvider = DoubleCheck.provider(HttpExecutorProvider.getInstance())));
    this.wrappedExecutorSchedulerProvider = DoubleCheck.provider(CoreModule_ProvideWrappedExecutorSchedulerProviderFactory.create(coreModule, this.httpExecutorProvider));
    // SingleThreadExecutor takes no inputs, so this line has no ordering constraint
    // of its own.
    this.serialExecutorProvider = DoubleCheck.provider(AppModule_BindThreadExecutorFactory.create(appModule, SingleThreadExecutorProvider.getInstance()));
    // The local store is kept in a local so the server contact source can take it on the next
    // line. The contact repository and the favorites repository read the same object later through
    // contactsDatabaseProvider.
    Provider<com.tallerex.mobile2019.cache2.ContactRepository> contactsDatabase = this.contactsDatabaseProvider = DoubleCheck.provider(LocalContactRepositoryFactory.create(appModule, this.contextProvider));
    // The server source combines the login connection, app settings and the local store. It is the
    // first entry of the three sources combined a few lines below.
    this.serverContactSourceProvider = DoubleCheck.provider(NetworkModule_ProvideSwyxContactDatasourceFactory.create(networkModule, this.loginApiConnectionProvider, this.appSettingsProvider, contactsDatabase));
    // Built from the context and app settings only, so it does not depend on the login connection.
    this.localContactSourceProvider = DoubleCheck.provider(AppModule_ProvideLocalContactsDatasourceFactory.create(appModule, this.contextProvider, this.appSettingsProvider));
    // Kept in a local so the contact-sources list on the next statement can take it directly. It
    // is also stored in its field.
    Provider<SwyxPhonebookDatasource> accountContactSource = this.accountContactSourceProvider = DoubleCheck.provider(AppModule_ProvideSwyxPhonebookDatasourceFactory.create(appModule, this.loginApiConnectionProvider, this.appSettingsProvider));
    // The three sources are passed in the order server, local, account. Changing this order
    // changes the argument order AppModule_ProvideContactSourcesFactory receives.
    this.contactSourcesProvider = DoubleCheck.provider(AppModule_ProvideContactSourcesFactory.create(appModule, this.serverContactSourceProvider, this.localContactSourceProvider, accountContactSource));
    // Stored without DoubleCheck, and cast so the concrete ContactImageManagerFactory can be
    // passed as a typed argument to the repository factory below.
    ContactImageManagerFactory contactImageManagerFactory = (ContactImageManagerFactory) (this.contactImageManagerProvider = ContactImageManagerFactory.create(this.contextProvider, this.loginApiConnectionProvider));
    // The imported ContactRepositoryFactory is the di.factory one, while the fully qualified one
    // inside is from the cache package. The cache implementation takes eight inputs: contact
    // sources, local store, image manager, presence service, context, name formatter, contact
    // state store and event bus. The di factory then wraps it into the shared call-package
    // ContactRepository.
    this.contactRepositoryProvider = DoubleCheck.provider(ContactRepositoryFactory.create(appModule,
        this.contactRepositoryImplProvider = com.tallerex.mobile2019.cache.ContactRepositoryFactory.create(this.contactSourcesProvider, this.contactsDatabaseProvider, contactImageManagerFactory, this.presenceServiceProvider, this.contextProvider, this.contactNameFormatterProvider, this.contactStateStoreProvider, this.eventBusProvider)));
    // The favorites implementation is built from the local store and app settings and bound as a
    // ContactSearchSource. The favorites service and favorites manager at the end of initialize
    // both read favoritesRepositoryProvider.
    this.favoritesRepositoryProvider = DoubleCheck.provider(AppModule_BindContactSearchSourceFactory.create(appModule, this.favoritesRepositoryImplProvider = ContactFavoritesRepositoryFactory.create(this.contactsDatabaseProvider, this.appSettingsProvider)));
    // The recent-calls implementation needs only the login connection. It is bound as
    // CallSettings, which getCallSettings returns.
    this.callSettingsProvider = DoubleCheck.provider(AppModule_BindCallSettingsFactory.create(appModule, this.callSettingsImplProvider = RecentCallsManagerFactory.create(this.loginApiConnectionProvider)));
    // CallManagerFactory.getInstance is passed directly, so the call repository has no dependency
    // on other fields. The PjSip manager below reads it.
    this.callRepositoryProvider = DoubleCheck.provider(AppModule_BindCallRepositoryFactory.create(appModule, CallManagerFactory.getInstance()));
    // Stored without the DoubleCheck.provider step. getTenantCache does not read this field; it calls
    // AppModule_ProvideTenantCacheFactory's provide method directly.
    this.tenantCacheProvider = AppModule_ProvideTenantCacheFactory.create(appModule, this.contextProvider);
    // Needs only appModule. The PjSip manager and the REST callback both read it below, so it must
    // stay above them.
    this.loginResultHolderProvider = DoubleCheck.provider(AppModule_ProvideLoginResultHolderFactory.create(appModule));
    // Three providers are built in a chain: the SIP thread executor feeds the job executor
    // scheduler provider, which feeds the worker schedulers together with the observe-scheduler
    // provider. The result is kept in a local for the PjSip manager on the next line.
    Provider<WorkerSchedulers> workerSchedulers = this.workerSchedulersProvider = DoubleCheck.provider(CoreModule_ProvideWorkerSchedulersFactory.create(coreModule, this.jobExecutorSchedulerProvider = DoubleCheck.provider(CoreModule_ProvideJobExecutorSchedulerProviderFactory.create(coreModule, this.sipThreadExecutorProvider = DoubleCheck.provider(CoreModule_ProvideSipThreadExecutorFactory.create(coreModule)))), this.observeSchedulerProviderProvider));
    // The PjSip manager takes seven inputs, all assigned above: login connection, app settings,
    // call repository, sync status, tenant cache provider, login result holder and worker
    // schedulers. getSipConnection and getCallController both pass this single shared instance
    // into their provide methods.
    this.pjSipManagerProvider = DoubleCheck.provider(PjSipManagerFactory.create(appModule, this.loginApiConnectionProvider, this.appSettingsProvider, this.callRepositoryProvider, this.syncStatusProvider, this.tenantCacheProvider, this.loginResultHolderProvider, workerSchedulers));
    // The NetworkConnectivityChecker is built from the context and stored without DoubleCheck.
    // Only the ConnectionStatus binding around it is shared.
    this.connectionStatusProvider = DoubleCheck.provider(NetworkModule_ProvideConnectorBindingFactory.create(networkModule, this.connectionStatusImplProvider = NetworkConnectivityCheckerFactory.create(this.contextProvider)));
    // The REST callback depends only on the login result holder. It is kept in a local for the
    // cloud connector on the next statement.
    Provider<RestCallback> restServiceClient = this.restServiceClientProvider = DoubleCheck.provider(NetworkModule_CreateApiCallbackFactory.create(networkModule, this.loginResultHolderProvider));
    // The CloudConnectorImpl factory is stored unwrapped and takes a native message queue factory
    // created with no inputs. CloudConnectorFactory then wraps it into the shared
    // CloudConnectorService that getCloudConnectorService returns.
    this.cloudConnectorServiceProvider = DoubleCheck.provider(CloudConnectorFactory.create(networkModule,
        this.cloudConnectorImplProvider = CloudConnectorImpl_Factory.create(this.loginApiConnectionProvider, restServiceClient, this.appSettingsProvider, this.contextProvider,
        CloudConnectorNativeMessagesQueue_Factory.create())));
    // callContextManagerProvider is assigned inside this call. getCallContextManager reads it, so it must
    // stay assigned here even though only the call-state provider consumes it in this method.
    this.callStateConnectionProvider = DoubleCheck.provider(AppModule_ProvideCallProviderFactory.create(appModule, this.callContextManagerProvider = DoubleCheck.provider(AppModule_ProvideCallContextManagerFactory.create(appModule))));
    // Both branding providers depend only on app settings, so these two lines can move anywhere
    // below the first statement.
    this.brandingManagerProvider = DoubleCheck.provider(AppModule_ProvideBrandingManagerFactory.create(appModule, this.appSettingsProvider));
    this.brandLogoProviderProvider = DoubleCheck.provider(AppModule_ProvideBrandLogoProviderFactory.create(appModule, this.appSettingsProvider));
    // The executor scheduler provider needs only coreModule. It is combined with the same
    // observe-scheduler provider used for the default and worker schedulers.
    this.executorSchedulersProvider = DoubleCheck.provider(CoreModule_ProvideExecutorSchedulersFactory.create(coreModule, this.executorThreadSchedulerProvider = DoubleCheck.provider(CoreModule_ProvideExecutorSchedulerProviderFactory.create(coreModule)), this.observeSchedulerProviderProvider));
    // The AudioManager is shared and kept in a local. The local and audioManagerProvider are the
    // same object, so passing either one to the audio factories below gives the same instance.
    Provider<AudioManager> audioManager = this.audioManagerProvider = DoubleCheck.provider(AudioManagerFactory.create(appModule));
    // The audio route manager is built from the context and the AudioManager. The ringtone player
    // takes it together with the AudioManager again.
    this.ringtonePlayerProvider = DoubleCheck.provider(AppModule_ProvideRingtonePlayerFactory.create(appModule, this.audioRouteManagerProvider = DoubleCheck.provider(AppModule_ProvideAudioRouteManagerFactory.create(appModule, this.contextProvider, audioManager)), this.audioManagerProvider));
    // The call mode checker depends only on the AudioManager. It is kept in a local for the
    // conditional action on the next line.
    Provider<CallModeChecker> callModeChecker = this.callModeCheckerProvider = DoubleCheck.provider(AppModule_ProvideCallModeCheckerFactory.create(appModule, this.audioManagerProvider));
    // The conditional action combines the shared ringtone player with the call mode checker. It
    // must stay below both.
    this.conditionalActionProvider = DoubleCheck.provider(AppModule_ProvideConditionalActionFactory.create(appModule, this.ringtonePlayerProvider, callModeChecker));
    // Reuses the default schedulers built near the top of initialize together with the login
    // connection.
    this.passwordChangeUseCaseProvider = DoubleCheck.provider(AppModule_ProvidePasswordChangeUseCaseFactory.create(appModule, this.defaultSchedulersProvider, this.loginApiConnectionProvider));
    this.notificationHelperProvider = DoubleCheck.provider(NotificationHelperFactory.create(appModule, this.contextProvider));
    // Stored without DoubleCheck. Its only reader is the presence update use case below.
    this.presenceConfiguratorProvider = AppModule_ProvidePresenceConfiguratorFactory.create(appModule, this.loginApiConnectionProvider);
    // Built through the di.factory ContactRepositoryFactory from appModule, the contact state
    // store and the presence service. It is stored without DoubleCheck and feeds the presence
    // update use case two statements down.
    this.presenceUpdaterProvider = ContactRepositoryFactory.create(appModule, this.contactStateStoreProvider, this.presenceServiceProvider);
    AppModule_ProvidePresenceValidatorFactory presenceValidatorFactory = (AppModule_ProvidePresenceValidatorFactory) (this.presenceValidatorProvider = AppModule_ProvidePresenceValidatorFactory.create(appModule));
    // Stored without DoubleCheck. It combines the default schedulers, presence service, presence
    // configurator, presence updater and presence validator factory, and all of them must be
    // assigned above.
    this.presenceUpdateUseCaseProvider = AppModule_ProvidePresenceUpdateUseCaseFactory.create(appModule, this.defaultSchedulersProvider, this.presenceServiceProvider, this.presenceConfiguratorProvider, this.presenceUpdaterProvider, presenceValidatorFactory);
    this.contactPresenceUseCaseProvider = AppModule_ProvideContactPresenceUseCaseFactory.create(appModule, this.defaultSchedulersProvider, this.presenceServiceProvider);
    // The inner expression assigns contactSourcesUseCaseProvider from the contact repository and
    // default schedulers. The reset handler takes it together with the event bus. The cast keeps
    // the concrete factory type for the presence manager on the next statement.
    AppModule_ProvidePresenceResetHandlerFactory presenceResetHandlerFactory = (AppModule_ProvidePresenceResetHandlerFactory) (this.presenceResetHandlerProvider = AppModule_ProvidePresenceResetHandlerFactory.create(appModule,
        this.contactSourcesUseCaseProvider = com.tallerex.mobile2019.di.factory.AppModule_ProvideContactSourcesUseCaseFactory.create(appModule, this.contactRepositoryProvider, this.defaultSchedulersProvider), this.eventBusProvider));
    // The presence manager itself is shared, and it is the last presence provider to be assigned.
    // Its inputs include three providers stored without DoubleCheck: the presence update use case,
    // the contact presence use case and the reset handler.
    this.presenceManagerProvider = DoubleCheck.provider(AppModule_ProvidePresenceManagerFactory.create(appModule, this.contextProvider, this.presenceUpdateUseCaseProvider, this.contactStateStoreProvider, this.presenceServiceProvider, this.eventBusProvider, this.contactPresenceUseCaseProvider, presenceResetHandlerFactory));
    // The favorites service is stored without DoubleCheck. It is cast so the favorites manager on
    // the next statement receives the concrete factory type.
    AppModule_ProvideFavoritesServiceFactory favoritesServiceFactory = (AppModule_ProvideFavoritesServiceFactory) (this.favoritesServiceProvider = AppModule_ProvideFavoritesServiceFactory.create(appModule, this.loginApiConnectionProvider,
        this.favoritesRepositoryProvider, this.appSettingsProvider));
    // The last assignment in initialize. It reads the favorites repository, the favorites service
    // factory and app settings, and all three are assigned above.
    this.favoritesManagerProvider = DoubleCheck.provider(AppModule_ProvideFavoritesManagerFactory.create(appModule, this.favoritesRepositoryProvider, favoritesServiceFactory, this.appSettingsProvider));
  }

  /**
   * Calls get on five shared providers and hands each result to a static setter on
   * SwyxApplicationInjector. The first get on a provider builds it and any inputs its factory
   * resolves at that point, so this is where the sync manager and its inputs can first be created.
   * Later gets return the same instances.
   */
  private SwyxApplication injectApplication(SwyxApplication application) {
    SwyxApplicationInjector.setConfig(application, this.appSettingsProvider.get());
    SwyxApplicationInjector.setAppInitializer(application, this.loggingControllerProvider.get());
    SwyxApplicationInjector.setShutdownHelper(application, this.syncStatusProvider.get());
    SwyxApplicationInjector.setSessionManager(application, this.syncManagerProvider.get());
    SwyxApplicationInjector.setChatManager(application, this.chatFacadeProvider.get());
    return application;
  }

  @Override
  public ContactRepository getContactRepository() {
    return this.contactRepositoryProvider.get();
  }

  @Override
  public SipConnection getSipConnection() {
    // Not cached in this class. Each call passes the shared PjSip manager to
    // AppModule_BindSipConnectionFactory's static provide method.
    return AppModule_BindSipConnectionFactory.provideSipConnection(this.appModule, this.pjSipManagerProvider.get());
  }

  @Override
  public TokenCache getTokenCache() {
    return this.tokenCacheProvider.get();
  }

  @Override
  public PresenceManager getPresenceManager() {
    return this.presenceManagerProvider.get();
  }

  @Override
  public ServerVersionUseCase getServerVersionUseCase() {
    return this.serverVersionUseCaseProvider.get();
  }

  @Override
  public ContactStateStore getContactStateStore() {
    return this.contactStateStoreProvider.get();
  }

  @Override
  public CallController getCallController() {
    // Like getSipConnection, this goes through a static provide method on every call, here
    // AppModule_BindCallControllerFactory.provideCallController.
    return AppModule_BindCallControllerFactory.provideCallController(this.appModule, this.pjSipManagerProvider.get());
  }

  @Override
  public ConnectionStatus getConnectionStatus() {
    return this.connectionStatusProvider.get();
  }

  @Override
  public OemProvider getOemProvider() {
    // Each call reads the login connection and runs getTenantCache, which builds its
    // TenantCache argument anew through AppModule_ProvideTenantCacheFactory rather than reading tenantCacheProvider.
    return AppModule_ProvideOemProviderFactory.provideOemProvider(this.appModule, this.loginApiConnectionProvider.get(), getTenantCache());
  }

  @Override
  public FavoritesManager getFavoritesManager() {
    return this.favoritesManagerProvider.get();
  }

  @Override
  public Factory<LoginApi> getLoginApiFactory() {
    // Returns the shared Factory, not a LoginApi. Each get on the returned Factory is what yields
    // a LoginApi.
    return this.loginApiProvider.get();
  }

  @Override
  public SyncStatus getSyncStatus() {
    // Returns the same shared instance as getLastSyncTime.
    return this.syncStatusProvider.get();
  }

  @Override
  public ChatFacade getChatFacade() {
    return this.chatFacadeProvider.get();
  }

  @Override
  public WorkerSchedulers getWorkerSchedulers() {
    return this.workerSchedulersProvider.get();
  }

  @Override
  public ConnectionProvider<CallStateTracker> getCallEventSource() {
    return this.callStateConnectionProvider.get();
  }

  @Override
  public BrandLogoProvider getBrandLogoProvider() {
    return this.brandLogoProviderProvider.get();
  }

  @Override
  public RestServiceEnvironment getRestServiceEnvironment() {
    return this.restServiceEnvironmentProvider.get();
  }

  @Override
  public RingtonePlayer getRingtone() {
    return this.ringtonePlayerProvider.get();
  }

  @Override
  public BackgroundExecutor getBackgroundExecutor() {
    return this.backgroundExecutorProvider.get();
  }

  @Override
  public ConnectionState getConnectionState() {
    return this.connectionStateProvider.get();
  }

  /**
   * Not part of the interface. It calls AppModule_ProvideTenantCacheFactory's provide method directly with the
   * current context, bypassing tenantCacheProvider.
   */
  public TenantCache getTenantCache() {
    // A fresh call to the static provide method runs on each use, using the shared context. The
    // result is never stored in this class.
    return AppModule_ProvideTenantCacheFactory.provideTenantCache(this.appModule, this.contextProvider.get());
  }

  @Override
  public LogReporter getLogReporter() {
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
  public SyncManager getSyncManager() {
    return this.syncManagerProvider.get();
  }

  /**
   * Returns the shared CallRepository built from CallManagerFactory.
   */
  @Override
  public CallRepository getSipSession() {
    return this.callRepositoryProvider.get();
  }

  @Override
  public AudioRouteManager getAudioRouteManager() {
    return this.audioRouteManagerProvider.get();
  }

  @Override
  public PresenceService getPresenceService() {
    return this.presenceServiceProvider.get();
  }

  @Override
  public CallSettings getCallSettings() {
    return this.callSettingsProvider.get();
  }

  /**
   * Despite its name, this returns the shared ContactStateStore, the same object
   * getContactStateStore returns.
   */
  @Override
  public ContactStateStore getCallRepository() {
    return this.contactStateStoreProvider.get();
  }

  @Override
  public SyncStatus getLastSyncTime() {
    // Reads syncStatusProvider, so it returns the same object as getSyncStatus.
    return this.syncStatusProvider.get();
  }

  @Override
  public RingtonePlayer getRingtonePlayer() {
    // Returns the same shared instance as getRingtone.
    return this.ringtonePlayerProvider.get();
  }

  @Override
  public CallContextManager getCallContextManager() {
    // Returns the call context manager shared with the call-state source provider, since both read
    // the one DoubleCheck wrapper.
    return this.callContextManagerProvider.get();
  }

  @Override
  public EventBus getEventBus() {
    return this.eventBusProvider.get();
  }

  @Override
  public PasswordChangeUseCase getPasswordChangeUseCase() {
    return this.passwordChangeUseCaseProvider.get();
  }

  @Override
  public LoggingController getLoggingController() {
    return this.loggingControllerProvider.get();
  }

  @Override
  public void inject(SwyxApplication application) {
    // Returns nothing. injectApplication sets the members on the given application object itself.
    injectApplication(application);
  }

  @Override
  public AudioManager getAudioManager() {
    return this.audioManagerProvider.get();
  }

  @Override
  public CloudConnectorService getCloudConnectorService() {
    return this.cloudConnectorServiceProvider.get();
  }

  @Override
  public ConnectionProvider<LoginApi> getLoginApiConnectionProvider() {
    return this.loginApiConnectionProvider.get();
  }

  @Override
  public ConditionalAction getConditionalAction() {
    return this.conditionalActionProvider.get();
  }

  @Override
  public BrandingManager getBrandingManager() {
    return this.brandingManagerProvider.get();
  }

  @Override
  public VoiceVolumeObserver getVoiceVolumeObserver() {
    // Not cached. Each call passes the shared context and AudioManager to the static provide
    // method.
    return AppModule_ProvideVoiceVolumeObserverFactory.provideVoiceVolumeObserver(this.appModule, this.contextProvider.get(), this.audioManagerProvider.get());
  }

  @Override
  public ObserveSchedulerProvider getObserveSchedulerProvider() {
    return this.observeSchedulerProviderProvider.get();
  }

  @Override
  public LoginResultHolder getLoginResultHolder() {
    return this.loginResultHolderProvider.get();
  }

  @Override
  public ForegroundStateProvider getForegroundStateProvider() {
    // Each call goes through the static provide method with the shared context. It does not read
    // foregroundStateProviderProvider, which is what the sync manager received.
    return AppModule_ProvideForegroundStateProviderFactory.provideForegroundStateProvider(this.appModule, this.contextProvider.get());
  }

  @Override
  public DefaultSchedulers getDefaultSchedulers() {
    return this.defaultSchedulersProvider.get();
  }

  @Override
  public NotificationHelper getNotificationHelper() {
    return this.notificationHelperProvider.get();
  }

  @Override
  public ExecutorSchedulers getExecutorSchedulers() {
    return this.executorSchedulersProvider.get();
  }

  @Override
  public TenantInfoLoader getTenantInfoLoader() {
    // Calls getOemProvider, so every call also goes through getTenantCache and reads
    // the login connection provider.
    return AppModule_ProvideTenantInfoLoaderFactory.provideTenantInfoLoader(this.appModule, getOemProvider());
  }

  /**
   * Holds the three modules until build. Only appModule has a setter here, so the other two stay
   * null until build fills them with new defaults.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private CoreModule coreModule;

    public Builder module(AppModule appModule) {
      // Rejects the module through Preconditions.checkNotNull before storing it; a null argument is not stored by
      // this line.
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      // Returns the same builder so calls can be chained before build.
      return this;
    }

    public AppComponent build() {
      // appModule has no default, so build checks it through Preconditions.checkBuilderRequirement before any wiring runs.
      Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
      // No setter in this builder assigns networkModule or coreModule, so these branches create
      // new default modules on every build.
      if (this.networkModule == null)
        this.networkModule = new NetworkModule(); 
      if (this.coreModule == null)
        this.coreModule = new CoreModule(); 
      // Each call creates a separate component with its own providers. DoubleCheck instances are
      // therefore shared within one component only, not across components.
      return new AppComponentImpl(this.appModule, this.networkModule, this.coreModule);
    }

    /**
     * Private, so builder() is the only way to get an instance of this builder.
     */
    private Builder() {}
  }
}
