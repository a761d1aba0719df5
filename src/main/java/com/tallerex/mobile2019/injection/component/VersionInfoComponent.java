/*
 * The Builder requires an ActivityModule and an AppComponent before build returns the component as
 * a VersionInfoInjector. Injecting the activity runs five ActivityCallManagerInjector setters,
 * each fed by a null-checked AppComponent getter. Injecting the fragment sets its model from
 * getBrandLogoProvider and its activity from a DoubleCheck-wrapped provider built from the module.
 * One component instance therefore hands the same Activity to every fragment it fills.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.VersionInfoActivity;
import com.tallerex.mobile2019.fragments.VersionInfoFragment;
import com.tallerex.mobile2019.fragments.VersionInfoFragmentBinder;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Fills the version info screen. Its fragment gets only a model and the shared activity. The
 * activity's members come from AppComponent getters.
 */
public final class VersionInfoComponent implements VersionInfoInjector {
  private final AppComponent component;

  /**
   * Built once in initialize; DoubleCheck invokes the module factory only on the first get and
   * returns that same object afterwards.
   */
  private Provider<Activity> activityProvider;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Called from the constructor, so the provider is ready before injectFragment can run.
   */
  private void initialize(ActivityModule activityModuleParam, AppComponent appComponentParam) {
    activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
  }

  /**
   * A null from any getter throws NullPointerException at that step; members set earlier keep
   * their values, later ones are left unset. Returns the instance passed in.
   */
  private VersionInfoActivity injectVersionInfoActivity(VersionInfoActivity instance) {
    ActivityCallManagerInjector.setBrandLogoProvider(instance, Preconditions.checkNotNull(component.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setSessionStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setCallManager(instance, Preconditions.checkNotNull(component.getSipSession(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setAccountSettings(instance, Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setContactStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The model is checked for null before it is set; the activity comes from the memoized provider
   * and is passed to the binder as returned.
   */
  private VersionInfoFragment injectVersionInfoFragment(VersionInfoFragment instance) {
    VersionInfoFragmentBinder.setModel(instance, Preconditions.checkNotNull(component.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
    VersionInfoFragmentBinder.setActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Both public methods satisfy VersionInfoInjector by delegating to the private helpers and
   * ignoring their return values.
   */
  @Override
  public void injectActivity(VersionInfoActivity instance) {
    injectVersionInfoActivity(instance);
  }

  @Override
  public void injectFragment(VersionInfoFragment instance) {
    injectVersionInfoFragment(instance);
  }

  /**
   * Private, so instances exist only through Builder.build after both arguments pass its checks.
   */
  private VersionInfoComponent(ActivityModule activityModuleParam, AppComponent appComponentParam) {
    this.component = appComponentParam;
    initialize(activityModuleParam, appComponentParam);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder setActivityModule(ActivityModule activityModule) {
      // Fails immediately with NullPointerException on null; a later call replaces the stored
      // module.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the missing type when a setter was skipped. Repeated
     * calls build independent components, each with its own Activity provider.
     */
    public VersionInfoInjector build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new VersionInfoComponent(activityModule, appComponent);
    }
  }
}
