/*
 * Holds the REST server host and port and builds the client base URL from them. Each time they are
 * set, it asks ProxyResolver for a proxy to that server and keeps the proxy along with its address
 * text.
 */
package com.tallerex.mobile2019.config;

import com.tallerex.mobile2019.contacts.util.ProxyResolver;
import com.tallerex.mobile2019.logging.AppLog;

import java.net.Proxy;

public class RestServiceEnvironment {

    private static final AppLog logger = AppLog.forClass(RestServiceEnvironment.class);

    private String host;
    private Integer port;

    private Proxy proxy = Proxy.NO_PROXY;

    // is set when proxy address discovered
    private String proxyAddress;

    /**
     * Built on every call from the current fields, so clearHost or setEnvironment take effect at
     * once; a null host or port appears as the text null.
     */
    public String getBaseUrl() {
        return "https://" + getHost() + ":" + getPort() + "/ippbx/client/v1.0/";
    }

    public Proxy getProxy() {
        return proxy;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public void clearHost() {
        host = null;
    }

    public void setEnvironment(String host, Integer port) {
        this.host = host;
        this.port = port;

        // The resolver gets the same scheme, host and port that getBaseUrl uses, without the path.
        Proxy proxyResult = ProxyResolver.resolveProxy("https://" + host + ":" + port);

        // if proxy required set address for later on
        if (proxyResult == null || proxyResult == Proxy.NO_PROXY) {
            // No proxy, so drop any address kept from an earlier host
            proxyAddress = null;
        } else {
            // A proxy other than NO_PROXY has a socket address here, and its text form is kept for
            // getProxyAddress.
            proxyAddress = proxyResult.address().toString();
        }

        logger.debug("Connectivity: setRestServiceEnvironment(): proxy result: " + proxyResult);

        // Stored even when the resolver returned null, so getProxy may return null after this call
        // although the field starts as NO_PROXY.
        proxy = proxyResult;
    }
}
