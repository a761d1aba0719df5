/*
 * Wires a ForwardingActivity and a ForwardingFragment from a parent AppComponent and an
 * ActivityModule. The builder collects both, and build() constructs the component. initialize then
 * wraps three parent getters as Provider adapters that feed the module factory for
 * SaveForwardingUseCase. Activity injection sets five call-manager fields straight from parent
 * getters. Fragment injection sets the event bus and settings the same way and takes the use case
 * from the memoized provider, so every fragment injected through one component instance gets the
 * same use case.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.ForwardingActivity;
import com.tallerex.mobile2019.fragments.ForwardingFragment;
import com.tallerex.mobile2019.fragments.ForwardingFragmentInjector;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideSaveForwardingUseCaseFactory;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.f.g.forwarding.SaveForwardingUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects the forwarding activity and fragment from objects exposed by AppComponent. Only the
 * SaveForwardingUseCase is cached here; everything else is fetched from the parent on each use.
 */
public final class ForwardingComponentImpl implements com.tallerex.mobile2019.injection.component.ForwardingInjector {
  /**
   * Handed to the use-case factory as a Provider rather than a value, so building this component
   * calls no parent getter; the lookup happens only when the factory asks for it.
   */
  private Provider<ConnectionProvider<LoginApi>> connectionProvider;

  private Provider<AppSettings> appSettingsProvider;

  private Provider<DefaultSchedulers> schedulersProvider;

  /**
   * The DoubleCheck wrapper runs the module factory on the first get() and returns that same
   * object on every later get(), for the lifetime of this component instance.
   */
  private Provider<SaveForwardingUseCase> saveForwardingUseCaseProvider;

  /**
   * Parent graph: every dependency that is not cached is read from it at injection time and
   * null-checked.
   */
  private final AppComponent component;

  /**
   * Reachable only through ForwardingInjectorBuilder.build(), which has already rejected a missing
   * module or parent.
   */
  private ForwardingComponentImpl(ActivityModule activityModuleParam, AppComponent componentParam) {
    this.component = componentParam;
    // The field is assigned first so the inject methods can use it, while initialize works from
    // the parameters it is given.
    initialize(activityModuleParam, componentParam);

  }

  public static ForwardingInjectorBuilder builder() {
    return new ForwardingInjectorBuilder();
  }

  /**
   * Only creates wrapper objects and no factory runs, so a parent getter that returns null shows
   * up at the first injection, not when build() is called.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ActivityModule activityModuleParam,
      final AppComponent componentParam) {
    this.connectionProvider = new LoginApiConnectionProvider(componentParam);
    this.appSettingsProvider = new AppSettingsProvider(componentParam);
    this.schedulersProvider = new SchedulersProvider(componentParam);
    // The three wrappers must already exist here because the factory captures them as arguments; a
    // null wrapper would be passed into the factory.
    this.saveForwardingUseCaseProvider = DoubleCheck.provider(ActivityModule_ProvideSaveForwardingUseCaseFactory.create(activityModuleParam, connectionProvider, appSettingsProvider, schedulersProvider));
  }

  /**
   * getAppPreferences() is called twice, once for the session store and once for the contact
   * store, so each field gets its own read of that getter.
   */
  private ForwardingActivity injectForwardingActivity(ForwardingActivity instance) {
    // checkNotNull throws NullPointerException with the given message when a getter returns null.
    // If, say, getSipSession() returns null, the logo and session-store fields are already set and
    // the last two are not.
    ActivityCallManagerInjector.setBrandLogoProvider(instance, Preconditions.checkNotNull(component.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setSessionStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setCallManager(instance, Preconditions.checkNotNull(component.getSipSession(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setAccountSettings(instance, Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setContactStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The first fragment injected triggers creation of the use case through the module factory;
   * later fragments reuse that object.
   */
  private ForwardingFragment injectForwardingFragment(ForwardingFragment instance) {
    ForwardingFragmentInjector.injectEventBus(instance, Preconditions.checkNotNull(component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    ForwardingFragmentInjector.injectForwardingUseCase(instance, saveForwardingUseCaseProvider.get());
    ForwardingFragmentInjector.injectForwardingSettings(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Both entry points ignore the returned instance because injection fills the argument's fields
   * in place.
   */
  @Override
  public void injectActivity(com.tallerex.mobile2019.activities.ForwardingActivity activity) {
    injectForwardingActivity(activity);
  }

  @Override
  public void injectFragment(com.tallerex.mobile2019.fragments.ForwardingFragment fragment) {
    injectForwardingFragment(fragment);
  }

  /**
   * Adapts a parent getter into the Provider shape the Dagger factory takes; each get() calls the
   * parent again and null-checks the result.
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
   * Same adapter pattern, serving the parent's getAppPreferences() result as the AppSettings the
   * factory needs.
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

  /**
   * Same adapter pattern for the parent's schedulers.
   */
  private static class SchedulersProvider implements Provider<DefaultSchedulers> {
    private final AppComponent component;

    SchedulersProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DefaultSchedulers get() {
      return Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Both setters reject null at once and keep the last value if called twice. Each build() call
   * returns a new component with its own cached use case.
   */
  public static final class ForwardingInjectorBuilder {
    private ActivityModule activityModule;

    private AppComponent component;

    private ForwardingInjectorBuilder() {
    }

    public ForwardingInjectorBuilder setActivityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public ForwardingInjectorBuilder setComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    public ForwardingInjector build() {
      // Throws IllegalStateException if setActivityModule or setComponent was never called.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new ForwardingComponentImpl(activityModule, component);
    }
  }
}
