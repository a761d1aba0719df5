/*
 * Wires the contact chooser screen. The activity gets call-related services and a proximity
 * controller, and the fragment gets a ContactsPresenter. A Builder collects the activity and
 * presenter modules plus the AppComponent, and initProviders wraps four module factories in
 * caching providers. Injecting the fragment walks a chain: createContactsPresenter builds a
 * contacts source from a query converter and a view model binder, then injectPresenter adds two
 * favorite actions and the chat facade.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.ContactChooseActivity;
import com.tallerex.mobile2019.activities.ContactChooseActivityInjector;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.contacts.util.Converter;
import com.tallerex.mobile2019.usecase.contacts.ContactsSource;
import com.tallerex.mobile2019.f.g.favorites.FavoriteContactUseCase;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;
import com.tallerex.mobile2019.fragments.ContactChooseFragment;
import com.tallerex.mobile2019.fragments.ContactsFragmentInjector;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.ActivityPresenterModule;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule_NewContactListLoaderFactory;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule_ProvideContactsListSourceFactory;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule_ProvideContactsQuerySourceFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule_CreateFavoriteContactUseCaseFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule;
import com.tallerex.mobile2019.di.factory.ActivityPresenterModule_ProvideContactNavigatorFactory;
import com.tallerex.mobile2019.di.factory.ActivityPresenterModule_ProvideProximityScreenControllerFactory;
import com.tallerex.mobile2019.di.factory.ActivityPresenterModule_BindContactRouterFactory;
import com.tallerex.mobile2019.model.ContactsViewModel;
import com.tallerex.mobile2019.call.ProximityScreenController;
import com.tallerex.mobile2019.call.ContactsPresenter;
import com.tallerex.mobile2019.call.ContactsPresenterFactory;
import com.tallerex.mobile2019.call.ContactsPresenterMembersInjector;
import com.tallerex.mobile2019.navigation.ContactNavigator;
import com.tallerex.mobile2019.navigation.ContactRouter;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteActionFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.List;

/**
 * Injector for the contact chooser activity and fragment. The Activity, ProximityScreenController,
 * ContactNavigator and ContactRouter are kept once per injector. Presenters, data sources and
 * favorite actions are rebuilt on every injection.
 */
public final class ContactChooseInjectorImpl implements ContactChooseInjector {
  /**
   * Every getter result is wrapped in Preconditions.checkNotNull, so a null from the component
   * throws NullPointerException with the shown message instead of being injected.
   */
  private final AppComponent component;
  
  /**
   * Module instance passed to the three contacts-provider factory methods: the query converter,
   * the view model binder and the contact list loader.
   */
  private final ContactsProvidersModule contactsProvidersModule;
  
  /**
   * Passed to ProviderModule_CreateFavoriteContactUseCaseFactory whenever a FavoriteContactUseCase is built for a FavoriteAction.
   */
  private final ProviderModule providerModule;
  
  /**
   * The router factory receives this provider itself rather than a navigator value, so the router
   * reads the navigator through this cached provider.
   */
  private Provider<ContactNavigator> contactNavigatorProvider;
  
  /**
   * DoubleCheck defers the factory until the first get(), so the controller is created during the
   * first injectChooseActivity call and reused after that.
   */
  private Provider<ProximityScreenController> proximityScreenControllerProvider;
  
  /**
   * Cached Activity given to every presenter and favorite action this injector builds.
   */
  private Provider<Activity> activityProvider;
  
  /**
   * Cached router shared by every presenter this injector creates. Once it has been created it
   * does not change for the life of the injector.
   */
  private Provider<ContactRouter> contactRouterProvider;
  
