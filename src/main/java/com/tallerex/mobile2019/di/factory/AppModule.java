/*
 * Wires the application's object graph through factory methods that take their dependencies as
 * parameters. Most methods construct a new object, while the bind methods and a few others return
 * an existing object under another type. The only state is the application passed to the
 * constructor, which backs the Context, the AudioManager lookup and the RingtonePlayer. Providers
 * chain through their parameters: ZipFilesUseCase feeds LogReporter, which feeds
 * LoggingController. PresenceConfigurator, PresenceUpdater and PresenceValidator feed
 * PresenceUpdateUseCase, which together with ContactPresenceUseCase and PresenceResetHandler feeds
 * PresenceManager. The module keeps no instances, so whether one is shared depends on whoever
 * calls these methods.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;
import android.media.AudioManager;

import com.tallerex.mobile2019.activities.ForegroundStateProvider;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.activities.VoiceVolumeObserver;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.core.network.SingleThreadExecutor;
import com.tallerex.mobile2019.platform.AccountPreferenceStore;
import com.tallerex.mobile2019.platform.PhoneCallStateMonitor;
import com.tallerex.mobile2019.cache.AccountCache;
import com.tallerex.mobile2019.cache.CallManager;
import com.tallerex.mobile2019.cache.ContactFavoritesRepository;
import com.tallerex.mobile2019.cache.CurrentUserManager;
import com.tallerex.mobile2019.cache.RecentCallsManager;
import com.tallerex.mobile2019.cache2.TenantCache;
import com.tallerex.mobile2019.connection.CachedTenantProvider;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.contacts.datasource.ContactDatasource;
import com.tallerex.mobile2019.contacts.datasource.LocalContactsDatasource;
import com.tallerex.mobile2019.contacts.datasource.SwyxContactDatasource;
import com.tallerex.mobile2019.contacts.datasource.SwyxPhonebookDatasource;
import com.tallerex.mobile2019.data.sip.PjSipManager;
import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.contacts.util.BrandingManager;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.device.CallModeChecker;
import com.tallerex.mobile2019.device.ConditionalAction;
import com.tallerex.mobile2019.device.LogReporter;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.call.context.CallContextManager;
import com.tallerex.mobile2019.config.CallStateTracker;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.config.favorites.FavoritesService;
import com.tallerex.mobile2019.threading.SerialExecutor;
import com.tallerex.mobile2019.cache2.DatabaseContactRepository;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.contact.presence.PresenceUpdater;
import com.tallerex.mobile2019.contact.presence.PresenceValidator;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.ContactSearchSource;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.oem.api.OemProvider;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.LoginDataProvider;
import com.tallerex.mobile2019.sip.api.LoginDataValidator;
import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.sip.api.TenantInfoLoader;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.sip.usecase.PasswordChangeUseCase;
import com.tallerex.mobile2019.sip.usecase.ServerVersionUseCase;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;
import com.tallerex.mobile2019.sip.usecase.ZipFilesUseCase;
import com.tallerex.mobile2019.presence2.ContactPresenceUseCase;
import com.tallerex.mobile2019.presence2.PresenceConfigurator;
import com.tallerex.mobile2019.presence2.PresenceUpdateUseCase;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.presence3.PresenceResetHandler;
import com.tallerex.mobile2019.sync.SyncManager;

import java.util.ArrayList;
import java.util.List;

import dagger.internal.Factory;

/**
 * Provides application-wide dependencies.
 */
public class AppModule {

  /**
   * Set once in the constructor; provideContext returns this object itself, and
   * provideRingtonePlayer and provideAudioManager use it directly.
   */
  private final SwyxApplication application;

  public AppModule(SwyxApplication application) {
    this.application = application;
  }

  public BrandLogoProvider provideBrandLogoProvider(AppSettings appSettings) {
    return new BrandLogoProvider(appSettings);
  }

  Context provideContext() {
    return application;
  }

