/*
 * Builds the call channel's join parameters in two steps. mapSettingsToParams splits the softphone
 * endpoint setting into user, password and domain, and then mapParamsToJsonNode writes those
 * values together with the version and a fixed persist-registration flag.
 */
package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.summa.coligo.grid.model.SophoJoinParams;
import io.summa.coligo.grid.settings.SettingsState;

/**
 * Join payload of the call (Sopho) channel, built from the softphone endpoint setting ("user:password@domain").
 */
public final class SophoJoinParamsMapper {

    private SophoJoinParamsMapper() {
    }

    /**
     * A null state or a missing/malformed endpoint leaves user, password and domain unset.
     */
    public static SophoJoinParams mapSettingsToParams(SettingsState settingsState, String version) {
        SophoJoinParams params = new SophoJoinParams();
        params.setVersion(version);
        String endpoint = settingsState != null ? settingsState.getValue(SettingsState.SOFTPHONE_ENDPOINT) : null;
        if (endpoint != null) {
            // The string is split at the last '@', so an '@' in the password stays in the
            // credentials; for example "user:pa@ss@host" gives credentials "user:pa@ss" and domain
            // "host".
            int at = endpoint.lastIndexOf('@');
            String credentials = at >= 0 ? endpoint.substring(0, at) : endpoint;
            // The first colon splits the user from the password, so a colon inside the password
            // survives. With no colon, the whole credentials become the user and the password is
            // null.
            int colon = credentials.indexOf(':');
            params.setSoftphoneUser(colon >= 0 ? credentials.substring(0, colon) : credentials);
            params.setSoftphonePassword(colon >= 0 ? credentials.substring(colon + 1) : null);
            // Without an '@' there is no domain; for example "alice" gives user "alice", password
            // null and domain null.
            params.setSoftphoneDomain(at >= 0 ? endpoint.substring(at + 1) : null);
        }
        return params;
    }

    public static JsonNode mapParamsToJsonNode(SophoJoinParams params) {
        ObjectNode result = new ObjectMapper().createObjectNode();
        // Null values are written as JSON nulls rather than being left out.
        result.put(SophoJoinParams.USER, params.getSoftphoneUser());
        result.put(SophoJoinParams.PASS, params.getSoftphonePassword());
        result.put(SophoJoinParams.DOMAIN, params.getSoftphoneDomain());
        result.put(SophoJoinParams.VERSION, params.getVersion());
        // This is always true and is not read from params.
        result.put(SophoJoinParams.PERSIST_REGISTRATION, true);
        return result;
    }
}
