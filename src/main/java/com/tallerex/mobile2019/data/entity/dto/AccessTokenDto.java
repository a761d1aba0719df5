/*
 * Holds the token pair and user id that Jackson reads from a JSON object with the keys
 * AccessToken, RefreshToken and UserId; unknown keys are skipped instead of failing the parse.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessTokenDto {
    @JsonProperty("AccessToken")
    private String mAccessToken = null;
    @JsonProperty("RefreshToken")
    private String mRefreshToken = null;
    @JsonProperty("UserId")
    private Integer mUserId = -1;

    public String getAccessToken() {
        return this.mAccessToken;
    }

    public String getRefreshToken() {
        return this.mRefreshToken;
    }

    public Integer getUserId() {
        return this.mUserId;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    public void setUserId(Integer userId) {
        this.mUserId = userId;
    }
}
