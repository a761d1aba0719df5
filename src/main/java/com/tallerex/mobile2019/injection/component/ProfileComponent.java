/*
 * Builds the provider graph for the profile screen and injects it into ProfileActivity and
 * ProfileFragment. build passes a ProfileModule and an AppComponent to the constructor, which runs
 * initialize once; after that every provider field is set. Most providers produce a value on each
 * get(), either through a ProfileModule factory or through a small adapter class that calls one
 * AppComponent getter and rejects null. Three providers are memoized per component, so repeated
 * inject calls share their presenters and the PresenceBinder. The inject methods read those
 * providers plus a few AppComponent getters directly, at call time.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;
import android.content.Context;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.ProfileActivity;
import com.tallerex.mobile2019.activities.ProfileActivityInjector;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.imaging.ContactPhotoFileStore;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ContactImageUploadUseCase;
import com.tallerex.mobile2019.config.ContactPrintOptions;
import com.tallerex.mobile2019.contact.presence.AvatarFileFactory;
import com.tallerex.mobile2019.contact.presence.PresenceSource;
import com.tallerex.mobile2019.contact.presence.PresenceBinder;
import com.tallerex.mobile2019.contact.presence.OrientationReader;
import com.tallerex.mobile2019.contact.presence.RotationCalculator;
import com.tallerex.mobile2019.contact.presence.ThumbnailLoader;
import com.tallerex.mobile2019.contact.presence.ThumbnailReader;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.fragments.ProfileFragment;
import com.tallerex.mobile2019.fragments.ProfileFragmentBinder;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvidePresenceBinderFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideThumbnailLoaderFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideViewModelBinderFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideThumbnailReaderFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideProfileImagePresenterFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideImagePickerViewFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideOrientationReaderFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideAvatarFileFactoryFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideContactPhotoFileStoreFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideContactImageUploadUseCaseFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideImagePickerFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideUserProfilePresenterFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvideRotationCalculatorFactory;
import com.tallerex.mobile2019.di.factory.ProfileModule_ProvidePresenceSourceFactory;
import com.tallerex.mobile2019.model.UserProfileViewModel;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.presenter.profile.ImagePickerView;
import com.tallerex.mobile2019.presenter.profile.ProfileImagePresenter;
import com.tallerex.mobile2019.presenter.profile.UserProfilePresenter;
import com.tallerex.mobile2019.imagepick.ImagePicker;
import com.tallerex.mobile2019.device.BrandLogoProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Wires the profile screen. ProfileActivity receives a ProfileImagePresenter and ProfileFragment a
 * UserProfilePresenter, both built from ProfileModule and AppComponent.
 */
public final class ProfileComponent implements ProfileInjector {

    /**
     * Read directly by injectProfileActivity and also handed to every adapter created in
     * initialize, so all of them use the same AppComponent.
     */
    private final AppComponent dependencies;

    /**
     * Every provider field below is assigned exactly once, in initialize, and is never reassigned.
     */
    private Provider<Context> contextProvider;
    private Provider<PresenceService> presenceServiceProvider;
    private Provider<EventBus> eventBusProvider;
    private Provider<AppSettings> appSettingsProvider;
    private Provider<ConnectionState> connectionStateProvider;
    private Provider<UserProfilePresenter> userProfilePresenterProvider;
    /**
     * Built from the module alone and passed only to the PresenceBinder factory.
     */
    private Provider<ViewModelBinder<UserProfileViewModel, ContactPrintOptions>> viewModelBinderProvider;
    private Provider<DefaultSchedulers> defaultSchedulersProvider;
    private Provider<BrandLogoProvider> brandLogoProviderProvider;
    private Provider<Activity> activityProvider;
    private Provider<ImagePicker> imagePickerProvider;
    private Provider<ContactImageUploadUseCase> contactImageUploadUseCaseProvider;
    private Provider<ContactStateStore> contactStateStoreProvider;
    private Provider<AvatarFileFactory> avatarFileFactoryProvider;
    private Provider<OrientationReader> orientationReaderProvider;
    private Provider<ThumbnailReader> thumbnailReaderProvider;
    private Provider<RotationCalculator> rotationCalculatorProvider;
    private Provider<ThumbnailLoader> thumbnailLoaderProvider;
    private Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider;
    private Provider<ContactPhotoFileStore> contactPhotoFileStoreProvider;
    private Provider<ProfileImagePresenter> profileImagePresenterProvider;
    private Provider<PresenceBinder<UserProfileViewModel>> presenceBinderProvider;
    private Provider<PresenceManager> presenceManagerProvider;
    private Provider<ImagePickerView> imagePickerViewProvider;
    private Provider<PresenceSource> presenceSourceProvider;

