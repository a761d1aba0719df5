/*
 * Static entry point that builds a RecentCallsPresenter from outside its package, because the
 * constructor is package-private.
 */
package com.tallerex.mobile2019.recents;

import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.usecase.contacts.ContactSearchInteractor;
import com.tallerex.mobile2019.usecase.sync.RemoveRecentsUseCase;
import com.tallerex.mobile2019.usecase.sync.MarkRecentsSeenUseCase;
import com.tallerex.mobile2019.usecase.sync.MappedListUseCase;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.recentcalls.RecentCall;

import java.util.List;

public final class RecentCallsPresenterFactory {
    public static RecentCallsPresenter createPresenter(MarkRecentsSeenUseCase seenUseCase, RemoveRecentsUseCase deleteUseCase, ContactSearchInteractor contactUseCase, MappedListUseCase<List<RecentCall>> recentCallsUseCase, MappedListUseCase<List<RecentCall>> presenceUseCase, SyncStatus playServices, CallSettings unseenRepository, EventBus eventBus) {
        // The arguments are passed in the constructor's order; the two MappedListUseCase
        // parameters share a type, so swapping them would still compile but mix up the recent
        // calls and presence loads.
        return new RecentCallsPresenter(    seenUseCase,     deleteUseCase,     contactUseCase,     recentCallsUseCase,     presenceUseCase,     playServices,     unseenRepository,     eventBus);
    }
}
