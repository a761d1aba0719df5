/*
 * Adapts the numbers use case's results to a VisibilityCallback: each emitted list goes to
 * onVisibilityListLoaded and each error to onVisibilityError, after the base subscriber's own
 * handling has run.
 */
package com.tallerex.mobile2019.presenter.visibility;

import com.tallerex.mobile2019.config.Numbers;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

import java.util.List;

/**
 * visibility subscriber
 */
public class PresenceVisibilitySubscriber extends BaseSubscriber<List<Numbers>> {

    private final VisibilityCallback callback;

    public PresenceVisibilitySubscriber(VisibilityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(List<Numbers> model) {
        super.onNext(model);

        callback.onVisibilityListLoaded(model);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        callback.onVisibilityError(e);
    }
}
