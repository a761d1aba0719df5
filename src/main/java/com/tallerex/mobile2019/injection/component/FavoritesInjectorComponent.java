/*
 * Builds the object graph for the favourites screen and injects it into FavoriteChooseActivity or
 * FavoritesFragment. Builder requires an ActivityModule and the AppComponent and creates default
 * FavoritesModule and ProviderModule instances. initialize memoizes only the activity provider.
 * Fragment injection builds a fresh presenter graph: save use case, then mapper, then presenter,
 * and then injectPresenter adds a dialer, a favourite action with its own use case, and a call
 * options action that receives a second dialer. Each AppComponent getter is read and null-checked
 * at the point of use.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;
import android.content.Context;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.FavoriteChooseActivity;
import com.tallerex.mobile2019.activities.FavoriteChooseActivityInjector;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.f.g.favorites.FavoriteContactUseCase;
import com.tallerex.mobile2019.f.g.favorites.SaveFavoritesUseCase;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.fragments.FavoritesFragment;
import com.tallerex.mobile2019.fragments.FavoritesFragmentInjector;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.FavoritesModule_CreateFavoritesMapperFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule_CreateFavoriteContactUseCaseFactory;
import com.tallerex.mobile2019.di.factory.FavoritesModule_CreateSaveFavoritesUseCaseFactory;
import com.tallerex.mobile2019.di.factory.ProviderModule;
import com.tallerex.mobile2019.di.factory.FavoritesModule;
import com.tallerex.mobile2019.model.FavoritesModel;
import com.tallerex.mobile2019.favorites3.FavoritesPresenter;
import com.tallerex.mobile2019.favorites3.FavoritesPresenterFactory;
import com.tallerex.mobile2019.favorites3.FavoritesPresenterInjector;
import com.tallerex.mobile2019.favorites3.ProximitySensorListener;
import com.tallerex.mobile2019.favorites4.FavoritesMapper;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsActionFactory;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsActionInjector;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteActionFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Beyond the module fields and the activity memo it holds no state, so injecting the same fragment
 * twice builds two wholly separate presenter graphs.
 */
public final class FavoritesInjectorComponent implements FavoritesInjector {
  private final AppComponent component;

  /**
   * Passed as the explicit receiver to the static mapper and save-use-case factory methods.
   */
  private final FavoritesModule favoritesModule;

  /**
   * Passed as the receiver to the favourite contact use case factory method.
   */
  private final ProviderModule providerModule;

  /**
   * The only memoized provider here, so every object built by this component shares one Activity.
   */
  private Provider<Activity> activityProvider;