  /**
   * Each call does a fresh getSystemService lookup and casts the result; the cast assumes the
   * audio service is an AudioManager.
   */
  public AudioManager provideAudioManager() {
    return (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
  }

  /**
   * In this module the only provider of ObservableUseCase is provideContactSourcesUseCase, so the
   * reset handler observes the contact-sources stream built there.
   */
  PresenceResetHandler providePresenceResetHandler(ObservableUseCase presenceObservable,
                                                   EventBus presenceEventBus) {
    return new PresenceResetHandler(presenceObservable, presenceEventBus);
  }

  ZipFilesUseCase zipFilesUseCase(DefaultSchedulers scope) {
    return new ZipFilesUseCase(scope);
  }

  /**
   * Forms the chain ZipFilesUseCase to LogReporter to LoggingController, so changing the
   * ZipFilesUseCase constructor affects logging setup.
   */
  LogReporter logReporter(ZipFilesUseCase zipFilesUseCase) {
    return new LogReporter(zipFilesUseCase);
  }

  public LoggingController provideLoggingController(AppSettings appSettings, LogReporter logReporter) {
    return new LoggingController(appSettings, logReporter);
  }

  ConnectionState provideConnectionState() {
    return new ConnectionState();
  }

  ContactPresenceUseCase provideContactPresenceUsecase(DefaultSchedulers scope, PresenceService presenceService) {
    return new ContactPresenceUseCase(scope, presenceService);
  }

  /**
   * The parameter order differs from the constructor order: the EventBus is passed first and the
   * PresenceService fourth. Only the order of the constructor arguments decides which value lands
   * where.
   */
  SyncManager provideSyncManager(PresenceService presenceService, ConnectionState connectionState, ForegroundStateProvider stateProvider, Context context, EventBus eventProvider) {
    return new SyncManager(eventProvider, connectionState, stateProvider, presenceService, context);
  }

  public PresenceConfigurator providePresenceConfigurator(ConnectionProvider<LoginApi> connectionProvider) {
    return new PresenceConfigurator(connectionProvider);
  }

  public PresenceValidator providePresenceValidator() {
    return new PresenceValidator();
  }

  /**
   * Casts the application context, so the application class must implement ForegroundStateProvider
   * or this throws ClassCastException when injected.
   */
  ForegroundStateProvider provideForegroundStateProvider(Context context) {
    return (ForegroundStateProvider) context.getApplicationContext();
  }

  PresenceUpdateUseCase providePresenceUpdateUseCase(DefaultSchedulers scope, PresenceService presenceService, PresenceConfigurator presenceConfigurator, PresenceUpdater presenceUpdater, PresenceValidator presenceValidator) {
    return new PresenceUpdateUseCase(scope, presenceService, presenceConfigurator, presenceUpdater, presenceValidator);
  }

  public PresenceManager providePresenceManager(Context context, PresenceUpdateUseCase presenceUpdateUseCase,
                                                ContactStateStore contactStateStore, PresenceService presenceService,
                                                EventBus eventBus, ContactPresenceUseCase contactPresenceUseCase,
                                                PresenceResetHandler presenceResetHandler) {
    // The ContactPresenceUseCase moves to third position here, ahead of ContactStateStore, unlike
    // the parameter list; keep this order in step with the PresenceManager constructor.
    return new PresenceManager(context, presenceUpdateUseCase, contactPresenceUseCase, contactStateStore,
            presenceService, eventBus, presenceResetHandler);
  }

  /**
   * This and bindSipConnection return the PjSipManager they receive, so when both get the same
   * manager, CallController and SipConnection resolve to that one object.
   */
  CallController bindCallController(PjSipManager pjSipManager) {
    return pjSipManager;
  }

  SipConnection bindSipConnection(PjSipManager pjSipManager) {
    return pjSipManager;
  }

  /**
   * Builds a new list on each call in a fixed order: Swyx contacts, then local contacts, then the
   * Swyx phonebook. A change one consumer makes to its list does not affect lists from later
   * calls.
   */
  List<ContactDatasource> provideContactSources(SwyxContactDatasource swyxContactDatasource,
                                                LocalContactsDatasource localContactsDatasource,
                                                SwyxPhonebookDatasource swyxPhonebookDatasource) {
    List<ContactDatasource> sources = new ArrayList<>();
    sources.add(swyxContactDatasource);
    sources.add(localContactsDatasource);
    sources.add(swyxPhonebookDatasource);
    return sources;
  }


  LocalContactsDatasource provideLocalContactsDatasource(Context context, AppSettings appSettings) {
    return new LocalContactsDatasource(context, appSettings);
  }

  SwyxPhonebookDatasource provideSwyxPhonebookDatasource(ConnectionProvider<LoginApi> connectionProvider, AppSettings settings) {
    return new SwyxPhonebookDatasource(connectionProvider, settings);
  }

  public TenantCache provideTenantCache(Context context) {
    // Backed by the private SharedPreferences file named here. Android returns the same
    // preferences object for the same name within a process, so every TenantCache built this way
    // reads and writes one store.
    return new TenantCache(context.getSharedPreferences(
            "com.tallerex.mobile2019.ACCOUNT", Context.MODE_PRIVATE));
  }

  public OemProvider provideOemProvider(ConnectionProvider<LoginApi> connectionProvider, TenantCache accountPreferences) {
    // Returns the caching implementation, which pairs the login connection with the TenantCache;
    // provideTenantInfoLoader receives it only through the OemProvider interface.
    return new CachedTenantProvider(connectionProvider, accountPreferences);
  }


  public TenantInfoLoader provideTenantInfoLoader(OemProvider oemProvider) {
    return new TenantInfoLoader(oemProvider);
  }

  AppSettings provideAppSettings(Context context) {
    // AppSettings is implemented by AccountPreferenceStore over the Context; many providers here
    // take AppSettings, so swapping this implementation affects all of them.
    return new AccountPreferenceStore(context);
  }

  public FavoritesService provideFavoritesService(ConnectionProvider<LoginApi> connectionProvider, ContactSearchSource contactSearchSource, AppSettings appSettings) {
    return new FavoritesService(connectionProvider, contactSearchSource, appSettings);
  }

  public FavoritesManager provideFavoritesManager(ContactSearchSource contactSearchSource, FavoritesService favoritesService, AppSettings appSettings) {
    return new FavoritesManager(contactSearchSource, favoritesService, appSettings);
  }

  public BrandingManager provideBrandingManager(AppSettings appSettings) {
    return new BrandingManager(appSettings);
  }

  /**
   * Unlike the other login-based providers here, takes a Factory<LoginApi> rather than a
   * ConnectionProvider<LoginApi>, plus the REST environment and the login data provider and
   * validator.
   */
  ServerVersionUseCase provideServerVersionUseCase(DefaultSchedulers defaultSchedulers, Factory<LoginApi> loginApiFactory, RestServiceEnvironment restServiceEnvironment, LoginDataProvider loginDataProvider, LoginDataValidator loginDataValidator) {
    return new ServerVersionUseCase(defaultSchedulers, loginApiFactory, restServiceEnvironment, loginDataProvider, loginDataValidator);
  }

  PasswordChangeUseCase providePasswordChangeUseCase(DefaultSchedulers defaultSchedulers, ConnectionProvider<LoginApi> loginApiConnectionProvider) {
    return new PasswordChangeUseCase(defaultSchedulers, loginApiConnectionProvider);
  }

  ObservableUseCase provideContactSourcesUseCase(ContactRepository contactRepository, DefaultSchedulers defaultSchedulers) {
    // Calls observeContactSources() on the repository when the use case is built, not later, and
    // wraps that result with the schedulers.
    return new ObservableUseCase(contactRepository.observeContactSources(), defaultSchedulers);
  }

  ContactStateStore bindContactStateStore(AccountCache accountCache){
    return accountCache;
  }

  CallRepository bindCallRepository(CallManager callDataRepository) {
    return callDataRepository;
  }

  /**
   * Three types are named ContactRepository: this binds the call.repository interface to the cache
   * implementation, while provideLocalStorage returns the cache2 one.
   */
  ContactRepository bindContactRepository(com.tallerex.mobile2019.cache.ContactRepository contactDataRepository) {
    return contactDataRepository;
  }

  PresenceService bindPresenceService(CurrentUserManager currentUserManager) {
    return currentUserManager;
  }

  ContactSearchSource bindContactSearchSource(ContactFavoritesRepository contactSearchDataSource) {
    return contactSearchDataSource;
  }

  SyncStatus bindSyncStatus(PhoneCallStateMonitor syncStatusStore) {
    return syncStatusStore;
  }

  SerialExecutor bindThreadExecutor(SingleThreadExecutor contactsFilterSource) {
    return contactsFilterSource;
  }

  CallSettings bindCallSettings(RecentCallsManager recentCallsManager) {
    return recentCallsManager;
  }

  public ChatFacade provideChatFacade(Context context, EventBus foreground) {
    return new ChatFacade(context, foreground);
  }

  VoiceVolumeObserver provideVoiceVolumeObserver(Context context, AudioManager audioManager){
    return new VoiceVolumeObserver(context, audioManager);
  }

  public EventBus provideEventBus(Context context){
    return new EventBus(context);
  }

  public AudioRouteManager provideAudioRouteManager(Context context, AudioManager audioManager){
    return new AudioRouteManager(context, audioManager);
  }

  public RingtonePlayer provideRingtonePlayer(AudioRouteManager audioRouteManager, AudioManager audioManager){
    // Passes the application field rather than an injected Context, so the player always gets the
    // application object.
    return new RingtonePlayer(application, audioRouteManager, audioManager);
  }

  public CallModeChecker provideCallModeChecker(AudioManager audioManager){
    return new CallModeChecker(audioManager);
  }

  public ConditionalAction provideConditionalAction(RingtonePlayer ringtonePlayer, CallModeChecker callModeChecker){
    return new ConditionalAction(ringtonePlayer, callModeChecker);
  }

  public PresenceUpdater providePresenceUpdater(ContactStateStore contactStateStore, PresenceService presenceService){
    return new PresenceUpdater(contactStateStore, presenceService);
  }

  /**
   * Returns the cache2 ContactRepository type, backed by DatabaseContactRepository on the given
   * Context, distinct from the one bound in bindContactRepository.
   */
  com.tallerex.mobile2019.cache2.ContactRepository provideLocalStorage(Context context) {
    return new DatabaseContactRepository(context);
  }

  ContactNameFormatter provideContactNameFormatter() {
    return new ContactNameFormatter();
  }

  LoginResultHolder provideLoginResultHolder(){
    return new LoginResultHolder();
  }

  /**
   * Arguments are passed by position. The CallRepository goes third and the SyncStatus fourth.
   */
  PjSipManager providePjSipManager(ConnectionProvider<LoginApi> connectionProvider, AppSettings appSettings, CallRepository callRepository, SyncStatus syncStatus, TenantCache tenantCache, LoginResultHolder loginRequest, WorkerSchedulers workerSchedulers){
    return new PjSipManager(connectionProvider, appSettings, callRepository, syncStatus, tenantCache, loginRequest, workerSchedulers);
  }

  /**
   * Builds another new ConnectionState, separate from the one provideConnectionState returns; this
   * module does not link the two.
   */
  ConnectionState provideSipConfig(){
    return new ConnectionState();
  }

  public ConnectionProvider<CallStateTracker> provideCallProvider(CallContextManager callContextManager) {
    // Returns a provider rather than a CallStateTracker, so the call context is read from the
    // manager each time get() runs instead of being fixed when this method is called.
    return new ConnectionProvider<CallStateTracker>() {
      @Override
      public CallStateTracker get() {
        return callContextManager.getCallContext();
      }
    };
  }

  /**
   * Each call builds a new CallContextManager; a provider from provideCallProvider reads only the
   * manager it was given.
   */
  public CallContextManager provideCallContextManager(){
      return new CallContextManager();
  }

  NotificationHelper provideNotificationHelper(Context context) {
    return new NotificationHelper(context);
  }
}
