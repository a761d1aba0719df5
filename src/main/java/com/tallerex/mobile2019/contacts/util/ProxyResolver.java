/*
 * Picks the proxy the platform's default ProxySelector reports for a URL, falling back to a direct
 * connection.
 */
package com.tallerex.mobile2019.contacts.util;

import com.tallerex.mobile2019.logging.AppLog;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

public class ProxyResolver {

    private static final AppLog log = AppLog.forClass(ProxyResolver.class);

    public static Proxy resolveProxy(String url) {
        ProxySelector selector = ProxySelector.getDefault();
        Proxy proxy;

        // With no URL given, a fixed https URL is used so the selector is still asked for a
        // system-wide proxy.
        if (url == null || url.isEmpty()) {
            url = "https://www.google.com";
        }

        List<Proxy> proxyList = null;
        if (selector != null) {
            try {
                // A malformed URL or a selector failure is only logged. proxyList then stays null,
                // and the result is Proxy.NO_PROXY.
                proxyList = selector.select(new URI(url));
            } catch (Exception e) {
                log.debugWithThrowable("URI exception: ", e);
            }
        }

        proxy = Proxy.NO_PROXY;
        if (proxyList != null && proxyList.size() > 0 && !url.startsWith("https://localhost")) {
            for (Proxy p : proxyList) {
                if (p != Proxy.NO_PROXY) {
                    proxy = p;
                    break;
                }
            }
        }

        if (proxy != null) {
            log.debug("proxy = " + proxy.toString());
        }


        return proxy;
    }
}
