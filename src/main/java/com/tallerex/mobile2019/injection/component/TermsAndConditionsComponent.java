/*
 * The Builder collects an ActivityModule and an AppComponent and returns the component as a
 * TermsInjector. The activity path uses the same five ActivityCallManagerInjector setters as
 * ChooseChooserComponent, each fed by a null-checked getter. The fragment path sets a model, a
 * presenter and the activity through TermsAndConditionsFragmentBinder. Because activityProvider
 * wraps the module factory in DoubleCheck, every fragment injected by one component instance
 * receives the same Activity object.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.TermsAndConditionsActivity;
import com.tallerex.mobile2019.fragments.TermsAndConditionsFragment;
import com.tallerex.mobile2019.fragments.TermsAndConditionsFragmentBinder;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Fills the terms screen's activity and fragment. The fragment's activity comes from
 * ActivityModule; every other member comes from AppComponent getters.
 */
public final class TermsAndConditionsComponent implements TermsInjector {
  private final AppComponent component;

  /**
   * Created once in initialize; the first get calls the module factory and later gets return that
   * result, so repeated fragment injections share one Activity.
   */
  private Provider<Activity> activityProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs from the constructor, so the provider exists before any inject method can be called.
   */
  private void initialize(ActivityModule activityModuleParam, AppComponent appComponentParam) {
    activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
  }

  /**
   * Stops with NullPointerException at the first getter that returns null; setters before it have
   * already written their members, and the rest stay unset.
   */
  private TermsAndConditionsActivity injectTermsAndConditionsActivity(TermsAndConditionsActivity instance) {
    ActivityCallManagerInjector.setBrandLogoProvider(instance, Preconditions.checkNotNull(component.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setSessionStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setCallManager(instance, Preconditions.checkNotNull(component.getSipSession(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setAccountSettings(instance, Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setContactStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The model receives the getBrandLogoProvider result and the presenter the getAppPreferences
   * result. activityProvider.get() is the only value not taken from a getter, and because it is
   * memoized, two fragments injected by this component get the identical Activity.
   */
  private TermsAndConditionsFragment injectTermsAndConditionsFragment(TermsAndConditionsFragment instance) {
    TermsAndConditionsFragmentBinder.setModel(instance, Preconditions.checkNotNull(component.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
    TermsAndConditionsFragmentBinder.setPresenter(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    TermsAndConditionsFragmentBinder.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Public entry points required by TermsInjector; each delegates to a private helper and discards
   * the returned instance.
   */
  @Override
  public void injectActivity(TermsAndConditionsActivity instance) {
    injectTermsAndConditionsActivity(instance);
  }

  @Override
  public void injectFragment(TermsAndConditionsFragment instance) {
    injectTermsAndConditionsFragment(instance);
  }

  /**
   * Private so construction goes through Builder.build, which has already verified both arguments
   * are non-null.
   */
  private TermsAndConditionsComponent(ActivityModule activityModuleParam,
      AppComponent appComponentParam) {
    this.component = appComponentParam;
    initialize(activityModuleParam, appComponentParam);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setActivityModule(ActivityModule activityModule) {
      // Null is rejected here with NullPointerException, and a repeated call overwrites the
      // previous module.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the missing type if either setter was skipped. Every
     * call creates a separate component, so each has its own memoized Activity provider.
     */
    public TermsInjector build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new TermsAndConditionsComponent(activityModule, appComponent);
    }
  }
}
