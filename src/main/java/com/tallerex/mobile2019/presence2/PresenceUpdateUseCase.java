/*
 * Changes the current user's presence locally and prepares it for syncing to the server, as one
 * chained Single. The steps run in this order: load and validate the current user and mark it as
 * set by client, validate the requested presence, apply it locally, then build the sync
 * configuration and pass it to PresenceConfigurator.prepareSync. request and user are instance
 * fields that later steps read when they run. The pipeline fields stay null until start calls
 * initPipeline, so start must come before the stream is built.
 */
package com.tallerex.mobile2019.presence2;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contact.presence.PresenceUpdater;
import com.tallerex.mobile2019.contact.presence.PresenceValidator;
import com.tallerex.mobile2019.errors.RequestException;
import com.tallerex.mobile2019.errors.TimeoutException;
import com.tallerex.mobile2019.config.PresenceOverrideSource;
import com.tallerex.mobile2019.config.SynchronizePresenceConfiguration;
import com.tallerex.mobile2019.presence.PresenceState;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Func1;

public class PresenceUpdateUseCase extends BaseUseCase {

    private static final AppLog log = AppLog.forClass(PresenceUpdateUseCase.class);

    private final PresenceService userRepository;
    private final PresenceValidator presenceApi;
    private final PresenceConfigurator presenceConfigurator;
    private final PresenceUpdater presenceService;

    /**
     * Set by start and read by the steps only when they run, not when the pipeline is built.
     */
    private PresenceState request;
    /**
     * Filled in by validateUser and reused by updatePresence and convertPresence, so it holds this
     * run's user only after the first step has run.
     */
    private ContactCurrentUser user;

    private Func1<Contact, Single<Boolean>> validatePresence;
    private Func1<Boolean, Single<ContactPresence>> updatePresence;
    private Func1<ContactPresence, Single<SynchronizePresenceConfiguration>> convertPresence;

    public PresenceUpdateUseCase(DefaultSchedulers schedulers, PresenceService userRepository, PresenceConfigurator presenceConfigurator, PresenceUpdater presenceService, PresenceValidator presenceApi) {
        super(schedulers);
        this.userRepository = userRepository;
        this.presenceConfigurator = presenceConfigurator;
        this.presenceService = presenceService;
        this.presenceApi = presenceApi;
    }

    private void initPipeline() {

        // Ignores its Contact argument and validates the requested presence instead. A
        // RequestException becomes the stream's error and ends the chain before any local change.
        validatePresence = new Func1<Contact, Single<Boolean>>() {
            @Override
            public Single<Boolean> call(Contact user) {
                return Single.create(new Single.OnSubscribe<Boolean>() {
                    @Override
                    public void call(SingleSubscriber<? super Boolean> subscriber) {
                        try {
                            presenceApi.validatePresence(request.getPresence());
                            subscriber.onSuccess(true);
                        } catch (RequestException e) {
                            log.error("validate presence: " + e.getMessage());
                            subscriber.onError(e);
                        }
                    }
                });
            }
        };

        // Runs only after validation has succeeded, and the Boolean is not read. It applies the
        // presence locally, then emits the requested presence for the next step.
        updatePresence = new Func1<Boolean, Single<ContactPresence>>() {
            @Override
            public Single<ContactPresence> call(Boolean validContact) {
                return Single.create(new Single.OnSubscribe<ContactPresence>() {
                    @Override
                    public void call(SingleSubscriber<? super ContactPresence> subscriber) {
                        presenceService.updatePresenceLocally(request.getPresence(), user, request.getStatus());
                        subscriber.onSuccess(request.getPresence());
                    }
                });
            }
        };

        // Unlike the other steps, this one does no work inside Single.create. It builds the
        // configuration right away and returns prepareSync's Single, which may make the REST call.
        convertPresence = new Func1<ContactPresence, Single<SynchronizePresenceConfiguration>>() {
            @Override
            public Single<SynchronizePresenceConfiguration> call(ContactPresence presence) {
                SynchronizePresenceConfiguration presenceChanged = presenceConfigurator.buildPresence(presence, request.getStatus());
                return presenceConfigurator.prepareSync(presenceChanged, user);
            }
        };
    }

    /**
     * Reads the current user on each subscription. On TimeoutException it asks the updater to
     * prepare for reconnect with the requested presence, then fails the stream. On success the
     * user is marked SETBYCLIENT, which configureSync treats as a state that must be sent to the
     * server.
     */
    private void validateUser(SingleSubscriber<? super Contact> subscriber) {
        user = userRepository.getCurrentUser();
        try {
            presenceService.validateContact(user);
            user.setPresenceStateSync(PresenceOverrideSource.SETBYCLIENT);
            subscriber.onSuccess(user);
        } catch (TimeoutException e) {
            log.debug("validate user error: " + e);
            presenceService.prepareForReconnect(request.getPresence());
            subscriber.onError(e);
        }
    }

    @Override
    public Observable buildObservable() {
        // Nothing runs until subscription. toObservable turns the single result into a one-item
        // Observable to fit the raw Observable return type.
        return Single.create(new Single.OnSubscribe<Contact>() {
            @Override
            public void call(SingleSubscriber<? super Contact> subscriber) {
                validateUser(subscriber);
            }
        })
                .flatMap(validatePresence)
                .flatMap(updatePresence)
                .flatMap(convertPresence)
                .toObservable();
    }

    /**
     * initPipeline recreates the step functions on every start. It has to run before execute
     * because buildObservable passes those fields to flatMap.
     */
    public void start(PresenceState request) {
        this.request = request;
        initPipeline();
        super.execute();
    }
}
