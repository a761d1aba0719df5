/*
 * Builds a SessionInfo from an access-token DTO by copying two DTO values into it, and returns
 * null for a null DTO. The access token is also parsed as a JSON Web Signature with the Google API
 * client's Jackson factory.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.json.webtoken.JsonWebSignature;
import com.tallerex.mobile2019.connection.SessionInfo;
import com.tallerex.mobile2019.data.entity.dto.AccessTokenDto;

import java.io.IOException;

/**
 * Maps {@link AccessTokenDto} to {@link SessionInfo}
 */
public class AccessTokenEntityDataMapper {

  public static SessionInfo transform(AccessTokenDto accessTokenDto) {
    SessionInfo sessionInfo = null;
    if (accessTokenDto != null) {
      sessionInfo = new SessionInfo();
      sessionInfo.retryCount = accessTokenDto.getUserId();
      sessionInfo.token = accessTokenDto.getAccessToken();
      accessTokenDto.getRefreshToken();
      // An IOException from the parse is caught here, so a token that cannot be parsed still
      // yields a SessionInfo.
      try {
        // Reads the expiration time from the token's JWT payload; the result is not used
        JsonWebSignature.parse(JacksonFactory.getDefaultInstance(), accessTokenDto.getAccessToken()).getPayload().getExpirationTimeSeconds().longValue();
      } catch (IOException e) {
        long nowSeconds = System.currentTimeMillis() / 1000L;
      }
    }
    return sessionInfo;
  }
}
