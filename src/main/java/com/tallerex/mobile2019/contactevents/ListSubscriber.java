/*
 * Forwards a recent-call list stream to a ListListener. Each emitted list and any error go
 * straight through without calling the BaseSubscriber versions of onNext and onError.
 */
package com.tallerex.mobile2019.contactevents;

import com.tallerex.mobile2019.recentcalls.RecentCall;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

import java.util.List;

public class ListSubscriber extends BaseSubscriber<List<RecentCall>> {

    private final ListListener listener;

    public ListSubscriber(ListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(List<RecentCall> list) {
        listener.onListLoaded(list);
    }

    @Override
    public void onError(Throwable error) {
        listener.onListError(error);
    }
}
