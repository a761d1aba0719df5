/*
 * Forwards recent-call list emissions to a NumberListListener as onItemsLoaded and errors as
 * onLoadError. It overrides BaseSubscriber without calling the parent's onNext or onError.
 */
package com.tallerex.mobile2019.contactevents;

import com.tallerex.mobile2019.recentcalls.RecentCall;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

import java.util.List;

public class NumberListSubscriber extends BaseSubscriber<List<RecentCall>> {

    private final NumberListListener listener;

    public NumberListSubscriber(NumberListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(List<RecentCall> numbers) {
        listener.onItemsLoaded(numbers);
    }

    @Override
    public void onError(Throwable error) {
        listener.onLoadError(error);
    }
}
