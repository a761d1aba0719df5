/*
 * Fills a GroupsActivity from a parent AppComponent and a ConnectionModule. build() requires the
 * parent and supplies a fresh module. Injection first sets five call-manager fields from parent
 * getters. It then asks createContactListPresenter for a presenter, which calls
 * createGroupsUseCase. That method pulls the schedulers and the login-API connection provider from
 * the parent and passes them to the module's provider methods.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.GroupsActivity;
import com.tallerex.mobile2019.activities.GroupsActivityInjector;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.ConnectionModule;
import com.tallerex.mobile2019.di.factory.ConnectionModule_ProvideGroupsUseCaseFactory;
import com.tallerex.mobile2019.di.factory.ConnectionModule_ProvideContactListPresenterFactory;
import com.tallerex.mobile2019.presenter.contactlist.ContactListPresenter;
import com.tallerex.mobile2019.usecase.contacts.GroupsUseCase;
import dagger.internal.Preconditions;

/**
 * Injects GroupsActivity. Nothing is cached: each injection builds a new GroupsUseCase and
 * ContactListPresenter.
 */
public final class GroupsComponentImpl implements com.tallerex.mobile2019.injection.component.GroupsInjector {
  private final AppComponent component;

  /**
   * The builder has no setter for this module, so it is always the default instance made in
   * build().
   */
  private final ConnectionModule groupsModule;

  private GroupsComponentImpl(ConnectionModule groupsModuleParam,
      AppComponent componentParam) {
    this.component = componentParam;
    this.groupsModule = groupsModuleParam;

  }

  public static GroupsComponentBuilder builder() {
    return new GroupsComponentBuilder();
  }

  /**
   * Reads both parent values on every call and null-checks each one before the module sees them.
   * getDefaultSchedulers() is evaluated first, so it fails first if both getters return null.
   */
  private GroupsUseCase createGroupsUseCase() {

    return ConnectionModule_ProvideGroupsUseCaseFactory.proxyProvideGroupsUseCase(groupsModule, Preconditions.checkNotNull(component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(component.getLoginApiConnectionProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each call builds its own use case through createGroupsUseCase, so two presenters never share
   * one.
   */
  private ContactListPresenter createContactListPresenter() {

    return ConnectionModule_ProvideContactListPresenterFactory.proxyProvideContactListPresenter(groupsModule, createGroupsUseCase());
  }

  /**
   * The presenter is created after the five call-manager fields are set. If it throws, the
   * activity keeps those fields but gets no presenter.
   */
  private GroupsActivity injectGroupsActivity(GroupsActivity instance) {
    ActivityCallManagerInjector.setBrandLogoProvider(instance, Preconditions.checkNotNull(component.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setSessionStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setCallManager(instance, Preconditions.checkNotNull(component.getSipSession(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setAccountSettings(instance, Preconditions.checkNotNull(component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setContactStore(instance, Preconditions.checkNotNull(component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    GroupsActivityInjector.setPresenter(instance, createContactListPresenter());
    return instance;
  }

  @Override
  public void injectActivity(com.tallerex.mobile2019.activities.GroupsActivity activity) {
    injectGroupsActivity(activity);
  }

  public static final class GroupsComponentBuilder {
    private ConnectionModule groupsModule;

    private AppComponent component;

    private GroupsComponentBuilder() {
    }

    @Deprecated
    public GroupsComponentBuilder setActivityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public GroupsComponentBuilder setComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    /**
     * Only the parent is required, and a missing parent throws IllegalStateException. The null
     * branch always runs because nothing else assigns groupsModule.
     */
    public GroupsInjector build() {
      if (groupsModule == null) {
      this.groupsModule = new ConnectionModule();
    }
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new GroupsComponentImpl(groupsModule, component);
    }
  }
}