  /**
   * The factory supplies the constructor arguments, then injectView assigns a new CallDialer as
   * the call controller.
   */
  private CallOptionsAction createCallOptionsAction() {
    Activity activity = activityProvider.get();

    AppSettings appSettings = component.getAppPreferences();
    if (appSettings == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    return injectView(CallOptionsActionFactory.create(activity, appSettings));
  }

  /**
   * Reads getFavoritesManager and then getDefaultSchedulers; nothing is cached, so every
   * FavoriteAction gets its own use case.
   */
  private FavoriteContactUseCase createFavoriteContactUseCase() {
    ProviderModule providerModule = this.providerModule;
    FavoritesManager favoritesManager = component.getFavoritesManager();
    if (favoritesManager == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    DefaultSchedulers defaultSchedulers = component.getDefaultSchedulers();
    if (defaultSchedulers == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    return ProviderModule_CreateFavoriteContactUseCaseFactory.createFavoriteContactUseCase(providerModule, favoritesManager, defaultSchedulers);
  }

  /**
   * Builds a new dialer per call; one presenter injection calls this twice, through setIconLoader
   * and through injectView.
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
   * Builds a new listener on each call, bound to the memoized activity.
   */
  private ProximitySensorListener createProximitySensorListener() {
    return new ProximitySensorListener(activityProvider.get());
  }

  /**
   * Builds the whole chain fresh: mapper, use case and presenter. createSaveFavoritesUseCase runs before
   * the getters below, so its null checks fail first.
   */
  private FavoritesPresenter createFavoritesPresenter() {
    SaveFavoritesUseCase<FavoritesModel> saveFavoritesUseCase = createSaveFavoritesUseCase();

    SyncStatus syncStatus = component.getSyncStatus();
    if (syncStatus == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }

    Activity activity = activityProvider.get();

    EventBus eventBus = component.getEventBus();
    if (eventBus == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }

    PresenceService presenceService = component.getPresenceService();
    if (presenceService == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    // The factory fills only constructor arguments; injectPresenter then sets icon loader, menu
    // items, action menu, navigator and chat manager.
    return injectPresenter(FavoritesPresenterFactory.create(saveFavoritesUseCase, syncStatus, activity, eventBus, presenceService));
  }

  /**
   * Builds a new mapper per call from the application context and settings; getContext is
   * null-checked before getAppPreferences.
   */
  private FavoritesMapper createFavoritesMapper() {
    FavoritesModule favoritesModule = this.favoritesModule;
    Context context = component.getContext();
    if (context == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    AppSettings appSettings = component.getAppPreferences();
    if (appSettings == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    return FavoritesModule_CreateFavoritesMapperFactory.createFavoritesMapper(favoritesModule, context, appSettings);
  }

  /**
   * The registration manager is fetched before the mapper is built, so a null from it fails first.
   * createFavoriteContactUseCase fetches it again separately.
   */
  private SaveFavoritesUseCase<FavoritesModel> createSaveFavoritesUseCase() {
    FavoritesModule favoritesModule = this.favoritesModule;
    // Schedulers are checked before the mapper is built, so a null here throws before getContext
    // or getFavoritesManager is ever called.
    DefaultSchedulers defaultSchedulers = component.getDefaultSchedulers();
    if (defaultSchedulers == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    // The variable named contactsRepository holds the mapper and is the third argument to the save
    // use case factory.
    FavoritesMapper contactsRepository = createFavoritesMapper();
    FavoritesManager favoritesManager = component.getFavoritesManager();
    if (favoritesManager == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    return FavoritesModule_CreateSaveFavoritesUseCaseFactory.createSaveFavoritesUseCase(favoritesModule, defaultSchedulers, contactsRepository, favoritesManager);
  }

  /**
   * Check order: favourites manager and schedulers inside the use case first, then the event bus,
   * so any of the three can abort the action.
   */
  private FavoriteAction createFavoriteAction() {
    Activity activity = activityProvider.get();

    FavoriteContactUseCase favoriteContactUseCase = createFavoriteContactUseCase();

    EventBus eventBus = component.getEventBus();
    if (eventBus == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    return FavoriteActionFactory.create(activity, favoriteContactUseCase, eventBus);
  }

  private void initialize(final ActivityModule activityModule,
      final FavoritesModule favoritesModule, final ProviderModule providerModule,
      final AppComponent component) {
    // DoubleCheck makes the module's activity factory run at most once per component object.
    this.activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModule));
  }

  /**
   * Only the call controller is set after construction; the activity and settings arrive through
   * the factory.
   */
  private CallOptionsAction injectView(CallOptionsAction instance) {
    CallOptionsActionInjector.injectCallController(instance, createCallDialer());
    return instance;
  }

  /**
   * Same field order as the other activity injectors: brand logo, session store, call manager,
   * account settings, contact store, then presenter. A null from a later getter throws after
   * earlier fields are set.
   */
  private FavoriteChooseActivity injectActivity(FavoriteChooseActivity instance) {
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
    // A separate getAppPreferences read with its own null check, feeding setContactStore.
    AppSettings contactSettings = component.getAppPreferences();
    if (contactSettings == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    ActivityCallManagerInjector.setContactStore(instance, contactSettings);
    // setPresenter receives a freshly built ProximitySensorListener.
    FavoriteChooseActivityInjector.setPresenter(instance, createProximitySensorListener());
    return instance;
  }

  private FavoritesFragment injectFragment(FavoritesFragment instance) {
    // The whole presenter graph is built before the setter runs, so if any getter returns null the
    // fragment stays untouched.
    FavoritesFragmentInjector.injectPresenter(instance, createFavoritesPresenter());
    return instance;
  }

  /**
   * One presenter injection creates two CallDialer instances, one here and one inside the action
   * from createCallOptionsAction. It reads getAppPreferences four times: two dialers, the icon action
   * and the navigator.
   */
  private FavoritesPresenter injectPresenter(FavoritesPresenter instance) {
    // Order: dialer, favourite action, call options action, navigator settings, chat facade. A
    // null chat facade throws after the first four fields are already set.
    FavoritesPresenterInjector.setIconLoader(instance, createCallDialer());
    FavoritesPresenterInjector.setMenuItems(instance, createFavoriteAction());
    FavoritesPresenterInjector.setActionMenu(instance, createCallOptionsAction());
    AppSettings appSettings = component.getAppPreferences();
    if (appSettings == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    FavoritesPresenterInjector.setNavigator(instance, appSettings);
    ChatFacade chatManager = component.getChatFacade();
    if (chatManager == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable component method");
    }
    FavoritesPresenterInjector.setChatManager(instance, chatManager);
    return instance;
  }

  @Override
  public void injectFavoriteChooseActivity(FavoriteChooseActivity favoriteChooseActivity) {
    injectActivity(favoriteChooseActivity);
  }

  @Override
  public void injectFavoritesFragment(FavoritesFragment favoritesFragment) {
    injectFragment(favoritesFragment);
  }

  /**
   * Only activityModule and component have setters here, so build always fills favoritesModule and
   * providerModule with new default instances.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private FavoritesModule favoritesModule;

    private ProviderModule providerModule;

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
     * activityModule and component are mandatory and throw IllegalStateException when unset.
     * The two other modules fall back to fresh defaults.
     */
    public FavoritesInjector build() {
      // The activity module is checked before the defaults are assigned and the component after,
      // so a missing component fails once the builder already holds the default modules.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      if (favoritesModule == null) {
        this.favoritesModule = new FavoritesModule();
      }
      if (providerModule == null) {
        this.providerModule = new ProviderModule();
      }
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new FavoritesInjectorComponent(activityModule, favoritesModule, providerModule, component);
    }
  }

  /**
   * The constructor is private, so this builder is the only way to obtain the component.
   */
  public static Builder builder() {
    return new Builder();
  }

  private FavoritesInjectorComponent(ActivityModule activityModule,
      FavoritesModule favoritesModule, ProviderModule providerModule, AppComponent component) {
    // The fields are assigned before initialize because the create methods read the fields, not
    // initialize's parameters.
    this.component = component;
    this.favoritesModule = favoritesModule;
    this.providerModule = providerModule;

    initialize(activityModule, favoritesModule, providerModule, component);
  }
}
