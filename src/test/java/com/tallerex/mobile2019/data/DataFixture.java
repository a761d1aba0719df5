/*
 * Builds the app's data layer in process against a PbxRestServer on loopback. The constructor
 * keeps a fixed order: it seeds alice and John, starts the server, marks the network as Wi-Fi,
 * stores the endpoint, logs in, then wires the caches, contact sources and repositories over that
 * one connector. Tests call the sync and query helpers, which block on the RxJava results. waitFor
 * polls a check while idling the main looper. run and Probe collect what a use case emits through
 * a Subscriber. close stops the server and the shared executor.
 */
package com.tallerex.mobile2019.data;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.tallerex.mobile2019.cache.AccountCache;
import com.tallerex.mobile2019.cache.ContactFavoritesRepository;
import com.tallerex.mobile2019.cache.ContactRepository;
import com.tallerex.mobile2019.cache.CurrentUserManager;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.cache2.DatabaseContactRepository;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.contacts.datasource.ContactDatasource;
import com.tallerex.mobile2019.contacts.datasource.LocalContactsDatasource;
import com.tallerex.mobile2019.contacts.datasource.SwyxContactDatasource;
import com.tallerex.mobile2019.contacts.datasource.SwyxPhonebookDatasource;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.data.restservice.RestAPI;
import com.tallerex.mobile2019.data.restservice.RestConnectorImpl;
import com.tallerex.mobile2019.data.restservice.network.ClientFactory;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSortFieldMode;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;
import com.tallerex.mobile2019.config.ContactViewType;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.media.ContactImageManager;
import com.tallerex.mobile2019.password.EndpointParser;
import com.tallerex.mobile2019.platform.AccountPreferenceStore;
import com.tallerex.mobile2019.serverlogin.ServerEndpoint;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.stub.rest.PbxRestServer;
import com.tallerex.stub.rest.PbxState;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The data layer wired as the app's modules wire it (AppModule, NetworkModule), signed in to the
 * loopback PBX stand-in as user "alice" (7, internal 201) with colleague John (42, internal 202).
 */
final class DataFixture {
    /**
     * Seeded and started in the constructor and stopped in close.
     */
    final PbxRestServer server = new PbxRestServer();
    /**
     * The signed-in user, with id 7 and number 201 as seeded below.
     */
    final PbxState.Employee alice;
    final PbxState.Employee john;
    final Application context = RuntimeEnvironment.getApplication();
    final AccountPreferenceStore settings;
    final AccountCache accountCache;
    final EventBus eventBus;
    final RestConnectorImpl api;
    final ConnectionProvider<LoginApi> provider;
    final DefaultSchedulers schedulers;
    final CurrentUserManager currentUser;
    final DatabaseContactRepository storage;
    final ContactRepository contacts;
    final ContactFavoritesRepository favoritesRepository;
    /**
     * Two threads shared by every connector built here, used for both executor arguments and shut
     * down in close.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    DataFixture() throws Exception {
        // Users are seeded before start, so the server has them from its first request.
        alice = server.seedUser(7, "alice", "secret", "Smith Alice", "201");
        john = server.state().addEmployee(42, 1, "Doe John", "202");
        server.start();

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        // A Wi-Fi transport on the active network, so code asking the ConnectivityManager sees a
        // Wi-Fi connection.
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);

        settings = new AccountPreferenceStore(context);
        // The account's server setting, as the provisioning link or settings screen stores it.
        settings.setServerInternalMaster(server.getEndpoint());
        // The connector is built from the setting read back from the store, so the endpoint goes
        // the same way as in the app.
        api = connectorTo(settings.getServerInternalMaster());
        // Logged in before anything else uses api.
        api.login("alice", "secret", 10000, 10000, 10000);
        // The provider hands out the same logged-in connector every time.
        provider = () -> api;

        // RxJava's io scheduler for work, immediate for observing.
        schedulers = new DefaultSchedulers(Schedulers::io, Schedulers::immediate);
        accountCache = new AccountCache(context);
        eventBus = new EventBus(context);
        ContactNameFormatter formatter = new ContactNameFormatter();
        currentUser = new CurrentUserManager(provider, accountCache, formatter, settings, eventBus);
        storage = new DatabaseContactRepository(context);
        List<ContactDatasource> sources = new ArrayList<>();
        // Three sources: company contacts from the server, local device contacts, and the global
        // phonebook; tests pick among them with setContactSources.
        sources.add(new SwyxContactDatasource(provider, settings, storage));
        sources.add(new LocalContactsDatasource(context, settings));
        sources.add(new SwyxPhonebookDatasource(provider, settings));
        contacts = new ContactRepository(sources, storage, new ContactImageManager(context, provider), currentUser,
                context, formatter, accountCache, eventBus);
        favoritesRepository = new ContactFavoritesRepository(storage, settings);
    }

    /** A REST connector for the given server setting, built as NetworkModule builds it. */
    RestConnectorImpl connectorTo(String serverSetting) {
        // The setting is parsed into address and port, which the environment turns into the base
        // URL.
        ServerEndpoint endpoint = new EndpointParser().parseEndpoint(serverSetting, 9100);
        RestServiceEnvironment environment = new RestServiceEnvironment();
        environment.setEnvironment(endpoint.address, endpoint.port);
        RestAPI restApi = new Retrofit.Builder()
                .baseUrl(environment.getBaseUrl())
                .client(ClientFactory.createClient(context, environment))
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(RestAPI.class);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same executor is passed twice, so both of the connector's executor arguments share
        // the two threads.
        return new RestConnectorImpl(context, connectivity, restApi, new TokenCache(context), executor, executor);
    }

