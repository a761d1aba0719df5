/*
 * Sets up the Room database for a three-table contact schema (Contacts, ContactNumbers,
 * ContactLocalSettings), in which both child tables point at Contacts.internalContactId with
 * cascading deletes. On first creation the open helper builds the tables, their indices and the
 * master row holding the identity hash. On every open it turns foreign keys on, starts
 * invalidation tracking and notifies registered callbacks. onValidateSchema compares the live
 * schema against the expected table descriptions and reports the first table that differs.
 * clearAllTables empties all three tables in one transaction, and getContactDao hands every caller
 * one shared ContactDaoImpl.
 */
package com.tallerex.mobile2019.data.db;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Created on first use by getContactDao; volatile so a thread that sees it non-null outside the
  // lock also sees a fully built instance.
  private volatile ContactDao _contactDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version. The first string passed after the delegate must equal the hash
    // written into room_master_table by createAllTables, since RoomOpenHelper compares the two
    // when the file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // internalContactId is the only NOT NULL column and the key that both child tables
        // reference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Contacts` (`internalContactId` TEXT NOT NULL, `contactId` TEXT, `siteId` TEXT, `source` INTEGER, `firstName` TEXT, `lastName` TEXT, `message` TEXT, `company` TEXT, `street` TEXT, `zip` TEXT, `city` TEXT, `country` TEXT, `presenceState` INTEGER, `forwardState` INTEGER, `imageId` TEXT, `imageName` TEXT, `imageLastModified` INTEGER, `imageSync` INTEGER, `presenceStateSync` INTEGER, `messageStateSync` INTEGER, `forwardStateSync` INTEGER, `chatId` TEXT, PRIMARY KEY(`internalContactId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactNumbers` (`foreignContactId` TEXT NOT NULL, `phone` TEXT NOT NULL, `contactId` TEXT, `type` INTEGER, `preferred` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `favoriteId` TEXT, `favoriteSync` INTEGER, PRIMARY KEY(`foreignContactId`, `phone`), FOREIGN KEY(`foreignContactId`) REFERENCES `Contacts`(`internalContactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the foreign key column so cascades and joins from Contacts avoid a full scan;
        // onValidateSchema expects this exact index name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ContactNumbers_foreignContactId` ON `ContactNumbers` (`foreignContactId`)");
        // The primary key is also the foreign key, so a contact has at most one settings row, and
        // deleting the contact removes it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactLocalSettings` (`foreignInternalContactId` TEXT NOT NULL, `ringtone` TEXT, PRIMARY KEY(`foreignInternalContactId`), FOREIGN KEY(`foreignInternalContactId`) REFERENCES `Contacts`(`internalContactId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ContactLocalSettings_foreignInternalContactId` ON `ContactLocalSettings` (`foreignInternalContactId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, even when this runs again after
        // dropAllTables.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '88f424395ab1e17e8e706ed2db96f95a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only on destructive migration; callbacks are told afterwards, so they see the
        // tables already gone.
        _db.execSQL("DROP TABLE IF EXISTS `Contacts`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactNumbers`");
        _db.execSQL("DROP TABLE IF EXISTS `ContactLocalSettings`");
        // mCallbacks is null when the builder registered no callbacks, so each callback loop is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection on the base class before the tracker and callbacks run, so they
        // can use it.
        mDatabase = _db;
        // SQLite keeps foreign key enforcement off per connection unless set, so without this the
        // ON DELETE CASCADE clauses would not act.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears full-text sync triggers before migrations run; the current schema declares no
        // full-text tables.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, declared type, not-null flag, position in the primary key (0
        // meaning not part of it) and default value; for example internalContactId is TEXT, not
        // null, key position 1, no default.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsContacts = new HashMap<String, androidx.room.util.TableInfo.Column>(22);
        _columnsContacts.put("internalContactId", new androidx.room.util.TableInfo.Column("internalContactId", "TEXT", true, 1, null, 1));
        _columnsContacts.put("contactId", new androidx.room.util.TableInfo.Column("contactId", "TEXT", false, 0, null, 1));
        _columnsContacts.put("siteId", new androidx.room.util.TableInfo.Column("siteId", "TEXT", false, 0, null, 1));
        _columnsContacts.put("source", new androidx.room.util.TableInfo.Column("source", "INTEGER", false, 0, null, 1));
        _columnsContacts.put("firstName", new androidx.room.util.TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
        _columnsContacts.put("lastName", new androidx.room.util.TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
        _columnsContacts.put("message", new androidx.room.util.TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsContacts.put("company", new androidx.room.util.TableInfo.Column("company", "TEXT", false, 0, null, 1));
        _columnsContacts.put("street", new androidx.room.util.TableInfo.Column("street", "TEXT", false, 0, null, 1));
        _columnsContacts.put("zip", new androidx.room.util.TableInfo.Column("zip", "TEXT", false, 0, null, 1));
        _columnsContacts.put("city", new androidx.room.util.TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columnsContacts.put("country", new androidx.room.util.TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsContacts.put("presenceState", new androidx.room.util.TableInfo.Column("presenceState", "INTEGER", false, 0, null, 1));
        _columnsContacts.put("forwardState", new androidx.room.util.TableInfo.Column("forwardState", "INTEGER", false, 0, null, 1));
        _columnsContacts.put("imageId", new androidx.room.util.TableInfo.Column("imageId", "TEXT", false, 0, null, 1));
        _columnsContacts.put("imageName", new androidx.room.util.TableInfo.Column("imageName", "TEXT", false, 0, null, 1));
        _columnsContacts.put("imageLastModified", new androidx.room.util.TableInfo.Column("imageLastModified", "INTEGER", false, 0, null, 1));
        _columnsContacts.put("imageSync", new androidx.room.util.TableInfo.Column("imageSync", "INTEGER", false, 0, null, 1));
        _columnsContacts.put("presenceStateSync", new androidx.room.util.TableInfo.Column("presenceStateSync", "INTEGER", false, 0, null, 1));
        _columnsContacts.put("messageStateSync", new androidx.room.util.TableInfo.Column("messageStateSync", "INTEGER", false, 0, null, 1));
        _columnsContacts.put("forwardStateSync", new androidx.room.util.TableInfo.Column("forwardStateSync", "INTEGER", false, 0, null, 1));
        _columnsContacts.put("chatId", new androidx.room.util.TableInfo.Column("chatId", "TEXT", false, 0, null, 1));
        // Contacts itself declares no foreign keys and no indices, so both expected sets stay
        // empty.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysContacts = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesContacts = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoContacts = new androidx.room.util.TableInfo("Contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        final androidx.room.util.TableInfo _existingContacts = androidx.room.util.TableInfo.read(_db, "Contacts");
        // Returns on the first differing table with both descriptions in the message; later tables
        // are not checked in that call.
        if (! _infoContacts.equals(_existingContacts)) {
          return new RoomOpenHelper.ValidationResult(false, "Contacts(com.tallerex.mobile2019.data.db.entities.ContactEntity).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsContactNumbers = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        // Key positions 1 and 2 mirror PRIMARY KEY(foreignContactId, phone) in createAllTables;
        // swapping them would fail validation.
        _columnsContactNumbers.put("foreignContactId", new androidx.room.util.TableInfo.Column("foreignContactId", "TEXT", true, 1, null, 1));
        _columnsContactNumbers.put("phone", new androidx.room.util.TableInfo.Column("phone", "TEXT", true, 2, null, 1));
        _columnsContactNumbers.put("contactId", new androidx.room.util.TableInfo.Column("contactId", "TEXT", false, 0, null, 1));
        _columnsContactNumbers.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        // preferred and isFavorite are the NOT NULL columns here besides the key, matching the
        // CREATE TABLE statement.
        _columnsContactNumbers.put("preferred", new androidx.room.util.TableInfo.Column("preferred", "INTEGER", true, 0, null, 1));
        _columnsContactNumbers.put("isFavorite", new androidx.room.util.TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
        _columnsContactNumbers.put("favoriteId", new androidx.room.util.TableInfo.Column("favoriteId", "TEXT", false, 0, null, 1));
        _columnsContactNumbers.put("favoriteSync", new androidx.room.util.TableInfo.Column("favoriteSync", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysContactNumbers = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, the delete action, the update action, the local
        // columns and the referenced columns, matching ON DELETE CASCADE and ON UPDATE NO ACTION.
        _foreignKeysContactNumbers.add(new androidx.room.util.TableInfo.ForeignKey("Contacts", "CASCADE", "NO ACTION", Arrays.asList("foreignContactId"), Arrays.asList("internalContactId")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesContactNumbers = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesContactNumbers.add(new androidx.room.util.TableInfo.Index("index_ContactNumbers_foreignContactId", false, Arrays.asList("foreignContactId")));
        final androidx.room.util.TableInfo _infoContactNumbers = new androidx.room.util.TableInfo("ContactNumbers", _columnsContactNumbers, _foreignKeysContactNumbers, _indicesContactNumbers);
        final androidx.room.util.TableInfo _existingContactNumbers = androidx.room.util.TableInfo.read(_db, "ContactNumbers");
        if (! _infoContactNumbers.equals(_existingContactNumbers)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactNumbers(com.tallerex.mobile2019.data.db.entities.ContactNumberEntity).\n"
                  + " Expected:\n" + _infoContactNumbers + "\n"
                  + " Found:\n" + _existingContactNumbers);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsContactLocalSettings = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsContactLocalSettings.put("foreignInternalContactId", new androidx.room.util.TableInfo.Column("foreignInternalContactId", "TEXT", true, 1, null, 1));
        _columnsContactLocalSettings.put("ringtone", new androidx.room.util.TableInfo.Column("ringtone", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysContactLocalSettings = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        _foreignKeysContactLocalSettings.add(new androidx.room.util.TableInfo.ForeignKey("Contacts", "CASCADE", "NO ACTION", Arrays.asList("foreignInternalContactId"), Arrays.asList("internalContactId")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesContactLocalSettings = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesContactLocalSettings.add(new androidx.room.util.TableInfo.Index("index_ContactLocalSettings_foreignInternalContactId", false, Arrays.asList("foreignInternalContactId")));
        final androidx.room.util.TableInfo _infoContactLocalSettings = new androidx.room.util.TableInfo("ContactLocalSettings", _columnsContactLocalSettings, _foreignKeysContactLocalSettings, _indicesContactLocalSettings);
        final androidx.room.util.TableInfo _existingContactLocalSettings = androidx.room.util.TableInfo.read(_db, "ContactLocalSettings");
        if (! _infoContactLocalSettings.equals(_existingContactLocalSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactLocalSettings(com.tallerex.mobile2019.data.db.entities.ContactLocalSettingsEntity).\n"
                  + " Expected:\n" + _infoContactLocalSettings + "\n"
                  + " Found:\n" + _existingContactLocalSettings);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "88f424395ab1e17e8e706ed2db96f95a", "585380f7c55955acd3076bccc7890f16");
    // The helper gets the configured name and the callback above; the factory in the configuration
    // decides which helper implementation is used.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and the tracker watches just the
    // three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Contacts","ContactNumbers","ContactLocalSettings");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // With checks deferred to commit, deleting Contacts before its children cannot fail
        // midway; by commit every table is empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `Contacts`");
      _db.execSQL("DELETE FROM `ContactNumbers`");
      _db.execSQL("DELETE FROM `ContactLocalSettings`");
      super.setTransactionSuccessful();
    } finally {
      // Commits only if setTransactionSuccessful was reached; otherwise all three deletes roll
      // back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces a full write-ahead-log checkpoint; the returned cursor is only closed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converter classes its implementation needs, so the base class
    // can check that they were supplied.
    _typeConvertersMap.put(ContactDao.class, ContactDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ContactDao getContactDao() {
    // Double-checked locking: the fast path skips the lock once the instance exists, and the
    // second check under the lock stops two threads from both creating one.
    if (_contactDao != null) {
      return _contactDao;
    } else {
      synchronized(this) {
        if(_contactDao == null) {
          _contactDao = new ContactDaoImpl(this);
        }
        return _contactDao;
      }
    }
  }
}
