package io.summa.coligo.grid.utils;

import android.net.Uri;

/**
 * Url helpers.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Host name of a url given with or without scheme ("https://host:1/x", "host:1" and "host"
     * all give "host"); "" when there is none.
     */
    public static String getHostname(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            host = Uri.parse("//" + url).getHost();
        }
        return host != null ? host : "";
    }
}
