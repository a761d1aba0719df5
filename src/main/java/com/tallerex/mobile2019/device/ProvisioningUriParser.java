/*
 * Reads provisioning values from the query parameters of a URI, and either compares them with
 * AppSettings or writes them into it. Both public methods read the same eight parameters. Three of
 * them are mapped to enums by small parsers that return null for a missing or unknown value. A
 * null, whether from a missing parameter or an unparsed value, means the setting is left alone, so
 * a URI only changes the settings it names.
 */
package com.tallerex.mobile2019.device;

import android.net.Uri;

import com.tallerex.mobile2019.config.ConnectorType;
import com.tallerex.mobile2019.config.PhoneNumberType;
import com.tallerex.mobile2019.config.ServerType;
import com.tallerex.mobile2019.contacts.util.AppSettings;

public class ProvisioningUriParser {

    /**
     * Matching is exact and case-sensitive, so for example "Auto" yields null and the setting is
     * ignored.
     */
    private static ServerType parseConnectionMode(String networkMode) {
        if (networkMode == null) {
            return null;
        }
        switch (networkMode) {
            case "standard":
                return ServerType.STANDARD;

            case "connect100":
                return ServerType.SWYXWARE100;
            case "auto":
                return ServerType.AUTOMATICALLY;
            default:
                return null;
        }
    }

    /**
     * Maps "auto" to AUTOMATIC, "always" to CLOUD, a third fixed literal to LOCAL, and anything
     * else to null.
     */
    private static ConnectorType parseRemoteConnectorMode(String callMode) {
        if (callMode == null) {
            return null;
        }
        switch (callMode) {
            case "auto":
                return ConnectorType.AUTOMATIC;

            case "always":
                return ConnectorType.CLOUD;
            case "xxxxxxxxxxxx":
                return ConnectorType.LOCAL;
            default:
                return null;
        }
    }

    /**
     * Maps the value to the dial mode that CallDialer later reads. Only BUSINESS, PRIVATE or
     * REQUEST can come out, never UNKNOWN.
     */
    private static PhoneNumberType parseConnectionType(String viewMode) {
        if (viewMode == null) {
            return null;
        }
        switch (viewMode) {
            case "business":
                return PhoneNumberType.BUSINESS;
            case "private":
                return PhoneNumberType.PRIVATE;
            case "request":
                return PhoneNumberType.REQUEST;
            default:
                return null;
        }
    }

    /**
     * Returns true if any parameter given in the URI differs from the stored settings.
     */
    public static boolean differsFromSettings(Uri uri, AppSettings settings) {
        String username = uri.getQueryParameter("username");
        if (username != null && !username.equals(settings.getLoginUsername())) {
            return true;
        }
        String password = uri.getQueryParameter("password");
        if (password != null && !password.equals(settings.getLoginPassword())) {
            return true;
        }
        String internalUrl = uri.getQueryParameter("internalurl");
        if (internalUrl != null && !internalUrl.equals(settings.getServerInternalMaster())) {
            return true;
        }
        String externalUrl = uri.getQueryParameter("externalurl");
        if (externalUrl != null && !externalUrl.equals(settings.getServerExternalMaster())) {
            return true;
        }
        String oem = uri.getQueryParameter("oem");
        if (oem != null && !oem.equals(settings.getTenant())) {
            return true;
        }
        ServerType connectionMode = parseConnectionMode(uri.getQueryParameter("connectionmode"));
        if (connectionMode != null && connectionMode != settings.getConnectionMode()) {
            return true;
        }
        ConnectorType remoteConnectorMode = parseRemoteConnectorMode(uri.getQueryParameter("remoteconnectormode"));
        if (remoteConnectorMode != null && remoteConnectorMode != settings.getConnectorType()) {
            return true;
        }
        PhoneNumberType connectionType = parseConnectionType(uri.getQueryParameter("connectiontype"));
        if (connectionType != null && connectionType != settings.getDialMode()) {
            return true;
        }
        return false;
    }

    /**
     * Writes each present parameter into settings in a fixed order. Enum parameters with unknown
     * values are skipped rather than overwriting the stored choice.
     */
    public static void applyUriSettings(Uri uri, AppSettings settings) {
        String username = uri.getQueryParameter("username");
        if (username != null) {
            settings.setLoginUsername(username);
            // The password is cleared before the password parameter is read. A URI carrying both
            // ends with the new password, while one carrying only a username leaves the password
            // null.
            settings.setLoginPassword(null);
        }
        String password = uri.getQueryParameter("password");
        if (password != null) {
            settings.setLoginPassword(password);
        }
        String internalUrl = uri.getQueryParameter("internalurl");
        if (internalUrl != null) {
            settings.setServerInternalMaster(internalUrl);
            // Replacing a master URL clears its slave entry; the external pair below follows the
            // same rule.
            settings.setServerInternalSlave(null);
        }
        String externalUrl = uri.getQueryParameter("externalurl");
        if (externalUrl != null) {
            settings.setServerExternalMaster(externalUrl);
            settings.setServerExternalSlave(null);
        }
        String oem = uri.getQueryParameter("oem");
        if (oem != null) {
            settings.setTenant(oem);
        }

        ServerType connectionMode = parseConnectionMode(uri.getQueryParameter("connectionmode"));
        if (connectionMode != null) {
            settings.setConnectionMode(connectionMode);
        }
        ConnectorType remoteConnectorMode = parseRemoteConnectorMode(uri.getQueryParameter("remoteconnectormode"));
        if (remoteConnectorMode != null) {
            settings.setConnectorType(remoteConnectorMode);
        }
        PhoneNumberType connectionType = parseConnectionType(uri.getQueryParameter("connectiontype"));
        if (connectionType != null) {
            settings.setDialMode(connectionType);
        }
    }
}
