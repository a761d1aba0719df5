package io.summa.coligo.grid;

/**
 * Provides callback for the getUsername function, passing it the username
 */
public interface GetUsernameCallback {
    void onGetUsername(String username);
}
