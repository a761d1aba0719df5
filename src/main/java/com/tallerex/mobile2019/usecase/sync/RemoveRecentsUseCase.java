/*
 * Deletes recent calls by id: setIds copies the ids and starts the use case, which hands them to
 * CallSettings and then starts its deleted-calls sync.
 */
package com.tallerex.mobile2019.usecase.sync;

import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RemoveRecentsUseCase extends BaseUseCase {

    private final CallSettings store;
    ArrayList<Integer> ids;

    public RemoveRecentsUseCase(DefaultSchedulers schedulers, CallSettings store) {
        super(schedulers);
        this.store = store;
    }

    @Override
    protected Observable<Void> buildObservable() {
        store.setCallIds(ids);
        return store.startDeletedCallsSync();
    }

    public void setIds(List<Integer> ids) {
        // This is a copy, so later changes to the caller's list do not alter the ids handed to the
        // store.
        this.ids = new ArrayList<>(ids);
        super.execute();
    }
}
