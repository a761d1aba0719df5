/*
 * A single enum instance caches one Avatar. Every callback-based operation runs as a task on one
 * shared executor. Tasks read and write the cache and the FILESYSTEM store, then report the result
 * through the optional callback. The cache starts empty, is filled by the first asynchronous
 * getAvatar, insertAvatar or updateAvatar, and is cleared by deleteAvatar.
 */
package io.summa.coligo.grid.avatar;

import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;

import java.util.Collection;
import java.util.concurrent.Executor;

public enum AvatarProvider implements IAvatarProvider {

    INSTANCE {
        // volatile so that the plain getter on a caller's thread sees the value written by
        // executor tasks.
        private volatile Avatar mAvatar;
        private transient Executor mExecutor = TaskExecutor.getNewInstance(1);

        // synchronized so that two loads cannot both build and publish an Avatar. If no row is
        // stored, an empty Avatar is cached and returned.
        private synchronized Avatar getAvatarLazy() {
            if (mAvatar == null) {
                Avatar loaded = new Avatar();
                Collection<GridEntityDTO> list = DataManager.FILESYSTEM.select(Avatar.AVATAR_DB_NAME);
                // At most one stored avatar is allowed; two or more rows throw, and nothing is
                // cached.
                if (list.size() > 1) { throw new IllegalStateException(String.format("There should only be one avatar object in the database, found %s", list.size())); }
                for (GridEntityDTO model : list) {
                    loaded.populateWithData(model);
                }
                mAvatar = loaded;
            }
            return mAvatar;
        }

        @Override
        public void deleteAvatar(final AvatarProviderCallback callback) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Removes every stored avatar row and then clears the cache, so the next
                    // asynchronous getAvatar reloads from the store.
                    for (GridEntityDTO model : DataManager.FILESYSTEM.select(Avatar.AVATAR_DB_NAME)) {
                        Avatar avatar = new Avatar();
                        avatar.populateWithData(model);
                        DataManager.FILESYSTEM.delete(avatar);
                    }
                    mAvatar = null;
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            });
        }

        @Override
        public void getAvatar(final AvatarProviderCallback callback) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Avatar avatar;
                    try {
                        avatar = getAvatarLazy();
                    } catch (IllegalStateException e) {
                        if (callback != null) {
                            callback.onError();
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(avatar);
                    }
                }
            });
        }

        @Override
        public void insertAvatar(final Avatar avatar, final AvatarProviderCallback callback) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A result of 0 from the store counts as failure, and the cache keeps its old
                    // value.
                    if (DataManager.FILESYSTEM.insert(avatar) == 0) {
                        if (callback != null) {
                            callback.onError();
                        }
                    } else {
                        mAvatar = avatar;
                        if (callback != null) {
                            callback.onSuccess(avatar);
                        }
                    }
                }
            });
        }

        @Override
        public void updateAvatar(final Avatar avatar, final AvatarProviderCallback callback) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (DataManager.FILESYSTEM.update(avatar) == 0) {
                        if (callback != null) {
                            callback.onError();
                        }
                    } else {
                        // The cache takes the caller's object itself, so later changes to it also
                        // change what getAvatar returns.
                        mAvatar = avatar;
                        if (callback != null) {
                            callback.onSuccess(avatar);
                        }
                    }
                }
            });
        }

        @Override
        public Avatar getAvatar() {
            return mAvatar;
        }
    };

}
