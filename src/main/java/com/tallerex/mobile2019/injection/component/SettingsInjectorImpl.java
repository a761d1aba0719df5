/*
 * Fills the dependencies of a SettingsActivity and a SettingsFragment by taking each value from an
 * AppComponent and passing it to static setter helpers. The builder must receive the AppComponent
 * before build(). The resulting injector keeps that component and asks it again on every
 * injection, so nothing is cached here. Each component result is null-checked before it is set. A
 * null stops injection with an exception partway through, and the setters that already ran stay
 * applied. The fragment path also builds a fresh SettingsDialogs from three component values.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.SettingsActivity;
import com.tallerex.mobile2019.activities.SettingsActivityInjector;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.device.LogReporter;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.PasswordChangeUseCase;
import com.tallerex.mobile2019.fragments.SettingsFragment;
import com.tallerex.mobile2019.fragments.SettingsFragmentBinder;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.logging.LoggingController;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.settings.SettingsDialogs;

import dagger.internal.Preconditions;

public final class SettingsInjectorImpl implements SettingsInjector {
  /**
   * Source of every injected value. The private constructor sets it once from the builder, and it
   * is never replaced.
   */
  private final AppComponent appComponent;

  /**
   * The returned builder needs setAppComponent before build() will succeed.
   */
  public static SettingsInjectorBuilder builder() {
    return new SettingsInjectorBuilder();
  }

  /**
   * Builds a new SettingsDialogs on each call, so every fragment injection gets its own instance.
   * The preferences, ringtone and log reporter are null-checked in that order before construction.
   */
  private SettingsDialogs newSettingsDialogs() {
    AppSettings appSettings = appComponent.getAppPreferences();
    // Dagger's checkNotNull throws a NullPointerException with this message when the component
    // method returns null.
    Preconditions.checkNotNull(appSettings, "Cannot return null from a non-@Nullable component method");
    RingtonePlayer ringtonePlayer = appComponent.getRingtone();
    Preconditions.checkNotNull(ringtonePlayer, "Cannot return null from a non-@Nullable component method");
    LogReporter logReporter = appComponent.getLogReporter();
    Preconditions.checkNotNull(logReporter, "Cannot return null from a non-@Nullable component method");
    return new SettingsDialogs(appSettings, ringtonePlayer, logReporter);
  }

  /**
   * Sets six members on the activity in a fixed order. The first five go through
   * ActivityCallManagerInjector and the password-change use case goes through
   * SettingsActivityInjector. It returns the same activity it received.
   */
  private SettingsActivity injectActivityMembers(SettingsActivity settingsActivity) {
    BrandLogoProvider brandLogoProvider = appComponent.getBrandLogoProvider();
    Preconditions.checkNotNull(brandLogoProvider, "Cannot return null from a non-@Nullable component method");
    ActivityCallManagerInjector.setBrandLogoProvider(settingsActivity, brandLogoProvider);
    AppSettings appSettings = appComponent.getAppPreferences();
    Preconditions.checkNotNull(appSettings, "Cannot return null from a non-@Nullable component method");
    ActivityCallManagerInjector.setSessionStore(settingsActivity, appSettings);
    CallRepository callRepository = appComponent.getSipSession();
    Preconditions.checkNotNull(callRepository, "Cannot return null from a non-@Nullable component method");
    ActivityCallManagerInjector.setCallManager(settingsActivity, callRepository);
    PresenceService presenceService = appComponent.getPresenceService();
    Preconditions.checkNotNull(presenceService, "Cannot return null from a non-@Nullable component method");
    ActivityCallManagerInjector.setAccountSettings(settingsActivity, presenceService);
    // getAppPreferences is asked a second time for the contact store. Whether this yields the same
    // object as the session store depends on the component.
    AppSettings contactSettings = appComponent.getAppPreferences();
    Preconditions.checkNotNull(contactSettings, "Cannot return null from a non-@Nullable component method");
    ActivityCallManagerInjector.setContactStore(settingsActivity, contactSettings);
    PasswordChangeUseCase passwordChangeUseCase = appComponent.getPasswordChangeUseCase();
    Preconditions.checkNotNull(passwordChangeUseCase, "Cannot return null from a non-@Nullable component method");
    SettingsActivityInjector.setPresenter(settingsActivity, passwordChangeUseCase);
    return settingsActivity;
  }

  /**
   * Sets six members on the fragment in a fixed order and returns the same fragment.
   */
  private SettingsFragment injectFragmentMembers(SettingsFragment settingsFragment) {
    AppSettings appSettings = appComponent.getAppPreferences();
    Preconditions.checkNotNull(appSettings, "Cannot return null from a non-@Nullable component method");
    SettingsFragmentBinder.setPresenter(settingsFragment, appSettings);
    LoggingController loggingController = appComponent.getLoggingController();
    Preconditions.checkNotNull(loggingController, "Cannot return null from a non-@Nullable component method");
    SettingsFragmentBinder.setLoggingController(settingsFragment, loggingController);
    PresenceService presenceService = appComponent.getPresenceService();
    Preconditions.checkNotNull(presenceService, "Cannot return null from a non-@Nullable component method");
    SettingsFragmentBinder.setPresence(settingsFragment, presenceService);
    LogReporter logReporter = appComponent.getLogReporter();
    Preconditions.checkNotNull(logReporter, "Cannot return null from a non-@Nullable component method");
    SettingsFragmentBinder.setLogReporter(settingsFragment, logReporter);
    PresenceManager presenceManager = appComponent.getPresenceManager();
    Preconditions.checkNotNull(presenceManager, "Cannot return null from a non-@Nullable component method");
    SettingsFragmentBinder.setPresenceController(settingsFragment, presenceManager);
    // newSettingsDialogs runs last. Its own three null checks therefore happen after the other
    // five fragment setters have already run.
    SettingsFragmentBinder.setSettingsDialogs(settingsFragment, newSettingsDialogs());
    return settingsFragment;
  }

  @Override
  public void injectFragment(SettingsFragment fragment) {
    injectFragmentMembers(fragment);
  }

  @Override
  public void injectActivity(SettingsActivity activity) {
    injectActivityMembers(activity);
  }

  /**
   * Private, so instances come only from SettingsInjectorBuilder.build().
   */
  private SettingsInjectorImpl(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  public static final class SettingsInjectorBuilder {
    private AppComponent appComponent;

    @Deprecated
    public SettingsInjectorBuilder setModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Required before build(). A null argument throws here instead of failing later in build().
     */
    public SettingsInjectorBuilder setAppComponent(AppComponent appComponent) {
      Preconditions.checkNotNull(appComponent);
      this.appComponent = appComponent;
      return this;
    }

    /**
     * Throws if setAppComponent was never called. Otherwise each call returns a new injector that
     * shares the same component.
     */
    public SettingsInjector build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SettingsInjectorImpl(appComponent);
    }

    private SettingsInjectorBuilder() {
    }
  }
}
