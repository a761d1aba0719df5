/*
 * Wires the call screen's activity and fragment. CallComponentBuilder collects an ActivityModule
 * and an AppComponent, then build() adds a default SipModule and constructs the component, whose
 * initialize step sets up providers before any injection runs. injectCallActivity and
 * injectCallFragment pass each target's dependencies to static setter helpers, reading most values
 * straight from appComponent with a null check on each read. The polling source, the timer source
 * and the Activity are memoized per component, so every fragment injected by one component gets
 * the same instances, while each CallActivity injection and each fragment injection build a new
 * volume key handler or CallController. A null from a required appComponent getter aborts
 * injection with NullPointerException partway through, and setters that already ran stay applied.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.activities.CallActivity;
import com.tallerex.mobile2019.activities.CallActivityInjector;
import com.tallerex.mobile2019.activities.VoiceVolumeObserver;
import com.tallerex.mobile2019.call.CallController;
import com.tallerex.mobile2019.call.keys.VolumeKeyHandler;
import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.device.ConditionalAction;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.call.context.CallbackAction;
import com.tallerex.mobile2019.config.CallStateTracker;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.threading.BackgroundExecutor;
import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.fragments.CallFragment;
import com.tallerex.mobile2019.fragments.CallFragmentInjector;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.SipModule_ProvideVolumeKeyHandlerFactory;
import com.tallerex.mobile2019.di.factory.SipModule_ProvideCallbackActionFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvidePollingSourceFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideTimerSourceFactory;
import com.tallerex.mobile2019.di.factory.SipModule;
import com.tallerex.mobile2019.notification2.NotificationHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Only the nested builder can create instances, because the constructor is private; callers see
 * the result only through CallInjector.
 */
public final class CallComponent implements CallInjector {
    /**
     * Plain provider that asks appComponent for the SIP session on each get(); it is used only as
     * an input to the polling source factory.
     */
    private Provider<CallRepository> callRepositoryProvider;
    /**
     * Plain provider shared by the polling and timer factories; it re-reads getDefaultSchedulers
     * whenever one of them asks.
     */
    private Provider<DefaultSchedulers> schedulersProvider;
    /**
     * Memoized: the first get() builds the polling use case from the repository and schedulers,
     * and later calls return that same object.
     */
    private Provider<ObservableUseCase> pollingSourceProvider;
    /**
     * Memoized like the polling source, but it depends only on the schedulers.
     */
    private Provider<ObservableUseCase> timerSourceProvider;
    /**
     * Memoized Activity from the ActivityModule, handed to every CallFragment this component
     * injects.
     */
    private Provider<Activity> activityProvider;
    /**
     * Source of nearly every dependency; it is queried again on each injection rather than cached
     * here.
     */
    private final AppComponent appComponent;
    /**
     * Never null once constructed, because build() creates a SipModule whenever none is set.
     */
    private final SipModule sipModule;

    /**
     * initialize reads only its parameters, so assigning the fields first is not needed by it; it
     * must still finish before any inject method touches the providers.
     */
    private CallComponent(SipModule sipModuleParam, ActivityModule activityModuleParam, AppComponent appComponentParam) {

        this.appComponent = appComponentParam;
        this.sipModule = sipModuleParam;
        initialize(sipModuleParam, activityModuleParam, appComponentParam);
    }

    /**
     * Callers must call module(...) and dependencies(...) on the returned builder before build(),
     * or build() throws.
     */
    public static CallComponentBuilder builder() {
        return new CallComponentBuilder();
    }

    /**
     * Calls the module factory with a CallbackAction created just for this call; nothing in this
     * class caches the handler, so each CallActivity injection asks for a new one.
     */
    private VolumeKeyHandler createVolumeKeyHandler() {
        return SipModule_ProvideVolumeKeyHandlerFactory.proxyProvideVolumeKeyHandler(sipModule, createCallbackAction());
    }

    /**
     * Builds a new CallController on each call. The polling and timer use cases come from memoized
     * providers, so all controllers from one component share them. A null from any appComponent
     * getter throws NullPointerException with the given message before the controller is
     * constructed.
     */
    private CallController createCallController() {
        ObservableUseCase pollingSource = pollingSourceProvider.get();
        ObservableUseCase timerSource = timerSourceProvider.get();
        ContactRepository contactRepository = appComponent.getContactRepository();
        Preconditions.checkNotNull(contactRepository, "Cannot return null from a non-@Nullable component method");
        CallSettings callSettings = appComponent.getCallSettings();
        Preconditions.checkNotNull(callSettings, "Cannot return null from a non-@Nullable component method");
        PresenceService presenceService = appComponent.getPresenceService();
        Preconditions.checkNotNull(presenceService, "Cannot return null from a non-@Nullable component method");
        CallRepository callRepository = appComponent.getSipSession();
        Preconditions.checkNotNull(callRepository, "Cannot return null from a non-@Nullable component method");
        // Fully qualified because this SIP-layer controller shares its simple name with the
        // call-package CallController built below.
        com.tallerex.mobile2019.sip.api.CallController sipCallController = appComponent.getCallController();
        Preconditions.checkNotNull(sipCallController, "Cannot return null from a non-@Nullable component method");
        AppSettings appSettings = appComponent.getAppPreferences();
        Preconditions.checkNotNull(appSettings, "Cannot return null from a non-@Nullable component method");
        AudioRouteManager audioRouteManager = appComponent.getAudioRouteManager();
        Preconditions.checkNotNull(audioRouteManager, "Cannot return null from a non-@Nullable component method");
        // Argument order must match the constructor's parameter list; the two use cases come
        // first, followed by the seven appComponent values.
        return new CallController(pollingSource, timerSource, contactRepository, callSettings, presenceService, callRepository, sipCallController, appSettings, audioRouteManager);
    }

