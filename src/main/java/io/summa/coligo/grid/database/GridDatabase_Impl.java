/*
 * Sets up a Room-managed SQLite database with a single table, grid_entity_dto, keyed by uuid and
 * indexed on entity. createOpenHelper supplies RoomOpenHelper with a delegate that creates, drops
 * and checks that schema at version 8, then builds the platform open helper through the configured
 * factory. When the database opens, it is stored and invalidation tracking starts on the same
 * table. clearAllTables empties the table and compacts the file, and the DAO is built lazily once
 * and then shared.
 */
package io.summa.coligo.grid.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GridDatabase_Impl extends GridDatabase {
  // Volatile so the unlocked first read in gridEntityDAO sees a fully constructed instance
  // published by another thread.
  private volatile GridEntityDAO _gridEntityDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 8 is the schema version. The two strings after the delegate are the identity and legacy
    // hashes that RoomOpenHelper checks against the row kept in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only uuid and entity are NOT NULL, and every value column is TEXT. validateMigration
        // expects exactly this set, so a column changed here must be changed there too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `grid_entity_dto` (`uuid` TEXT NOT NULL, `entity` TEXT NOT NULL, `longs` TEXT, `bytes` TEXT, `floats` TEXT, `doubles` TEXT, `strings` TEXT, `integers` TEXT, `booleans` TEXT, `byteLists` TEXT, `longLists` TEXT, `floatLists` TEXT, `doubleLists` TEXT, `stringLists` TEXT, `integerLists` TEXT, `booleanLists` TEXT, `byteMaps` TEXT, `longMaps` TEXT, `floatMaps` TEXT, `doubleMaps` TEXT, `stringMaps` TEXT, `integerMaps` TEXT, `booleanMaps` TEXT, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE  INDEX `index_grid_entity_dto_entity` ON `grid_entity_dto` (`entity`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps one row, so rerunning overwrites it rather
        // than adding another. The hash literal is the same one passed to the RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e31e6a9f7b9e5b8397d479de87631b48\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `grid_entity_dto`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when none were registered. Otherwise each callback runs in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before tracker setup and the callbacks, so code they trigger can
        // already reach it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema for the check. The last Column argument is the primary-key position: 1
        // for uuid and 0 for the others. The notNull flag is true only for uuid and entity,
        // mirroring the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsGridEntityDto = new HashMap<String, TableInfo.Column>(23);
        _columnsGridEntityDto.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsGridEntityDto.put("entity", new TableInfo.Column("entity", "TEXT", true, 0));
        _columnsGridEntityDto.put("longs", new TableInfo.Column("longs", "TEXT", false, 0));
        _columnsGridEntityDto.put("bytes", new TableInfo.Column("bytes", "TEXT", false, 0));
        _columnsGridEntityDto.put("floats", new TableInfo.Column("floats", "TEXT", false, 0));
        _columnsGridEntityDto.put("doubles", new TableInfo.Column("doubles", "TEXT", false, 0));
        _columnsGridEntityDto.put("strings", new TableInfo.Column("strings", "TEXT", false, 0));
        _columnsGridEntityDto.put("integers", new TableInfo.Column("integers", "TEXT", false, 0));
        _columnsGridEntityDto.put("booleans", new TableInfo.Column("booleans", "TEXT", false, 0));
        _columnsGridEntityDto.put("byteLists", new TableInfo.Column("byteLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("longLists", new TableInfo.Column("longLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("floatLists", new TableInfo.Column("floatLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("doubleLists", new TableInfo.Column("doubleLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("stringLists", new TableInfo.Column("stringLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("integerLists", new TableInfo.Column("integerLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("booleanLists", new TableInfo.Column("booleanLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("byteMaps", new TableInfo.Column("byteMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("longMaps", new TableInfo.Column("longMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("floatMaps", new TableInfo.Column("floatMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("doubleMaps", new TableInfo.Column("doubleMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("stringMaps", new TableInfo.Column("stringMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("integerMaps", new TableInfo.Column("integerMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("booleanMaps", new TableInfo.Column("booleanMaps", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGridEntityDto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGridEntityDto = new HashSet<TableInfo.Index>(1);
        // Non-unique index whose name and column must match the CREATE INDEX statement above.
        _indicesGridEntityDto.add(new TableInfo.Index("index_grid_entity_dto_entity", false, Arrays.asList("entity")));
        final TableInfo _infoGridEntityDto = new TableInfo("grid_entity_dto", _columnsGridEntityDto, _foreignKeysGridEntityDto, _indicesGridEntityDto);
        // Reads the live schema from the database. Any difference in columns, types, nullability,
        // keys or indices makes equals fail, and the open is aborted with both layouts in the
        // message.
        final TableInfo _existingGridEntityDto = TableInfo.read(_db, "grid_entity_dto");
        if (!_infoGridEntityDto.equals(_existingGridEntityDto)) {
          throw new IllegalStateException("Migration didn't properly handle grid_entity_dto(io.summa.coligo.grid.database.GridEntityDTO).\n"
                  + " Expected:\n" + _infoGridEntityDto + "\n"
                  + " Found:\n" + _existingGridEntityDto);
        }
      }
    }, "e31e6a9f7b9e5b8397d479de87631b48", "659aebed37ee01452b233b0c35710859");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory decides the concrete SQLite helper. This class only passes it the context, the
    // file name and the Room callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only grid_entity_dto is observed, so a table added to the schema must also be listed here to
    // notify observers.
    return new InvalidationTracker(this, "grid_entity_dto");
  }

  @Override
  public void clearAllTables() {
    // The delete and the VACUUM block, so this refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `grid_entity_dto`");
      super.setTransactionSuccessful();
    } finally {
      // Ending in finally commits on success and rolls back if the delete threw, before the
      // cleanup steps run.
      super.endTransaction();
      // A full checkpoint moves write-ahead-log pages into the main file, so the following VACUUM
      // can reclaim the freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. It is skipped while an outer transaction, for example
      // one begun by the caller, is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  GridEntityDAO gridEntityDAO() {
    // Double-checked locking: the common path returns without locking, and the second null check
    // under the lock stops two threads from each building a DAO.
    if (_gridEntityDAO != null) {
      return _gridEntityDAO;
    } else {
      synchronized(this) {
        if(_gridEntityDAO == null) {
          _gridEntityDAO = new GridEntityDAO_Impl(this);
        }
        return _gridEntityDAO;
      }
    }
  }
}
