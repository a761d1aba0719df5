/*
 * Wraps an already built Observable. Each refresh call cancels the previous subscription and
 * subscribes to that same Observable again.
 */
package com.tallerex.mobile2019.sip.usecase;

import rx.Observable;

public class ObservableUseCase extends BaseUseCase {
    private final Observable observable;

    public ObservableUseCase(Observable observable, DefaultSchedulers schedulers) {
        super(schedulers);
        this.observable = observable;
    }

    @Override
    protected Observable buildObservable() {
        return observable;
    }

    public void refresh() {
        super.execute();
    }
}
