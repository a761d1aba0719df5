/*
 * Builds and caches one okhttp client per endpoint, keyed by its URL and SSL hash, so the
 * WebSocket and the link loaders share a client and its connection pool instead of each building
 * one. obtain is synchronized, and that is the only guard on the plain HashMap. A null endpoint
 * gets one shared client with no certificate pin.
 */
package io.summa.coligo.grid.phoenix;

import io.summa.coligo.grid.configuration.Endpoint;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * One OkHttpClient per endpoint, for the WebSocket and the file/avatar links. An endpoint with an
 * SSL hash gets its certificate pinned to that hash (a base64 SHA-256 of the public key, with or
 * without the "sha256/" prefix).
 */
public enum OkHttpClientProvider {
    INSTANCE;

    private static final String DEFAULT_KEY = "";

    private final Map<String, OkHttpClient> clients = new HashMap<>();

    public synchronized OkHttpClient obtain(Endpoint endpoint) {
        // The hash is part of the key, so two hashes on the same URL give two separate clients.
        String key = endpoint != null ? endpoint.getUrl() + "|" + endpoint.getSslHash() : DEFAULT_KEY;
        OkHttpClient client = clients.get(key);
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);
            if (endpoint != null && endpoint.isSsl() && endpoint.getSslHash() != null
                    && !endpoint.getSslHash().isEmpty()) {
                // The pinned host is the URL up to the first slash, without the port:
                // "host.local:8443/socket" gives "host.local".
                String host = endpoint.getUrl();
                int slash = host.indexOf('/');
                if (slash >= 0) {
                    host = host.substring(0, slash);
                }
                int colon = host.lastIndexOf(':');
                if (colon >= 0) {
                    host = host.substring(0, colon);
                }
                String pin = endpoint.getSslHash();
                // A bare hash gets the "sha256/" prefix; a pin that already starts with "sha256/"
                // or "sha1/" is passed through unchanged.
                if (!pin.startsWith("sha256/") && !pin.startsWith("sha1/")) {
                    pin = "sha256/" + pin;
                }
                builder.certificatePinner(new CertificatePinner.Builder()
                        .add(host, pin)
                        .build());
            }
            client = builder.build();
            clients.put(key, client);
        }
        return client;
    }
}
