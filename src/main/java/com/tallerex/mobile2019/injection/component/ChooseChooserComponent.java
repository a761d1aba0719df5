/*
 * A nested Builder collects an ActivityModule and an AppComponent, and build returns the component
 * typed as ChooseChooserInjector. The constructor keeps the AppComponent and wraps the module's
 * activity factory in a DoubleCheck provider. Each injectChooseChooserActivity call passes the
 * activity through five static setters on ActivityCallManagerInjector, each fed by a null-checked
 * AppComponent getter.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.ChooseChooserActivity;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects only ChooseChooserActivity. All five of its members come from AppComponent getters,
 * which are read afresh on each call.
 */
public final class ChooseChooserComponent implements ChooseChooserInjector {
  /**
   * Set once in the constructor and kept for the component's lifetime; only the injection helper
   * reads it.
   */
  private final AppComponent component;

  /**
   * Assigned once in initialize; DoubleCheck calls the module factory on the first get and hands
   * back that same Activity on later calls.
   */
  private Provider<Activity> activityProvider;

  /**
   * Each call returns a fresh Builder with neither dependency set yet.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(ActivityModule activityModuleParam, AppComponent appComponentParam) {
    activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
  }

  /**
   * A null from any getter throws NullPointerException at that step, so setters already run keep
   * their values and later members stay unset. The same instance it was given is returned.
   */
  private ChooseChooserActivity injectChooseChooserActivityFields(ChooseChooserActivity instance) {
    ActivityCallManagerInjector.setBrandLogoProvider(instance, Preconditions.checkNotNull(component.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
    // The session store here and the contact store below are both filled from getAppPreferences.
    ActivityCallManagerInjector.setSessionStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setCallManager(instance, Preconditions.checkNotNull(component.getSipSession(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setAccountSettings(instance, Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setContactStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Drops the helper's return value; the activity is filled in place.
   */
  @Override
  public void injectChooseChooserActivity(ChooseChooserActivity instance) {
    injectChooseChooserActivityFields(instance);
  }

  /**
   * Private so instances come only from Builder.build, which has already checked both arguments.
   */
  private ChooseChooserComponent(ActivityModule activityModuleParam, AppComponent appComponentParam) {
    this.component = appComponentParam;
    initialize(activityModuleParam, appComponentParam);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setActivityModule(ActivityModule activityModule) {
      // Rejects null at once with NullPointerException instead of waiting for build; calling again
      // replaces the earlier module.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the missing type if either setter was skipped. Each call
     * creates a new component from the current values, so one Builder can produce several.
     */
    public ChooseChooserInjector build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ChooseChooserComponent(activityModule, appComponent);
    }
  }
}
