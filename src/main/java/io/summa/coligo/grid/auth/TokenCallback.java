/*
 * Receives either the generated token or an error message.
 */
package io.summa.coligo.grid.auth;

/**
 * Outcome of generate_external_token.
 */
public interface TokenCallback {

    void onSuccess(String token);

    void onError(String message);
}
