package com.tallerex.mobile2019.presenter.visibility;

import com.tallerex.mobile2019.config.Profile2;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

import java.util.List;

/**
 * visibility subscriber
 */
public class PresenceVisibilitySubscriber extends BaseSubscriber<List<Profile2>> {

    private final VisibilityCallback callback;

    public PresenceVisibilitySubscriber(VisibilityCallback callback) {
        this.callback = callback;
    }

    /**
     * The base class handles each value or error before the callback sees it, as in
     * ContactListSubscriber.
     */
    @Override
    public void onNext(List<Profile2> model) {
        super.onNext(model);

        callback.onVisibilityListLoaded(model);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        callback.onVisibilityError(e);
    }
}
