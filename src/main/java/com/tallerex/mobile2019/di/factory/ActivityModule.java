/*
 * Holds the Activity it was built with and hands out objects for activity-level wiring: an adapter
 * tied to that Activity, contact list and search interactors, recent-call list use cases, and use
 * cases that reach the server through a connection provider. Each provide method builds a new
 * instance from its arguments on every call. The only state kept is the activity field. The two
 * ObservableUseCase sources differ only in their trigger: a fixed 500 ms tick, or the call stream
 * from the repository.
 */
package com.tallerex.mobile2019.di.factory;

import android.app.Activity;

import com.tallerex.mobile2019.adapters.DialPadMoreContactsAdapter;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.usecase.sync.RemoveRecentsUseCase;
import com.tallerex.mobile2019.usecase.sync.MarkRecentsSeenUseCase;
import com.tallerex.mobile2019.usecase.sync.MappedListUseCase;
import com.tallerex.mobile2019.usecase.contacts.ContactListInteractor;
import com.tallerex.mobile2019.usecase.contacts.ContactSearchInteractor;
import com.tallerex.mobile2019.f.g.forwarding.SaveForwardingUseCase;
import com.tallerex.mobile2019.recentcalls.RecentCall;
import com.tallerex.mobile2019.recentcalls.RecentCallsMapper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class ActivityModule {
    /**
     * Set once in the constructor and never reassigned; it is what provideAdapter passes on.
     */
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }


    /**
     * Package-private accessor read by ActivityModule_ProvideActivityFactory, which rejects a null here with
     * NullPointerException.
     */
    Activity getActivity() {
        return activity;
    }

    ObservableUseCase provideTimerSource(DefaultSchedulers schedulers) {
        // Observable.interval emits 0, 1, 2 and so on every 500 ms, so a subscriber sees about two
        // ticks per second, and the first tick arrives after one full period rather than at
        // subscription.
        Observable<?> trigger = Observable.interval(500, TimeUnit.MILLISECONDS);
        return new ObservableUseCase(trigger, schedulers);
    }

    ObservableUseCase providePollingSource(CallRepository callRepository, DefaultSchedulers schedulers) {
        // Unlike the timer source, emissions here follow whatever observeCalls pushes, so their
        // pace is set by the repository, not by a clock.
        return new ObservableUseCase(callRepository.observeCalls(), schedulers);
    }

    DialPadMoreContactsAdapter provideAdapter() {
        // The adapter is built around the Activity given to this module's constructor.
        return new DialPadMoreContactsAdapter(activity);
    }

    ContactListInteractor provideContactListInteractor(DefaultSchedulers schedulerProvider, ContactRepository contactRepository, AppSettings appSettings) {
        return new ContactListInteractor(schedulerProvider, contactRepository, appSettings);
    }

    SaveForwardingUseCase provideSaveForwardingUseCase(ConnectionProvider<LoginApi> connectionProvider, AppSettings settings, DefaultSchedulers schedulers) {
        // Takes a ConnectionProvider<LoginApi> rather than a LoginApi, so the use case gets the
        // connector through the provider instead of having it fixed when the use case is made.
        return new SaveForwardingUseCase(connectionProvider, settings, schedulers);
    }

    MarkRecentsSeenUseCase provideMarkRecentsSeenUseCase(ConnectionProvider<LoginApi> connectionProvider, DefaultSchedulers schedulers, CallSettings callSettings) {
        return new MarkRecentsSeenUseCase(connectionProvider, schedulers, callSettings);
    }

    public RemoveRecentsUseCase provideRemoveRecentsUseCase(DefaultSchedulers schedulers, CallSettings callSettings) {
        // Unlike the mark-seen use case, this is built without a connection provider, from
        // schedulers and call settings only.
        return new RemoveRecentsUseCase(schedulers, callSettings);
    }

    ContactSearchInteractor provideContactSearchInteractor(DefaultSchedulers schedulerProvider, ContactRepository contactRepository, AppSettings appSettings) {
        return new ContactSearchInteractor(schedulerProvider, contactRepository, appSettings);
    }

    MappedListUseCase<List<RecentCall>> provideListLoader(DefaultSchedulers schedulers, CallSettings callSettings, RecentCallsMapper mapper) {
        // Builds a MappedListUseCase from the same three kinds of arguments as provideListPager;
        // each call gives a separate instance.
        return new MappedListUseCase<>(schedulers, callSettings, mapper);
    }

    MappedListUseCase<List<RecentCall>> provideListPager(DefaultSchedulers schedulers, CallSettings callSettings, RecentCallsMapper mapper) {
        return new MappedListUseCase<>(schedulers, callSettings, mapper);
    }
}
