/*
 * Wires ProfileModule.provideUserProfilePresenter into Dagger: the factory stores the module and
 * one Provider for each of the seven dependencies, from the Activity through the ConnectionState.
 * get() resolves every provider left to right and passes the values to the static
 * provideUserProfilePresenter, which forwards them to the module and throws NullPointerException
 * if the module returns null. The Activity is resolved on each get() as well, so the presenter
 * receives whatever Activity that provider gives at the moment of the call.
 */
package com.tallerex.mobile2019.di.factory;

import android.app.Activity;

import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.model.UserProfileViewModel;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.presenter.profile.ImagePickerView;
import com.tallerex.mobile2019.presenter.profile.UserProfilePresenter;
import com.tallerex.mobile2019.imagepick.ImagePicker;
import com.tallerex.mobile2019.contact.presence.PresenceBinder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a UserProfilePresenter from seven dependencies through module.provideUserProfilePresenter, whose
 * name differs from the type it returns.
 */
public final class ProfileModule_ProvideUserProfilePresenterFactory implements Factory<UserProfilePresenter> {
    private final ProfileModule module;
    /**
     * Unlike the other fields this one has no Provider suffix, but it is still a Provider and is
     * resolved in get().
     */
    private final Provider<Activity> activity;
    /**
     * Field names don't match what they hold: eventBusProvider holds the EventBus, imagePickerProvider
     * the ImagePicker, imagePickerViewProvider the ImagePickerView, presenceBinderProvider the PresenceBinder,
     * presenceManagerProvider the PresenceManager and connectionStateProvider the ConnectionState.
     */
    private final Provider<EventBus> eventBusProvider;
    private final Provider<ImagePicker> imagePickerProvider;
    private final Provider<ImagePickerView> imagePickerViewProvider;
    private final Provider<PresenceBinder<UserProfileViewModel>> presenceBinderProvider;
    private final Provider<PresenceManager> presenceManagerProvider;
    private final Provider<ConnectionState> connectionStateProvider;
    /**
     * Each parameter goes to the field of its own type; pickerView lands in
     * imagePickerViewProvider. No provider is called during construction.
     */
    public ProfileModule_ProvideUserProfilePresenterFactory(final ProfileModule module, final Provider<Activity> activity, final Provider<EventBus> eventBus, final Provider<ImagePicker> imagePicker, final Provider<ImagePickerView> pickerView, final Provider<PresenceBinder<UserProfileViewModel>> presenceBinder, final Provider<PresenceManager> presenceManager, final Provider<ConnectionState> connectionState) {
        this.module = module;
        this.activity = activity;
        eventBusProvider = eventBus;
        imagePickerProvider = imagePicker;
        imagePickerViewProvider = pickerView;
        presenceBinderProvider = presenceBinder;
        presenceManagerProvider = presenceManager;
        connectionStateProvider = connectionState;
    }

    /**
     * Passes its arguments to the constructor in the same order; each call returns a new factory
     * sharing only the given module and providers.
     */
    public static ProfileModule_ProvideUserProfilePresenterFactory create(
        final ProfileModule module,
        final Provider<Activity> activity,
        final Provider<EventBus> eventBus,
        final Provider<ImagePicker> imagePicker,
        final Provider<ImagePickerView> pickerView,
        final Provider<PresenceBinder<UserProfileViewModel>> presenceBinder,
        final Provider<PresenceManager> presenceManager,
        final Provider<ConnectionState> connectionState) {
        return new ProfileModule_ProvideUserProfilePresenterFactory(module, activity, eventBus, imagePicker, pickerView, presenceBinder,
                presenceManager, connectionState);
    }

    public static UserProfilePresenter provideUserProfilePresenter(
        final ProfileModule module,
        final Activity activity,
        final EventBus eventBus,
        final ImagePicker imagePicker,
        final ImagePickerView pickerView,
        final PresenceBinder<UserProfileViewModel> presenceBinder,
        final PresenceManager presenceManager,
        final ConnectionState connectionState) {
        // The module receives the seven values in the order get() resolved them: activity,
        // eventBus, imagePicker, pickerView, presenceBinder, presenceManager, connectionState.
        UserProfilePresenter presenter = module.provideUserProfilePresenter(activity, eventBus, imagePicker, pickerView, presenceBinder, presenceManager, connectionState);
        // Throws NullPointerException with this message when the module returns null, so get()
        // never hands out a null presenter.
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    @Override
    public UserProfilePresenter get() {
        // If any provider throws, those to its right are never called and no presenter is built;
        // the presence binder provider is typed for UserProfileViewModel to match the module
        // parameter.
        return provideUserProfilePresenter(module, activity.get(), eventBusProvider.get(), imagePickerProvider.get(), imagePickerViewProvider.get(), presenceBinderProvider.get(),
                presenceManagerProvider.get(), connectionStateProvider.get());
    }
}
