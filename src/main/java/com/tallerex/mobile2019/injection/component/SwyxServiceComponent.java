/*
 * Fills a SwyxService's fields from Dagger providers that are wired once in the constructor and
 * read later during injection. Values owned by AppComponent come through small adapter Providers
 * that call the matching getter on each get() and throw NullPointerException if it returns null.
 * Module factories then combine those providers into service-level objects. The factories that
 * DoubleCheck wraps create their object on first get() and reuse it afterwards. The call order is
 * Builder.build(), then the constructor, then initialize(), then injectService() for each service.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.ForegroundStateProvider;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.di.factory.LoginModule_CreateLoginConnectionHandlerFactory;
import com.tallerex.mobile2019.di.factory.LoginModule;
import com.tallerex.mobile2019.di.factory.LoginModule_CreateLoginConnectivityCheckerFactory;
import com.tallerex.mobile2019.di.factory.ServiceModule_CreateHandlerFromTlsFactory;
import com.tallerex.mobile2019.di.factory.ServiceModule_CreateHandlerFromSessionFactory;
import com.tallerex.mobile2019.di.factory.ServiceModule_CreateHandlerFromStoreFactory;
import com.tallerex.mobile2019.di.factory.ServiceModule_ProvideSaveForwardingUseCaseFactory;
import com.tallerex.mobile2019.di.factory.RepositoryModule_ProvideCurrentUserObservableFactory;
import com.tallerex.mobile2019.di.factory.RepositoryModule;
import com.tallerex.mobile2019.di.factory.LoginModule_CreatePnsLoginOrchestratorFactory;
import com.tallerex.mobile2019.di.factory.ServiceModule_ProvideLoginControllerFactory;
import com.tallerex.mobile2019.di.factory.ServiceModule;
import com.tallerex.mobile2019.di.factory.ServiceModule_ProvideServiceVersionMonitorFactory;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.service.ServiceVersionMonitor;
import com.tallerex.mobile2019.service.SwyxService;
import com.tallerex.mobile2019.service.SwyxServiceFieldSetter;
import com.tallerex.mobile2019.service.control.ConnectivityController;
import com.tallerex.mobile2019.service.control.LoginController;
import com.tallerex.mobile2019.service.control.PendingActionStarter;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.ConnectionStatus;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.LoginConnectivityChecker;
import com.tallerex.mobile2019.sip.api.LoginDataProvider;
import com.tallerex.mobile2019.sip.api.LoginDataProviderFactory;
import com.tallerex.mobile2019.sip.api.LoginDataValidator;
import com.tallerex.mobile2019.sip.api.LoginDataValidatorFactory;
import com.tallerex.mobile2019.sip.api.TenantInfoLoader;
import com.tallerex.mobile2019.connectivity.login.LoginConnectionHandler;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ExecutorSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.sip.usecase.ServerVersionUseCase;
import com.tallerex.mobile2019.f.g.forwarding.SaveForwardingUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.BrandingManager;
import com.tallerex.mobile2019.sync.SyncManager;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Object graph for SwyxService. The scoped bindings (DoubleCheck) live as long as this instance,
 * so two services injected through the same SwyxServiceComponent share one LoginController,
 * ServiceVersionMonitor and set of forwarding/monitoring use cases.
 */
public final class SwyxServiceComponent implements ServiceInjector {
  /**
   * Scoped through DoubleCheck; both injectServiceMembers and createPendingActionStarter call
   * get() on it, so the service's connection manager and its PendingActionStarter hold the same
   * LoginController.
   */
  private Provider<LoginController> loginControllerProvider;

  /**
   * Used directly in injectServiceMembers and createPendingActionStarter. Each use calls the
   * getter again and does not cache the value in this class.
   */
  private final AppComponent component;

  /**
   * Scoped use case built from CloudConnectorService and DefaultSchedulers, handed to each
   * ConnectivityController.
   */
  private Provider<ObservableUseCase> tlsResetUseCaseProvider;

  private Provider<ServiceVersionMonitor> serviceVersionMonitorProvider;

  /**
   * Scoped use case built from ContactStateStore and DefaultSchedulers.
   */
  private Provider<ObservableUseCase> forwardingUseCaseProvider;

  /**
   * Scoped use case built from PresenceService and DefaultSchedulers.
   */
  private Provider<ObservableUseCase> monitoringUseCaseProvider;

  /**
   * Scoped use case built from the LoginApi ConnectionProvider, AppSettings and DefaultSchedulers.
   */
  private Provider<SaveForwardingUseCase> saveForwardingUseCaseProvider;

