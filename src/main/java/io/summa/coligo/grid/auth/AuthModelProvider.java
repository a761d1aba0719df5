/*
 * Keeps a single in-memory AuthModel backed by the filesystem data store, and keeps the store at
 * no more than one auth row. Synchronous methods run on the caller's thread, while the callback
 * and add variants queue work on the provider's own TaskExecutor. Every path that writes the store
 * or the cached model locks INSTANCE, because the synchronized methods lock the same enum constant
 * that the runnables name explicitly. getActiveModel without a callback only returns the cache and
 * never reads the store.
 */
package io.summa.coligo.grid.auth;

import android.util.Log;

import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

public enum AuthModelProvider implements IAuthModelProvider {
    INSTANCE {
        // Cache of the current model; it is null until loaded, added or updated, and either delete
        // resets it to null.
        private volatile AuthModel model;

        private final transient Executor executor = TaskExecutor.getNewInstance(1);

        private final String tag = AuthModelProvider.class.getSimpleName();

        private synchronized AuthModel getModelFromDb() throws IllegalStateException {
            // The store is read only while the cache is empty; once the cache is set, this returns
            // the cached instance.
            if (this.model == null) {
                Collection<GridEntityDTO> models =
                        DataManager.FILESYSTEM.select(AuthModel.AUTH_MODEL_DB_NAME);
                // Duplicates are removed by deleting every row except the last in iteration order,
                // then re-reading; for three rows, indexes 0 and 1 are deleted and index 2 becomes
                // the model.
                if (models.size() > 1) {
                    Log.e(tag, "getModelFromDb: found multiple auth models, attempt to correct.");
                    List<GridEntityDTO> listModels = new ArrayList<>(models);
                    for (int i = 0; i < listModels.size() - 1; i++) {
                        AuthModel duplicate = new AuthModel();
                        duplicate.populateWithData(listModels.get(i));
                        DataManager.FILESYSTEM.delete(duplicate);
                    }
                    return getModelFromDb();
                }
                // there should only be one
                for (GridEntityDTO dto : models) {
                    this.model = new AuthModel();
                    this.model.populateWithData(dto);
                    return this.model;
                }
            }
            // Reached when the cache was already set, or when the store held no rows, in which
            // case model stays null.
            return this.model;
        }

        private synchronized void update(AuthModel model) {
            DataManager.FILESYSTEM.update(model);
            this.model = model;
        }

        @Override
        public void addModel(final AuthModel addedModel) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    synchronized (INSTANCE) {
                        // Reentrant call: the INSTANCE lock is already held, so the delete, insert
                        // and cache update happen as one step for any other thread holding the
                        // lock.
                        deleteModel();
                        DataManager.FILESYSTEM.insert(addedModel);
                        model = addedModel;
                    }
                }
            };
            executor.execute(r);
        }

        @Override
        public synchronized void deleteModel() {
            DataManager.FILESYSTEM.nuke(AuthModel.AUTH_MODEL_DB_NAME);
            model = null;
        }

        @Override
        public AuthModel fetchActiveModel() throws IllegalStateException {
            return getModelFromDb();
        }

        @Override
        public AuthModel getActiveModel() {
            return model;
        }

        @Override
        public AuthModel updateModel(AuthModel newAuthModel) {
            update(newAuthModel);
            // Returns the cache, which update has just set to newAuthModel.
            return model;
        }

        @Override
        public void getActiveModel(final AuthModelProviderCallback callback) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    AuthModel model = getModelFromDb();
                    if (callback != null) {
                        callback.onSuccess(model);
                    }
                }
            };
            executor.execute(r);
        }

        @Override
        public void deleteModel(final AuthModelProviderCallback callback) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    synchronized (INSTANCE) {
                        DataManager.FILESYSTEM.nuke(AuthModel.AUTH_MODEL_DB_NAME);
                        model = null;
                    }
                    if (callback != null) {
                        // Receives null to signal that the deletion has finished.
                        callback.onSuccess(null);
                    }
                }
            };
            executor.execute(r);
        }

        @Override
        public void updateModel(final AuthModel newAuthModel, final AuthModelProviderCallback callback) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    update(newAuthModel);
                    callback.onSuccess(newAuthModel);
                }
            };
            executor.execute(r);
        }
    }
}
