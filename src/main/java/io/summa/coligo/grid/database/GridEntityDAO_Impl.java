/*
 * Stores GridEntityDTO objects as rows of the grid_entity_dto SQLite table through Room. On the
 * way in, each DTO's nested string maps become text columns, and on the way out they become maps
 * again. The constructor builds one insert, one update and one delete adapter, plus two reusable
 * delete statements, all tied to the single RoomDatabase in __db. Every write runs inside a
 * transaction that is marked successful only after its statement returns, so a batch either
 * commits whole or is rolled back. Reads come from a fixed select by entity or from a
 * caller-supplied query, and both pass each cursor row through one private converter that fills
 * only the columns the cursor actually has.
 */
package io.summa.coligo.grid.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows are keyed by uuid for update and delete, and grouped by the entity column for select and
 * nuke; the unchecked-warning suppression covers the whole class.
 */
@SuppressWarnings("unchecked")
public final class GridEntityDAO_Impl implements GridEntityDAO {
  /**
   * Database every adapter and statement is created against; the same instance begins, marks and
   * ends every transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Writes all 23 columns of one DTO and is shared by both insert overloads, so the column order
   * is defined in one place.
   */
  private final EntityInsertionAdapter<GridEntityDTO> __insertionAdapterOfGridEntityDTO;

  /**
   * Deletes by the DTO's uuid alone; every other field of the passed DTO is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<GridEntityDTO> __deletionAdapterOfGridEntityDTO;

  /**
   * Rewrites every column of the row whose uuid equals the DTO's own uuid.
   */
  private final EntityDeletionOrUpdateAdapter<GridEntityDTO> __updateAdapterOfGridEntityDTO;

  /**
   * Reusable compiled statement for deleting by a bare uuid string; delete(String) acquires and
   * releases it on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable compiled statement that removes every row sharing one entity value.
   */
  private final SharedSQLiteStatement __preparedStmtOfNuke;

