/*
 * Splits a host[:port] string into a ServerEndpoint and uses the given default port when no colon
 * appears. For example, "host:5061" gives host "host" and port 5061, while "host" gives the
 * default.
 */
package com.tallerex.mobile2019.password;

import com.tallerex.mobile2019.serverlogin.ServerEndpoint;

public class EndpointParser {
    private Integer parsePort(final String endpointString, final Integer defaultPort) {
        if (endpointString.contains(":")) {
            // Takes the text between the first and second colon; text that is not a number throws
            // NumberFormatException.
            return Integer.parseInt(endpointString.split(":")[1]);
        }
        return defaultPort;
    }

    private String parseHost(final String endpointString) {
        if (endpointString.contains(":")) {
            return endpointString.substring(0, endpointString.indexOf(':'));
        }
        return endpointString;
    }

    public ServerEndpoint parseEndpoint(final String endpointString, final Integer defaultPort) {

        final ServerEndpoint endpoint = new ServerEndpoint();

        endpoint.address = parseHost(endpointString);
        endpoint.port = parsePort(endpointString, defaultPort);

        return endpoint;
    }
}