    private ProfileComponent(ProfileModule profileModule, AppComponent dependencies) {
        this.dependencies = dependencies;
        // initialize finishes before build returns the component, so no inject call can reach an
        // unassigned provider.
        initialize(profileModule, dependencies);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Each factory captures the provider fields as they stand at that moment,
     * so a field must be assigned before any statement passes it on. For example, moving the
     * contactPhotoFileStoreProvider assignment below contactImageUploadUseCaseProvider's would hand ProfileModule_ProvideContactImageUploadUseCaseFactory a null
     * provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ProfileModule profileModule, final AppComponent dependencies) {
        // Passed to both the ProfileImagePresenter and UserProfilePresenter factories without a
        // DoubleCheck wrapper, so nothing in this component makes them share one ImagePicker.
        this.imagePickerProvider = ProfileModule_ProvideImagePickerFactory.create(profileModule);
        // These adapters call their AppComponent getter on every get(), so nothing is read from
        // dependencies while the component is being built.
        this.defaultSchedulersProvider = new DefaultSchedulersProvider(dependencies);
        this.contextProvider = new ContextProvider(dependencies);
        // This provider and the next three exist only to feed thumbnailLoaderProvider, together
        // with contextProvider.
        this.avatarFileFactoryProvider = ProfileModule_ProvideAvatarFileFactoryFactory.create(profileModule);
        this.orientationReaderProvider = ProfileModule_ProvideOrientationReaderFactory.create(profileModule);
        this.thumbnailReaderProvider = ProfileModule_ProvideThumbnailReaderFactory.create(profileModule);
        this.rotationCalculatorProvider = ProfileModule_ProvideRotationCalculatorFactory.create(profileModule);
        // thumbnailLoaderProvider is not cached. Each get() goes through ProfileModule_ProvideThumbnailLoaderFactory again with
        // the four providers captured here.
        this.thumbnailLoaderProvider = ProfileModule_ProvideThumbnailLoaderFactory.create(profileModule, contextProvider, avatarFileFactoryProvider, orientationReaderProvider, thumbnailReaderProvider, rotationCalculatorProvider);
        // Both adapters feed contactImageUploadUseCaseProvider. The same presenceServiceProvider
        // instance is reused for presenceSourceProvider further down.
        this.loginApiConnectionProvider = new LoginApiConnectionProvider(dependencies);
        this.presenceServiceProvider = new PresenceServiceProvider(dependencies);
        // Shares contextProvider with thumbnailLoaderProvider, so both resolve Context through the
        // same AppComponent getter.
        this.contactPhotoFileStoreProvider = ProfileModule_ProvideContactPhotoFileStoreFactory.create(profileModule, contextProvider);
        // Its five inputs are all assigned above. In this component, profileImagePresenterProvider
        // is its only consumer.
        this.contactImageUploadUseCaseProvider = ProfileModule_ProvideContactImageUploadUseCaseFactory.create(profileModule, defaultSchedulersProvider, thumbnailLoaderProvider, loginApiConnectionProvider, presenceServiceProvider, contactPhotoFileStoreProvider);
        // Used only by the ProfileImagePresenter factory. injectProfileActivity calls
        // getBrandLogoProvider directly instead.
        this.brandLogoProviderProvider = new BrandLogoProviderProvider(dependencies);
        // Cached for the life of this component. The ProfileImagePresenter set on ProfileActivity is the
        // same one imagePickerViewProvider passes through ProfileModule_ProvideImagePickerViewFactory.
        this.profileImagePresenterProvider = DoubleCheck.provider(ProfileModule_ProvideProfileImagePresenterFactory.create(profileModule, imagePickerProvider, contactImageUploadUseCaseProvider, brandLogoProviderProvider));
        // This Activity provider has no DoubleCheck wrapper, unlike the one in PrivacyComponent.
        // Its only consumer is the cached userProfilePresenterProvider.
        this.activityProvider = ProfileModule_ProvideActivityFactory.create(profileModule);
        this.eventBusProvider = new EventBusProvider(dependencies);
        // Relies on profileImagePresenterProvider already being the cached provider, so the image-picker side
        // shares the activity's ProfileImagePresenter.
        this.imagePickerViewProvider = ProfileModule_ProvideImagePickerViewFactory.create(profileModule, profileImagePresenterProvider);
        // These three adapters are created before presenceSourceProvider because that factory
        // takes them as inputs.
        this.appSettingsProvider = new AppSettingsProvider(dependencies);
        this.contactStateStoreProvider = new ContactStateStoreProvider(dependencies);
        // Passed both to the PresenceSource factory and directly to the UserProfilePresenter
        // factory.
        this.connectionStateProvider = new ConnectionStateProvider(dependencies);
        // This provider is not cached, but its only consumer is presenceBinderProvider, which is.
        this.presenceSourceProvider = ProfileModule_ProvidePresenceSourceFactory.create(profileModule, presenceServiceProvider, appSettingsProvider, contactStateStoreProvider, connectionStateProvider);
        // Has no inputs, so it only needs to be assigned before presenceBinderProvider.
        this.viewModelBinderProvider = ProfileModule_ProvideViewModelBinderFactory.create(profileModule);
        // Cached, so the presenter built through userProfilePresenterProvider always sees one
        // PresenceBinder per component.
        this.presenceBinderProvider = DoubleCheck.provider(ProfileModule_ProvidePresenceBinderFactory.create(profileModule, presenceSourceProvider, viewModelBinderProvider));
        // Assigned before userProfilePresenterProvider, which takes it as an input.
        this.presenceManagerProvider = new PresenceManagerProvider(dependencies);
        // Only profileImagePresenterProvider, presenceBinderProvider and userProfilePresenterProvider are wrapped in DoubleCheck. Every
        // other provider calls its factory or getter on each get().
        this.userProfilePresenterProvider = DoubleCheck.provider(ProfileModule_ProvideUserProfilePresenterFactory.create(profileModule, activityProvider, eventBusProvider, imagePickerProvider, imagePickerViewProvider, presenceBinderProvider, presenceManagerProvider, connectionStateProvider));
    }

