package io.summa.coligo.grid.settings;

/**
 * Outcome of reading the stored settings state.
 */
public interface SettingsStateProviderCallback {

    void onSuccess(SettingsState currentState);

    void onError();
}
