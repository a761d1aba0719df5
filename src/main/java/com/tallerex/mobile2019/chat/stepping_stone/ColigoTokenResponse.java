/*
 * Jackson model for the token service's JSON reply, binding access_token, token_type and
 * expires_in. Fields missing from the reply stay null or 0.
 */
package com.tallerex.mobile2019.chat.stepping_stone;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ColigoTokenResponse {

    @JsonProperty("access_token")
    private String accessToken = null;

    @JsonProperty("token_type")
    private String tokenType = null;

    @JsonProperty("expires_in")
    private int expiresIn = 0;
    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

}