  private Provider<DefaultSchedulers> schedulersProvider;

  private Provider<ExecutorSchedulers> executorSchedulersProvider;

  private Provider<PresenceService> presenceServiceProvider;

  private Provider<ContactStateStore> contactStateStoreProvider;

  /**
   * Built from AppSettings. It is not wrapped in DoubleCheck, so this class caches nothing here
   * and each get() returns whatever the factory yields.
   */
  private Provider<LoginDataProvider> loginDataProviderProvider;

  /**
   * Built from ContactStateStore and, like the data provider, not cached here.
   */
  private Provider<LoginDataValidator> loginDataValidatorProvider;

  private Provider<LoginConnectionHandler> loginConnectionHandlerProvider;

  /**
   * Scoped, so the LoginDataProvider, LoginDataValidator and PNS login orchestrator behind it are
   * only requested when the checker is first built.
   */
  private Provider<LoginConnectivityChecker> loginConnectivityCheckerProvider;

  private Provider<ConnectionState> connectionStateProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<ChatFacade> chatFacadeProvider;

  private Provider<SyncManager> syncManagerProvider;

  /**
   * Yields AppComponent's LoginApi factory to the LoginConnectionHandler factory.
   */
  private Provider<Factory<LoginApi>> lazyLoginApiProvider;

  private Provider<AppSettings> appSettingsProvider;

  private Provider<LoginResultHolder> loginResultHolderProvider;

  private Provider<RestServiceEnvironment> restServiceEnvironmentProvider;

  private Provider<CloudConnectorService> cloudConnectorServiceProvider;

  private Provider<ForegroundStateProvider> foregroundStateProvider;

  private Provider<TokenCache> tokenCacheProvider;

  /**
   * Feeds only the SaveForwardingUseCase factory.
   */
  private Provider<ConnectionProvider<LoginApi>> connectionProvider;

  private Provider<ConnectionStatus> connectionStatusProvider;

