/*
 * Use case whose stream is the presence service's service-info observable. start hands off to the
 * inherited execute, and buildObservable supplies the stream.
 */
package com.tallerex.mobile2019.presence2;

import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.UseCaseSchedulers;

import rx.Observable;

public class ContactPresenceUseCase extends BaseUseCase {

    private final PresenceService presenceRepository;

    public ContactPresenceUseCase(UseCaseSchedulers schedulers, PresenceService presenceRepository) {
        super(schedulers);
        this.presenceRepository = presenceRepository;
    }

    /**
     * The Observable is raw, so subscribers receive untyped items.
     */
    @Override
    protected Observable buildObservable() {
        return presenceRepository.observeServiceInfo();
    }

    public void start() {
        super.execute();
    }
}