    /**
     * A null from getConditionalAction throws here, before the module factory runs.
     */
    private CallbackAction createCallbackAction() {
        ConditionalAction conditionalAction = appComponent.getConditionalAction();
        Preconditions.checkNotNull(conditionalAction, "Cannot return null from a non-@Nullable component method");
        return SipModule_ProvideCallbackActionFactory.proxyProvideCallbackAction(sipModule, conditionalAction);
    }

    // Scoped bindings are wrapped in DoubleCheck so each is created once per component.
    @SuppressWarnings("unchecked")
    private void initialize(final SipModule sipModuleParam, final ActivityModule activityModuleParam, final AppComponent appComponentParam) {
        // These two providers call appComponent on every get() and do no caching themselves; the
        // DoubleCheck wrappers below supply the once-per-component behaviour.
        this.callRepositoryProvider = new CallRepositoryProvider(appComponentParam);
        this.schedulersProvider = new DefaultSchedulersProvider(appComponentParam);
        // The polling factory takes both plain providers, so those must be assigned before this
        // line runs.
        this.pollingSourceProvider = DoubleCheck.provider(ActivityModule_ProvidePollingSourceFactory.create(activityModuleParam, callRepositoryProvider, schedulersProvider));
        this.timerSourceProvider = DoubleCheck.provider(ActivityModule_ProvideTimerSourceFactory.create(activityModuleParam, schedulersProvider));
        // The Activity comes only from the module, so every fragment this component injects shares
        // one instance.
        this.activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
    }

    /**
     * Sets fields in a fixed order: first the five base fields through
     * ActivityCallManagerInjector, then the CallActivity-specific fields through
     * CallActivityInjector. getAppPreferences is read twice, once for the session store and once
     * for the contact store, so whether those two fields hold the same object depends on
     * appComponent.
     */
    private CallActivity injectCallActivityMembers(CallActivity instance) {
        BrandLogoProvider brandLogoProvider = appComponent.getBrandLogoProvider();
        Preconditions.checkNotNull(brandLogoProvider, "Cannot return null from a non-@Nullable component method");
        ActivityCallManagerInjector.setBrandLogoProvider(instance, brandLogoProvider);
        AppSettings appSettings = appComponent.getAppPreferences();
        Preconditions.checkNotNull(appSettings, "Cannot return null from a non-@Nullable component method");
        ActivityCallManagerInjector.setSessionStore(instance, appSettings);
        CallRepository callRepository = appComponent.getSipSession();
        Preconditions.checkNotNull(callRepository, "Cannot return null from a non-@Nullable component method");
        ActivityCallManagerInjector.setCallManager(instance, callRepository);
        PresenceService presenceService = appComponent.getPresenceService();
        Preconditions.checkNotNull(presenceService, "Cannot return null from a non-@Nullable component method");
        ActivityCallManagerInjector.setAccountSettings(instance, presenceService);
        AppSettings contactSettings = appComponent.getAppPreferences();
        Preconditions.checkNotNull(contactSettings, "Cannot return null from a non-@Nullable component method");
        ActivityCallManagerInjector.setContactStore(instance, contactSettings);
        // Each injected activity gets its own presenter, built through createCallbackAction.
        CallActivityInjector.setKeyHandler(instance, createVolumeKeyHandler());
        VoiceVolumeObserver voiceVolumeObserver = appComponent.getVoiceVolumeObserver();
        Preconditions.checkNotNull(voiceVolumeObserver, "Cannot return null from a non-@Nullable component method");
        CallActivityInjector.setVolumeObserver(instance, voiceVolumeObserver);
        com.tallerex.mobile2019.sip.api.CallController sipCallController = appComponent.getCallController();
        Preconditions.checkNotNull(sipCallController, "Cannot return null from a non-@Nullable component method");
        CallActivityInjector.setCallManager(instance, (com.tallerex.mobile2019.sip.api.CallController) sipCallController);
        BackgroundExecutor backgroundExecutor = appComponent.getBackgroundExecutor();
        Preconditions.checkNotNull(backgroundExecutor, "Cannot return null from a non-@Nullable component method");
        CallActivityInjector.setBackgroundExecutor(instance, backgroundExecutor);
        ObserveSchedulerProvider observeSchedulerProvider = appComponent.getObserveSchedulerProvider();
        Preconditions.checkNotNull(observeSchedulerProvider, "Cannot return null from a non-@Nullable component method");
        CallActivityInjector.setSchedulerProvider(instance, observeSchedulerProvider);
        NotificationHelper notificationHelper = appComponent.getNotificationHelper();
        Preconditions.checkNotNull(notificationHelper, "Cannot return null from a non-@Nullable component method");
        CallActivityInjector.setNotificationHelper(instance, notificationHelper);
        ConnectionProvider<CallStateTracker> callEventSource = appComponent.getCallEventSource();
        Preconditions.checkNotNull(callEventSource, "Cannot return null from a non-@Nullable component method");
        // Passed as a raw ConnectionProvider, which drops the CallStateTracker type argument.
        CallActivityInjector.setCallStateProvider(instance, (ConnectionProvider) callEventSource);
        AudioRouteManager audioRouteManager = appComponent.getAudioRouteManager();
        Preconditions.checkNotNull(audioRouteManager, "Cannot return null from a non-@Nullable component method");
        CallActivityInjector.setAudioRouteManager(instance, audioRouteManager);
        RingtonePlayer ringtone = appComponent.getRingtone();
        Preconditions.checkNotNull(ringtone, "Cannot return null from a non-@Nullable component method");
        CallActivityInjector.setRingtonePlayer(instance, ringtone);
        return instance;
    }