    void close() {
        server.stop();
        // shutdownNow interrupts tasks still running, such as requests left blocked.
        executor.shutdownNow();
    }

    /** Loads the signed-in user from the server, as the app does after login. */
    void loadCurrentUser() {
        // Blocks until the first emission, so tests start with the current user loaded.
        currentUser.observeCurrentUser().toBlocking().first();
    }

    /** Runs a contact sync of the given sources and waits until the check holds. */
    void syncContacts(BooleanSupplier done, ContactSource... sources) {
        // Blocks for the first emission of the source change, then polls done, since the test's
        // check decides when the sync counts as finished.
        contacts.setContactSources(java.util.Arrays.asList(sources)).toBlocking().first();
        waitFor(done);
    }

    List<Contact> query(String search, ContactSource... sources) {
        ContactsQueryObject query = new ContactsQueryObject();
        // The same sorting and view type for every query; only search text and sources vary.
        query.contactSorting = ContactSortFieldMode.LASTNAME_FIRSTNAME;
        query.searchQuery = search;
        query.queryType = ContactViewType.TYPE_FOR_CONTACTS;
        query.contactSources = sources;
        return contacts.queryContacts(query).toBlocking().first();
    }

    static void waitFor(BooleanSupplier check) {
        // A 60-second deadline; each round idles the main looper, then sleeps 50 ms, e.g. about
        // 1200 rounds before it times out.
        long end = System.currentTimeMillis() + 60000;
        while (!check.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs a use case with the app's subscriber path and returns what it emitted last. */
    static Object run(BaseUseCase useCase, Map<String, Object> params, boolean withParams) {
        Probe probe = new Probe();
        // With params the use case subscribes the probe itself; without, the probe is set first
        // and execute runs it.
        if (withParams) {
            useCase.executeWithParams(probe, params);
        } else {
            useCase.setSubscriber(probe);
            useCase.execute();
        }
        return probe.await();
    }

    static final class Probe extends Subscriber<Object> {
        /**
         * Counted down once, by onCompleted or onError, so await waits for whichever ends the
         * stream.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile, since the use case may emit on another thread than the one reading in await.
         */
        volatile Object last;
        volatile Throwable error;

        @Override
        public void onCompleted() {
            done.countDown();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done.countDown();
        }

        @Override
        public void onNext(Object o) {
            // Keeps only the newest item; earlier ones are overwritten.
            last = o;
        }

        Object await() {
            try {
                // Waits up to 60 seconds for the stream to end.
                if (!done.await(60, TimeUnit.SECONDS)) {
                    throw new AssertionError("use case did not finish");
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (error != null) {
                // An error from the use case fails the test with its cause, not a null result.
                throw new AssertionError(error);
            }
            return last;
        }
    }
}