  /**
   * Only prepares adapters and SQL text; nothing reads or writes the database until a DAO method
   * runs.
   */
  public GridEntityDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGridEntityDTO = new EntityInsertionAdapter<GridEntityDTO>(__db) {
      @Override
      public String createQuery() {
        // With OR FAIL, a constraint conflict raises an exception; the calling method then skips
        // setTransactionSuccessful, so endTransaction rolls back every row of the batch, including
        // rows written before the conflict.
        return "INSERT OR FAIL INTO `grid_entity_dto`(`uuid`,`entity`,`longs`,`bytes`,`floats`,`doubles`,`strings`,`integers`,`booleans`,`byteLists`,`longLists`,`floatLists`,`doubleLists`,`stringLists`,`integerLists`,`booleanLists`,`byteMaps`,`longMaps`,`floatMaps`,`doubleMaps`,`stringMaps`,`integerMaps`,`booleanMaps`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GridEntityDTO value) {
        // Placeholder indexes are 1-based and must follow the column list in createQuery exactly:
        // uuid is 1, entity is 2 and booleanMaps is 23. A null value is bound as SQL NULL rather
        // than skipped, so the count of bound parameters never changes.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getEntity() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEntity());
        }
        final String _tmp;
        // The scalar-typed columns, longs through booleans at parameters 3 to 9, are each stored
        // as one text encoding of a Map<String,String>. A null result from the converter is stored
        // as NULL.
        _tmp = Converter.fromMapString(value.getLongs());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converter.fromMapString(value.getBytes());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converter.fromMapString(value.getFloats());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converter.fromMapString(value.getDoubles());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converter.fromMapString(value.getStrings());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = Converter.fromMapString(value.getIntegers());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converter.fromMapString(value.getBooleans());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        final String _tmp_7;
        // Parameters 10 to 16 hold Map<String,List<String>> values and are encoded with the list
        // variant of the converter.
        _tmp_7 = Converter.fromMapStringList(value.getByteLists());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = Converter.fromMapStringList(value.getLongLists());
        if (_tmp_8 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = Converter.fromMapStringList(value.getFloatLists());
        if (_tmp_9 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = Converter.fromMapStringList(value.getDoubleLists());
        if (_tmp_10 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = Converter.fromMapStringList(value.getStringLists());
        if (_tmp_11 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_11);
        }
        final String _tmp_12;
        _tmp_12 = Converter.fromMapStringList(value.getIntegerLists());
        if (_tmp_12 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = Converter.fromMapStringList(value.getBooleanLists());
        if (_tmp_13 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_13);
        }
        final String _tmp_14;
        // Parameters 17 to 23 hold nested Map<String,Map<String,String>> values and are encoded
        // with the map variant.
        _tmp_14 = Converter.fromMapStringMap(value.getByteMaps());
        if (_tmp_14 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_14);
        }
        final String _tmp_15;
        _tmp_15 = Converter.fromMapStringMap(value.getLongMaps());
        if (_tmp_15 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_15);
        }
        final String _tmp_16;
        _tmp_16 = Converter.fromMapStringMap(value.getFloatMaps());
        if (_tmp_16 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_16);
        }
        final String _tmp_17;
        _tmp_17 = Converter.fromMapStringMap(value.getDoubleMaps());
        if (_tmp_17 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_17);
        }
        final String _tmp_18;
        _tmp_18 = Converter.fromMapStringMap(value.getStringMaps());
        if (_tmp_18 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_18);
        }
        final String _tmp_19;
        _tmp_19 = Converter.fromMapStringMap(value.getIntegerMaps());
        if (_tmp_19 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_19);
        }
        final String _tmp_20;
        _tmp_20 = Converter.fromMapStringMap(value.getBooleanMaps());
        if (_tmp_20 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_20);
        }
      }
    };
    this.__deletionAdapterOfGridEntityDTO = new EntityDeletionOrUpdateAdapter<GridEntityDTO>(__db) {
      @Override
      public String createQuery() {
        // A DTO whose uuid is null binds NULL here, and `uuid = NULL` is never true in SQL, so
        // such a DTO deletes nothing and adds 0 to the total.
        return "DELETE FROM `grid_entity_dto` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GridEntityDTO value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__updateAdapterOfGridEntityDTO = new EntityDeletionOrUpdateAdapter<GridEntityDTO>(__db) {
      @Override
      public String createQuery() {
        // The SET list mirrors the insert column order, and the WHERE clause adds a 24th
        // placeholder. Because uuid is both set and matched from the same DTO value, this
        // statement cannot move a row to a new uuid. OR ABORT makes a constraint conflict throw
        // and undo the current statement.
        return "UPDATE OR ABORT `grid_entity_dto` SET `uuid` = ?,`entity` = ?,`longs` = ?,`bytes` = ?,`floats` = ?,`doubles` = ?,`strings` = ?,`integers` = ?,`booleans` = ?,`byteLists` = ?,`longLists` = ?,`floatLists` = ?,`doubleLists` = ?,`stringLists` = ?,`integerLists` = ?,`booleanLists` = ?,`byteMaps` = ?,`longMaps` = ?,`floatMaps` = ?,`doubleMaps` = ?,`stringMaps` = ?,`integerMaps` = ?,`booleanMaps` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GridEntityDTO value) {
        // Parameters 1 to 23 are bound exactly as in the insert adapter; a change to either bind
        // sequence must be copied to the other, or values land in the wrong columns.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getEntity() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEntity());
        }
        final String _tmp;
        _tmp = Converter.fromMapString(value.getLongs());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converter.fromMapString(value.getBytes());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converter.fromMapString(value.getFloats());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converter.fromMapString(value.getDoubles());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converter.fromMapString(value.getStrings());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = Converter.fromMapString(value.getIntegers());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converter.fromMapString(value.getBooleans());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = Converter.fromMapStringList(value.getByteLists());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = Converter.fromMapStringList(value.getLongLists());
        if (_tmp_8 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = Converter.fromMapStringList(value.getFloatLists());
        if (_tmp_9 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = Converter.fromMapStringList(value.getDoubleLists());
        if (_tmp_10 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = Converter.fromMapStringList(value.getStringLists());
        if (_tmp_11 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_11);
        }
        final String _tmp_12;
        _tmp_12 = Converter.fromMapStringList(value.getIntegerLists());
        if (_tmp_12 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = Converter.fromMapStringList(value.getBooleanLists());
        if (_tmp_13 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_13);
        }
        final String _tmp_14;
        _tmp_14 = Converter.fromMapStringMap(value.getByteMaps());
        if (_tmp_14 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_14);
        }
        final String _tmp_15;
        _tmp_15 = Converter.fromMapStringMap(value.getLongMaps());
        if (_tmp_15 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_15);
        }
        final String _tmp_16;
        _tmp_16 = Converter.fromMapStringMap(value.getFloatMaps());
        if (_tmp_16 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_16);
        }
        final String _tmp_17;
        _tmp_17 = Converter.fromMapStringMap(value.getDoubleMaps());
        if (_tmp_17 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_17);
        }
        final String _tmp_18;
        _tmp_18 = Converter.fromMapStringMap(value.getStringMaps());
        if (_tmp_18 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_18);
        }
        final String _tmp_19;
        _tmp_19 = Converter.fromMapStringMap(value.getIntegerMaps());
        if (_tmp_19 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_19);
        }
        final String _tmp_20;
        _tmp_20 = Converter.fromMapStringMap(value.getBooleanMaps());
        if (_tmp_20 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_20);
        }
        // The 24th parameter is the WHERE key; a null uuid matches no row, so that DTO adds 0 to
        // the update total.
        if (value.getUuid() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the entity delete adapter, but it takes the uuid directly, so the caller
        // need not build a DTO.
        final String _query = "delete from grid_entity_dto where uuid =?";
        return _query;
      }
    };
    this.__preparedStmtOfNuke = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on entity rather than uuid, so one execution can remove many rows.
        final String _query = "delete from grid_entity_dto where entity =?";
        return _query;
      }
    };
  }

  /**
   * Deletes each DTO by uuid inside one transaction and returns the summed row counts. For
   * example, two DTOs where only one uuid exists in the table return 1.
   */
  @Override
  public int delete(final GridEntityDTO... dtos) {
    // setTransactionSuccessful comes only after handleMultiple returns; if any delete throws, it
    // is skipped and endTransaction in finally rolls back the earlier deletes as well.
    __db.beginTransaction();
    try {
      int _total = __deletionAdapterOfGridEntityDTO.handleMultiple(dtos);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // endTransaction commits only when setTransactionSuccessful ran before it; otherwise it
      // discards the work.
      __db.endTransaction();
    }
  }

  /**
   * Returns the SQLite row ids in the same order as dtos. A conflict on any element throws and
   * rolls back the whole batch, so a list is returned only when every row was written.
   */
  @Override
  public List<Long> insert(final GridEntityDTO... dtos) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfGridEntityDTO.insertAndReturnIdsList(dtos);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row whose entity equals the argument and returns how many were removed. A null
   * entity binds NULL, which matches no row, so the call returns 0.
   */
  @Override
  public int nuke(final String entity) {
    // The shared statement is acquired per call and must be handed back with release once this
    // call is done.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNuke.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (entity == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, entity);
      }
      // executeUpdateDelete returns the number of rows the DELETE affected, which becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release sits in finally, so the shared statement is returned even when binding or
      // execution throws.
      __preparedStmtOfNuke.release(_stmt);
    }
  }

  /**
   * Builds one DTO from the cursor's current row without moving the cursor. Column indexes are
   * looked up by name on each call, so the cursor may carry any projection and any column order.
   */
  private GridEntityDTO __entityCursorConverter_ioSummaColigoGridDatabaseGridEntityDTO(
      Cursor cursor) {
    final int _cursorIndexOfUuid = cursor.getColumnIndex("uuid");
    final int _cursorIndexOfEntity = cursor.getColumnIndex("entity");
    final int _cursorIndexOfLongs = cursor.getColumnIndex("longs");
    final int _cursorIndexOfBytes = cursor.getColumnIndex("bytes");
    final int _cursorIndexOfFloats = cursor.getColumnIndex("floats");
    final int _cursorIndexOfDoubles = cursor.getColumnIndex("doubles");
    final int _cursorIndexOfStrings = cursor.getColumnIndex("strings");
    final int _cursorIndexOfIntegers = cursor.getColumnIndex("integers");
    final int _cursorIndexOfBooleans = cursor.getColumnIndex("booleans");
    final int _cursorIndexOfByteLists = cursor.getColumnIndex("byteLists");
    final int _cursorIndexOfLongLists = cursor.getColumnIndex("longLists");
    final int _cursorIndexOfFloatLists = cursor.getColumnIndex("floatLists");
    final int _cursorIndexOfDoubleLists = cursor.getColumnIndex("doubleLists");
    final int _cursorIndexOfStringLists = cursor.getColumnIndex("stringLists");
    final int _cursorIndexOfIntegerLists = cursor.getColumnIndex("integerLists");
    final int _cursorIndexOfBooleanLists = cursor.getColumnIndex("booleanLists");
    final int _cursorIndexOfByteMaps = cursor.getColumnIndex("byteMaps");
    final int _cursorIndexOfLongMaps = cursor.getColumnIndex("longMaps");
    final int _cursorIndexOfFloatMaps = cursor.getColumnIndex("floatMaps");
    final int _cursorIndexOfDoubleMaps = cursor.getColumnIndex("doubleMaps");
    final int _cursorIndexOfStringMaps = cursor.getColumnIndex("stringMaps");
    final int _cursorIndexOfIntegerMaps = cursor.getColumnIndex("integerMaps");
    final int _cursorIndexOfBooleanMaps = cursor.getColumnIndex("booleanMaps");
    final GridEntityDTO _item;
    _item = new GridEntityDTO();
    // getColumnIndex returns -1 for a column the cursor lacks. That field then keeps whatever a
    // fresh GridEntityDTO holds, so a query selecting only uuid yields DTOs with every map field
    // unset.
    if (_cursorIndexOfUuid != -1) {
      final String _tmpUuid;
      _tmpUuid = cursor.getString(_cursorIndexOfUuid);
      _item.setUuid(_tmpUuid);
    }
    if (_cursorIndexOfEntity != -1) {
      final String _tmpEntity;
      _tmpEntity = cursor.getString(_cursorIndexOfEntity);
      _item.setEntity(_tmpEntity);
    }
    if (_cursorIndexOfLongs != -1) {
      final String _tmpLongs;
      _tmpLongs = cursor.getString(_cursorIndexOfLongs);
      final Map<String,String> _tmpLongs1;
      // getString returns null for an SQL NULL column, and that null is passed to the decoder
      // unchanged; whatever the decoder returns replaces the field.
      _tmpLongs1 = Converter.fromStringMapOfStrings(_tmpLongs);
      _item.setLongs(_tmpLongs1);
    }
    if (_cursorIndexOfBytes != -1) {
      final String _tmpBytes;
      _tmpBytes = cursor.getString(_cursorIndexOfBytes);
      final Map<String,String> _tmpBytes1;
      _tmpBytes1 = Converter.fromStringMapOfStrings(_tmpBytes);
      _item.setBytes(_tmpBytes1);
    }
    if (_cursorIndexOfFloats != -1) {
      final String _tmpFloats;
      _tmpFloats = cursor.getString(_cursorIndexOfFloats);
      final Map<String,String> _tmpFloats1;
      _tmpFloats1 = Converter.fromStringMapOfStrings(_tmpFloats);
      _item.setFloats(_tmpFloats1);
    }
    if (_cursorIndexOfDoubles != -1) {
      final String _tmpDoubles;
      _tmpDoubles = cursor.getString(_cursorIndexOfDoubles);
      final Map<String,String> _tmpDoubles1;
      _tmpDoubles1 = Converter.fromStringMapOfStrings(_tmpDoubles);
      _item.setDoubles(_tmpDoubles1);
    }
    if (_cursorIndexOfStrings != -1) {
      final String _tmpStrings;
      _tmpStrings = cursor.getString(_cursorIndexOfStrings);
      final Map<String,String> _tmpStrings1;
      _tmpStrings1 = Converter.fromStringMapOfStrings(_tmpStrings);
      _item.setStrings(_tmpStrings1);
    }
    if (_cursorIndexOfIntegers != -1) {
      final String _tmpIntegers;
      _tmpIntegers = cursor.getString(_cursorIndexOfIntegers);
      final Map<String,String> _tmpIntegers1;
      _tmpIntegers1 = Converter.fromStringMapOfStrings(_tmpIntegers);
      _item.setIntegers(_tmpIntegers1);
    }
    if (_cursorIndexOfBooleans != -1) {
      final String _tmpBooleans;
      _tmpBooleans = cursor.getString(_cursorIndexOfBooleans);
      final Map<String,String> _tmpBooleans1;
      _tmpBooleans1 = Converter.fromStringMapOfStrings(_tmpBooleans);
      _item.setBooleans(_tmpBooleans1);
    }
    if (_cursorIndexOfByteLists != -1) {
      final String _tmpByteLists;
      _tmpByteLists = cursor.getString(_cursorIndexOfByteLists);
      final Map<String,List<String>> _tmpByteLists1;
      // List-valued columns use the list decoder, pairing with fromMapStringList on the write
      // side.
      _tmpByteLists1 = Converter.fromStringMapOfStringsList(_tmpByteLists);
      _item.setByteLists(_tmpByteLists1);
    }
    if (_cursorIndexOfLongLists != -1) {
      final String _tmpLongLists;
      _tmpLongLists = cursor.getString(_cursorIndexOfLongLists);
      final Map<String,List<String>> _tmpLongLists1;
      _tmpLongLists1 = Converter.fromStringMapOfStringsList(_tmpLongLists);
      _item.setLongLists(_tmpLongLists1);
    }
    if (_cursorIndexOfFloatLists != -1) {
      final String _tmpFloatLists;
      _tmpFloatLists = cursor.getString(_cursorIndexOfFloatLists);
      final Map<String,List<String>> _tmpFloatLists1;
      _tmpFloatLists1 = Converter.fromStringMapOfStringsList(_tmpFloatLists);
      _item.setFloatLists(_tmpFloatLists1);
    }
    if (_cursorIndexOfDoubleLists != -1) {
      final String _tmpDoubleLists;
      _tmpDoubleLists = cursor.getString(_cursorIndexOfDoubleLists);
      final Map<String,List<String>> _tmpDoubleLists1;
      _tmpDoubleLists1 = Converter.fromStringMapOfStringsList(_tmpDoubleLists);
      _item.setDoubleLists(_tmpDoubleLists1);
    }
    if (_cursorIndexOfStringLists != -1) {
      final String _tmpStringLists;
      _tmpStringLists = cursor.getString(_cursorIndexOfStringLists);
      final Map<String,List<String>> _tmpStringLists1;
      _tmpStringLists1 = Converter.fromStringMapOfStringsList(_tmpStringLists);
      _item.setStringLists(_tmpStringLists1);
    }
    if (_cursorIndexOfIntegerLists != -1) {
      final String _tmpIntegerLists;
      _tmpIntegerLists = cursor.getString(_cursorIndexOfIntegerLists);
      final Map<String,List<String>> _tmpIntegerLists1;
      _tmpIntegerLists1 = Converter.fromStringMapOfStringsList(_tmpIntegerLists);
      _item.setIntegerLists(_tmpIntegerLists1);
    }
    if (_cursorIndexOfBooleanLists != -1) {
      final String _tmpBooleanLists;
      _tmpBooleanLists = cursor.getString(_cursorIndexOfBooleanLists);
      final Map<String,List<String>> _tmpBooleanLists1;
      _tmpBooleanLists1 = Converter.fromStringMapOfStringsList(_tmpBooleanLists);
      _item.setBooleanLists(_tmpBooleanLists1);
    }
    if (_cursorIndexOfByteMaps != -1) {
      final String _tmpByteMaps;
      _tmpByteMaps = cursor.getString(_cursorIndexOfByteMaps);
      final Map<String,Map<String,String>> _tmpByteMaps1;
      // Nested-map columns use the decoder that pairs with fromMapStringMap. Pairing a column with
      // the wrong decoder would misread its text.
      _tmpByteMaps1 = Converter.fromStringMapsOfStrings(_tmpByteMaps);
      _item.setByteMaps(_tmpByteMaps1);
    }
    if (_cursorIndexOfLongMaps != -1) {
      final String _tmpLongMaps;
      _tmpLongMaps = cursor.getString(_cursorIndexOfLongMaps);
      final Map<String,Map<String,String>> _tmpLongMaps1;
      _tmpLongMaps1 = Converter.fromStringMapsOfStrings(_tmpLongMaps);
      _item.setLongMaps(_tmpLongMaps1);
    }
    if (_cursorIndexOfFloatMaps != -1) {
      final String _tmpFloatMaps;
      _tmpFloatMaps = cursor.getString(_cursorIndexOfFloatMaps);
      final Map<String,Map<String,String>> _tmpFloatMaps1;
      _tmpFloatMaps1 = Converter.fromStringMapsOfStrings(_tmpFloatMaps);
      _item.setFloatMaps(_tmpFloatMaps1);
    }
    if (_cursorIndexOfDoubleMaps != -1) {
      final String _tmpDoubleMaps;
      _tmpDoubleMaps = cursor.getString(_cursorIndexOfDoubleMaps);
      final Map<String,Map<String,String>> _tmpDoubleMaps1;
      _tmpDoubleMaps1 = Converter.fromStringMapsOfStrings(_tmpDoubleMaps);
      _item.setDoubleMaps(_tmpDoubleMaps1);
    }
    if (_cursorIndexOfStringMaps != -1) {
      final String _tmpStringMaps;
      _tmpStringMaps = cursor.getString(_cursorIndexOfStringMaps);
      final Map<String,Map<String,String>> _tmpStringMaps1;
      _tmpStringMaps1 = Converter.fromStringMapsOfStrings(_tmpStringMaps);
      _item.setStringMaps(_tmpStringMaps1);
    }
    if (_cursorIndexOfIntegerMaps != -1) {
      final String _tmpIntegerMaps;
      _tmpIntegerMaps = cursor.getString(_cursorIndexOfIntegerMaps);
      final Map<String,Map<String,String>> _tmpIntegerMaps1;
      _tmpIntegerMaps1 = Converter.fromStringMapsOfStrings(_tmpIntegerMaps);
      _item.setIntegerMaps(_tmpIntegerMaps1);
    }
    if (_cursorIndexOfBooleanMaps != -1) {
      final String _tmpBooleanMaps;
      _tmpBooleanMaps = cursor.getString(_cursorIndexOfBooleanMaps);
      final Map<String,Map<String,String>> _tmpBooleanMaps1;
      _tmpBooleanMaps1 = Converter.fromStringMapsOfStrings(_tmpBooleanMaps);
      _item.setBooleanMaps(_tmpBooleanMaps1);
    }
    return _item;
  }

  /**
   * Runs a query built by the caller, outside any transaction, and converts every row. The caller
   * owns the SQL, so columns it leaves out stay unset in the returned DTOs.
   */
  @Override
  public List<GridEntityDTO> query(SupportSQLiteQuery query) {
    final Cursor _cursor = __db.query(query);
    try {
      // getCount presizes the list. moveToNext starts before the first row, so the loop visits
      // each row once, and an empty result gives an empty list, never null.
      List<GridEntityDTO> _result = new ArrayList<GridEntityDTO>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        GridEntityDTO _item;
        _item = __entityCursorConverter_ioSummaColigoGridDatabaseGridEntityDTO(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even when converting a row throws.
      _cursor.close();
    }
  }

  /**
   * Returns every row whose entity equals the argument, with all columns filled because it selects
   * *. A null entity matches nothing, so the result is an empty list.
   */
  @Override
  public List<GridEntityDTO> select(final String entity) {
    final String _sql = "select * from grid_entity_dto where entity =?";
    // Takes a pooled query object sized for one argument; it is released in finally, after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (entity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entity);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      List<GridEntityDTO> _result = new ArrayList<GridEntityDTO>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        GridEntityDTO _item;
        _item = __entityCursorConverter_ioSummaColigoGridDatabaseGridEntityDTO(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Release follows close so the pooled query object is not reused while its cursor is still
      // open.
      _statement.release();
    }
  }

  /**
   * Updates each DTO by its uuid in one transaction and returns the total rows changed. A DTO with
   * no matching row adds 0 rather than failing, while an exception on any element rolls back all
   * of them.
   */
  @Override
  public int update(final GridEntityDTO... dtos) {
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfGridEntityDTO.handleMultiple(dtos);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows keyed by uuid and returns how many were removed. The null-binding rule of
   * nuke applies, so a null uuid returns 0.
   */
  @Override
  public int delete(final String uuid) {
    // Same acquire, execute and release order as nuke, on the uuid statement instead.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (uuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uuid);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * List form of insert, sharing the adapter and the all-or-nothing transaction rule of the
   * varargs form; ids come back in list order.
   */
  @Override
  public List<Long> insert(final List<GridEntityDTO> dto) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfGridEntityDTO.insertAndReturnIdsList(dto);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of update; it returns the summed change count, and any exception rolls back every
   * update in the list.
   */
  @Override
  public int update(final List<GridEntityDTO> dto) {
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfGridEntityDTO.handleMultiple(dto);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
