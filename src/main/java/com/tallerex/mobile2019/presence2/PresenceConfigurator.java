/*
 * Prepares the self user's presence for syncing with the server. buildPresence turns a presence
 * and status into a SynchronizePresenceConfiguration, and marks manual offline with a flag instead
 * of mapping it. prepareSync then resets savedOnServer and, depending on the contact's presence
 * sync state, either sends the configuration through the REST login API or returns it straight
 * away. The same configuration object is changed along the way and emitted as the result, so
 * callers read savedOnServer from it.
 */
package com.tallerex.mobile2019.presence2;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.contact.presence.PresenceMapper;
import com.tallerex.mobile2019.config.PresenceConfiguration;
import com.tallerex.mobile2019.config.SynchronizePresenceConfiguration;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class PresenceConfigurator {

    private static final AppLog log = AppLog.forClass(PresenceConfigurator.class);

    /**
     * Used only in buildPresence, and only when the presence is not manual offline.
     */
    private final PresenceMapper converter = new PresenceMapper();
    private final ConnectionProvider<LoginApi> restServiceProvider;

    public PresenceConfigurator(ConnectionProvider<LoginApi> restServiceProvider) {
        this.restServiceProvider = restServiceProvider;
    }

    /**
     * Manual offline skips the REST call and leaves savedOnServer false, as prepareSync set it.
     * Otherwise savedOnServer takes the server's reply. toSingle fails if putPresenceConfiguration emits
     * nothing or more than one item.
     */
    private Single<SynchronizePresenceConfiguration> sendPresenceRequest(final SynchronizePresenceConfiguration configuration) {
        if (configuration.presenceManualOffline) {
            return Observable.just(configuration).toSingle();
        } else {
            // The provider is read on each send, so the connection it currently holds is the one
            // used. It must supply an API instance at this point.
            LoginApi swyxRest = restServiceProvider.get();
            return swyxRest.putPresenceConfiguration(configuration.presenceConfiguration)
                    .flatMap(new Func1<Boolean, Observable<SynchronizePresenceConfiguration>>() {
                        @Override
                        public Observable<SynchronizePresenceConfiguration> call(Boolean aBoolean) {
                            // This changes the caller's configuration object inside the stream, so
                            // the object given to prepareSync carries the server's answer once the
                            // Single succeeds.
                            configuration.savedOnServer = aBoolean;
                            return Observable.just(configuration);
                        }
                    })
                    .toSingle();
        }
    }

    private Single<SynchronizePresenceConfiguration> configureSync(final SynchronizePresenceConfiguration configuration, final Contact contact) {
        // SETBYCLIENT and SENDTOSERVER both send the request. SETBYSERVER, CONFIMEDBYSERVER and
        // UNKNOWN mark the configuration as saved without a network call. The default branch, for
        // any other value, leaves savedOnServer false. A null sync state throws
        // NullPointerException at the switch.
        switch (contact.getPresenceStateSync()) {
            case SETBYCLIENT:
                log.debug("Syncing self user presence state to server.");
                return sendPresenceRequest(configuration);
            case SETBYSERVER:
                configuration.savedOnServer = true;
                return Single.just(configuration);
            case SENDTOSERVER:
                log.debug("Syncing self user presence state to server again.");
                return sendPresenceRequest(configuration);
            case CONFIMEDBYSERVER:
                configuration.savedOnServer = true;
                return Single.just(configuration);
            case UNKNOWN:
                configuration.savedOnServer = true;
                return Single.just(configuration);
            default:
                return Single.just(configuration);
        }
    }

    /**
     * For MANUAL_OFFLINE, presenceConfiguration is left as the new object holds it, and
     * sendPresenceRequest does not read it when presenceManualOffline is true. Any other presence
     * is mapped together with its status.
     */
    public SynchronizePresenceConfiguration buildPresence(ContactPresence presence, String status) {
        final SynchronizePresenceConfiguration configuration = new SynchronizePresenceConfiguration();

        if (ContactPresence.MANUAL_OFFLINE == presence) {
            configuration.presenceManualOffline = true;
        } else {
            log.debug("update logged in user");
            PresenceConfiguration presenceMapped = converter.toViewModel(presence, status);
            configuration.presenceManualOffline = false;
            configuration.presenceConfiguration = presenceMapped;
        }

        return configuration;
    }

    /**
     * Resetting savedOnServer first keeps an earlier value from leaking into the result;
     * configureSync then overrides it for server-owned states or from the REST reply. Example: a
     * SETBYSERVER user yields true at once, while a SETBYCLIENT user going manual offline yields
     * false with no request sent.
     */
    public Single<SynchronizePresenceConfiguration> prepareSync(SynchronizePresenceConfiguration configuration, Contact user) {
        log.debug("getSendPresenceConfigurationToServerObservable()");
        configuration.savedOnServer = false;
        return configureSync(configuration, user);
    }
}
