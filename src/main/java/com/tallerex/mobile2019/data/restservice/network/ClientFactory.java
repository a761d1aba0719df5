/*
 * Builds the OkHttpClient for the REST service. createClient wires TLS settings, three application
 * interceptors, fixed timeouts and the environment's proxy. Interceptors run in the order they are
 * added, so the logging interceptor wraps AuthInterceptor, which wraps the per-request timeout
 * interceptor just before the network call. How much is logged depends on the build flavor, and
 * headers on a request can override its timeouts.
 */
package com.tallerex.mobile2019.data.restservice.network;

import android.content.Context;
import android.text.TextUtils;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.core.BuildFlavor;
import com.tallerex.mobile2019.config.RestServiceEnvironment;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Helper class to create configured OkHttpClient instances.
 */
public final class ClientFactory {
    private static final AppLog log = AppLog.forClass(ClientFactory.class);

    /**
     * Private so the class is used only through its static methods.
     */
    private ClientFactory() {
        // no implementation
    }

    private static void trustAllCertificates(OkHttpClient.Builder client) {
        // Create a trust manager that does not validate certificate chains
        final TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(
                            java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(
                            java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                    }

                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return new java.security.cert.X509Certificate[] {};
                    }
                }
        };

        // Install the all-trusting trust manager
        final SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
        } catch (GeneralSecurityException e) {
            log.errorWithThrowable("Error accepting SSL Cetificate " + e.getMessage(), e);
            throw new RuntimeException(e.getMessage());
        }
        // Create an ssl socket factory with our all-trusting manager
        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        client.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustAllCerts[0]);
        client.hostnameVerifier(createAllowAllHostnameVerifier());
    }

    /**
     * Create an instance of OkHttpClient.
     *
     * @return configured OkHttpClient instance
     */
    public static OkHttpClient createClient(Context context, RestServiceEnvironment environment) {
        // environment may be null; the ternary avoids calling toString on it and logs null
        // instead.
        log.trace("=> createClient for :" + (environment != null ? environment.toString() : environment));
        Interceptor loggingInterceptor = createLoggingInterceptor();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        trustAllCertificates(httpClient);

        // Failed connections are not retried automatically, so a connect error surfaces to the
        // caller on the first attempt.
        httpClient.retryOnConnectionFailure(false);
        httpClient.addInterceptor(loggingInterceptor);
        httpClient.addInterceptor(new AuthInterceptor(context));
        // Added last, so its per-request timeouts apply to the network call itself, inside the
        // logging and auth handling.
        httpClient.addInterceptor(timeoutInterceptor);


        // These defaults are what timeoutInterceptor reads from the chain when a request carries
        // no override header.
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);

        // With a null environment no explicit proxy is set, and OkHttp falls back to its proxy
        // selector.
        httpClient.proxy(environment != null ?
                environment.getProxy() : null);
        return httpClient.build();
    }

    // Applies per-request timeouts given in milliseconds by request headers
    private static Interceptor timeoutInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            log.debug("intercept");
            Request request = chain.request();

            // These start from the client's values: 10 s connect and 30 s read from createClient,
            // plus OkHttp's default write timeout.
            int connectTimeout = chain.connectTimeoutMillis();
            int readTimeout = chain.readTimeoutMillis();
            int writeTimeout = chain.writeTimeoutMillis();

            // Header values are in milliseconds; for example, READ_TIMEOUT: 60000 gives that
            // request a 60 s read timeout, while connect and write keep their current values.
            String connectNew = request.header("CONNECT_TIMEOUT");
            String readNew = request.header("READ_TIMEOUT");
            String writeNew = request.header("WRITE_TIMEOUT");

            if (!TextUtils.isEmpty(connectNew)) {
                // A non-numeric header value makes Integer.valueOf throw a NumberFormatException
                // out of intercept.
                connectTimeout = Integer.valueOf(connectNew);
            }
            if (!TextUtils.isEmpty(readNew)) {
                readTimeout = Integer.valueOf(readNew);
            }
            if (!TextUtils.isEmpty(writeNew)) {
                writeTimeout = Integer.valueOf(writeNew);
            }

            // The overrides apply only to this call; the client's settings stay the same for other
            // requests.
            return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .proceed(request);
        }
    };


    private static Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Any line containing password in any letter case, such as a body line with
                // "Password", is dropped whole rather than masked.
                if (!message.toLowerCase().contains("password")) {
                    log.debug(message);
                }
            }
        });
        // release and beta builds log nothing; every other flavor logs full headers and bodies.
        logging.setLevel(BuildFlavor.getFlavor().equals("release") ||
                BuildFlavor.getFlavor().equals("beta") ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    private static HostnameVerifier createAllowAllHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return true;
            }
        };
    }
}
