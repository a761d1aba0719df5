/*
 * Builds the networking pieces: a Retrofit-backed REST connector, a token cache, a contact
 * datasource, the connectivity manager, two thread pools, and bindings that expose concrete
 * connectivity classes as their interfaces. The mutable connector field is shared by three objects
 * this module hands out. The Factory from provideConnectorProvider writes it each time get runs,
 * the ConnectionProvider from provideConnectorHolder reads it, and the RestCallback from
 * createApiCallback resets and clears it. As a result, the holder returns null until the factory
 * has run with a non-empty host, and again after the callback fires or a run finds no host.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.ConnectionStatus;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.data.connector.CloudConnectorImpl;
import com.tallerex.mobile2019.data.restservice.RestAPI;
import com.tallerex.mobile2019.data.restservice.RestCallback;
import com.tallerex.mobile2019.data.restservice.RestConnectorImpl;
import com.tallerex.mobile2019.data.restservice.network.ClientFactory;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.contacts.datasource.SwyxContactDatasource;
import com.tallerex.mobile2019.cache2.ContactRepository;
import com.tallerex.mobile2019.core.network.HttpThreadFactory;
import com.tallerex.mobile2019.platform.NetworkConnectivityChecker;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import dagger.internal.Factory;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class NetworkModule {
    private final static AppLog LOG = AppLog.forClass(NetworkModule.class);
    /**
     * Holds the last connector the factory built. It is null when none has been built, when the
     * last run found an empty host, or after the callback has run.
     */
    private LoginApi connector;

    private RestAPI buildRestApi(RestServiceEnvironment environment, Context context, AppSettings appSettings) {

        LOG.info("build retrofit RestServiceAPI <= Connectivity");
        // Retrofit resolves RestAPI paths against the environment's base URL, converts JSON with
        // Jackson and lets endpoints return RxJava observables. The HTTP client comes from
        // ClientFactory for this context and environment.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(environment.getBaseUrl())
                .client(ClientFactory.createClient(context, environment))
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return retrofit.create(RestAPI.class);
    }

    TokenCache provideTokenCache(Context context) {
        return new TokenCache(context);
    }

    SwyxContactDatasource provideSwyxContactDatasource(ConnectionProvider<LoginApi> connectionProvider, AppSettings appSettings, ContactRepository contactRepository) {
        return new SwyxContactDatasource(connectionProvider, appSettings, contactRepository);
    }

    RestCallback createApiCallback(LoginResultHolder resultHolder) {
        return new RestCallback() {
            @Override
            public void onResult() {
                // The null check lets onResult run even when no connector exists. Afterward the
                // field and the login result holder are both cleared, so the holder returns null
                // until the factory builds a connector again.
                if (connector != null) {
                    connector.reset();
                }
                connector = null;
                resultHolder.clear();
            }
        };
    }

    /**
     * Builds a new REST connector on each call, or none when no host is configured.
     */
    Factory<LoginApi> provideConnectorProvider(Context context, RestServiceEnvironment environment,
                                                ConnectivityManager connectivityManager,
                                                AppSettings appSettings,
                                                TokenCache tokenCache,
                                                ThreadPoolExecutor subscribeExecutor, ThreadPoolExecutor observeExecutor) {
        return new Factory<LoginApi>() {
            @Override
            public synchronized LoginApi get() {
                // TextUtils.isEmpty treats both null and "" as empty, and either case means no
                // server is configured: the field is set to null and get returns null.
                if (!TextUtils.isEmpty(environment.getHost())) {
                    LOG.info("=> new RestConnector for " + environment.getHost() + " <= Connectivity");
                    RestAPI api = buildRestApi(environment, context, appSettings);
                    // Storing the new connector in the field is what makes it visible to the
                    // holder and to the callback.
                    connector = new RestConnectorImpl(context, connectivityManager, api, tokenCache, subscribeExecutor, observeExecutor);
                } else {
                    LOG.info("null restConnector <= Connectivity");
                    connector = null;
                }
                return connector;
            }
        };
    }

    /**
     * Returns the connector most recently built by {@link #provideConnectorProvider}.
     */
    ConnectionProvider<LoginApi> provideConnectorHolder() {
        return new ConnectionProvider<LoginApi>() {
            @Override
            public LoginApi get() {
                return connector;
            }
        };
    }

    public ConnectivityManager provideConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Executor with one to five threads fed by an unbounded queue.
     */
    public ThreadPoolExecutor provideTaskExecutor() {
        ThreadFactory httpThreadFactory = new HttpThreadFactory();
        // Threads come from HttpThreadFactory, and idle threads above the core count end after 60
        // seconds.
        return new ThreadPoolExecutor(1,
                5,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                httpThreadFactory);
    }

    /**
     * Executor that hands each task directly to a new or idle thread.
     */
    public ThreadPoolExecutor provideIoExecutor() {
        // The core size is zero and the queue is a SynchronousQueue, so idle threads all end after
        // 60 seconds and an idle pool holds none. The maximum of Integer.MAX_VALUE lets as many
        // threads start as there are tasks arriving at once.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    public RestServiceEnvironment provideServerConfig() {
        return new RestServiceEnvironment();
    }

    ConnectionStatus provideConnectorBinding(NetworkConnectivityChecker networkConnectivityChecker) {
        // Exposes the injected connectivity checker as the ConnectionStatus interface without
        // wrapping it; provideCloudConnector does the same for CloudConnectorService.
        return networkConnectivityChecker;
    }

    CloudConnectorService provideCloudConnector(CloudConnectorImpl cloudConnector) {
        return cloudConnector;
    }
}