  /**
   * Private, so only Builder.build calls this, after its required values have been checked.
   */
  private ContactChooseInjectorImpl(ActivityModule activityModuleParam, ContactsProvidersModule contactsProvidersModuleParam, ActivityPresenterModule activityPresenterModuleParam, ProviderModule providerModuleParam, AppComponent appComponentParam) {
    this.component = appComponentParam;
    this.contactsProvidersModule = contactsProvidersModuleParam;
    this.providerModule = providerModuleParam;
    initProviders(activityModuleParam, contactsProvidersModuleParam, activityPresenterModuleParam, providerModuleParam, appComponentParam);
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  /**
   * Builds a new FavoriteContactUseCase on every call, so each FavoriteAction gets its own.
   */
  private FavoriteContactUseCase createFavoriteContactUseCase() {
    return ProviderModule_CreateFavoriteContactUseCaseFactory.createFavoriteContactUseCase(this.providerModule, Preconditions.checkNotNull(this.component.getFavoritesManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"));
  }
  
  /**
   * Builds the presenter from the cached Activity and router, a new contacts source and three
   * component services. It then fills the favorite and chat members through injectPresenter before
   * returning, so the fragment never receives a presenter with those members unset.
   */
  private ContactsPresenter createContactsPresenter() {
    ContactsPresenter contactsPresenter = ContactsPresenterFactory.create(this.activityProvider.get(), this.contactRouterProvider.get(), createContactsSource(), Preconditions.checkNotNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getEventBus(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    injectPresenter(contactsPresenter);
    return contactsPresenter;
  }
  
  /**
   * Called once for each contacts source. It builds the query converter from the stored module and
   * the app preferences.
   */
  private Converter<ContactsQueryObject, ContactsViewModel> createQueryConverter() {
    return ContactsProvidersModule_ProvideContactsQuerySourceFactory.provideContactsQuerySource(this.contactsProvidersModule, Preconditions.checkNotNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
  }
  
  /**
   * One contacts source reads getAppPreferences three times: once here, once in
   * createQueryConverter and once in createViewModelBinder. All three reads go through the same
   * null check.
   */
  private ContactsSource<ContactsViewModel> createContactsSource() {
    return ContactsProvidersModule_NewContactListLoaderFactory.newContactListLoader(this.contactsProvidersModule, Preconditions.checkNotNull(this.component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getContactRepository(), "Cannot return null from a non-@Nullable component method"), createQueryConverter(), createViewModelBinder(), Preconditions.checkNotNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
  }
  
  /**
   * Each call builds a new FavoriteContactUseCase for the action, while the Activity comes from
   * the cached provider and the event bus comes from the component.
   */
  private FavoriteAction createFavoriteAction() {
    return FavoriteActionFactory.create(this.activityProvider.get(), createFavoriteContactUseCase(), Preconditions.checkNotNull(this.component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
  }
  
  /**
   * Typed on ContactsViewModel and List<Contact>. It is built from the stored module, the
   * application Context from the component and the app preferences, and is called once per
   * contacts source.
   */
  private ViewModelBinder<ContactsViewModel, List<Contact>> createViewModelBinder() {
    return ContactsProvidersModule_ProvideContactsListSourceFactory.provideContactsListSource(this.contactsProvidersModule, Preconditions.checkNotNull(this.component.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
  }
  
  /**
   * Order matters here. contactNavigatorProvider must be assigned before contactRouterProvider because
   * ActivityPresenterModule_BindContactRouterFactory.create receives the field itself. Swapping these lines would pass null.
   */
  private void initProviders(ActivityModule activityModuleParam, ContactsProvidersModule contactsProvidersModuleParam, ActivityPresenterModule activityPresenterModuleParam, ProviderModule providerModuleParam, AppComponent appComponentParam) {
    // The controller and Activity providers do not depend on any other provider, so their position
    // among these lines does not matter. Only the navigator-before-router order does.
    this.proximityScreenControllerProvider = DoubleCheck.provider((Provider)ActivityPresenterModule_ProvideProximityScreenControllerFactory.create(activityPresenterModuleParam));
    this.activityProvider = DoubleCheck.provider((Provider)ActivityModule_ProvideActivityFactory.create(activityModuleParam));
    this.contactNavigatorProvider = DoubleCheck.provider((Provider)ActivityPresenterModule_ProvideContactNavigatorFactory.create(activityPresenterModuleParam));
    this.contactRouterProvider = DoubleCheck.provider((Provider)ActivityPresenterModule_BindContactRouterFactory.create(activityPresenterModuleParam, this.contactNavigatorProvider));
  }
  
  /**
   * Sets the same call-related fields as the chat activity, then the shared
   * ProximityScreenController. Every activity injected by this injector therefore gets the same
   * presenter.
   */
  private ContactChooseActivity injectChooseActivity(ContactChooseActivity contactChooseActivity) {
    // The app preferences feed both the session store and the contact store setters. A null from
    // any getter throws before the proximity controller at the end is set.
    ActivityCallManagerInjector.setBrandLogoProvider(contactChooseActivity, Preconditions.checkNotNull(this.component.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setSessionStore(contactChooseActivity, Preconditions.checkNotNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setCallManager(contactChooseActivity, Preconditions.checkNotNull(this.component.getSipSession(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setAccountSettings(contactChooseActivity, Preconditions.checkNotNull(this.component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setContactStore(contactChooseActivity, Preconditions.checkNotNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    ContactChooseActivityInjector.setPresenter(contactChooseActivity, this.proximityScreenControllerProvider.get());
    return contactChooseActivity;
  }
  
  /**
   * Each call builds a whole new presenter chain. Two fragments filled by one injector share, of
   * the objects this injector caches, only the Activity and the router.
   */
  private ContactChooseFragment injectChooseFragment(ContactChooseFragment contactChooseFragment) {
    ContactsFragmentInjector.injectContactsPresenter(contactChooseFragment, createContactsPresenter());
    return contactChooseFragment;
  }
  
  /**
   * The add and remove items are separate FavoriteAction instances, each with its own FavoriteContactUseCase,
   * sharing the Activity and event bus.
   */
  private ContactsPresenter injectPresenter(ContactsPresenter contactsPresenter) {
    ContactsPresenterMembersInjector.injectAddNumberItem(contactsPresenter, createFavoriteAction());
    ContactsPresenterMembersInjector.injectRemoveNumberItem(contactsPresenter, createFavoriteAction());
    // The chat item slot receives the ChatFacade from the component, checked for null like the
    // other getters.
    ContactsPresenterMembersInjector.injectChatItem(contactsPresenter, Preconditions.checkNotNull(this.component.getChatFacade(), "Cannot return null from a non-@Nullable component method"));
    return contactsPresenter;
  }
  
  public static final class Builder {
    private ActivityModule activityModule;
    
    private ContactsProvidersModule contactsProvidersModule;
    
    /**
     * Holds the ActivityPresenterModule passed to setContactsModule.
     */
    private ActivityPresenterModule build;
    
    private ProviderModule providerModule;
    
    private AppComponent component;
    
    /**
     * Three values are required: activityModule, the ActivityPresenterModule set through
     * setContactsModule, and component. checkBuilderRequirement throws IllegalStateException
     * naming whichever is missing. contactsProvidersModule and providerModule have no setters, so defaults are
     * always created here.
     */
    public ContactChooseInjector build() {
      // The checks run in this order, so when several values are missing, the exception names
      // ActivityModule first, then ActivityPresenterModule, then AppComponent.
      Preconditions.checkBuilderRequirement(this.activityModule, ActivityModule.class);
      if (this.contactsProvidersModule == null)
        this.contactsProvidersModule = new ContactsProvidersModule(); 
      Preconditions.checkBuilderRequirement(this.build, ActivityPresenterModule.class);
      if (this.providerModule == null)
        this.providerModule = new ProviderModule(); 
      Preconditions.checkBuilderRequirement(this.component, AppComponent.class);
      return new ContactChooseInjectorImpl(this.activityModule, this.contactsProvidersModule, this.build, this.providerModule, this.component);
    }
    
    /**
     * Each setter rejects null at once with NullPointerException and returns this for chaining.
     * Calling a setter twice keeps the last value.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
    
    public Builder component(AppComponent appComponent) {
      this.component = Preconditions.checkNotNull(appComponent);
      return this;
    }
    
    public Builder setContactsModule(ActivityPresenterModule activityPresenterModule) {
      this.build = Preconditions.checkNotNull(activityPresenterModule);
      return this;
    }
    
    /**
     * Private, so callers start from ContactChooseInjectorImpl.builder().
     */
    private Builder() {}
  }
  
  /**
   * Both public entry points only delegate to their private helpers and drop the returned
   * instance.
   */
  @Override
  public void injectContactChooseActivity(ContactChooseActivity contactChooseActivity) {
    injectChooseActivity(contactChooseActivity);
  }
  
  @Override
  public void injectContactChooseFragment(ContactChooseFragment contactChooseFragment) {
    injectChooseFragment(contactChooseFragment);
  }
}
