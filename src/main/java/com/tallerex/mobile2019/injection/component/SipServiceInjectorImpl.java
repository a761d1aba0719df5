/*
 * Fills the dependencies of a SipService. Most values come straight from an AppComponent on each
 * injection, and three come from a small provider graph wired once in the constructor. The plain
 * providers forward to the component on every get(). Dagger's DoubleCheck wrappers create their
 * value on the first get() and return that same value afterwards. As a result, the call-state
 * observable, the SIP-reset observable and the intent handler are shared by every SipService
 * filled through one injector. The builder needs an AppComponent and supplies a default
 * EventModule when none is given. A null from any component method throws during injection, after
 * the setters before it have run.
 */
package com.tallerex.mobile2019.injection.component;

import android.media.AudioManager;

import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.config.CallStateTracker;
import com.tallerex.mobile2019.call.context.CallContextManager;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.di.factory.EventModule_CreateServiceHandlerFactory;
import com.tallerex.mobile2019.di.factory.EventModule;
import com.tallerex.mobile2019.di.factory.EventModule_AsServiceProviderFactory;
import com.tallerex.mobile2019.di.factory.EventModule_CreateErrorHandlerFactory;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.service.RingStateListener;
import com.tallerex.mobile2019.service.SipService;
import com.tallerex.mobile2019.service.SipServiceFieldInjector;
import com.tallerex.mobile2019.service.control.SipActionHandler;
import com.tallerex.mobile2019.service.control.SipIntentHandler;
import com.tallerex.mobile2019.service.control.SipIntentHandlerFactory;
import com.tallerex.mobile2019.sync.SyncManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SipServiceInjectorImpl implements SipServiceInjector {
  /**
   * Uncached. It forwards to getSipSession on each get() and feeds the call-state handler factory.
   */
  private Provider<CallRepository> callRepositoryProvider;

  /**
   * Uncached. It is the shared schedulers input to both the call-state and SIP-reset handler
   * factories.
   */
  private Provider<DefaultSchedulers> defaultSchedulersProvider;

  /**
   * Cached call-state use case built from the call repository and the default schedulers. The
   * first get() creates it, and later get() calls return that instance.
   */
  private Provider<ObservableUseCase> callHandlerProvider;

  /**
   * Uncached. It is passed to both the SIP-reset handler factory and SipIntentHandlerFactory.
   */
  private Provider<SipConnection> sipConnectionProvider;

  /**
   * Cached SIP-reset use case built from the SIP connection and the default schedulers.
   */
  private Provider<ObservableUseCase> sipHandlerProvider;

  /**
   * Read only by SipIntentHandlerFactory when the intent handler is built.
   */
  private Provider<WorkerSchedulers> workerSchedulersProvider;

  private Provider<SipIntentHandler> sipIntentHandlerProvider;

  /**
   * Cached action handler produced by EventModule and injected as the service's intent handler.
   */
  private Provider<SipActionHandler> sipActionHandlerProvider;

  /**
   * Kept for the direct lookups in injectSipService and createRingStateListener. These bypass the
   * providers.
   */
  private final AppComponent component;

  /**
   * The returned builder needs setAppComponent before build(). The EventModule is optional.
   */
  public static SipServiceInjectorBuilder builder() {
    return new SipServiceInjectorBuilder();
  }

  /**
   * Builds a new RingStateListener on each call from eight component values. Each value is
   * null-checked in the order the constructor takes them. None of these lookups goes through the
   * cached providers.
   */
  private RingStateListener createRingStateListener() {
    SyncManager syncManager = component.getSyncManager();
    Preconditions.checkNotNull(syncManager, "Cannot return null from a non-@Nullable component method");
    CallContextManager callContextManager = component.getCallContextManager();
    Preconditions.checkNotNull(callContextManager, "Cannot return null from a non-@Nullable component method");
    ContactRepository contactRepository = component.getContactRepository();
    Preconditions.checkNotNull(contactRepository, "Cannot return null from a non-@Nullable component method");
    CallRepository callRepository = component.getSipSession();
    Preconditions.checkNotNull(callRepository, "Cannot return null from a non-@Nullable component method");
    RingtonePlayer ringtonePlayer = component.getRingtone();
    Preconditions.checkNotNull(ringtonePlayer, "Cannot return null from a non-@Nullable component method");
    AppSettings appSettings = component.getAppPreferences();
    Preconditions.checkNotNull(appSettings, "Cannot return null from a non-@Nullable component method");
    PresenceService presenceService = component.getPresenceService();
    Preconditions.checkNotNull(presenceService, "Cannot return null from a non-@Nullable component method");
    ConnectionProvider<CallStateTracker> connectionProvider = component.getCallEventSource();
    Preconditions.checkNotNull(connectionProvider, "Cannot return null from a non-@Nullable component method");
    return new RingStateListener(syncManager, callContextManager, contactRepository, callRepository, ringtonePlayer, appSettings, presenceService, connectionProvider);
  }

  /**
   * Runs once per injector. Each factory receives provider objects rather than values, so every
   * provider a factory takes is assigned on an earlier line. Otherwise the factory would be handed
   * a still-null field.
   */
  private void initialize(final EventModule eventModule, final AppComponent appComponent) {
    this.callRepositoryProvider = new CallRepositoryProvider(appComponent);
    this.defaultSchedulersProvider = new DefaultSchedulersProvider(appComponent);
    // Example: the first callHandlerProvider.get() builds the use case through the factory. A
    // second SipService injection receives that same use case without the factory running again.
    this.callHandlerProvider = DoubleCheck.provider(EventModule_CreateServiceHandlerFactory.create(eventModule, callRepositoryProvider, defaultSchedulersProvider));
    this.sipConnectionProvider = new SipConnectionProvider(appComponent);
    // Cached like the call-state handler but built from the SIP connection.
    // defaultSchedulersProvider is passed to both factories.
    this.sipHandlerProvider = DoubleCheck.provider(EventModule_CreateErrorHandlerFactory.create(eventModule, sipConnectionProvider, defaultSchedulersProvider));
    this.workerSchedulersProvider = new WorkerSchedulersProvider(appComponent);
    // Not cached by itself. Its only consumer below is cached, so the first
    // sipActionHandlerProvider.get() creates one SipIntentHandler and later calls reuse the result.
    this.sipIntentHandlerProvider = SipIntentHandlerFactory.create(sipConnectionProvider, workerSchedulersProvider);
    this.sipActionHandlerProvider = DoubleCheck.provider(EventModule_AsServiceProviderFactory.create(eventModule, sipIntentHandlerProvider));
  }

  /**
   * Sets fourteen members on the service in a fixed order. Ten come directly from the component,
   * three from the cached providers, and one is a freshly built RingStateListener. It returns the
   * service it received.
   */
  private SipService injectSipService(SipService sipService) {
    EventBus eventBus = component.getEventBus();
    Preconditions.checkNotNull(eventBus, "Cannot return null from a non-@Nullable component method");
    SipServiceFieldInjector.injectEventBus(sipService, eventBus);
    CallRepository callRepository = component.getSipSession();
    Preconditions.checkNotNull(callRepository, "Cannot return null from a non-@Nullable component method");
    SipServiceFieldInjector.injectCallManager(sipService, callRepository);
    AppSettings appSettings = component.getAppPreferences();
    Preconditions.checkNotNull(appSettings, "Cannot return null from a non-@Nullable component method");
    SipServiceFieldInjector.injectSettings(sipService, appSettings);
    NotificationHelper notificationHelper = component.getNotificationHelper();
    Preconditions.checkNotNull(notificationHelper, "Cannot return null from a non-@Nullable component method");
    SipServiceFieldInjector.injectNotificationManager(sipService, notificationHelper);
    PresenceService presenceService = component.getPresenceService();
    Preconditions.checkNotNull(presenceService, "Cannot return null from a non-@Nullable component method");
    SipServiceFieldInjector.injectAccount(sipService, presenceService);
    AudioManager audioManager = component.getAudioManager();
    Preconditions.checkNotNull(audioManager, "Cannot return null from a non-@Nullable component method");
    SipServiceFieldInjector.injectAudioManager(sipService, audioManager);
    // Both observables come from cached providers, so every service filled by this injector shares
    // the same two instances.
    SipServiceFieldInjector.injectCallStateObservable(sipService, callHandlerProvider.get());
    SipServiceFieldInjector.injectSipResetObservable(sipService, sipHandlerProvider.get());
    // Looked up directly rather than through sipConnectionProvider. The component decides whether
    // this is the same object the SIP-reset handler received.
    SipConnection sipConnection = component.getSipConnection();
    Preconditions.checkNotNull(sipConnection, "Cannot return null from a non-@Nullable component method");
    SipServiceFieldInjector.injectSipListenerRegistry(sipService, sipConnection);
    CallController callController = component.getCallController();
    Preconditions.checkNotNull(callController, "Cannot return null from a non-@Nullable component method");
    SipServiceFieldInjector.injectSipCallController(sipService, callController);
    PresenceManager presenceManager = component.getPresenceManager();
    Preconditions.checkNotNull(presenceManager, "Cannot return null from a non-@Nullable component method");
    SipServiceFieldInjector.injectCallNotifier(sipService, presenceManager);
    // A new listener is made per injection. Its eight lookups run here, so a null among them stops
    // injection after the first eleven setters.
    SipServiceFieldInjector.injectRingHandler(sipService, createRingStateListener());
    // Cached, so the same SipActionHandler goes to every service this injector fills.
    SipServiceFieldInjector.injectIntentHandler(sipService, sipActionHandlerProvider.get());
    ContactRepository contactRepository = component.getContactRepository();
    Preconditions.checkNotNull(contactRepository, "Cannot return null from a non-@Nullable component method");
    SipServiceFieldInjector.injectContactLookup(sipService, contactRepository);
    return sipService;
  }

  @Override
  public void inject(SipService sipService) {
    injectSipService(sipService);
  }

  /**
   * The field keeps the component for the direct lookups. initialize reads the parameters, not the
   * field.
   */
  private SipServiceInjectorImpl(EventModule eventModuleParam, AppComponent appComponentParam) {
    component = appComponentParam;
    initialize(eventModuleParam, appComponentParam);
  }

  /**
   * Uncached. Every get() asks the component and throws a NullPointerException on null. Caching
   * comes only from the DoubleCheck wrappers around the consumers.
   */
  private static class SipConnectionProvider implements Provider<SipConnection> {
    private final AppComponent component;

    SipConnectionProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SipConnection get() {
      SipConnection sipConnection = component.getSipConnection();
      Preconditions.checkNotNull(sipConnection, "Cannot return null from a non-@Nullable component method");
      return sipConnection;
    }
  }

  /**
   * Asks the component on every get(). Its only consumer, sipIntentHandlerProvider, is itself reached
   * through a cached provider.
   */
  private static class WorkerSchedulersProvider implements Provider<WorkerSchedulers> {
    private final AppComponent component;

    WorkerSchedulersProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public WorkerSchedulers get() {
      WorkerSchedulers workerSchedulers = component.getWorkerSchedulers();
      Preconditions.checkNotNull(workerSchedulers, "Cannot return null from a non-@Nullable component method");
      return workerSchedulers;
    }
  }

  /**
   * Forwards to getSipSession on each get(), the same lookup the injection path makes directly.
   */
  private static class CallRepositoryProvider implements Provider<CallRepository> {
    private final AppComponent component;

    CallRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CallRepository get() {
      CallRepository callRepository = component.getSipSession();
      Preconditions.checkNotNull(callRepository, "Cannot return null from a non-@Nullable component method");
      return callRepository;
    }
  }

  /**
   * Forwards to getDefaultSchedulers on each get(). Both handler factories read from it.
   */
  private static class DefaultSchedulersProvider implements Provider<DefaultSchedulers> {
    private final AppComponent component;

    DefaultSchedulersProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DefaultSchedulers get() {
      DefaultSchedulers defaultSchedulers = component.getDefaultSchedulers();
      Preconditions.checkNotNull(defaultSchedulers, "Cannot return null from a non-@Nullable component method");
      return defaultSchedulers;
    }
  }

  /**
   * Collects the two constructor inputs. The AppComponent is required and the EventModule is
   * optional.
   */
  public static final class SipServiceInjectorBuilder {
    private EventModule eventModule;

    private AppComponent appComponent;

    public SipServiceInjectorBuilder setAppComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    public SipServiceInjector build() {
      // A missing module is replaced by a new EventModule, so setModule is needed only to supply a
      // specific instance.
      if (eventModule == null) {
         this.eventModule = new EventModule();
      }
      // Checked after the default module is created. It throws if setAppComponent was never
      // called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SipServiceInjectorImpl(eventModule, appComponent);
    }

    /**
     * Rejects null at once. Calling it again replaces the module stored earlier.
     */
    public SipServiceInjectorBuilder setModule(EventModule eventModule) {
      Preconditions.checkNotNull(eventModule);
      this.eventModule = eventModule;
      return this;
    }

    private SipServiceInjectorBuilder() {
    }
  }
}
