/*
 * Builds the object graph for the dialpad screen and hands it to a DialpadActivity or a
 * DialpadFragment. Builder collects an ActivityModule and the AppComponent, and build checks both.
 * The constructor stores the component, and initialize wires three memoized providers: activity,
 * adapter and contact list interactor. All other objects come from the create methods on every
 * injection, using AppComponent getters that are re-read and null-checked at each use. The two
 * public inject methods delegate to private helpers, which set fields through static injector
 * classes in a fixed order.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.DialpadActivity;
import com.tallerex.mobile2019.activities.DialpadActivityInjector;
import com.tallerex.mobile2019.adapters.DialPadMoreContactsAdapter;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.ContactListInteractor;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.fragments.DialpadFragment;
import com.tallerex.mobile2019.fragments.DialpadFragmentInjector;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideContactListInteractorFactory;
import com.tallerex.mobile2019.di.factory.DialPadMoreContactsAdapterFactory;
import com.tallerex.mobile2019.incall.DialerPresenter;
import com.tallerex.mobile2019.incall.DialerPresenterFactory;
import com.tallerex.mobile2019.incall.DialerPresenterInjector;
import com.tallerex.mobile2019.incall.ProximitySensorController;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects the dialpad activity and fragment from one ActivityModule and the app-wide
 * AppComponent. Memoized providers keep one instance per component object, so a newly built
 * component gets new instances.
 */
public final class DialpadInjectorComponent implements DialpadInjector {
  /**
   * Source of every app-wide dependency; its getters are called again at each use, never cached
   * here, and each result is null-checked on the spot.
   */
  private final AppComponent component;

  /**
   * Wrapped in DoubleCheck, so the module's activity is fetched once and the same Activity then
   * reaches every dialer, presenter and proximity controller this component builds.
   */
  private Provider<Activity> activityProvider;

  /**
   * Memoized, so two fragments injected by the same component get the same adapter instance.
   */
  private Provider<DialPadMoreContactsAdapter> adapterProvider;

  /**
   * This provider and the next two are plain pass-throughs to AppComponent with no caching of
   * their own.
   */
  private Provider<DefaultSchedulers> schedulersProvider;

  private Provider<ContactRepository> contactRepositoryProvider;

  private Provider<AppSettings> settingsProvider;

  /**
   * Memoized and built from the three pass-through providers, so those getters are read only on
   * the first get, inside the first createDialerPresenter call.
   */
  private Provider<ContactListInteractor> contactListInteractorProvider;

  /**
   * Builds a new controller on every call, bound to the memoized activity.
   */
  private ProximitySensorController createProximitySensorController() {
    return new ProximitySensorController(activityProvider.get());
  }

