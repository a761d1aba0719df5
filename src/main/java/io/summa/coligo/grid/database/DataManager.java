package io.summa.coligo.grid.database;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import io.summa.coligo.grid.context.ContextLifecycle;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * DataManager is responsible for persisting Grid's data.
 * This enum represents two locations: in memory and filesystem. Based on the enum object
 * that is storing the data, it will either be persisted in an SQLite DB held in RAM or
 * in the app's persistent storage.<br><br>
 * <p>
 * If you are consuming an instance someone else has, then you may need the following
 * pattern. <br><br>
 * <p>
 * if (datamanager.isReady()) { <br>
 * &emsp;&emsp;&emsp;datamanager.[select|insert|etc...] <br>
 * }
 */
public enum DataManager implements ContextLifecycle, Crud, DatabaseSize, DatabaseStates {
    /**
     * Volatile in memory db.
     */
    MEMORY {
        /**
         * Synchronization object holds task queue.
         */
        private final ConcurrentLinkedQueue<DatabaseOperation<?>> operations =
                new ConcurrentLinkedQueue<>();

        /**
         * String used for logging.
         */
        private final String tag = DataManager.class.getSimpleName() + ":MEMORY";

        /**
         * Room database instance.
         */
        private GridDatabase database;

        /**
         * Room database DAO which actually runs the SQL.
         */
        private GridEntityDAO dao;

        /**
         * Abstraction of the database interface.
         */
        private transient DaoCrud daoCrud;

        /**
         * Delete a set of entries in the database.
         *
         * @param persistables to delete from db.
         * @return number of rows deleted.
         */
        @Override
        public int delete(final Persistable<?>... persistables) {
            // Every MEMORY operation runs through a DatabaseOperation tied to this instance's
            // queue. Unlike FILESYSTEM, there is no readiness check first, and daoCrud is only set
            // by onContextCreate.
            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    return daoCrud.delete(persistables);
                }
            }.execute();
        }

        // Synchronized on this constant, like onContextCreate and onContextDestroy, so the
        // database is not closed or replaced while it is being measured. Returns 0 for an empty
        // result and for every failure alike.
        @Override
        public synchronized long getSize() {
            // This local tag shadows the field, so these errors log under the plain class name
            // without the :MEMORY suffix.
            String tag = DataManager.class.getSimpleName();

            if (database == null) {
                Log.e(tag, "No database available.");

                return 0;
            }

            SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();

            if (db == null) {
                Log.e(tag, "SQLite database not available.");

                return 0;
            }

            long size = 0;
            Cursor cursor = db.query("pragma page_count");

            if (cursor != null) {
                // Stops at the first non-zero product of page_count and db.getPageSize(); for example, 25
                // pages with a factor of 4096 give 102400. If every row yields 0, the loop reads
                // the cursor to its end.
                while (size == 0 && cursor.moveToNext()) {
                    size = (cursor.getInt(cursor.getColumnIndex("page_count")) * db.getPageSize());
                }

                cursor.close();

            } else {
                Log.e(tag, "Couldn't get page count.");
            }

            return size;
        }

        /**
         * Bulk insert entities into the memory database.
         *
         * @param persistables to insert.
         * @return number of rows inserted.
         */
        @Override
        public int insert(final Persistable<?>... persistables) {

            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    return daoCrud.insert(persistables);
                }
            }.execute();
        }

        /**
         * Is this backed by a database?
         *
         * @return whether or not all the variables are setup
         */
        @Override
        public boolean isReady() {
            // Only checks that onContextCreate ran without a later onContextDestroy. It does not
            // check whether the database is still open.
            return null != database;
        }

        /**
         * NUKE IT ALL!!! DELETE EVERYTHING!!!
         * No really... DELETE EVERYTHING!!!
         *
         * @param tag the criteria passed to the nuke operation.
         * @return records deleted.
         */
        @Override
        public int nuke(final String tag) {
            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    return daoCrud.nuke(tag);
                }
            }.execute();
        }

        @Override
        public synchronized void onContextCreate(Context context) {
            // Repeat calls do nothing while a database exists, so the first context is kept until
            // onContextDestroy.
            if (null == database) {
                // Built from the application context rather than the one passed in, and without
                // the name the FILESYSTEM build passes.
                RoomDatabase.Builder<GridDatabase> builder = Room.inMemoryDatabaseBuilder(context.getApplicationContext(),
                                GridDatabase.class);
                builder.fallbackToDestructiveMigration();
                database = builder.build();
                dao = database.gridEntityDAO();

                // Every operation goes through daoCrud, so it must wrap the dao of the database
                // just built.
                daoCrud = new DaoCrud(dao);

                Log.i(tag, "Grid memory database is initialized.");
            }
        }

        @Override
        public synchronized void onContextDestroy() {
            // All three references are cleared together, so isReady() turns false and the next
            // onContextCreate builds a fresh database.
            if (null != database) {
                database.close();
                database = null;
                daoCrud = null;
                dao = null;

                Log.i(tag, "Grid memory database is un initialized.");
            }
        }

        /**
         * Query the database using the given query object.
         *
         * @param query The query object.
         * @return Collection of Database DTO to that meet the predicate.
         */
        @Override
        public Collection<GridEntityDTO> query(final SimpleSQLiteQuery query) {
            return new DatabaseOperation<Collection<GridEntityDTO>>(operations) {
                @Override
                protected Collection<GridEntityDTO> operation() {
                    return daoCrud.query(query);
                }
            }.execute();
        }

        /**
         * Select a set of records from the memory database using the stringTag as context.
         *
         * @param stringTag The tag used to contextualize the record.
         * @return Collection of Database DTO to that meet the predicate.
         */
        @Override
        public Collection<GridEntityDTO> select(final String stringTag) {
            return new DatabaseOperation<Collection<GridEntityDTO>>(operations) {
                @Override
                protected Collection<GridEntityDTO> operation() {
                    return daoCrud.select(stringTag);
                }
            }.execute();
        }

        /**
         * Update a set of records.
         *
         * @param persistables to update.
         * @return results of update method.
         */
        @Override
        public int update(final Persistable<?>... persistables) {
            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    return daoCrud.update(persistables);
                }
            }.execute();
        }

        /**
         * Delete a collection of entries in the database.
         *
         * @param persistables to delete from db.
         * @return the results of the delete op
         */
        @Override
        public int delete(final Collection<? extends Persistable<?>> persistables) {
            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    return daoCrud.delete(persistables);
                }
            }.execute();
        }

        /**
         * Bulk insert entities into the database.
         *
         * @param persistables to insert.
         * @return results of insert onto the datastructure
         */
        @Override
        public int insert(final Collection<? extends Persistable<?>> persistables) {

            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    return daoCrud.insert(persistables);
                }
            }.execute();
        }

        /**
         * Update a collection of records.
         *
         * @param persistables to update.
         * @return number of updated entries.
         */
        @Override
        public int update(final Collection<? extends Persistable<?>> persistables) {
            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    return daoCrud.update(persistables);
                }
            }.execute();
        }

        @Override
        public int delete(final String uuid) {
            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    return daoCrud.delete(uuid);
                }
            }.execute();
        }
    },
    /**
     * DataManager backed by filesystem.
     */
    FILESYSTEM {
        /**
         * Synchronization object holds task queue.
         */
        private final ConcurrentLinkedQueue<DatabaseOperation<?>> operations =
                new ConcurrentLinkedQueue<>();

        /**
         * String used for logging.
         */
        private final String tag = DataManager.class.getSimpleName() + ":FILESYSTEM";
        /**
         * Room database instance.
         **/
        private GridDatabase database;

        /**
         * Room database DAO.
         */
        private GridEntityDAO dao;

        /**
         * Abstraction of the database interface.
         */
        private transient DaoCrud daoCrud;

        // Message for the non-fatal logged whenever an operation is refused because isDBUnavailable()
        // returned true.
        final String dbError = "Database uninitialized or closed, aborting the operation.";

        /**
         * Helper method to check whether the database is unavailable.
         *
         * @return true when the database is missing or closed.
         */
        private boolean isDBUnavailable() {
            // True means unusable here: either there is no database, or the helper's database is
            // not open. A null result from getWritableDatabase() counts as usable. Every operation below proceeds
            // only when this returns false.
            if (null != database) {
                SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();

                return null != db && !db.isOpen();
            }

            return true;
        }

        /**
         * Delete a set of entries in the database.
         *
         * @param persistables to delete from db.
         * @return number of rows affected.
         */
        @Override
        public int delete(final Persistable<?>... persistables) {

            // Refused calls log a non-fatal and return 0, or an empty list for reads, instead of
            // throwing. Callers cannot tell a refusal from zero affected rows.
            if (isDBUnavailable()) {
                LogNonFatalsHelper.log(DataManager.class, "delete",
                        new IllegalStateException(dbError));

                return 0;
            }

            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    // Checked again inside the operation because onContextDestroy may clear
                    // daoCrud after the outer check passed.
                    if (daoCrud != null) {
                        return daoCrud.delete(persistables);
                    }
                    return 0;
                }
            }.execute();
        }

        // Reports the length of the single file at the database path, and no other file is
        // counted. Returns 0 when the database, helper, path or file is missing.
        @Override
        public synchronized long getSize() {
            // Shadows the field, so these errors log without the :FILESYSTEM suffix.
            String tag = DataManager.class.getSimpleName();

            if (database == null) {
                Log.e(tag, "No database available.");

                return 0;
            }

            SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();

            if (db == null) {
                Log.e(tag, "SQLite database not available.");

                return 0;
            }

            String path = db.getPath();

            if (TextUtils.isEmpty(path)) {
                Log.e(tag, "SQLite database path not available.");

                return 0;
            }

            File file = new File(path);

            if (!file.exists()) {
                Log.e(tag, "No database at path: " + path);

                return 0;
            }

            return file.length();
        }

        /**
         * Bulk insert entities into this db.
         *
         * @param persistables to insert.
         * @return number of persistables inserted.
         */
        @Override
        public int insert(final Persistable<?>... persistables) {
            if (isDBUnavailable()) {
                LogNonFatalsHelper.log(DataManager.class, "insert",
                        new IllegalStateException(dbError));

                return 0;
            }

            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    if (daoCrud != null) {
                        return daoCrud.insert(persistables);
                    }
                    return 0;
                }
            }.execute();
        }

        /**
         * Is this backed by a database?
         *
         * @return whether or not all the variables are setup
         */
        @Override
        public boolean isReady() {
            return null != database;
        }

        /**
         * NUKE IT ALL!!! DELETE EVERYTHING!!!
         * No really... DELETE EVERYTHING!!!
         *
         * @param tag the criteria passed to the nuke operation.
         * @return results of database nuke op.
         */
        @Override
        public int nuke(final String tag) {
            if (isDBUnavailable()) {
                LogNonFatalsHelper.log(DataManager.class, "nuke",
                        new IllegalStateException(dbError));

                return 0;
            }

            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    if (daoCrud != null) {
                        return daoCrud.nuke(tag);
                    }
                    return 0;
                }
            }.execute();
        }

        @Override
        public synchronized void onContextCreate(Context context) {
            // Builds when there is no database or when its database is not open, so a closed
            // instance is replaced rather than reused. Repeat calls while it is open do nothing.
            if (isDBUnavailable()) {
                // Unlike MEMORY, this build gets the passed context itself and the name
                // grid_filesystem_db.
                RoomDatabase.Builder<GridDatabase> builder = Room.databaseBuilder(context,
                                GridDatabase.class, "grid_filesystem_db");
                builder.fallbackToDestructiveMigration();
                database = builder.build();
                dao = database.gridEntityDAO();

                daoCrud = new DaoCrud(dao);

                Log.i(tag, "Grid filesystem database is initialized.");
            }
        }

        @Override
        public synchronized void onContextDestroy() {
            if (null != database) {
                database.close();
                database = null;
                daoCrud = null;
                dao = null;

                Log.i(tag, "Grid filesystem database is un initialized.");
            }
        }

        /**
         * Query the database using the given query object.
         *
         * @param query The query object.
         * @return Collection of Database DTO to that meet the predicate.
         */
        @Override
        public Collection<GridEntityDTO> query(final SimpleSQLiteQuery query) {
            if (isDBUnavailable()) {
                LogNonFatalsHelper.log(DataManager.class, "query",
                        new IllegalStateException(dbError));

                // Reads return a new empty list when refused or when daoCrud is gone, never null.
                return new LinkedList<>();
            }

            return new DatabaseOperation<Collection<GridEntityDTO>>(operations) {
                @Override
                protected Collection<GridEntityDTO> operation() {
                    if (daoCrud != null) {
                        return daoCrud.query(query);
                    }
                    return new LinkedList<>();
                }
            }.execute();
        }

        /**
         * Select a set of records from the filesystem database using the stringTag as context.
         *
         * @param stringTag The tag used to contextualize the record.
         * @return Collection of Database DTO to that meet the predicate.
         */
        @Override
        public Collection<GridEntityDTO> select(final String stringTag) throws IllegalStateException {

            if (isDBUnavailable()) {
                LogNonFatalsHelper.log(DataManager.class, "select",
                        new IllegalStateException(dbError));

                return new LinkedList<>();
            }

            return new DatabaseOperation<Collection<GridEntityDTO>>(operations) {
                @Override
                protected Collection<GridEntityDTO> operation() {
                    if (daoCrud != null) {
                        return daoCrud.select(stringTag);
                    }
                    return new LinkedList<>();
                }
            }.execute();
        }

        /**
         * Update a set of records.
         *
         * @param persistables to update.
         * @return results of update method.
         */
        @Override
        public int update(final Persistable<?>... persistables) {
            if (isDBUnavailable()) {
                LogNonFatalsHelper.log(DataManager.class, "update",
                        new IllegalStateException(dbError));

                return 0;
            }


            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    if (daoCrud != null) {
                        return daoCrud.update(persistables);
                    }
                    return 0;
                }
            }.execute();
        }

        /**
         * Delete a set of entries in the database.
         *
         * @param persistables The collection of persistables extending the Persistable<?> interface.
         * @return the number of results modified with the delete operation.
         */
        @Override
        public int delete(Collection<? extends Persistable<?>> persistables) {

            if (isDBUnavailable()) {
                LogNonFatalsHelper.log(DataManager.class, "delete",
                        new IllegalStateException(dbError));

                return 0;
            }

            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    if (daoCrud != null) {
                        return daoCrud.delete(persistables);
                    }
                    return 0;
                }
            }.execute();
        }

        /**
         * Bulk insert of a collection to the database.
         *
         * @param persistables Persistable<?> interface collection.
         * @return the number of records inserted.
         */
        @Override
        public int insert(Collection<? extends Persistable<?>> persistables) {
            if (isDBUnavailable()) {
                LogNonFatalsHelper.log(DataManager.class, "insert",
                        new IllegalStateException(dbError));

                return 0;
            }


            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    if (daoCrud != null) {
                        return daoCrud.insert(persistables);
                    }
                    return 0;
                }
            }.execute();
        }

        /**
         * Bulk update.
         *
         * @param persistables The collection of persistables extending Persistable<?>.
         * @return the number of modified records via the update transaction.
         */
        @Override
        public int update(Collection<? extends Persistable<?>> persistables) {
            if (isDBUnavailable()) {
                LogNonFatalsHelper.log(DataManager.class, "update",
                        new IllegalStateException(dbError));

                return 0;
            }

            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    if (daoCrud != null) {
                        return daoCrud.update(persistables);
                    } else {
                        // Only this path logs a non-fatal when daoCrud was cleared; the other
                        // inner fallbacks return 0 without logging.
                        LogNonFatalsHelper.log(DataManager.class, "update",
                                new IllegalStateException(tag + ": Couldn't update db daoCrud is null"));
                    }

                    return 0;
                }
            }.execute();
        }

        @Override
        public int delete(final String uuid) {

            if (isDBUnavailable()) {
                LogNonFatalsHelper.log(DataManager.class, "delete",
                        new IllegalStateException(dbError));

                return 0;
            }

            return new DatabaseOperation<Integer>(operations) {
                @Override
                protected Integer operation() {
                    if (daoCrud != null) {
                        return daoCrud.delete(uuid);
                    }
                    return 0;
                }
            }.execute();
        }
    };

    /**
     * A plain Crud over the DAO with no readiness checks or queueing. DataManager wraps each of
     * its calls and replaces the whole object when the database is rebuilt.
     */
    private static class DaoCrud implements Crud {
        private final String tag = DataManager.class.getSimpleName();
        private final GridEntityDAO dao;

        DaoCrud(GridEntityDAO dao) {
            this.dao = dao;
        }

        /**
         * Serializes every persistable before any DAO call, so an exception from one serialize()
         * stops the batch before anything is written.
         */
        private List<GridEntityDTO> getGridEntityDTOs(Collection<? extends Persistable<?>> persistables)
                throws IllegalStateException {
            List<GridEntityDTO> gridEntityDTOS = new LinkedList<>();
            for (Persistable<?> p : persistables) {
                gridEntityDTOS.add(p.serialize());

            }
            return gridEntityDTOS;
        }

        @Override
        public int delete(Persistable<?>... persistables) {
            // The varargs forms delegate to the collection forms, so the main-thread warning and
            // counting live in one place.
            return delete(Arrays.asList(persistables));
        }

        @Override
        public int insert(Persistable<?>... persistables) {
            return insert(Arrays.asList(persistables));
        }

        @Override
        public int nuke(String tag) {
            warnOnMainThread("NUKE");
            return dao.nuke(tag);
        }

        @Override
        public Collection<GridEntityDTO> query(SimpleSQLiteQuery query) {
            warnOnMainThread("SELECT");
            return dao.query(query);
        }

        @Override
        public Collection<GridEntityDTO> select(String stringTag) {
            warnOnMainThread("SELECT");
            return dao.select(stringTag);
        }

        @Override
        public int update(Persistable<?>... persistables) {
            return update(Arrays.asList(persistables));
        }

        /**
         * Only logs a warning; the call still runs on whatever thread made it.
         */
        void warnOnMainThread(final String call) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                Log.w(tag, String.format("%s: !!! PERFORMED ON MAIN THREAD!", call));
            }
        }

        /**
         * Each uuid is a separate DAO call, and the result is the sum of their counts. For
         * example, three persistables matching 1, 0 and 1 rows return 2.
         */
        public int delete(Collection<? extends Persistable<?>> persistables) {
            warnOnMainThread("DELETE");
            int result = 0;
            for (Persistable<?> p : persistables) {
                result += delete(p.getUuid());
            }
            return result;
        }

        @Override
        public int insert(Collection<? extends Persistable<?>> persistables) {
            warnOnMainThread("INSERT");
            int result = 0;
            try {
                List<GridEntityDTO> gridEntityDTOS = getGridEntityDTOs(persistables);
                // The count is the size of the list dao.insert returns. Any exception from
                // serializing or inserting is logged and yields 0.
                result = dao.insert(gridEntityDTOS).size();
            } catch (Exception e) {
                Log.e(tag, e.getMessage(), e);
            }

            return result;
        }

        @Override
        public int update(Collection<? extends Persistable<?>> persistables) {
            warnOnMainThread("UPDATE");
            int result = 0;
            try {
                List<GridEntityDTO> gridEntityDTOS = getGridEntityDTOs(persistables);

                result = dao.update(gridEntityDTOS);
            } catch (IllegalStateException e) {
                Log.e(tag, e.getMessage(), e);
            }
            return result;
        }

        public int delete(String uuid) {
            warnOnMainThread("DELETE");
            return dao.delete(uuid);
        }
    }
}