  /**
   * Reached only through Builder.build(), which guarantees that all four arguments are
   * non-null.
   */
  private SwyxServiceComponent(ServiceModule serviceModuleParam, LoginModule loginModuleParam,
      RepositoryModule repositoryModuleParam, AppComponent componentParam) {
    // The field must be set before any injection, because injectServiceMembers and
    // createPendingActionStarter read it; initialize() itself uses the parameter.
    this.component = componentParam;
    // Only wires providers; no service-level object exists until injectService triggers the first
    // get().
    initialize(serviceModuleParam, loginModuleParam, repositoryModuleParam, componentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new PendingActionStarter on each call, but its LoginController is the scoped one. The
   * SyncManager is fetched from AppComponent at call time, so a null from getSyncManager throws
   * NullPointerException here.
   */
  private PendingActionStarter createPendingActionStarter() {
    return new PendingActionStarter(loginControllerProvider.get(), Preconditions.checkNotNull(component.getSyncManager(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds a new controller per call. All four use cases are scoped, so two injections through one
   * component share them while each service gets its own ConnectivityController.
   */
  private ConnectivityController createConnectivityController() {
    return new ConnectivityController(tlsResetUseCaseProvider.get(), forwardingUseCaseProvider.get(), monitoringUseCaseProvider.get(), saveForwardingUseCaseProvider.get());
  }

  /**
   * Statement order matters because each factory receives the current value of the provider fields
   * passed to it. If schedulersProvider were assigned after the factories that take it, they would
   * hold null and fail on their first get(). Every provider must therefore be assigned above its
   * first use as an argument.
   */
  private void initialize(final ServiceModule serviceModuleParam, final LoginModule loginModuleParam,
      final RepositoryModule repositoryModuleParam, final AppComponent componentParam) {
    this.schedulersProvider = new DefaultSchedulersProvider(componentParam);
    this.presenceServiceProvider = new PresenceServiceProvider(componentParam);
    this.contactStateStoreProvider = new ContactStateStoreProvider(componentParam);
    // The current-user observable factory is not scoped on its own, but it is only asked for a
    // value when the scoped ServiceVersionMonitor is first built, so the monitor gets one
    // observable.
    this.serviceVersionMonitorProvider = DoubleCheck.provider(ServiceModule_ProvideServiceVersionMonitorFactory.create(serviceModuleParam, RepositoryModule_ProvideCurrentUserObservableFactory.create(repositoryModuleParam, schedulersProvider, presenceServiceProvider), new ServerVersionUseCaseProvider(componentParam), contactStateStoreProvider));
    this.executorSchedulersProvider = new ExecutorSchedulersProvider(componentParam);
    this.appSettingsProvider = new AppSettingsProvider(componentParam);
    this.loginDataProviderProvider = LoginDataProviderFactory.create(appSettingsProvider);
    this.loginDataValidatorProvider = LoginDataValidatorFactory.create(contactStateStoreProvider);
    this.loginResultHolderProvider = new LoginResultHolderProvider(componentParam);
    this.restServiceEnvironmentProvider = new RestServiceEnvironmentProvider(componentParam);
    this.lazyLoginApiProvider = new LoginApiFactoryProvider(componentParam);
    this.cloudConnectorServiceProvider = new CloudConnectorServiceProvider(componentParam);
    // Unscoped handler combining six inputs: login result holder, REST environment, the LoginApi
    // factory, cloud connector service, tenant info loader and branding manager.
    this.loginConnectionHandlerProvider = LoginModule_CreateLoginConnectionHandlerFactory.create(loginModuleParam, loginResultHolderProvider, restServiceEnvironmentProvider, lazyLoginApiProvider, cloudConnectorServiceProvider, new TenantInfoLoaderProvider(componentParam), new BrandingManagerProvider(componentParam));
    this.connectionProvider = new LoginApiConnectionProvider(componentParam);
    this.connectionStatusProvider = new ConnectionStatusProvider(componentParam);
    // Kept as a local because its only consumer is the connectivity checker factory on the next
    // line.
    LoginModule_CreatePnsLoginOrchestratorFactory pnsLoginOrchestratorFactory = LoginModule_CreatePnsLoginOrchestratorFactory.create(loginModuleParam, loginConnectionHandlerProvider, connectionStatusProvider);
    this.loginConnectivityCheckerProvider = DoubleCheck.provider(LoginModule_CreateLoginConnectivityCheckerFactory.create(loginModuleParam, executorSchedulersProvider, loginDataProviderProvider, loginDataValidatorProvider, pnsLoginOrchestratorFactory));
    this.foregroundStateProvider = new ForegroundStateProviderProvider(componentParam);
    this.connectionStateProvider = new ConnectionStateProvider(componentParam);
    this.syncManagerProvider = new SyncManagerProvider(componentParam);
    this.eventBusProvider = new EventBusProvider(componentParam);
    this.chatFacadeProvider = new ChatFacadeProvider(componentParam);
    this.tokenCacheProvider = new TokenCacheProvider(componentParam);
    // Scoped LoginController built from ten providers. On its first get(), the unscoped providers
    // among them are read once, and the scoped connectivity checker is built if it does not exist
    // yet.
    this.loginControllerProvider = DoubleCheck.provider(ServiceModule_ProvideLoginControllerFactory.create(serviceModuleParam, loginConnectivityCheckerProvider, presenceServiceProvider, cloudConnectorServiceProvider, restServiceEnvironmentProvider, foregroundStateProvider, connectionStateProvider, syncManagerProvider, eventBusProvider, chatFacadeProvider, tokenCacheProvider));
    // Each of the next four use cases is wrapped in DoubleCheck, so every ConnectivityController
    // from this component receives the same instances.
    this.tlsResetUseCaseProvider = DoubleCheck.provider(ServiceModule_CreateHandlerFromTlsFactory.create(serviceModuleParam, cloudConnectorServiceProvider, schedulersProvider));
    this.forwardingUseCaseProvider = DoubleCheck.provider(ServiceModule_CreateHandlerFromSessionFactory.create(serviceModuleParam, contactStateStoreProvider, schedulersProvider));
    this.monitoringUseCaseProvider = DoubleCheck.provider(ServiceModule_CreateHandlerFromStoreFactory.create(serviceModuleParam, presenceServiceProvider, schedulersProvider));
    this.saveForwardingUseCaseProvider = DoubleCheck.provider(ServiceModule_ProvideSaveForwardingUseCaseFactory.create(serviceModuleParam, connectionProvider, appSettingsProvider, schedulersProvider));
  }

  /**
   * Steps run in order, and each setter receives a value, not a provider. The first get() on the
   * monitor and the login controller creates them, and later calls reuse them. A null from any
   * AppComponent getter throws NullPointerException partway through, which leaves the fields set
   * so far on the instance and the rest unset.
   */
  private SwyxService injectServiceMembers(SwyxService instance) {
    SwyxServiceFieldSetter.injectEventBus(instance, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    // The ServiceVersionMonitor goes into the service resources setter.
    SwyxServiceFieldSetter.injectServiceResources(instance, serviceVersionMonitorProvider.get());
    SwyxServiceFieldSetter.injectConnectionManager(instance, loginControllerProvider.get());
    // A fresh ConnectivityController goes into the session manager setter.
    SwyxServiceFieldSetter.injectSessionManager(instance, createConnectivityController());
    SwyxServiceFieldSetter.injectContactsRepository(instance, Preconditions.checkNotNull(component.getContactRepository(), "Cannot return null from a non-@Nullable component method"));
    SwyxServiceFieldSetter.injectPresenceManager(instance, Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    SwyxServiceFieldSetter.injectPhoneStateManager(instance, Preconditions.checkNotNull(component.getSipSession(), "Cannot return null from a non-@Nullable component method"));
    SwyxServiceFieldSetter.injectSettingsStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    SwyxServiceFieldSetter.injectNotificationManager(instance, Preconditions.checkNotNull(component.getNotificationHelper(), "Cannot return null from a non-@Nullable component method"));
    // The ContactStateStore goes into the account store setter.
    SwyxServiceFieldSetter.injectAccountStore(instance, Preconditions.checkNotNull(component.getContactStateStore(), "Cannot return null from a non-@Nullable component method"));
    // The TokenCache goes into the data store setter.
    SwyxServiceFieldSetter.injectDataStore(instance, Preconditions.checkNotNull(component.getTokenCache(), "Cannot return null from a non-@Nullable component method"));
    // The OemProvider goes into the contacts cache setter.
    SwyxServiceFieldSetter.injectContactsCache(instance, Preconditions.checkNotNull(component.getOemProvider(), "Cannot return null from a non-@Nullable component method"));
    SwyxServiceFieldSetter.injectSyncScheduler(instance, Preconditions.checkNotNull(component.getSyncManager(), "Cannot return null from a non-@Nullable component method"));
    SwyxServiceFieldSetter.injectPresenceController(instance, Preconditions.checkNotNull(component.getPresenceManager(), "Cannot return null from a non-@Nullable component method"));
    // Must come after the LoginController was first fetched only for reuse. Its order does not
    // change which instance it gets, because the controller is scoped.
    SwyxServiceFieldSetter.injectServiceLauncher(instance, createPendingActionStarter());
    return instance;
  }

  /**
   * The same instance is returned and discarded here, so callers only see the side effects on the
   * passed service.
   */
  @Override
  public void injectService(SwyxService service) {
    injectServiceMembers(service);
  }

  /**
   * Only ServiceModule and AppComponent can be set. LoginModule and RepositoryModule always fall
   * back to default instances.
   */
  public static final class Builder {
    /**
     * Null until set, or until build() supplies a default ServiceModule.
     */
    private ServiceModule serviceModule;

    /**
     * No setter exists, so this stays null until build() creates a default LoginModule.
     */
    private LoginModule loginModule;

    /**
     * No setter exists either; build() always creates a default RepositoryModule.
     */
    private RepositoryModule repositoryModule;

    /**
     * Required. build() throws if it is still null.
     */
    private AppComponent component;

    private Builder() {
    }

    /**
     * Rejects null with NullPointerException, so a null argument cannot be used to fall back to
     * the default module.
     */
    public Builder serviceModule(ServiceModule module) {
      this.serviceModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder component(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Modules left unset get a new default instance. A missing AppComponent makes
     * checkBuilderRequirement throw IllegalStateException.
     */
    public ServiceInjector build() {
      // Defaults are written back into the builder fields, so a second build() on the same builder
      // reuses these module instances. That second build still creates a new component with its
      // own scoped objects.
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (loginModule == null) {
        this.loginModule = new LoginModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      // Checked after the defaults, so a missing AppComponent fails even when every module is
      // present.
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new SwyxServiceComponent(serviceModule, loginModule, repositoryModule, component);
    }
  }

  /**
   * Every adapter below follows this pattern: hold the AppComponent and call one getter on every
   * get(), with no caching. Repeated calls return whatever AppComponent returns each time, and a
   * null becomes a NullPointerException with the message shown.
   */
  private static class LoginApiConnectionProvider implements Provider<ConnectionProvider<LoginApi>> {
    private final AppComponent component;

    LoginApiConnectionProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ConnectionProvider<LoginApi> get() {
      return Preconditions.checkNotNull(component.getLoginApiConnectionProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds only the LoginController factory; the service's data store field takes the TokenCache
   * from AppComponent directly.
   */
  private static class TokenCacheProvider implements Provider<TokenCache> {
    private final AppComponent component;

    TokenCacheProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public TokenCache get() {
      return Preconditions.checkNotNull(component.getTokenCache(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ChatFacadeProvider implements Provider<ChatFacade> {
    private final AppComponent component;

    ChatFacadeProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ChatFacade get() {
      return Preconditions.checkNotNull(component.getChatFacade(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EventBusProvider implements Provider<EventBus> {
    private final AppComponent component;

    EventBusProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public EventBus get() {
      return Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the LoginController factory, while createPendingActionStarter and the sync scheduler
   * setter call getSyncManager directly.
   */
  private static class SyncManagerProvider implements Provider<SyncManager> {
    private final AppComponent component;

    SyncManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SyncManager get() {
      return Preconditions.checkNotNull(component.getSyncManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConnectionStateProvider implements Provider<ConnectionState> {
    private final AppComponent component;

    ConnectionStateProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ConnectionState get() {
      return Preconditions.checkNotNull(component.getConnectionState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts getForegroundStateProvider for the LoginController factory.
   */
  private static class ForegroundStateProviderProvider implements Provider<ForegroundStateProvider> {
    private final AppComponent component;

    ForegroundStateProviderProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ForegroundStateProvider get() {
      return Preconditions.checkNotNull(component.getForegroundStateProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the PNS login orchestrator factory.
   */
  private static class ConnectionStatusProvider implements Provider<ConnectionStatus> {
    private final AppComponent component;

    ConnectionStatusProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ConnectionStatus get() {
      return Preconditions.checkNotNull(component.getConnectionStatus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BrandingManagerProvider implements Provider<BrandingManager> {
    private final AppComponent component;

    BrandingManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public BrandingManager get() {
      return Preconditions.checkNotNull(component.getBrandingManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TenantInfoLoaderProvider implements Provider<TenantInfoLoader> {
    private final AppComponent component;

    TenantInfoLoaderProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public TenantInfoLoader get() {
      return Preconditions.checkNotNull(component.getTenantInfoLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Shared by three consumers: the LoginConnectionHandler, the LoginController and the TLS reset
   * use case.
   */
  private static class CloudConnectorServiceProvider implements Provider<CloudConnectorService> {
    private final AppComponent component;

    CloudConnectorServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CloudConnectorService get() {
      return Preconditions.checkNotNull(component.getCloudConnectorService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Yields the LoginApi factory, so a LoginApi is only built when the consumer calls
   * Factory.get().
   */
  private static class LoginApiFactoryProvider implements Provider<Factory<LoginApi>> {
    private final AppComponent component;

    LoginApiFactoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Factory<LoginApi> get() {
      return Preconditions.checkNotNull(component.getLoginApiFactory(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RestServiceEnvironmentProvider implements Provider<RestServiceEnvironment> {
    private final AppComponent component;

    RestServiceEnvironmentProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public RestServiceEnvironment get() {
      return Preconditions.checkNotNull(component.getRestServiceEnvironment(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LoginResultHolderProvider implements Provider<LoginResultHolder> {
    private final AppComponent component;

    LoginResultHolderProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public LoginResultHolder get() {
      return Preconditions.checkNotNull(component.getLoginResultHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads AppSettings through getAppPreferences, the same getter the settings store setter uses.
   */
  private static class AppSettingsProvider implements Provider<AppSettings> {
    private final AppComponent component;

    AppSettingsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppSettings get() {
      return Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ExecutorSchedulersProvider implements Provider<ExecutorSchedulers> {
    private final AppComponent component;

    ExecutorSchedulersProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ExecutorSchedulers get() {
      return Preconditions.checkNotNull(component.getExecutorSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads through getContactStateStore, not getCallRepository, for the monitor, the login data
   * validator and the forwarding use case.
   */
  private static class ContactStateStoreProvider implements Provider<ContactStateStore> {
    private final AppComponent component;

    ContactStateStoreProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ContactStateStore get() {
      return Preconditions.checkNotNull(component.getContactStateStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Used only when the scoped ServiceVersionMonitor is first built.
   */
  private static class ServerVersionUseCaseProvider implements Provider<ServerVersionUseCase> {
    private final AppComponent component;

    ServerVersionUseCaseProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ServerVersionUseCase get() {
      return Preconditions.checkNotNull(component.getServerVersionUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Shared by the current-user observable, the LoginController and the monitoring use case.
   */
  private static class PresenceServiceProvider implements Provider<PresenceService> {
    private final AppComponent component;

    PresenceServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public PresenceService get() {
      return Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Shared by the current-user observable and all four scoped use cases.
   */
  private static class DefaultSchedulersProvider implements Provider<DefaultSchedulers> {
    private final AppComponent component;

    DefaultSchedulersProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DefaultSchedulers get() {
      return Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
