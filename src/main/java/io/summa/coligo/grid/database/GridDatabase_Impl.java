package io.summa.coligo.grid.database;

import androidx.room.c0;
import androidx.room.j0;
import androidx.room.t0;

import b.q.a.g_2;
import b.q.a.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GridDatabase_Impl extends GridDatabase {
  private volatile GridEntityDAO _gridEntityDAO;

  @Override
  protected h_2 createOpenHelper(c0 config) {
    final t0 _openCallback = new t0(config, new t0.a_2(8) {
      @Override
      public void createAllTables(g_2 _db) {
        // Column names, TEXT types and NOT NULL on uuid and entity only must match the map in
        // validateMigration, or opening a migrated database throws.
        _db.i("CREATE TABLE IF NOT EXISTS `grid_entity_dto` (`uuid` TEXT NOT NULL, `entity` TEXT NOT NULL, `longs` TEXT, `bytes` TEXT, `floats` TEXT, `doubles` TEXT, `strings` TEXT, `integers` TEXT, `booleans` TEXT, `byteLists` TEXT, `longLists` TEXT, `floatLists` TEXT, `doubleLists` TEXT, `stringLists` TEXT, `integerLists` TEXT, `booleanLists` TEXT, `byteMaps` TEXT, `longMaps` TEXT, `floatMaps` TEXT, `doubleMaps` TEXT, `stringMaps` TEXT, `integerMaps` TEXT, `booleanMaps` TEXT, PRIMARY KEY(`uuid`))");
        // The index name and its single column entity must equal the index entry built in
        // validateMigration.
        _db.i("CREATE  INDEX `index_grid_entity_dto_entity` ON `grid_entity_dto` (`entity`)");
        _db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps one row, so rerunning overwrites it rather
        // than adding another. The hash literal is the same one passed to t0 below.
        _db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e31e6a9f7b9e5b8397d479de87631b48\")");
      }

      @Override
      public void dropAllTables(g_2 _db) {
        // Only the data table is dropped; room_master_table stays.
        _db.i("DROP TABLE IF EXISTS `grid_entity_dto`");
      }

      @Override
      protected void onCreate(g_2 _db) {
        // mCallbacks may be null; registered callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(g_2 _db) {
        // mDatabase is set before the invalidation tracker and the callbacks run, so both see it
        // assigned.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      protected void validateMigration(g_2 _db) {
        // Capacity 23 equals the column count. The last argument is the primary key position: 1
        // for uuid, 0 for columns outside the key.
        final HashMap<String, androidx.room.a1.g_2.a_2> _columnsGridEntityDto = new HashMap<String, androidx.room.a1.g_2.a_2>(23);
        _columnsGridEntityDto.put("uuid", new androidx.room.a1.g_2.a_2("uuid", "TEXT", true, 1));
        _columnsGridEntityDto.put("entity", new androidx.room.a1.g_2.a_2("entity", "TEXT", true, 0));
        _columnsGridEntityDto.put("longs", new androidx.room.a1.g_2.a_2("longs", "TEXT", false, 0));
        _columnsGridEntityDto.put("bytes", new androidx.room.a1.g_2.a_2("bytes", "TEXT", false, 0));
        _columnsGridEntityDto.put("floats", new androidx.room.a1.g_2.a_2("floats", "TEXT", false, 0));
        _columnsGridEntityDto.put("doubles", new androidx.room.a1.g_2.a_2("doubles", "TEXT", false, 0));
        _columnsGridEntityDto.put("strings", new androidx.room.a1.g_2.a_2("strings", "TEXT", false, 0));
        _columnsGridEntityDto.put("integers", new androidx.room.a1.g_2.a_2("integers", "TEXT", false, 0));
        _columnsGridEntityDto.put("booleans", new androidx.room.a1.g_2.a_2("booleans", "TEXT", false, 0));
        _columnsGridEntityDto.put("byteLists", new androidx.room.a1.g_2.a_2("byteLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("longLists", new androidx.room.a1.g_2.a_2("longLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("floatLists", new androidx.room.a1.g_2.a_2("floatLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("doubleLists", new androidx.room.a1.g_2.a_2("doubleLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("stringLists", new androidx.room.a1.g_2.a_2("stringLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("integerLists", new androidx.room.a1.g_2.a_2("integerLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("booleanLists", new androidx.room.a1.g_2.a_2("booleanLists", "TEXT", false, 0));
        _columnsGridEntityDto.put("byteMaps", new androidx.room.a1.g_2.a_2("byteMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("longMaps", new androidx.room.a1.g_2.a_2("longMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("floatMaps", new androidx.room.a1.g_2.a_2("floatMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("doubleMaps", new androidx.room.a1.g_2.a_2("doubleMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("stringMaps", new androidx.room.a1.g_2.a_2("stringMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("integerMaps", new androidx.room.a1.g_2.a_2("integerMaps", "TEXT", false, 0));
        _columnsGridEntityDto.put("booleanMaps", new androidx.room.a1.g_2.a_2("booleanMaps", "TEXT", false, 0));
        final HashSet<androidx.room.a1.g_2.b_2> _foreignKeysGridEntityDto = new HashSet<androidx.room.a1.g_2.b_2>(0);
        final HashSet<androidx.room.a1.g_2.d_2> _indicesGridEntityDto = new HashSet<androidx.room.a1.g_2.d_2>(1);
        _indicesGridEntityDto.add(new androidx.room.a1.g_2.d_2("index_grid_entity_dto_entity", false, Arrays.asList("entity")));
        final androidx.room.a1.g_2 _infoGridEntityDto = new androidx.room.a1.g_2("grid_entity_dto", _columnsGridEntityDto, _foreignKeysGridEntityDto, _indicesGridEntityDto);
        final androidx.room.a1.g_2 _existingGridEntityDto = androidx.room.a1.g_2.a(_db, "grid_entity_dto");
        // Any difference in columns, nullability, key, foreign keys (none expected) or indices
        // throws, so a schema edit here and in createAllTables must be made together.
        if (!_infoGridEntityDto.equals(_existingGridEntityDto)) {
          throw new IllegalStateException("Migration didn't properly handle grid_entity_dto(io.summa.coligo.grid.database.GridEntityDTO).\n"
                  + " Expected:\n" + _infoGridEntityDto + "\n"
                  + " Found:\n" + _existingGridEntityDto);
        }
      }
    }, "e31e6a9f7b9e5b8397d479de87631b48", "659aebed37ee01452b233b0c35710859");
    final h_2.b_2.a_2 _sqliteConfigBuilder = h_2.b_2.a(config.b);
    _sqliteConfigBuilder.c(config.c);
    _sqliteConfigBuilder.b(_openCallback);
    final h_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final h_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected j0 createInvalidationTracker() {
    // Only grid_entity_dto is observed; a new table must be listed here as well.
    return new j0(this, "grid_entity_dto");
  }

  @Override
  public void clearAllTables() {
    // Must not be called on the main thread.
    super.assertNotMainThread();
    final g_2 _db = super.getOpenHelper().N();
    try {
      super.beginTransaction();
      _db.i("DELETE FROM `grid_entity_dto`");
      super.setTransactionSuccessful();
    } finally {
      // Checkpoint and VACUUM run after endTransaction, even when the delete failed, since SQLite
      // rejects VACUUM inside an open transaction.
      super.endTransaction();
      _db.O("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.e0()) {
        _db.i("VACUUM");
      }
    }
  }

  @Override
  GridEntityDAO gridEntityDAO() {
    // The field is volatile, so this unlocked read sees a fully built DAO. The second check under
    // the lock stops two threads from creating two instances.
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
