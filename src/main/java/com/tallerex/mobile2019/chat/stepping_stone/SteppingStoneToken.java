/*
 * Holds the access token and its expiry value copied from the token service reply. Gson
 * annotations name its JSON fields access_token and expires_in.
 */
package com.tallerex.mobile2019.chat.stepping_stone;

import com.google.gson.annotations.SerializedName;

public class SteppingStoneToken {

    @SerializedName("access_token")
    private String accessToken = null;

    @SerializedName("expires_in")
    private int expiresIn = 0;

    public String getAccessToken() {
        return accessToken;
    }

    public void setTokenType(String tokenType) {
        // The token type is not kept.
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return " token - " + accessToken + " \n" +
                "  expiresIn - " + expiresIn;
    }
}