  /**
   * Gathers the seven constructor arguments in a fixed order, so the first null getter throws
   * before the factory runs. Each call yields a new presenter, and injectPresenter adds a new
   * CallDialer to it.
   */
  private DialerPresenter createDialerPresenter() {
    Activity activity = activityProvider.get();

    ContactListInteractor contactListInteractor = contactListInteractorProvider.get();

    // One presenter build reads getAppPreferences three times: here, inside createCallDialer and
    // in injectPresenter.
    AppSettings appSettings = component.getAppPreferences();
    if (appSettings == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }

    SyncStatus syncStatus = component.getSyncStatus();
    if (syncStatus == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }

    CallController callController = component.getCallController();
    if (callController == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }

    EventBus eventBus = component.getEventBus();
    if (eventBus == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }

    ConnectionState connectionState = component.getConnectionState();
    if (connectionState == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    // The factory fills constructor arguments only; the navigator and preferences fields are set
    // afterwards by injectPresenter, so they are not yet available while the constructor runs.
    return injectPresenter(DialerPresenterFactory.create(activity, contactListInteractor, appSettings, syncStatus, callController, eventBus, connectionState));
  }

  /**
   * Builds a new dialer on each call; the only caller here is injectPresenter.
   */
  private CallDialer createCallDialer() {
    Activity activity = activityProvider.get();

    AppSettings appSettings = component.getAppPreferences();
    if (appSettings == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }

    ConnectionState connectionState = component.getConnectionState();
    if (connectionState == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    return new CallDialer(activity, appSettings, connectionState);
  }

  /**
   * Order matters: the three pass-through providers must be assigned before
   * ActivityModule_ProvideContactListInteractorFactory.create receives them. Moved below it, they would be passed as null fields.
   */
  private void initialize(final ActivityModule activityModule, final AppComponent component) {
    // DoubleCheck runs the wrapped factory at most once per component object, so a component built
    // again from the same module gets its own fresh memo.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModule));
    this.adapterProvider = DoubleCheck.provider(DialPadMoreContactsAdapterFactory.create(activityModule));
    // Unwrapped, so every get reaches AppComponent again and applies its null check.
    this.schedulersProvider = new SchedulersProvider(component);
    this.contactRepositoryProvider = new ContactRepositoryProvider(component);
    this.settingsProvider = new SettingsProvider(component);
    // Built lazily: nothing reaches the module's interactor method until the first
    // createDialerPresenter call.
    this.contactListInteractorProvider = DoubleCheck.provider(ActivityModule_ProvideContactListInteractorFactory.create(activityModule, schedulersProvider, contactRepositoryProvider, settingsProvider));
  }

  /**
   * setNavigator runs first, so a null from getAppPreferences or getConnectionState inside
   * createCallDialer throws before any field is set.
   */
  private DialerPresenter injectPresenter(DialerPresenter instance) {
    DialerPresenterInjector.setNavigator(instance, createCallDialer());
    AppSettings appSettings = component.getAppPreferences();
    if (appSettings == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    DialerPresenterInjector.setPreferences(instance, appSettings);
    return instance;
  }

  /**
   * Sets five fields through ActivityCallManagerInjector, then the presenter. A null from a later
   * getter throws after the earlier fields are already assigned, leaving the activity partly
   * injected.
   */
  private DialpadActivity injectActivity(DialpadActivity instance) {
    BrandLogoProvider brandLogoProvider = component.getBrandLogoProvider();
    if (brandLogoProvider == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    ActivityCallManagerInjector.setBrandLogoProvider(instance, brandLogoProvider);
    AppSettings appSettings = component.getAppPreferences();
    if (appSettings == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    ActivityCallManagerInjector.setSessionStore(instance, appSettings);
    CallRepository callRepository = component.getSipSession();
    if (callRepository == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    ActivityCallManagerInjector.setCallManager(instance, callRepository);
    PresenceService presenceService = component.getPresenceService();
    if (presenceService == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    ActivityCallManagerInjector.setAccountSettings(instance, presenceService);
    // A second, separate getAppPreferences read with its own null check, feeding setContactStore.
    AppSettings contactSettings = component.getAppPreferences();
    if (contactSettings == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    ActivityCallManagerInjector.setContactStore(instance, contactSettings);
    // setPresenter receives a freshly built ProximitySensorController.
    DialpadActivityInjector.setPresenter(instance, createProximitySensorController());
    return instance;
  }

  /**
   * Order: the memoized adapter first, then a new presenter (which may build the interactor on
   * first use), then the presence service, which goes through injectConnectionState.
   */
  private DialpadFragment injectFragment(DialpadFragment instance) {
    DialpadFragmentInjector.injectMoreContactsAdapter(instance, adapterProvider.get());
    DialpadFragmentInjector.injectPresenter(instance, createDialerPresenter());
    PresenceService presenceService = component.getPresenceService();
    if (presenceService == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    DialpadFragmentInjector.injectConnectionState(instance, presenceService);
    return instance;
  }

  @Override
  public void injectDialpadFragment(DialpadFragment fragment) {
    injectFragment(fragment);
  }

  @Override
  public void injectDialpadActivity(DialpadActivity activity) {
    injectActivity(activity);
  }

  /**
   * Setters reject null at once with checkNotNull, and a repeated setter call keeps the last
   * value.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent component;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder component(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Missing module or component fails here with IllegalStateException. Every build call creates
     * a separate component with its own memoized providers.
     */
    public DialpadInjector build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new DialpadInjectorComponent(activityModule, component);
    }
  }

  /**
   * The constructor is private, so a builder is the only way to create this component.
   */
  public static Builder builder() {
    return new Builder();
  }

  private DialpadInjectorComponent(ActivityModule activityModule, AppComponent component) {
    // Stored before initialize because the create and inject methods read this field rather than
    // initialize's parameter.
    this.component = component;

    initialize(activityModule, component);
  }

  /**
   * Adapts getAppPreferences to a Provider for the interactor factory; every get calls the
   * component again and throws NullPointerException on null.
   */
  private static class SettingsProvider implements Provider<AppSettings> {
    private final AppComponent component;

    SettingsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppSettings get() {
      AppSettings appSettings = component.getAppPreferences();
      if (appSettings == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return appSettings;
    }
  }

  /**
   * Same pass-through and null rule as SettingsProvider, over getContactRepository.
   */
  private static class ContactRepositoryProvider implements Provider<ContactRepository> {
    private final AppComponent component;

    ContactRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ContactRepository get() {
      ContactRepository contactRepository = component.getContactRepository();
      if (contactRepository == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return contactRepository;
    }
  }

  /**
   * Same pass-through and null rule as SettingsProvider, over getDefaultSchedulers.
   */
  private static class SchedulersProvider implements Provider<DefaultSchedulers> {
    private final AppComponent component;

    SchedulersProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DefaultSchedulers get() {
      DefaultSchedulers defaultSchedulers = component.getDefaultSchedulers();
      if (defaultSchedulers == null) {
        throw new NullPointerException(
            "Cannot return null from a non-@Nullable component method");
      }
      return defaultSchedulers;
    }
  }
}
