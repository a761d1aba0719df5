/*
 * Holds one lazily loaded DiffVersion behind a single enum constant and persists it through the
 * FILESYSTEM store. obtain loads it on first use. When the store is empty, a fresh, empty
 * DiffVersion is inserted; otherwise each stored record is applied in turn. insertVersion and
 * updateVersion write first and then cache the object passed in. deleteVersions wipes the store
 * and clears the cache, so the next obtain loads again. Every method synchronizes on the constant,
 * and nested calls re-enter the same lock.
 */
package io.summa.coligo.grid.diff;

import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;

import java.util.Collection;

public enum DiffVersionProvider implements IDiffVersionProvider {

    INSTANCE {
        private DiffVersion mDiffVersion;

        private synchronized DiffVersion getDiffVersionFromDB() {
            if (mDiffVersion == null) {
                mDiffVersion = new DiffVersion();
                Collection<GridEntityDTO> result = DataManager.FILESYSTEM
                    .select(DiffVersion.DIFF_VERSION_DB_NAME);
                if (result.size() == 0) {
                    insertVersion(mDiffVersion);
                } else {
                    // With several stored records, each one replaces the versions map, so the last
                    // record returned wins.
                    for (GridEntityDTO dto : result) {
                        mDiffVersion.populateWithData(dto);
                    }
                }
            }
            return mDiffVersion;
        }

        @Override
        public synchronized boolean deleteVersions() {
            DataManager.FILESYSTEM.nuke(DiffVersion.DIFF_VERSION_DB_NAME);
            mDiffVersion = null;
            return true;
        }

        @Override
        public synchronized DiffVersion getDiffVersion() {
            // Returns the cache without loading, so it is null before the first obtain and after
            // deleteVersions.
            return mDiffVersion;
        }

        @Override
        public synchronized boolean insertVersion(DiffVersion diffVersion) {
            int result = DataManager.FILESYSTEM.insert(diffVersion);
            mDiffVersion = diffVersion;
            // Reports true only for a positive store count, while the cache is updated whatever
            // the count.
            return 0 < result;
        }

        @Override
        public synchronized DiffVersion obtain() {
            return getDiffVersionFromDB();
        }

        @Override
        public synchronized boolean updateVersion(DiffVersion diffVersion) {
            int result = DataManager.FILESYSTEM.update(diffVersion);
            mDiffVersion = diffVersion;
            return 0 < result;
        }
    };

    @Override
    public abstract boolean deleteVersions();

    @Override
    public abstract DiffVersion obtain();

    @Override
    public abstract boolean updateVersion(DiffVersion diffVersion);
}