    @Override
    public void injectFragment(ProfileFragment profileFragment) {
        // Delegates to the private helper and discards the instance it returns.
        injectProfileFragment(profileFragment);
    }

    @Override
    public void injectActivity(ProfileActivity profileActivity) {
        injectProfileActivity(profileActivity);
    }

    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
        // Each dependency is read at injection time. A null from AppComponent stops injection
        // with NullPointerException partway through, leaving earlier setters already applied.
        ActivityCallManagerInjector.setBrandLogoProvider(instance, Preconditions.checkNotNull(dependencies.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
        // AppPreferences feeds setSessionStore here and setContactStore below, through two
        // separate getter calls.
        ActivityCallManagerInjector.setSessionStore(instance, Preconditions.checkNotNull(dependencies.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
        ActivityCallManagerInjector.setCallManager(instance, Preconditions.checkNotNull(dependencies.getSipSession(), "Cannot return null from a non-@Nullable component method"));
        // Calls getPresenceService directly rather than through presenceServiceProvider. Both end
        // in the same AppComponent getter.
        ActivityCallManagerInjector.setAccountSettings(instance, Preconditions.checkNotNull(dependencies.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
        ActivityCallManagerInjector.setContactStore(instance, Preconditions.checkNotNull(dependencies.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
        // Returns the same ProfileImagePresenter on every injection from this component, including after
        // the activity is recreated.
        ProfileActivityInjector.setPresenter(instance, this.profileImagePresenterProvider.get());
        // The value comes from getCallRepository, read on this call; connectionStateProvider is
        // not used here.
        ProfileActivityInjector.setConnectionState(instance, Preconditions.checkNotNull(dependencies.getCallRepository(), "Cannot return null from a non-@Nullable component method"));

        return instance;
    }

    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
        // userProfilePresenterProvider is cached, so a recreated fragment injected by the same component gets
        // the presenter it had before.
        ProfileFragmentBinder.setPresenter(instance, userProfilePresenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private ProfileModule profileModule;
        private AppComponent dependencies;

        private Builder() {
        }

        public Builder setProfileModule(ProfileModule profileModule) {
            // Null is rejected at once, so a bad argument fails here rather than in build. Calling
            // again replaces the earlier value.
            this.profileModule = Preconditions.checkNotNull(profileModule);
            return this;
        }

        public Builder setDependencies(AppComponent dependencies) {
            // Same null rule as setProfileModule; the last AppComponent set is the one build uses.
            this.dependencies = Preconditions.checkNotNull(dependencies);

            return this;
        }

        /**
         * Both setters are mandatory. A missing one makes build throw IllegalStateException naming
         * ProfileModule or AppComponent. The setters already reject null.
         */
        public ProfileInjector build() {
            Preconditions.checkBuilderRequirement(profileModule, ProfileModule.class);
            Preconditions.checkBuilderRequirement(dependencies, AppComponent.class);
            // Each build returns a new component whose three DoubleCheck providers start empty, so
            // presenters are shared only within one component.
            return new ProfileComponent(profileModule, dependencies);
        }
    }

    /**
     * Adapts one AppComponent getter to Provider. It holds no value of its own, reads the getter
     * on each get(), and turns a null result into NullPointerException.
     */
    private static class ContactStateStoreProvider implements Provider<ContactStateStore> {
        /**
         * Each adapter keeps only this reference, assigned in its constructor.
         */
        private final AppComponent dependencies;

        ContactStateStoreProvider(AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public ContactStateStore get() {
            // A null from the getter throws NullPointerException with this message, at whichever
            // get() call triggered it.
            return Preconditions.checkNotNull(dependencies.getContactStateStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same adapter pattern as ContactStateStoreProvider, over getLoginApiConnectionProvider; only
     * the ContactImageUploadUseCase factory takes it.
     */
    private static class LoginApiConnectionProvider implements Provider<ConnectionProvider<LoginApi>> {
        private final AppComponent dependencies;

        LoginApiConnectionProvider(AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public ConnectionProvider<LoginApi> get() {
            // Resolved again on every get(). Callers that need one shared instance rely on
            // AppComponent to return it.
            return Preconditions.checkNotNull(dependencies.getLoginApiConnectionProvider(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Reads getAppPreferences, the same getter injectProfileActivity uses for setSessionStore and
     * setContactStore. Only presenceSourceProvider takes this adapter.
     */
    private static class AppSettingsProvider implements Provider<AppSettings> {
        private final AppComponent dependencies;

        AppSettingsProvider(AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public AppSettings get() {
            return Preconditions.checkNotNull(dependencies.getAppPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter over getEventBus. Its only consumer is userProfilePresenterProvider.
     */
    private static class EventBusProvider implements Provider<EventBus> {
        private final AppComponent dependencies;

        EventBusProvider(AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public EventBus get() {
            return Preconditions.checkNotNull(dependencies.getEventBus(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter over getPresenceManager, following the same null rule as the others.
     */
    private static class PresenceManagerProvider implements Provider<PresenceManager> {
        private final AppComponent dependencies;

        PresenceManagerProvider(AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public PresenceManager get() {
            // Feeds userProfilePresenterProvider only. Because that provider is cached, this getter is read
            // once per component, when the presenter is first built.
            return Preconditions.checkNotNull(dependencies.getPresenceManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter over getConnectionState. One instance feeds both presenceSourceProvider and
     * userProfilePresenterProvider.
     */
    private static class ConnectionStateProvider implements Provider<ConnectionState> {
        private final AppComponent dependencies;

        ConnectionStateProvider(AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public ConnectionState get() {
            return Preconditions.checkNotNull(dependencies.getConnectionState(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter over getContext, shared by the two Context-taking module factories.
     */
    private static class ContextProvider implements Provider<Context> {
        private final AppComponent dependencies;

        ContextProvider(AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public Context get() {
            // Used by ProfileModule_ProvideThumbnailLoaderFactory and ProfileModule_ProvideContactPhotoFileStoreFactory. Each get() returns whatever Context
            // AppComponent supplies at that time.
            return Preconditions.checkNotNull(dependencies.getContext(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * One instance is shared by the ContactImageUploadUseCase and PresenceSource factories, so
     * both read getPresenceService through it.
     */
    private static class PresenceServiceProvider implements Provider<PresenceService> {
        private final AppComponent dependencies;

        PresenceServiceProvider(AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public PresenceService get() {
            return Preconditions.checkNotNull(dependencies.getPresenceService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter over getDefaultSchedulers. Only contactImageUploadUseCaseProvider takes it.
     */
    private static class DefaultSchedulersProvider implements Provider<DefaultSchedulers> {
        private final AppComponent dependencies;

        DefaultSchedulersProvider(AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public DefaultSchedulers get() {
            // Read each time contactImageUploadUseCaseProvider builds a value, since neither wrapper caches.
            return Preconditions.checkNotNull(dependencies.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter over getBrandLogoProvider. Only profileImagePresenterProvider consumes it.
     */
    private static class BrandLogoProviderProvider implements Provider<BrandLogoProvider> {
        private final AppComponent dependencies;

        BrandLogoProviderProvider(AppComponent dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public BrandLogoProvider get() {
            return Preconditions.checkNotNull(dependencies.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
