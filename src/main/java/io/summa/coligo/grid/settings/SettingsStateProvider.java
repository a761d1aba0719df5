/*
 * Holds the app's settings as a process-wide enum singleton. initialize loads the one stored
 * SettingsState into an in-memory reference. The asynchronous insert, update and delete calls
 * write through the FILESYSTEM store on the executor and change that reference only afterwards.
 * Readers get the cached value, either directly or through a callback run on the executor. The
 * synchronous getter returns null until initialize has run or an insert or update has succeeded.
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

public enum SettingsStateProvider implements ISettingsStateProvider {

    INSTANCE {

        // initialized is set once a load finishes and is never cleared in this class, so after
        // deleteSettings a second initialize returns early and the reference stays null until a
        // later successful insert or update.
        private final AtomicBoolean initialized = new AtomicBoolean();
        private final AtomicBoolean initializing = new AtomicBoolean();

        private final AtomicReference<SettingsState> settingsState = new AtomicReference<>();

        private final Executor executor = TaskExecutor.getNewInstance(1);

        @Override
        public synchronized void initialize(Context ctx) throws IllegalStateException {
            if (initialized.get()) return;
            if (initializing.get()) return;

            this.initializing.set(true);

            // The reference is only filled when empty, so a state already set by a successful
            // insert or update is kept and no load from the store happens.
            if (settingsState.get() == null) {
                final SettingsState settingsState = new SettingsState();
                this.settingsState.set(settingsState);

                Collection<GridEntityDTO> entities = DataManager.FILESYSTEM.select(SettingsState.SETTINGS_DB_NAME);
                // Zero entities leave the new empty state in place; one entity fills it; more than
                // one undoes the partial setup and throws.
                if (entities.size() > 1) {
                    this.settingsState.set(null);
                    this.initializing.set(false);
                    throw new IllegalStateException(
                            String.format("There should only be one settings state object in the database, found %s", entities.size())
                    );
                }

                for (GridEntityDTO entity : entities) {
                    settingsState.populateWithData(entity);
                }
            }

            this.initializing.set(false);
            this.initialized.set(true);
        }

        @Override
        public void getSettings(SettingsStateProviderCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Delivers whatever the reference holds when the task runs, which can be null.
                    if (callback != null) callback.onSuccess(settingsState.get());
                }
            });
        }

        @Override
        public SettingsState getSettings() {
            return settingsState.get();
        }

        @Override
        public void insertSettings(SettingsState state, SettingsStateProviderCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // A non-zero return from the store counts as success; only then does the cache
                    // change, otherwise the old state stays and onError is called.
                    if (DataManager.FILESYSTEM.insert(state) != 0) {
                        settingsState.set(state);
                        if (callback != null) callback.onSuccess(state);
                        return;
                    }
                    if (callback != null) callback.onError();
                }
            });
        }

        @Override
        public void updateSettings(SettingsState state, SettingsStateProviderCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (DataManager.FILESYSTEM.update(state) != 0) {
                        settingsState.set(state);
                        if (callback != null) callback.onSuccess(state);
                        return;
                    }

                    if (callback != null) callback.onError();
                }
            });
        }

        @Override
        public void deleteSettings(SettingsStateProviderCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Every stored settings record is rebuilt and deleted, then the cache is
                    // cleared; onSuccess with null is the only callback this path ever makes.
                    Collection<GridEntityDTO> entities = DataManager.FILESYSTEM.select(SettingsState.SETTINGS_DB_NAME);
                    for (GridEntityDTO entity : entities) {
                        SettingsState state = new SettingsState().populateWithData(entity);
                        DataManager.FILESYSTEM.delete(state);
                    }

                    settingsState.set(null);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            });
        }

    }

}
