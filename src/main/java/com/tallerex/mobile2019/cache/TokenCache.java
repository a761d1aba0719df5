/*
 * Keeps the current session token in memory as a SessionInfo, backed by AccessTokenDto JSON stored
 * under one key in a private preferences file. The constructor loads it once. getAccessToken
 * reloads from preferences while the memory value is null and throws when no token can be built.
 * updateToken converts and stores a new DTO, and resetToken removes the token from memory and
 * storage.
 */
package com.tallerex.mobile2019.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.entity.dto.AccessTokenDto;
import com.tallerex.mobile2019.data.entity.mapper.AccessTokenEntityDataMapper;
import com.tallerex.mobile2019.connection.SessionInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class TokenCache {
    private static final AppLog log = AppLog.forClass(TokenCache.class);

    private static final long TOKEN_EXPIRATION_TOLERANCE_MS = TimeUnit.SECONDS.toMillis(30);

    private SharedPreferences prefs;
    private SessionInfo token;

    public TokenCache(Context context) {
        prefs = context.getSharedPreferences("com.tallerex.mobile2019.TOKEN", Context.MODE_PRIVATE);
        loadToken();
    }
    private void loadToken() {
        ObjectMapper mapper = new ObjectMapper();
        // Without the key, token is left as it was. On a parse error the failure is logged and
        // token also stays unchanged, which is null on the first load.
        if (prefs.contains("rest_token_model")) {
            String tokenMimeReps = prefs.getString("rest_token_model", "");
            try {
                AccessTokenDto tokenDto = mapper.readValue(tokenMimeReps, AccessTokenDto.class);
                token = AccessTokenEntityDataMapper.transform(tokenDto);
            } catch (IOException e) {
                // Unable to deserialize model.
                log.error("Connectivity: initToken - " + e);
            }
        }
    }

    /**
     * Synchronized with resetToken on this instance, so a save and a reset don't interleave their
     * edits. Whichever runs last decides what stays stored.
     */
    private synchronized void  saveToken(AccessTokenDto tokenDto) {
        ObjectMapper mapper = new ObjectMapper();
        ObjectWriter ow = mapper.writer();
        try {
            String tokenMimeRep = ow.writeValueAsString(tokenDto);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("rest_token_model", tokenMimeRep);
            editor.commit();
        } catch (JsonProcessingException e) {
            log.error("Connectivity: saveToken - " + e.getMessage());
        }
    }

    public SessionInfo getAccessToken() {
        if (token == null) {
            loadToken();
        }
        if (token == null) {
            log.debug("Connectivity: getAccessToken - AccessToken not available");
            // Unchecked, so callers never receive null; they must handle this exception when no
            // token is stored or readable.
            throw new RuntimeException("AccessToken not available");
        }

        return token;
    }

    public synchronized void resetToken() {
        log.debug("Connectivity: resetToken()");
        token = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("rest_token_model");
        editor.commit();
    }

    public void updateToken(AccessTokenDto tokenDto) {
        // Memory is updated before saving, so if serialization fails this token is used until a
        // reload, while preferences keep the previous JSON.
        token = AccessTokenEntityDataMapper.transform(tokenDto);
        saveToken(tokenDto);
    }
}
