/*
 * Declares storage of the user's SettingsState. initialize takes the Android Context first and may
 * throw IllegalStateException. After that, state is read directly or through
 * SettingsStateProviderCallback, and inserted, updated or deleted with the outcome reported on
 * that callback.
 */
package io.summa.coligo.grid.settings;

import android.content.Context;
import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;
import java.util.Collection;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Contract of SettingsStateProvider, taken from the methods it implements. */
public interface ISettingsStateProvider {

    void initialize(Context ctx) throws IllegalStateException;

    void getSettings(SettingsStateProviderCallback callback);

    /**
     * Synchronous read; the overload above delivers the same state through the callback instead.
     */
    SettingsState getSettings();

    void insertSettings(SettingsState state, SettingsStateProviderCallback callback);

    void updateSettings(SettingsState state, SettingsStateProviderCallback callback);

    /**
     * Takes no state, only the callback that reports success or error.
     */
    void deleteSettings(SettingsStateProviderCallback callback);
}

