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

import d.a.b_2;
import d.a.c_2;
import e.a.a_2;

/**
 * Builds a UserProfilePresenter from seven dependencies through module.provideCallPresenter, whose
 * name differs from the type it returns.
 */
public final class ActivityPresenterFactory implements b_2<UserProfilePresenter> {
    private final ActivityModule2 module;
    private final a_2<Activity> activity;
    /**
     * Field names don't match what they hold: viewProvider holds the EventBus, viewModelProvider
     * the ImagePicker, presenterProvider the ImagePickerView, listProvider the PresenceBinder,
     * resourceProvider the PresenceManager and analyticsProvider the ConnectionState.
     */
    private final a_2<EventBus> viewProvider;
    private final a_2<ImagePicker> viewModelProvider;
    private final a_2<ImagePickerView> presenterProvider;
    private final a_2<PresenceBinder<UserProfileViewModel>> listProvider;
    private final a_2<PresenceManager> resourceProvider;
    private final a_2<ConnectionState> analyticsProvider;
    public ActivityPresenterFactory(final ActivityModule2 module, final a_2<Activity> activity, final a_2<EventBus> eventBus, final a_2<ImagePicker> imagePicker, final a_2<ImagePickerView> pickerView, final a_2<PresenceBinder<UserProfileViewModel>> presenceBinder, final a_2<PresenceManager> presenceManager, final a_2<ConnectionState> connectionState) {
        this.module = module;
        this.activity = activity;
        viewProvider = eventBus;
        viewModelProvider = imagePicker;
        presenterProvider = pickerView;
        listProvider = presenceBinder;
        resourceProvider = presenceManager;
        analyticsProvider = connectionState;
    }

    public static ActivityPresenterFactory create(
        final ActivityModule2 module,
        final a_2<Activity> activity,
        final a_2<EventBus> eventBus,
        final a_2<ImagePicker> imagePicker,
        final a_2<ImagePickerView> pickerView,
        final a_2<PresenceBinder<UserProfileViewModel>> presenceBinder,
        final a_2<PresenceManager> presenceManager,
        final a_2<ConnectionState> connectionState) {
        return new ActivityPresenterFactory(module, activity, eventBus, imagePicker, pickerView, presenceBinder,
                presenceManager, connectionState);
    }

    /**
     * Static form for callers that already hold the dependencies. get() delegates here, so both
     * paths apply the same null rule.
     */
    public static UserProfilePresenter provideActivityPresenter(
        final ActivityModule2 module,
        final Activity activity,
        final EventBus eventBus,
        final ImagePicker imagePicker,
        final ImagePickerView pickerView,
        final PresenceBinder<UserProfileViewModel> presenceBinder,
        final PresenceManager presenceManager,
        final ConnectionState connectionState) {
        UserProfilePresenter presenter = module.provideCallPresenter(activity, eventBus, imagePicker, pickerView, presenceBinder, presenceManager, connectionState);
        // The message states the rule: the module method may not return null.
        c_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    @Override
    public UserProfilePresenter get() {
        // Each call fetches all seven dependencies again and asks the module again; this class
        // keeps no presenter.
        return provideActivityPresenter(module, activity.get(), viewProvider.get(), viewModelProvider.get(), presenterProvider.get(), listProvider.get(),
                resourceProvider.get(), analyticsProvider.get());
    }
}
