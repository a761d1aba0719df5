/*
 * Checks that the server supports presence requests over REST before streaming session groups.
 * buildObservable fails at once if the REST connection provider yields nothing. It then compares
 * the stored service version with a minimum of 10.30.15, and only when that minimum is met does it
 * switch to the contact repository's group stream; otherwise the stream fails with "Not
 * supported.". start runs it through the inherited execute.
 */
package com.tallerex.mobile2019.presence2;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.presence.SessionDescriptor;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PresenceSupportUseCase extends BaseUseCase {

    private static final AppLog log = AppLog.forClass(PresenceSupportUseCase.class);
    /**
     * Only major, minor and build are compared, so the null first argument plays no part in the
     * check below.
     */
    public static final Version MIN_SUPPORTED_VERSION = new Version(null, 10, 30, 15);

    private final ConnectionProvider<LoginApi> restService;
    private final ContactRepository presenceClient;
    private final AppSettings presenceRepo;
    private final ContactStateStore versionRepository;

    public PresenceSupportUseCase(ConnectionProvider<LoginApi> restService, ContactRepository presenceClient, AppSettings presenceRepo, DefaultSchedulers schedulers, ContactStateStore versionRepository) {
        super(schedulers);
        this.restService = restService;
        this.presenceClient = presenceClient;
        this.presenceRepo = presenceRepo;
        this.versionRepository = versionRepository;
    }

    /**
     * Compares field by field, starting with major. A higher field passes at once, a lower or null
     * one rejects, and only an equal field moves on to the next. Examples: 11.0.0 passes at major,
     * 10.29.99 fails at minor, 10.30.14 fails at build, and 10.30.15 passes. A null version is
     * rejected.
     */
    private boolean isVersionSupported(final Version version) {
        if (version == null) {
            return false;
        }

        if (version.getMajor() == null || version.getMajor() < MIN_SUPPORTED_VERSION.getMajor()) {
            return false;
        }

        // The getters return boxed numbers, which can be null, and == on boxed values would
        // compare identity, so equals is used to test for a tie.
        if (!version.getMajor().equals(MIN_SUPPORTED_VERSION.getMajor())) {
            return true;
        }

        if (version.getMinor() == null || version.getMinor() < MIN_SUPPORTED_VERSION.getMinor()) {
            return false;
        }

        if (!version.getMinor().equals(MIN_SUPPORTED_VERSION.getMinor())) {
            return true;
        }

        if (version.getBuild() == null || version.getBuild() < MIN_SUPPORTED_VERSION.getBuild()) {
            return false;
        }

        return true;
    }

    @Override
    protected Observable<List<SessionDescriptor>> buildObservable() {
        // Checked when the stream is built, not on each subscription, and the resulting error is a
        // plain Throwable.
        if (restService.get() == null) {
            log.debug("No rest service.");
            return Observable.error(new Throwable("RestService not available."));
        }

        // just captures the version once, when the chain is built. A later version change reaches
        // this stream only if buildObservable runs again.
        return Observable.just(versionRepository.getServiceVersion())
                .map(new Func1<Version, Boolean>() {
                    @Override
                    public Boolean call(Version version) {
                        if (!isVersionSupported(version)) {
                            log.debug("Server Version " + version + " does not support rest request presence state (minimum " + MIN_SUPPORTED_VERSION.toString() + ").");
                            return false;
                        }
                        return true;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<List<SessionDescriptor>>>() {
                    @Override
                    public Observable<List<SessionDescriptor>> call(Boolean aBoolean) {
                        // Subscribers therefore see either the repository's groups or an immediate
                        // "Not supported." error.
                        if (aBoolean)
                            return presenceClient.observeGroups();
                        else
                            return Observable.error(new Throwable("Not supported."));
                    }
                });
    }

    public void start() {
        super.execute();
    }
}
