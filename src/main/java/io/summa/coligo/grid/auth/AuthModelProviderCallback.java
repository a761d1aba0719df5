package io.summa.coligo.grid.auth;

/**
 * Outcome of an asynchronous AuthModelProvider operation.
 */
public interface AuthModelProviderCallback {

    void onSuccess(AuthModel model);

    void onFailure();
}