    /**
     * Each fragment gets a newly built CallController but shares the component's single Activity.
     * The controller is built first, so a null from any of its appComponent getters throws before
     * any fragment field is set.
     */
    private CallFragment injectCallFragmentMembers(CallFragment instance) {
        CallFragmentInjector.injectCallController(instance, createCallController());
        CallFragmentInjector.injectActivity(instance, activityProvider.get());
        Context context = appComponent.getContext();
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
        CallFragmentInjector.injectContext(instance, context);
        AudioManager audioManager = appComponent.getAudioManager();
        Preconditions.checkNotNull(audioManager, "Cannot return null from a non-@Nullable component method");
        CallFragmentInjector.injectAudioManager(instance, audioManager);
        NotificationHelper notificationHelper = appComponent.getNotificationHelper();
        Preconditions.checkNotNull(notificationHelper, "Cannot return null from a non-@Nullable component method");
        CallFragmentInjector.injectNotificationHelper(instance, notificationHelper);
        return instance;
    }

    @Override
    public void injectCallFragment(CallFragment instance) {
        // Delegates to the members method and drops the returned instance, which is the same
        // object passed in.
        injectCallFragmentMembers(instance);
    }

    @Override
    public void injectCallActivity(CallActivity instance) {
        injectCallActivityMembers(instance);
    }

    /**
     * Reads getDefaultSchedulers on every get(). Caching happens only through the DoubleCheck
     * wrapper that uses it.
     */
    private static class DefaultSchedulersProvider implements Provider<DefaultSchedulers> {
        private final AppComponent appComponent;

        DefaultSchedulersProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public DefaultSchedulers get() {
            DefaultSchedulers schedulers = appComponent.getDefaultSchedulers();
            Preconditions.checkNotNull(schedulers, "Cannot return null from a non-@Nullable component method");
            return schedulers;
        }
    }

    /**
     * Like DefaultSchedulersProvider, it reads getSipSession on every get() and throws
     * NullPointerException on null. Caching happens only in the DoubleCheck-wrapped polling source
     * built from it.
     */
    private static class CallRepositoryProvider implements Provider<CallRepository> {
        private final AppComponent appComponent;

        CallRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CallRepository get() {
            CallRepository callRepository = appComponent.getSipSession();
            Preconditions.checkNotNull(callRepository, "Cannot return null from a non-@Nullable component method");
            return callRepository;
        }
    }

    /**
     * sipModule has no setter, so the only SipModule a component ever receives is the default that
     * build() creates.
     */
    public static final class CallComponentBuilder {
        private SipModule sipModule;

        private ActivityModule activityModule;

        private AppComponent appComponent;

        private CallComponentBuilder() {
        }

        /**
         * Null is rejected at once with NullPointerException; a second call replaces the module
         * set earlier.
         */
        public CallComponentBuilder module(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * Same rule as module(...): null throws at once, and a later call overwrites the earlier
         * dependency.
         */
        public CallComponentBuilder dependencies(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public CallInjector build() {
            // The first build() creates the SipModule, and later build() calls on the same builder
            // reuse that same module in each new component.
            if (sipModule == null) {
                this.sipModule = new SipModule();
            }
            // A missing module or dependency throws IllegalStateException here, before any
            // component is created.
            Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new CallComponent(sipModule, activityModule, appComponent);
        }
    }
}
