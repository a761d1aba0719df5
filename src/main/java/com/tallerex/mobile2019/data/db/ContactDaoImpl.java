/*
 * Reads and writes contacts, their phone numbers and their per-contact ringtone settings in an
 * SQLite database through Room. The constructor builds one reusable statement helper per write
 * operation, and each public write method runs its helper inside its own transaction. Each read
 * method runs one main query over Contacts and then makes a first pass over the cursor to collect
 * the distinct internal ids. It then runs batched secondary queries that fill per-id lists of
 * numbers and ringtones, and a second pass pairs each contact row with those lists. All enum, date
 * and sync-state columns go through ContactMapper in both directions, so stored integers must stay
 * consistent with those mappings.
 */
package com.tallerex.mobile2019.data.db;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tallerex.mobile2019.data.db.entity.ContactDbEntity;
import com.tallerex.mobile2019.data.db.entity.ContactNumberDbEntity;
import com.tallerex.mobile2019.data.db.entity.ContactRingtoneEntity;
import com.tallerex.mobile2019.data.db.mapper.ContactMapper;
import com.tallerex.mobile2019.data.db.relation.ContactWithRelations;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Implements the ContactDao contract on top of one RoomDatabase. All adapters and shared
 * statements are created once in the constructor and reused for the lifetime of the instance.
 * Every read method except countContacts wraps its main query and its relation loads in one
 * transaction.
 */
@SuppressWarnings("unchecked")
public final class ContactDaoImpl implements ContactDao {
  /**
   * Every adapter, shared statement and query in this class runs against this database;
   * transactions are begun and ended on it directly.
   */
  private final RoomDatabase __db;

  /**
   * Inserts Contacts rows with conflict mode IGNORE, so inserting an entity whose key already
   * exists leaves the stored row untouched instead of failing.
   */
  private final EntityInsertionAdapter<ContactDbEntity> __insertionAdapterOfContactDbEntity;

  /**
   * Inserts ContactNumbers rows with conflict mode IGNORE; a duplicate number for the same contact
   * is skipped rather than overwritten.
   */
  private final EntityInsertionAdapter<ContactNumberDbEntity> __insertionAdapterOfContactNumberDbEntity;

  /**
   * Inserts ringtone settings with conflict mode REPLACE, so a second insert for the same contact
   * replaces the earlier setting instead of being skipped.
   */
  private final EntityInsertionAdapter<ContactRingtoneEntity> __insertionAdapterOfContactRingtoneEntity;

  /**
   * Deletes Contacts rows matched only by internalContactId; all other fields of the passed entity
   * are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ContactDbEntity> __deletionAdapterOfContactDbEntity;

  /**
   * Deletes ContactNumbers rows matched by the pair of contact id and phone, so the entity passed
   * must carry both to hit a row.
   */
  private final EntityDeletionOrUpdateAdapter<ContactNumberDbEntity> __deletionAdapterOfContactNumberDbEntity;

  /**
   * Rewrites every column of a Contacts row, locating the row by the entity's own
   * internalContactId.
   */
  private final EntityDeletionOrUpdateAdapter<ContactDbEntity> __updateAdapterOfContactDbEntity;

  /**
   * Rewrites every column of a ContactNumbers row, locating the row by the same contact id and
   * phone pair the delete adapter uses.
   */
  private final EntityDeletionOrUpdateAdapter<ContactNumberDbEntity> __updateAdapterOfContactNumberDbEntity;

  /**
   * Rewrites a ringtone row located by its contact id; it touches nothing when no setting row
   * exists yet for that id.
   */
  private final EntityDeletionOrUpdateAdapter<ContactRingtoneEntity> __updateAdapterOfContactRingtoneEntity;

  /**
   * Compiled once and reused: sets one presence value on every Contacts row in a single statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPresenceStateForAllContacts;

  /**
   * Compiled once and reused: removes every Contacts row regardless of source.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllContacts;

  /**
   * Compiled once and reused: removes only the Contacts rows whose source column holds the integer
   * 3.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExternalContacts;

  /**
   * Only stores the database and builds the adapters; none of them touch the database until a DAO
   * method runs, and each helper compiles its SQL text from createQuery.
   */
  public ContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactDbEntity = new EntityInsertionAdapter<ContactDbEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind positions below: position 1 is internalContactId,
        // position 22 is chatId. Adding a column means adding a matching placeholder and a
        // matching bind call at the same position.
        return "INSERT OR IGNORE INTO `Contacts` (`internalContactId`,`contactId`,`siteId`,`source`,`firstName`,`lastName`,`message`,`company`,`street`,`zip`,`city`,`country`,`presenceState`,`forwardState`,`imageId`,`imageName`,`imageLastModified`,`imageSync`,`presenceStateSync`,`messageStateSync`,`forwardStateSync`,`chatId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the 22 placeholders of the insert statement; every nullable string
      // is bound as SQL NULL when the field is null, so no empty string is ever substituted.
      @Override
      public void bind(SupportSQLiteStatement stmt, ContactDbEntity value) {
        if (value.internalContactId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.internalContactId);
        }
        // The field externalContactId is stored in the contactId column; the names differ between
        // entity and table.
        if (value.externalContactId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.externalContactId);
        }
        // The field externalSiteId is stored in the siteId column.
        if (value.externalSiteId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.externalSiteId);
        }
        // The enum is stored as the integer sourceToValue returns; the read paths use
        // toContactSource and the source filters use sourceToValue again, so all three must agree
        // for stored rows to be found and decoded.
        stmt.bindLong(4, ContactMapper.sourceToValue(value.source));
        if (value.firstname == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.firstname);
        }
        if (value.lastname == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.lastname);
        }
        // The field userMessage is stored in the message column.
        if (value.userMessage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userMessage);
        }
        if (value.company == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.company);
        }
        if (value.street == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.street);
        }
        if (value.zip == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.zip);
        }
        if (value.city == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.city);
        }
        if (value.country == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.country);
        }
        // Presence and forward states are stored as integers from the mapper, not as names, so
        // changing those mappings changes the meaning of rows already on disk.
        stmt.bindLong(13, ContactMapper.presenceToValue(value.presenceState));
        stmt.bindLong(14, ContactMapper.forwardToValue(value.forwardState));
        if (value.imageId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.imageId);
        }
        if (value.imageName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.imageName);
        }
        // The image timestamp is stored as a long produced by toMillis and is read back through
        // toDate with getLong.
        stmt.bindLong(17, ContactMapper.toMillis(value.imageLastModified));
        // The four sync-state fields are encoded through one shared mapping; userMessageSync lands
        // in the messageStateSync column.
        stmt.bindLong(18, ContactMapper.syncStateToValue(value.imageSync));
        stmt.bindLong(19, ContactMapper.syncStateToValue(value.presenceStateSync));
        stmt.bindLong(20, ContactMapper.syncStateToValue(value.userMessageSync));
        stmt.bindLong(21, ContactMapper.syncStateToValue(value.forwardStateSync));
        // The field chatUserId is stored in the chatId column, which getContactsByChatIds and
        // getChatContacts filter on.
        if (value.chatUserId == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.chatUserId);
        }
      }
    };
    this.__insertionAdapterOfContactNumberDbEntity = new EntityInsertionAdapter<ContactNumberDbEntity>(__db) {
      @Override
      public String createQuery() {
        // Eight columns in this order; positions 1 and 2 bind the contact id and phone that the
        // delete and update statements use as their key.
        return "INSERT OR IGNORE INTO `ContactNumbers` (`foreignContactId`,`phone`,`contactId`,`type`,`preferred`,`isFavorite`,`favoriteId`,`favoriteSync`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactNumberDbEntity value) {
        // On a number entity internalContactId is written to foreignContactId, which links the
        // number to its Contacts row; phoneNumber goes to phone.
        if (value.internalContactId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.internalContactId);
        }
        if (value.phoneNumber == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.phoneNumber);
        }
        if (value.contactId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.contactId);
        }
        stmt.bindLong(4, ContactMapper.numberTypeToValue(value.type));
        final int _tmp;
        // Booleans are stored as 1 or 0; the read path treats any non-zero value as true.
        _tmp = value.preferred ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.favorite ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.favoriteId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.favoriteId);
        }
        // The favorite sync state shares the syncStateToValue mapping with the contact sync
        // columns.
        stmt.bindLong(8, ContactMapper.syncStateToValue(value.favoriteSync));
      }
    };
    this.__insertionAdapterOfContactRingtoneEntity = new EntityInsertionAdapter<ContactRingtoneEntity>(__db) {
      @Override
      public String createQuery() {
        // REPLACE means one effective setting per contact id if that column is unique: inserting
        // again for the same contact swaps the ringtone value.
        return "INSERT OR REPLACE INTO `ContactLocalSettings` (`foreignInternalContactId`,`ringtone`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactRingtoneEntity value) {
        if (value.internalContactId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.internalContactId);
        }
        if (value.ringtone == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ringtone);
        }
      }
    };
    this.__deletionAdapterOfContactDbEntity = new EntityDeletionOrUpdateAdapter<ContactDbEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so deleting with a freshly built entity that holds just the right
        // internalContactId removes the row.
        return "DELETE FROM `Contacts` WHERE `internalContactId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactDbEntity value) {
        if (value.internalContactId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.internalContactId);
        }
      }
    };
    this.__deletionAdapterOfContactNumberDbEntity = new EntityDeletionOrUpdateAdapter<ContactNumberDbEntity>(__db) {
      @Override
      public String createQuery() {
        // Both key columns are compared with =, so a null contact id or phone is bound as NULL and
        // can never match a row.
        return "DELETE FROM `ContactNumbers` WHERE `foreignContactId` = ? AND `phone` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactNumberDbEntity value) {
        if (value.internalContactId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.internalContactId);
        }
        if (value.phoneNumber == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.phoneNumber);
        }
      }
    };
    this.__updateAdapterOfContactDbEntity = new EntityDeletionOrUpdateAdapter<ContactDbEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause reuses internalContactId, bound at position 23, so the update can
        // rewrite every column but cannot move a row to a new id; an entity with an unknown id
        // updates nothing.
        return "UPDATE OR ABORT `Contacts` SET `internalContactId` = ?,`contactId` = ?,`siteId` = ?,`source` = ?,`firstName` = ?,`lastName` = ?,`message` = ?,`company` = ?,`street` = ?,`zip` = ?,`city` = ?,`country` = ?,`presenceState` = ?,`forwardState` = ?,`imageId` = ?,`imageName` = ?,`imageLastModified` = ?,`imageSync` = ?,`presenceStateSync` = ?,`messageStateSync` = ?,`forwardStateSync` = ?,`chatId` = ? WHERE `internalContactId` = ?";
      }

      // Positions 1 through 22 mirror the insert binding exactly; only position 23, the row
      // locator, is extra.
      @Override
      public void bind(SupportSQLiteStatement stmt, ContactDbEntity value) {
        if (value.internalContactId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.internalContactId);
        }
        if (value.externalContactId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.externalContactId);
        }
        if (value.externalSiteId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.externalSiteId);
        }
        stmt.bindLong(4, ContactMapper.sourceToValue(value.source));
        if (value.firstname == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.firstname);
        }
        if (value.lastname == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.lastname);
        }
        if (value.userMessage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userMessage);
        }
        if (value.company == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.company);
        }
        if (value.street == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.street);
        }
        if (value.zip == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.zip);
        }
        if (value.city == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.city);
        }
        if (value.country == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.country);
        }
        stmt.bindLong(13, ContactMapper.presenceToValue(value.presenceState));
        stmt.bindLong(14, ContactMapper.forwardToValue(value.forwardState));
        if (value.imageId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.imageId);
        }
        if (value.imageName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.imageName);
        }
        stmt.bindLong(17, ContactMapper.toMillis(value.imageLastModified));
        stmt.bindLong(18, ContactMapper.syncStateToValue(value.imageSync));
        stmt.bindLong(19, ContactMapper.syncStateToValue(value.presenceStateSync));
        stmt.bindLong(20, ContactMapper.syncStateToValue(value.userMessageSync));
        stmt.bindLong(21, ContactMapper.syncStateToValue(value.forwardStateSync));
        if (value.chatUserId == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.chatUserId);
        }
        // Binds the WHERE key from the same field as position 1, so the id written and the id
        // searched are always equal.
        if (value.internalContactId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.internalContactId);
        }
      }
    };
    this.__updateAdapterOfContactNumberDbEntity = new EntityDeletionOrUpdateAdapter<ContactNumberDbEntity>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: eight SET values followed by the old contact id and phone used to find
        // the row.
        return "UPDATE OR ABORT `ContactNumbers` SET `foreignContactId` = ?,`phone` = ?,`contactId` = ?,`type` = ?,`preferred` = ?,`isFavorite` = ?,`favoriteId` = ?,`favoriteSync` = ? WHERE `foreignContactId` = ? AND `phone` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactNumberDbEntity value) {
        if (value.internalContactId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.internalContactId);
        }
        if (value.phoneNumber == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.phoneNumber);
        }
        if (value.contactId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.contactId);
        }
        stmt.bindLong(4, ContactMapper.numberTypeToValue(value.type));
        final int _tmp;
        _tmp = value.preferred ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.favorite ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.favoriteId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.favoriteId);
        }
        stmt.bindLong(8, ContactMapper.syncStateToValue(value.favoriteSync));
        // Positions 9 and 10 repeat the key fields, so an update cannot change a number's phone or
        // owner; it can only rewrite the other columns of an existing pair.
        if (value.internalContactId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.internalContactId);
        }
        if (value.phoneNumber == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.phoneNumber);
        }
      }
    };
    this.__updateAdapterOfContactRingtoneEntity = new EntityDeletionOrUpdateAdapter<ContactRingtoneEntity>(__db) {
      @Override
      public String createQuery() {
        // Three placeholders: the two SET values and the contact id of the row to change.
        return "UPDATE OR ABORT `ContactLocalSettings` SET `foreignInternalContactId` = ?,`ringtone` = ? WHERE `foreignInternalContactId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactRingtoneEntity value) {
        if (value.internalContactId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.internalContactId);
        }
        if (value.ringtone == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ringtone);
        }
        // Position 3 locates the row by the same id written at position 1.
        if (value.internalContactId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.internalContactId);
        }
      }
    };
    this.__preparedStmtOfSetPresenceStateForAllContacts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every contact gets the bound state, which
        // setPresenceStateForAllContacts binds as a raw int.
        final String _query = "UPDATE Contacts SET presenceState = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllContacts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every contact; the numbers and ringtone rows are not named here, so whether they
        // go too depends on the table definitions.
        final String _query = "DELETE FROM Contacts";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllExternalContacts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The literal 3 is compared with the integer stored by sourceToValue; this statement takes
        // no parameters.
        final String _query = "DELETE FROM Contacts WHERE Contacts.source = 3";
        return _query;
      }
    };
  }

  /**
   * All entities are inserted inside one transaction, so either all non-conflicting rows are
   * stored or, if an exception escapes, none are.
   */
  @Override
  public void insertContacts(final ContactDbEntity... entity) {
    // Room throws here if the call is made inside a suspending transaction, before any database
    // work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs the IGNORE insert once per entity, so duplicates within the same call are
      // also skipped after the first.
      __insertionAdapterOfContactDbEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an exception escapes; because setTransactionSuccessful was skipped in that
      // case, the transaction is rolled back.
      __db.endTransaction();
    }
  }

  /**
   * Updates each entity by its internalContactId inside one transaction; an OR ABORT constraint
   * failure on any entity throws and rolls back the updates of the whole call.
   */
  @Override
  public void updateContacts(final ContactDbEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple executes the update once per entity; entities whose id has no row change
      // nothing and raise no error.
      __updateAdapterOfContactDbEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertContactNumbers(final ContactNumberDbEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same IGNORE semantics as for contacts: a number with an existing contact id and phone pair
      // is silently skipped.
      __insertionAdapterOfContactNumberDbEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateContactNumbers(final ContactNumberDbEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each number is found by its contact id and phone pair; only the other six columns
      // effectively change.
      __updateAdapterOfContactNumberDbEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContactNumbers(final ContactNumberDbEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity removes at most the row with its contact id and phone pair; the whole batch
      // commits or rolls back together.
      __deletionAdapterOfContactNumberDbEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores a single ringtone setting; because of REPLACE, this also works as an upsert for a
   * contact that already has one.
   */
  @Override
  public void insertLocalSettings(final ContactRingtoneEntity settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContactRingtoneEntity.insert(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLocalSettings(final ContactRingtoneEntity settings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the update for one entity; if no setting row exists for the id, nothing is
      // written and no error is raised.
      __updateAdapterOfContactRingtoneEntity.handle(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContacts(final ContactDbEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are removed by internalContactId only; related numbers and settings are not named by
      // this statement.
      __deletionAdapterOfContactDbEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The state is bound as given, not passed through presenceToValue, so callers must supply the
   * same integer encoding the mapper uses for presenceState.
   */
  @Override
  public void setPresenceStateForAllContacts(final int state) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; it must be released afterwards, which the
    // finally block below guarantees even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPresenceStateForAllContacts.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction starts; the statement has exactly one placeholder, so
    // index 1 is the only position.
    _stmt.bindLong(_argIndex, state);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the statement is free for the next caller whether
      // the update succeeded or failed.
      __preparedStmtOfSetPresenceStateForAllContacts.release(_stmt);
    }
  }

  @Override
  public void deleteAllContacts() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllContacts.acquire();
    __db.beginTransaction();
    try {
      // Executes the unconditional delete inside a transaction, so a failure leaves the table as
      // it was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllContacts.release(_stmt);
    }
  }

  @Override
  public void deleteAllExternalContacts() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExternalContacts.acquire();
    __db.beginTransaction();
    try {
      // Only rows whose source column holds 3 are removed; rows of every other source survive.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllExternalContacts.release(_stmt);
    }
  }

  /**
   * Returns one page of contacts from the given sources, ordered by first name, each with all of
   * its numbers and its ringtone settings. The main query only decides which contacts appear and
   * in what order; the number and ringtone lists come from separate queries keyed by internal id.
   */
  @Override
  public List<ContactWithRelations> getContactsSortedByFirstName(final ContactSource[] source,
      final int maxCnt, final int startIndex) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // LEFT JOIN keeps contacts without numbers; the later GROUP BY collapses the extra rows a
    // contact with several numbers would otherwise produce, so each contact appears once in the
    // page.
    _stringBuilder.append("SELECT * FROM Contacts LEFT JOIN ContactNumbers ON Contacts.internalContactId = ContactNumbers.foreignContactId WHERE Contacts.source IN (");
    final int _inputSize = source.length;
    // Appends one placeholder per source, so two sources give "IN (?,?)"; an empty array gives "IN
    // ()", which SQLite accepts and which matches no row, yielding an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Ordering by LOWER makes the sort case-insensitive for ASCII letters; last name breaks ties
    // between equal first names.
    _stringBuilder.append(") GROUP BY Contacts.internalContactId ORDER BY LOWER(Contacts.firstName), LOWER(Contacts.lastName) LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Source placeholders come first and LIMIT and OFFSET last: with two sources, positions 1 and
    // 2 get the sources, 3 gets maxCnt and 4 gets startIndex, for 4 arguments in all.
    final int _argCount = _inputSize + 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (ContactSource _item : source) {
      // Sources are bound through the same mapping used when inserting, so the IN list compares
      // like with like.
      _statement.bindLong(_argIndex, ContactMapper.sourceToValue(_item));
      _argIndex++;
    }
    // Resets the position explicitly after the loop: with n sources the limit always lands at n +
    // 1 and the offset at n + 2.
    _argIndex = 1 + _inputSize;
    // SQLite treats a negative LIMIT as no limit, so passing -1 for maxCnt returns every remaining
    // contact after the offset.
    _statement.bindLong(_argIndex, maxCnt);
    _argIndex++;
    _statement.bindLong(_argIndex, startIndex);
    __db.assertNotSuspendingTransaction();
    // One transaction spans the main query and both relation loads, so all of them read the same
    // database state even if another thread writes in between.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Column positions are looked up by name once per query, then reused for every row; a
        // missing column throws immediately.
        final int _cursorIndexOfInternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalContactId");
        final int _cursorIndexOfExternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
        final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfUserMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
        final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceState");
        final int _cursorIndexOfForwardState = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardState");
        final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
        final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
        final int _cursorIndexOfImageLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLastModified");
        final int _cursorIndexOfImageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSync");
        final int _cursorIndexOfPresenceStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceStateSync");
        final int _cursorIndexOfUserMessageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStateSync");
        final int _cursorIndexOfForwardStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardStateSync");
        final int _cursorIndexOfChatUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
        // Looks up contactId a second time; its value is assigned after the first read below and
        // so decides the final externalContactId.
        final int _cursorIndexOfExternalContactId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        // Both maps are keyed by internal contact id; each value list starts empty and is filled
        // in place by the loaders.
        final ArrayMap<String, ArrayList<ContactNumberDbEntity>> _collectionNumbers = new ArrayMap<String, ArrayList<ContactNumberDbEntity>>();
        final ArrayMap<String, ArrayList<ContactRingtoneEntity>> _collectionRingtones = new ArrayMap<String, ArrayList<ContactRingtoneEntity>>();
        // First pass: registers every distinct non-null contact id so the loaders know which ids
        // to query; no entities are built yet.
        while(_cursor.moveToNext()) {
          // A row with a NULL id is skipped here, and later it gets fresh empty lists instead of
          // loaded ones.
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactNumberDbEntity> _tmpNumbersCollection = _collectionNumbers.get(_tmpKey);
            if (_tmpNumbersCollection == null) {
              _tmpNumbersCollection = new ArrayList<ContactNumberDbEntity>();
              _collectionNumbers.put(_tmpKey, _tmpNumbersCollection);
            }
          }
          // Ringtone lists get their own map with the same keys, since the two loaders fill
          // different list types.
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection = _collectionRingtones.get(_tmpKey_1);
            if (_tmpRingtonesCollection == null) {
              _tmpRingtonesCollection = new ArrayList<ContactRingtoneEntity>();
              _collectionRingtones.put(_tmpKey_1, _tmpRingtonesCollection);
            }
          }
        }
        // Rewinds to before the first row so the second moveToNext loop starts at row one again;
        // without it the second pass would see no rows.
        _cursor.moveToPosition(-1);
        // Fills the lists in place; the ArrayList objects in the map are the same ones that the
        // second pass attaches to the results.
        loadContactNumbers(_collectionNumbers);
        loadLocalSettings(_collectionRingtones);
        // Pre-sized to the row count, which after GROUP BY equals the number of contacts returned.
        final List<ContactWithRelations> _result = new ArrayList<ContactWithRelations>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ContactDbEntity _item_1;
          // The contact is left null only if every one of the listed columns is NULL; any single
          // non-null column produces an entity, with the remaining fields read as they are.
          if (_cursor.isNull(_cursorIndexOfInternalContactId)
              && _cursor.isNull(_cursorIndexOfExternalContactId)
              && _cursor.isNull(_cursorIndexOfSiteId) && _cursor.isNull(_cursorIndexOfSource)
              && _cursor.isNull(_cursorIndexOfFirstname) && _cursor.isNull(_cursorIndexOfLastname)
              && _cursor.isNull(_cursorIndexOfUserMessage) && _cursor.isNull(_cursorIndexOfCompany)
              && _cursor.isNull(_cursorIndexOfStreet) && _cursor.isNull(_cursorIndexOfZip)
              && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry)
              && _cursor.isNull(_cursorIndexOfPresenceState) && _cursor.isNull(_cursorIndexOfForwardState)
              && _cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImageName)
              && _cursor.isNull(_cursorIndexOfImageLastModified) && _cursor.isNull(_cursorIndexOfImageSync)
              && _cursor.isNull(_cursorIndexOfPresenceStateSync) && _cursor.isNull(_cursorIndexOfUserMessageSync)
              && _cursor.isNull(_cursorIndexOfForwardStateSync) && _cursor.isNull(_cursorIndexOfChatUserId)
              && _cursor.isNull(_cursorIndexOfExternalContactId_1)) {
            _item_1 = null;
          } else {
            _item_1 = new ContactDbEntity();
            if (_cursor.isNull(_cursorIndexOfInternalContactId)) {
              _item_1.internalContactId = null;
            } else {
              _item_1.internalContactId = _cursor.getString(_cursorIndexOfInternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId)) {
              _item_1.externalContactId = null;
            } else {
              _item_1.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfSiteId)) {
              _item_1.externalSiteId = null;
            } else {
              _item_1.externalSiteId = _cursor.getString(_cursorIndexOfSiteId);
            }
            // Integer-mapped columns are read with getInt without an isNull check, so the mapper
            // always receives a number.
            _item_1.source = ContactMapper.toContactSource(_cursor.getInt(_cursorIndexOfSource));
            if (_cursor.isNull(_cursorIndexOfFirstname)) {
              _item_1.firstname = null;
            } else {
              _item_1.firstname = _cursor.getString(_cursorIndexOfFirstname);
            }
            if (_cursor.isNull(_cursorIndexOfLastname)) {
              _item_1.lastname = null;
            } else {
              _item_1.lastname = _cursor.getString(_cursorIndexOfLastname);
            }
            if (_cursor.isNull(_cursorIndexOfUserMessage)) {
              _item_1.userMessage = null;
            } else {
              _item_1.userMessage = _cursor.getString(_cursorIndexOfUserMessage);
            }
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _item_1.company = null;
            } else {
              _item_1.company = _cursor.getString(_cursorIndexOfCompany);
            }
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _item_1.street = null;
            } else {
              _item_1.street = _cursor.getString(_cursorIndexOfStreet);
            }
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _item_1.zip = null;
            } else {
              _item_1.zip = _cursor.getString(_cursorIndexOfZip);
            }
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _item_1.city = null;
            } else {
              _item_1.city = _cursor.getString(_cursorIndexOfCity);
            }
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _item_1.country = null;
            } else {
              _item_1.country = _cursor.getString(_cursorIndexOfCountry);
            }
            _item_1.presenceState = ContactMapper.toContactPresence(_cursor.getInt(_cursorIndexOfPresenceState));
            _item_1.forwardState = ContactMapper.toContactForward(_cursor.getInt(_cursorIndexOfForwardState));
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _item_1.imageId = null;
            } else {
              _item_1.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _item_1.imageName = null;
            } else {
              _item_1.imageName = _cursor.getString(_cursorIndexOfImageName);
            }
            // The stored long is turned back into the date type by toDate, the inverse of the
            // toMillis used on insert.
            _item_1.imageLastModified = ContactMapper.toDate(_cursor.getLong(_cursorIndexOfImageLastModified));
            _item_1.imageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfImageSync));
            _item_1.presenceStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfPresenceStateSync));
            _item_1.userMessageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfUserMessageSync));
            _item_1.forwardStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfForwardStateSync));
            if (_cursor.isNull(_cursorIndexOfChatUserId)) {
              _item_1.chatUserId = null;
            } else {
              _item_1.chatUserId = _cursor.getString(_cursorIndexOfChatUserId);
            }
            // This second assignment replaces the value set from the first contactId index above.
            if (_cursor.isNull(_cursorIndexOfExternalContactId_1)) {
              _item_1.externalContactId = null;
            } else {
              _item_1.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId_1);
            }
          }
          // Takes the list filled by loadContactNumbers for this id; it holds all numbers of the
          // contact, not only the row the join happened to keep.
          ArrayList<ContactNumberDbEntity> _tmpNumbersCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpNumbersCollection_1 = _collectionNumbers.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          // Rows whose id was NULL got no map entry, so they receive a new empty list rather than
          // null.
          if (_tmpNumbersCollection_1 == null) {
            _tmpNumbersCollection_1 = new ArrayList<ContactNumberDbEntity>();
          }
          ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpRingtonesCollection_1 = _collectionRingtones.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpRingtonesCollection_1 == null) {
            _tmpRingtonesCollection_1 = new ArrayList<ContactRingtoneEntity>();
          }
          // Attaches the shared lists directly; no copy is made, so the caller receives the very
          // lists the loaders filled.
          final ContactWithRelations _tmpItem = new ContactWithRelations();
          _tmpItem.contact = _item_1;
          _tmpItem.numbers = _tmpNumbersCollection_1;
          _tmpItem.ringtones = _tmpRingtonesCollection_1;
          _result.add(_tmpItem);
        }
        // Marks the read transaction successful only after the whole result is built; an exception
        // before this point rolls it back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closes the cursor and releases the pooled query before the transaction ends, on both the
        // normal and the exceptional path.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Works like getContactsSortedByFirstName, with the same source, limit and offset binding, but
   * sorts by last name first.
   */
  @Override
  public List<ContactWithRelations> getContactsSortedByLastName(final ContactSource[] source,
      final int maxCnt, final int startIndex) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Contacts LEFT JOIN ContactNumbers ON Contacts.internalContactId = ContactNumbers.foreignContactId WHERE Contacts.source IN (");
    final int _inputSize = source.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Sorts case-insensitively by last name, then by first name to order contacts sharing a last
    // name.
    _stringBuilder.append(") GROUP BY Contacts.internalContactId ORDER BY LOWER(Contacts.lastName), LOWER(Contacts.firstName)LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize + 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (ContactSource _item : source) {
      _statement.bindLong(_argIndex, ContactMapper.sourceToValue(_item));
      _argIndex++;
    }
    // Limit goes at n + 1 and offset at n + 2, after the n source placeholders.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, maxCnt);
    _argIndex++;
    _statement.bindLong(_argIndex, startIndex);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The main query and both relation loads share this one transaction.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfInternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalContactId");
        final int _cursorIndexOfExternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
        final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfUserMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
        final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceState");
        final int _cursorIndexOfForwardState = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardState");
        final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
        final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
        final int _cursorIndexOfImageLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLastModified");
        final int _cursorIndexOfImageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSync");
        final int _cursorIndexOfPresenceStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceStateSync");
        final int _cursorIndexOfUserMessageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStateSync");
        final int _cursorIndexOfForwardStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardStateSync");
        final int _cursorIndexOfChatUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
        final int _cursorIndexOfExternalContactId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final ArrayMap<String, ArrayList<ContactNumberDbEntity>> _collectionNumbers = new ArrayMap<String, ArrayList<ContactNumberDbEntity>>();
        final ArrayMap<String, ArrayList<ContactRingtoneEntity>> _collectionRingtones = new ArrayMap<String, ArrayList<ContactRingtoneEntity>>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactNumberDbEntity> _tmpNumbersCollection = _collectionNumbers.get(_tmpKey);
            if (_tmpNumbersCollection == null) {
              _tmpNumbersCollection = new ArrayList<ContactNumberDbEntity>();
              _collectionNumbers.put(_tmpKey, _tmpNumbersCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection = _collectionRingtones.get(_tmpKey_1);
            if (_tmpRingtonesCollection == null) {
              _tmpRingtonesCollection = new ArrayList<ContactRingtoneEntity>();
              _collectionRingtones.put(_tmpKey_1, _tmpRingtonesCollection);
            }
          }
        }
        // Rewinds before the second pass; the loaders below have already filled the per-id lists.
        _cursor.moveToPosition(-1);
        loadContactNumbers(_collectionNumbers);
        loadLocalSettings(_collectionRingtones);
        final List<ContactWithRelations> _result = new ArrayList<ContactWithRelations>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ContactDbEntity _item_1;
          if (_cursor.isNull(_cursorIndexOfInternalContactId)
              && _cursor.isNull(_cursorIndexOfExternalContactId)
              && _cursor.isNull(_cursorIndexOfSiteId) && _cursor.isNull(_cursorIndexOfSource)
              && _cursor.isNull(_cursorIndexOfFirstname) && _cursor.isNull(_cursorIndexOfLastname)
              && _cursor.isNull(_cursorIndexOfUserMessage) && _cursor.isNull(_cursorIndexOfCompany)
              && _cursor.isNull(_cursorIndexOfStreet) && _cursor.isNull(_cursorIndexOfZip)
              && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry)
              && _cursor.isNull(_cursorIndexOfPresenceState) && _cursor.isNull(_cursorIndexOfForwardState)
              && _cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImageName)
              && _cursor.isNull(_cursorIndexOfImageLastModified) && _cursor.isNull(_cursorIndexOfImageSync)
              && _cursor.isNull(_cursorIndexOfPresenceStateSync) && _cursor.isNull(_cursorIndexOfUserMessageSync)
              && _cursor.isNull(_cursorIndexOfForwardStateSync) && _cursor.isNull(_cursorIndexOfChatUserId)
              && _cursor.isNull(_cursorIndexOfExternalContactId_1)) {
            _item_1 = null;
          } else {
            _item_1 = new ContactDbEntity();
            if (_cursor.isNull(_cursorIndexOfInternalContactId)) {
              _item_1.internalContactId = null;
            } else {
              _item_1.internalContactId = _cursor.getString(_cursorIndexOfInternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId)) {
              _item_1.externalContactId = null;
            } else {
              _item_1.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfSiteId)) {
              _item_1.externalSiteId = null;
            } else {
              _item_1.externalSiteId = _cursor.getString(_cursorIndexOfSiteId);
            }
            _item_1.source = ContactMapper.toContactSource(_cursor.getInt(_cursorIndexOfSource));
            if (_cursor.isNull(_cursorIndexOfFirstname)) {
              _item_1.firstname = null;
            } else {
              _item_1.firstname = _cursor.getString(_cursorIndexOfFirstname);
            }
            if (_cursor.isNull(_cursorIndexOfLastname)) {
              _item_1.lastname = null;
            } else {
              _item_1.lastname = _cursor.getString(_cursorIndexOfLastname);
            }
            if (_cursor.isNull(_cursorIndexOfUserMessage)) {
              _item_1.userMessage = null;
            } else {
              _item_1.userMessage = _cursor.getString(_cursorIndexOfUserMessage);
            }
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _item_1.company = null;
            } else {
              _item_1.company = _cursor.getString(_cursorIndexOfCompany);
            }
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _item_1.street = null;
            } else {
              _item_1.street = _cursor.getString(_cursorIndexOfStreet);
            }
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _item_1.zip = null;
            } else {
              _item_1.zip = _cursor.getString(_cursorIndexOfZip);
            }
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _item_1.city = null;
            } else {
              _item_1.city = _cursor.getString(_cursorIndexOfCity);
            }
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _item_1.country = null;
            } else {
              _item_1.country = _cursor.getString(_cursorIndexOfCountry);
            }
            _item_1.presenceState = ContactMapper.toContactPresence(_cursor.getInt(_cursorIndexOfPresenceState));
            _item_1.forwardState = ContactMapper.toContactForward(_cursor.getInt(_cursorIndexOfForwardState));
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _item_1.imageId = null;
            } else {
              _item_1.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _item_1.imageName = null;
            } else {
              _item_1.imageName = _cursor.getString(_cursorIndexOfImageName);
            }
            _item_1.imageLastModified = ContactMapper.toDate(_cursor.getLong(_cursorIndexOfImageLastModified));
            _item_1.imageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfImageSync));
            _item_1.presenceStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfPresenceStateSync));
            _item_1.userMessageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfUserMessageSync));
            _item_1.forwardStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfForwardStateSync));
            if (_cursor.isNull(_cursorIndexOfChatUserId)) {
              _item_1.chatUserId = null;
            } else {
              _item_1.chatUserId = _cursor.getString(_cursorIndexOfChatUserId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId_1)) {
              _item_1.externalContactId = null;
            } else {
              _item_1.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId_1);
            }
          }
          ArrayList<ContactNumberDbEntity> _tmpNumbersCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpNumbersCollection_1 = _collectionNumbers.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpNumbersCollection_1 == null) {
            _tmpNumbersCollection_1 = new ArrayList<ContactNumberDbEntity>();
          }
          ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpRingtonesCollection_1 = _collectionRingtones.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpRingtonesCollection_1 == null) {
            _tmpRingtonesCollection_1 = new ArrayList<ContactRingtoneEntity>();
          }
          final ContactWithRelations _tmpItem = new ContactWithRelations();
          _tmpItem.contact = _item_1;
          _tmpItem.numbers = _tmpNumbersCollection_1;
          _tmpItem.ringtones = _tmpRingtonesCollection_1;
          _result.add(_tmpItem);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every contact whose chatId is one of the given ids, sorted by last then first name,
   * with numbers and ringtones attached; there is no paging here.
   */
  @Override
  public List<ContactWithRelations> getContactsByChatIds(final String[] ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The filter is on Contacts.chatId, the column that holds chatUserId.
    _stringBuilder.append("SELECT * FROM Contacts LEFT JOIN ContactNumbers ON Contacts.internalContactId = ContactNumbers.foreignContactId WHERE Contacts.chatId IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") GROUP BY Contacts.internalContactId ORDER BY LOWER(Contacts.lastName), LOWER(Contacts.firstName)");
    final String _sql = _stringBuilder.toString();
    // Only the id placeholders exist, so the argument count equals the array length; an empty
    // array leaves "IN ()" and returns an empty list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id is bound as SQL NULL, which IN never matches, so it contributes no contact.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same two-pass scheme as the paged readers: collect ids, load relations, then build
      // results.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfInternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalContactId");
        final int _cursorIndexOfExternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
        final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfUserMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
        final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceState");
        final int _cursorIndexOfForwardState = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardState");
        final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
        final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
        final int _cursorIndexOfImageLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLastModified");
        final int _cursorIndexOfImageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSync");
        final int _cursorIndexOfPresenceStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceStateSync");
        final int _cursorIndexOfUserMessageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStateSync");
        final int _cursorIndexOfForwardStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardStateSync");
        final int _cursorIndexOfChatUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
        final int _cursorIndexOfExternalContactId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final ArrayMap<String, ArrayList<ContactNumberDbEntity>> _collectionNumbers = new ArrayMap<String, ArrayList<ContactNumberDbEntity>>();
        final ArrayMap<String, ArrayList<ContactRingtoneEntity>> _collectionRingtones = new ArrayMap<String, ArrayList<ContactRingtoneEntity>>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactNumberDbEntity> _tmpNumbersCollection = _collectionNumbers.get(_tmpKey);
            if (_tmpNumbersCollection == null) {
              _tmpNumbersCollection = new ArrayList<ContactNumberDbEntity>();
              _collectionNumbers.put(_tmpKey, _tmpNumbersCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection = _collectionRingtones.get(_tmpKey_1);
            if (_tmpRingtonesCollection == null) {
              _tmpRingtonesCollection = new ArrayList<ContactRingtoneEntity>();
              _collectionRingtones.put(_tmpKey_1, _tmpRingtonesCollection);
            }
          }
        }
        // Rewinds so the building pass starts from the first contact again.
        _cursor.moveToPosition(-1);
        loadContactNumbers(_collectionNumbers);
        loadLocalSettings(_collectionRingtones);
        final List<ContactWithRelations> _result = new ArrayList<ContactWithRelations>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ContactDbEntity _item_1;
          if (_cursor.isNull(_cursorIndexOfInternalContactId)
              && _cursor.isNull(_cursorIndexOfExternalContactId)
              && _cursor.isNull(_cursorIndexOfSiteId) && _cursor.isNull(_cursorIndexOfSource)
              && _cursor.isNull(_cursorIndexOfFirstname) && _cursor.isNull(_cursorIndexOfLastname)
              && _cursor.isNull(_cursorIndexOfUserMessage) && _cursor.isNull(_cursorIndexOfCompany)
              && _cursor.isNull(_cursorIndexOfStreet) && _cursor.isNull(_cursorIndexOfZip)
              && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry)
              && _cursor.isNull(_cursorIndexOfPresenceState) && _cursor.isNull(_cursorIndexOfForwardState)
              && _cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImageName)
              && _cursor.isNull(_cursorIndexOfImageLastModified) && _cursor.isNull(_cursorIndexOfImageSync)
              && _cursor.isNull(_cursorIndexOfPresenceStateSync) && _cursor.isNull(_cursorIndexOfUserMessageSync)
              && _cursor.isNull(_cursorIndexOfForwardStateSync) && _cursor.isNull(_cursorIndexOfChatUserId)
              && _cursor.isNull(_cursorIndexOfExternalContactId_1)) {
            _item_1 = null;
          } else {
            _item_1 = new ContactDbEntity();
            if (_cursor.isNull(_cursorIndexOfInternalContactId)) {
              _item_1.internalContactId = null;
            } else {
              _item_1.internalContactId = _cursor.getString(_cursorIndexOfInternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId)) {
              _item_1.externalContactId = null;
            } else {
              _item_1.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfSiteId)) {
              _item_1.externalSiteId = null;
            } else {
              _item_1.externalSiteId = _cursor.getString(_cursorIndexOfSiteId);
            }
            _item_1.source = ContactMapper.toContactSource(_cursor.getInt(_cursorIndexOfSource));
            if (_cursor.isNull(_cursorIndexOfFirstname)) {
              _item_1.firstname = null;
            } else {
              _item_1.firstname = _cursor.getString(_cursorIndexOfFirstname);
            }
            if (_cursor.isNull(_cursorIndexOfLastname)) {
              _item_1.lastname = null;
            } else {
              _item_1.lastname = _cursor.getString(_cursorIndexOfLastname);
            }
            if (_cursor.isNull(_cursorIndexOfUserMessage)) {
              _item_1.userMessage = null;
            } else {
              _item_1.userMessage = _cursor.getString(_cursorIndexOfUserMessage);
            }
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _item_1.company = null;
            } else {
              _item_1.company = _cursor.getString(_cursorIndexOfCompany);
            }
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _item_1.street = null;
            } else {
              _item_1.street = _cursor.getString(_cursorIndexOfStreet);
            }
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _item_1.zip = null;
            } else {
              _item_1.zip = _cursor.getString(_cursorIndexOfZip);
            }
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _item_1.city = null;
            } else {
              _item_1.city = _cursor.getString(_cursorIndexOfCity);
            }
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _item_1.country = null;
            } else {
              _item_1.country = _cursor.getString(_cursorIndexOfCountry);
            }
            _item_1.presenceState = ContactMapper.toContactPresence(_cursor.getInt(_cursorIndexOfPresenceState));
            _item_1.forwardState = ContactMapper.toContactForward(_cursor.getInt(_cursorIndexOfForwardState));
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _item_1.imageId = null;
            } else {
              _item_1.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _item_1.imageName = null;
            } else {
              _item_1.imageName = _cursor.getString(_cursorIndexOfImageName);
            }
            _item_1.imageLastModified = ContactMapper.toDate(_cursor.getLong(_cursorIndexOfImageLastModified));
            _item_1.imageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfImageSync));
            _item_1.presenceStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfPresenceStateSync));
            _item_1.userMessageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfUserMessageSync));
            _item_1.forwardStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfForwardStateSync));
            if (_cursor.isNull(_cursorIndexOfChatUserId)) {
              _item_1.chatUserId = null;
            } else {
              _item_1.chatUserId = _cursor.getString(_cursorIndexOfChatUserId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId_1)) {
              _item_1.externalContactId = null;
            } else {
              _item_1.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId_1);
            }
          }
          ArrayList<ContactNumberDbEntity> _tmpNumbersCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpNumbersCollection_1 = _collectionNumbers.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpNumbersCollection_1 == null) {
            _tmpNumbersCollection_1 = new ArrayList<ContactNumberDbEntity>();
          }
          ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpRingtonesCollection_1 = _collectionRingtones.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpRingtonesCollection_1 == null) {
            _tmpRingtonesCollection_1 = new ArrayList<ContactRingtoneEntity>();
          }
          final ContactWithRelations _tmpItem = new ContactWithRelations();
          _tmpItem.contact = _item_1;
          _tmpItem.numbers = _tmpNumbersCollection_1;
          _tmpItem.ringtones = _tmpRingtonesCollection_1;
          _result.add(_tmpItem);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns contacts from the given sources that have at least one number flagged as favorite,
   * each with all of its numbers and ringtones.
   */
  @Override
  public List<ContactWithRelations> getFavoriteContacts(final ContactSource[] source) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The WHERE on ContactNumbers.isFavorite turns the LEFT JOIN into a filter: contacts without a
    // favorite number drop out entirely.
    _stringBuilder.append("SELECT * FROM Contacts LEFT JOIN ContactNumbers ON Contacts.internalContactId = ContactNumbers.foreignContactId WHERE ContactNumbers.isFavorite = 1 AND Contacts.source IN (");
    final int _inputSize = source.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Ordering uses the favoriteId of the joined number row kept for each group, compared
    // case-insensitively.
    _stringBuilder.append(") GROUP BY Contacts.internalContactId ORDER BY LOWER(ContactNumbers.favoriteId)");
    final String _sql = _stringBuilder.toString();
    // Only source placeholders exist; the argument count equals the array length.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (ContactSource _item : source) {
      _statement.bindLong(_argIndex, ContactMapper.sourceToValue(_item));
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfInternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalContactId");
        final int _cursorIndexOfExternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
        final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfUserMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
        final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceState");
        final int _cursorIndexOfForwardState = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardState");
        final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
        final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
        final int _cursorIndexOfImageLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLastModified");
        final int _cursorIndexOfImageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSync");
        final int _cursorIndexOfPresenceStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceStateSync");
        final int _cursorIndexOfUserMessageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStateSync");
        final int _cursorIndexOfForwardStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardStateSync");
        final int _cursorIndexOfChatUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
        final int _cursorIndexOfExternalContactId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final ArrayMap<String, ArrayList<ContactNumberDbEntity>> _collectionNumbers = new ArrayMap<String, ArrayList<ContactNumberDbEntity>>();
        final ArrayMap<String, ArrayList<ContactRingtoneEntity>> _collectionRingtones = new ArrayMap<String, ArrayList<ContactRingtoneEntity>>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactNumberDbEntity> _tmpNumbersCollection = _collectionNumbers.get(_tmpKey);
            if (_tmpNumbersCollection == null) {
              _tmpNumbersCollection = new ArrayList<ContactNumberDbEntity>();
              _collectionNumbers.put(_tmpKey, _tmpNumbersCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection = _collectionRingtones.get(_tmpKey_1);
            if (_tmpRingtonesCollection == null) {
              _tmpRingtonesCollection = new ArrayList<ContactRingtoneEntity>();
              _collectionRingtones.put(_tmpKey_1, _tmpRingtonesCollection);
            }
          }
        }
        _cursor.moveToPosition(-1);
        // The loaded number list holds every number of the contact, including those not marked
        // favorite, because the loader filters by contact id only.
        loadContactNumbers(_collectionNumbers);
        loadLocalSettings(_collectionRingtones);
        final List<ContactWithRelations> _result = new ArrayList<ContactWithRelations>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ContactDbEntity _item_1;
          if (_cursor.isNull(_cursorIndexOfInternalContactId)
              && _cursor.isNull(_cursorIndexOfExternalContactId)
              && _cursor.isNull(_cursorIndexOfSiteId) && _cursor.isNull(_cursorIndexOfSource)
              && _cursor.isNull(_cursorIndexOfFirstname) && _cursor.isNull(_cursorIndexOfLastname)
              && _cursor.isNull(_cursorIndexOfUserMessage) && _cursor.isNull(_cursorIndexOfCompany)
              && _cursor.isNull(_cursorIndexOfStreet) && _cursor.isNull(_cursorIndexOfZip)
              && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry)
              && _cursor.isNull(_cursorIndexOfPresenceState) && _cursor.isNull(_cursorIndexOfForwardState)
              && _cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImageName)
              && _cursor.isNull(_cursorIndexOfImageLastModified) && _cursor.isNull(_cursorIndexOfImageSync)
              && _cursor.isNull(_cursorIndexOfPresenceStateSync) && _cursor.isNull(_cursorIndexOfUserMessageSync)
              && _cursor.isNull(_cursorIndexOfForwardStateSync) && _cursor.isNull(_cursorIndexOfChatUserId)
              && _cursor.isNull(_cursorIndexOfExternalContactId_1)) {
            _item_1 = null;
          } else {
            _item_1 = new ContactDbEntity();
            if (_cursor.isNull(_cursorIndexOfInternalContactId)) {
              _item_1.internalContactId = null;
            } else {
              _item_1.internalContactId = _cursor.getString(_cursorIndexOfInternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId)) {
              _item_1.externalContactId = null;
            } else {
              _item_1.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfSiteId)) {
              _item_1.externalSiteId = null;
            } else {
              _item_1.externalSiteId = _cursor.getString(_cursorIndexOfSiteId);
            }
            _item_1.source = ContactMapper.toContactSource(_cursor.getInt(_cursorIndexOfSource));
            if (_cursor.isNull(_cursorIndexOfFirstname)) {
              _item_1.firstname = null;
            } else {
              _item_1.firstname = _cursor.getString(_cursorIndexOfFirstname);
            }
            if (_cursor.isNull(_cursorIndexOfLastname)) {
              _item_1.lastname = null;
            } else {
              _item_1.lastname = _cursor.getString(_cursorIndexOfLastname);
            }
            if (_cursor.isNull(_cursorIndexOfUserMessage)) {
              _item_1.userMessage = null;
            } else {
              _item_1.userMessage = _cursor.getString(_cursorIndexOfUserMessage);
            }
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _item_1.company = null;
            } else {
              _item_1.company = _cursor.getString(_cursorIndexOfCompany);
            }
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _item_1.street = null;
            } else {
              _item_1.street = _cursor.getString(_cursorIndexOfStreet);
            }
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _item_1.zip = null;
            } else {
              _item_1.zip = _cursor.getString(_cursorIndexOfZip);
            }
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _item_1.city = null;
            } else {
              _item_1.city = _cursor.getString(_cursorIndexOfCity);
            }
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _item_1.country = null;
            } else {
              _item_1.country = _cursor.getString(_cursorIndexOfCountry);
            }
            _item_1.presenceState = ContactMapper.toContactPresence(_cursor.getInt(_cursorIndexOfPresenceState));
            _item_1.forwardState = ContactMapper.toContactForward(_cursor.getInt(_cursorIndexOfForwardState));
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _item_1.imageId = null;
            } else {
              _item_1.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _item_1.imageName = null;
            } else {
              _item_1.imageName = _cursor.getString(_cursorIndexOfImageName);
            }
            _item_1.imageLastModified = ContactMapper.toDate(_cursor.getLong(_cursorIndexOfImageLastModified));
            _item_1.imageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfImageSync));
            _item_1.presenceStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfPresenceStateSync));
            _item_1.userMessageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfUserMessageSync));
            _item_1.forwardStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfForwardStateSync));
            if (_cursor.isNull(_cursorIndexOfChatUserId)) {
              _item_1.chatUserId = null;
            } else {
              _item_1.chatUserId = _cursor.getString(_cursorIndexOfChatUserId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId_1)) {
              _item_1.externalContactId = null;
            } else {
              _item_1.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId_1);
            }
          }
          ArrayList<ContactNumberDbEntity> _tmpNumbersCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpNumbersCollection_1 = _collectionNumbers.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpNumbersCollection_1 == null) {
            _tmpNumbersCollection_1 = new ArrayList<ContactNumberDbEntity>();
          }
          ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpRingtonesCollection_1 = _collectionRingtones.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpRingtonesCollection_1 == null) {
            _tmpRingtonesCollection_1 = new ArrayList<ContactRingtoneEntity>();
          }
          final ContactWithRelations _tmpItem = new ContactWithRelations();
          _tmpItem.contact = _item_1;
          _tmpItem.numbers = _tmpNumbersCollection_1;
          _tmpItem.ringtones = _tmpRingtonesCollection_1;
          _result.add(_tmpItem);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every contact with a non-empty chatId, sorted by last then first name, with numbers
   * and ringtones attached.
   */
  @Override
  public List<ContactWithRelations> getChatContacts() {
    // Both conditions are needed: IS NOT NULL drops missing ids and != "" drops empty ones; the
    // double-quoted empty literal is compared as a string here.
    final String _sql = "SELECT * FROM Contacts LEFT JOIN ContactNumbers ON Contacts.internalContactId = ContactNumbers.foreignContactId WHERE Contacts.chatId IS NOT NULL AND Contacts.chatId != \"\"GROUP BY Contacts.internalContactId ORDER BY LOWER(Contacts.lastName), LOWER(Contacts.firstName)";
    // The query is fixed text with no parameters, so zero arguments are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs within the transaction begun above, like every other relation-loading read.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfInternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalContactId");
        final int _cursorIndexOfExternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
        final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfUserMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
        final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceState");
        final int _cursorIndexOfForwardState = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardState");
        final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
        final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
        final int _cursorIndexOfImageLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLastModified");
        final int _cursorIndexOfImageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSync");
        final int _cursorIndexOfPresenceStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceStateSync");
        final int _cursorIndexOfUserMessageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStateSync");
        final int _cursorIndexOfForwardStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardStateSync");
        final int _cursorIndexOfChatUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
        final int _cursorIndexOfExternalContactId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final ArrayMap<String, ArrayList<ContactNumberDbEntity>> _collectionNumbers = new ArrayMap<String, ArrayList<ContactNumberDbEntity>>();
        final ArrayMap<String, ArrayList<ContactRingtoneEntity>> _collectionRingtones = new ArrayMap<String, ArrayList<ContactRingtoneEntity>>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactNumberDbEntity> _tmpNumbersCollection = _collectionNumbers.get(_tmpKey);
            if (_tmpNumbersCollection == null) {
              _tmpNumbersCollection = new ArrayList<ContactNumberDbEntity>();
              _collectionNumbers.put(_tmpKey, _tmpNumbersCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection = _collectionRingtones.get(_tmpKey_1);
            if (_tmpRingtonesCollection == null) {
              _tmpRingtonesCollection = new ArrayList<ContactRingtoneEntity>();
              _collectionRingtones.put(_tmpKey_1, _tmpRingtonesCollection);
            }
          }
        }
        // Rewinds after collecting ids so the building pass sees all rows again.
        _cursor.moveToPosition(-1);
        loadContactNumbers(_collectionNumbers);
        loadLocalSettings(_collectionRingtones);
        final List<ContactWithRelations> _result = new ArrayList<ContactWithRelations>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          // The result entity is named differently here but is filled exactly like in the other
          // readers.
          final ContactDbEntity _item;
          if (_cursor.isNull(_cursorIndexOfInternalContactId)
              && _cursor.isNull(_cursorIndexOfExternalContactId)
              && _cursor.isNull(_cursorIndexOfSiteId) && _cursor.isNull(_cursorIndexOfSource)
              && _cursor.isNull(_cursorIndexOfFirstname) && _cursor.isNull(_cursorIndexOfLastname)
              && _cursor.isNull(_cursorIndexOfUserMessage) && _cursor.isNull(_cursorIndexOfCompany)
              && _cursor.isNull(_cursorIndexOfStreet) && _cursor.isNull(_cursorIndexOfZip)
              && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry)
              && _cursor.isNull(_cursorIndexOfPresenceState) && _cursor.isNull(_cursorIndexOfForwardState)
              && _cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImageName)
              && _cursor.isNull(_cursorIndexOfImageLastModified) && _cursor.isNull(_cursorIndexOfImageSync)
              && _cursor.isNull(_cursorIndexOfPresenceStateSync) && _cursor.isNull(_cursorIndexOfUserMessageSync)
              && _cursor.isNull(_cursorIndexOfForwardStateSync) && _cursor.isNull(_cursorIndexOfChatUserId)
              && _cursor.isNull(_cursorIndexOfExternalContactId_1)) {
            _item = null;
          } else {
            _item = new ContactDbEntity();
            if (_cursor.isNull(_cursorIndexOfInternalContactId)) {
              _item.internalContactId = null;
            } else {
              _item.internalContactId = _cursor.getString(_cursorIndexOfInternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId)) {
              _item.externalContactId = null;
            } else {
              _item.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfSiteId)) {
              _item.externalSiteId = null;
            } else {
              _item.externalSiteId = _cursor.getString(_cursorIndexOfSiteId);
            }
            _item.source = ContactMapper.toContactSource(_cursor.getInt(_cursorIndexOfSource));
            if (_cursor.isNull(_cursorIndexOfFirstname)) {
              _item.firstname = null;
            } else {
              _item.firstname = _cursor.getString(_cursorIndexOfFirstname);
            }
            if (_cursor.isNull(_cursorIndexOfLastname)) {
              _item.lastname = null;
            } else {
              _item.lastname = _cursor.getString(_cursorIndexOfLastname);
            }
            if (_cursor.isNull(_cursorIndexOfUserMessage)) {
              _item.userMessage = null;
            } else {
              _item.userMessage = _cursor.getString(_cursorIndexOfUserMessage);
            }
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _item.company = null;
            } else {
              _item.company = _cursor.getString(_cursorIndexOfCompany);
            }
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _item.street = null;
            } else {
              _item.street = _cursor.getString(_cursorIndexOfStreet);
            }
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _item.zip = null;
            } else {
              _item.zip = _cursor.getString(_cursorIndexOfZip);
            }
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _item.city = null;
            } else {
              _item.city = _cursor.getString(_cursorIndexOfCity);
            }
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _item.country = null;
            } else {
              _item.country = _cursor.getString(_cursorIndexOfCountry);
            }
            _item.presenceState = ContactMapper.toContactPresence(_cursor.getInt(_cursorIndexOfPresenceState));
            _item.forwardState = ContactMapper.toContactForward(_cursor.getInt(_cursorIndexOfForwardState));
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _item.imageId = null;
            } else {
              _item.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _item.imageName = null;
            } else {
              _item.imageName = _cursor.getString(_cursorIndexOfImageName);
            }
            _item.imageLastModified = ContactMapper.toDate(_cursor.getLong(_cursorIndexOfImageLastModified));
            _item.imageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfImageSync));
            _item.presenceStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfPresenceStateSync));
            _item.userMessageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfUserMessageSync));
            _item.forwardStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfForwardStateSync));
            if (_cursor.isNull(_cursorIndexOfChatUserId)) {
              _item.chatUserId = null;
            } else {
              _item.chatUserId = _cursor.getString(_cursorIndexOfChatUserId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId_1)) {
              _item.externalContactId = null;
            } else {
              _item.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId_1);
            }
          }
          ArrayList<ContactNumberDbEntity> _tmpNumbersCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpNumbersCollection_1 = _collectionNumbers.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpNumbersCollection_1 == null) {
            _tmpNumbersCollection_1 = new ArrayList<ContactNumberDbEntity>();
          }
          ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpRingtonesCollection_1 = _collectionRingtones.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpRingtonesCollection_1 == null) {
            _tmpRingtonesCollection_1 = new ArrayList<ContactRingtoneEntity>();
          }
          final ContactWithRelations _tmpItem = new ContactWithRelations();
          _tmpItem.contact = _item;
          _tmpItem.numbers = _tmpNumbersCollection_1;
          _tmpItem.ringtones = _tmpRingtonesCollection_1;
          _result.add(_tmpItem);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads the phone numbers of the contacts whose internal ids are the keys of the given map into
   * the lists of that map, querying at most 999 keys at a time.
   */
  private void loadContactNumbers(
      final ArrayMap<String, ArrayList<ContactNumberDbEntity>> _map) {
    // The caller passes the map filled by its first pass; each key needs one placeholder and each
    // value is filled in place.
    final Set<String> __mapKeys = _map.keySet();
    // An empty map means the main query returned no rows with an id, so no query is run at all.
    if (__mapKeys.isEmpty()) {
      return;
    }
    // SQLite's usual default limit on host parameters is 999, so larger maps are split: 2100 keys
    // become calls with 999, 999 and 102 keys.
    if (_map.size() > 999) {
      ArrayMap<String, ArrayList<ContactNumberDbEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<ContactNumberDbEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // The chunk map holds the same list objects as the outer map, so a recursive call that
        // fills a chunk also fills the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Each full chunk of 999 is loaded and then replaced with a fresh map; since a chunk never
        // exceeds 999, the recursive call always takes the query path.
        if (_tmpIndex == 999) {
          loadContactNumbers(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ContactNumberDbEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Loads the last, partial chunk; with exactly 1998 keys this is skipped because the counter
      // was reset to 0.
      if (_tmpIndex > 0) {
        loadContactNumbers(_tmpInnerMap);
      }
      return;
    }
    // Selects the eight number columns explicitly rather than with *, so the column names looked
    // up below are certain to exist.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `foreignContactId`,`phone`,`contactId`,`type`,`preferred`,`isFavorite`,`favoriteId`,`favoriteSync` FROM `ContactNumbers` WHERE `foreignContactId` IN (");
    final int _inputSize = __mapKeys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Iterates the same key set whose size set the placeholder count, so every placeholder from 1
    // to n receives exactly one key.
    for (String _item : __mapKeys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs without a transaction of its own; the public readers call it inside theirs.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "foreignContactId");
      // If the key column is missing from the result, the method returns without adding anything,
      // leaving every list empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfInternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreignContactId");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteId");
      final int _cursorIndexOfFavoriteSync = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteSync");
      while(_cursor.moveToNext()) {
        // Rows with a NULL key or a key not in the map are skipped, so only requested contacts
        // receive numbers.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // Looks up the caller's list for this contact; several rows for one contact append to
          // the same list in cursor order.
          final ArrayList<ContactNumberDbEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ContactNumberDbEntity _item_1;
            _item_1 = new ContactNumberDbEntity();
            if (_cursor.isNull(_cursorIndexOfInternalContactId)) {
              _item_1.internalContactId = null;
            } else {
              _item_1.internalContactId = _cursor.getString(_cursorIndexOfInternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _item_1.phoneNumber = null;
            } else {
              _item_1.phoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            if (_cursor.isNull(_cursorIndexOfContactId)) {
              _item_1.contactId = null;
            } else {
              _item_1.contactId = _cursor.getString(_cursorIndexOfContactId);
            }
            // The number type is decoded with the inverse of numberTypeToValue used when binding.
            _item_1.type = ContactMapper.toContactNumberType(_cursor.getInt(_cursorIndexOfType));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPreferred);
            // Any non-zero stored value becomes true, matching the 1 or 0 written by the bind
            // code.
            _item_1.preferred = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
            _item_1.favorite = _tmp_1 != 0;
            if (_cursor.isNull(_cursorIndexOfFavoriteId)) {
              _item_1.favoriteId = null;
            } else {
              _item_1.favoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
            }
            _item_1.favoriteSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfFavoriteSync));
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the cursor on every path, including the early return when the key column is
      // missing.
      _cursor.close();
    }
  }

  /**
   * Loads the local settings of the contacts whose internal ids are the keys of the given map into
   * the lists of that map, querying at most 999 keys at a time.
   */
  private void loadLocalSettings(
      final ArrayMap<String, ArrayList<ContactRingtoneEntity>> _map) {
    // Mirrors loadContactNumbers for ringtone settings: same empty check, same 999 batching, same
    // in-place filling.
    final Set<String> __mapKeys = _map.keySet();
    if (__mapKeys.isEmpty()) {
      return;
    }
    // Splits large maps into chunks of 999 keys that share the caller's lists, for example 1500
    // keys into 999 and 501.
    if (_map.size() > 999) {
      ArrayMap<String, ArrayList<ContactRingtoneEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<ContactRingtoneEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadLocalSettings(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ContactRingtoneEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Loads whatever is left after the last full chunk.
      if (_tmpIndex > 0) {
        loadLocalSettings(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only two columns are selected; each matching row becomes one ContactRingtoneEntity in its
    // contact's list.
    _stringBuilder.append("SELECT `foreignInternalContactId`,`ringtone` FROM `ContactLocalSettings` WHERE `foreignInternalContactId` IN (");
    final int _inputSize = __mapKeys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing key column ends the load early and leaves the lists empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "foreignInternalContactId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfInternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreignInternalContactId");
      final int _cursorIndexOfRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // Rows for ids that were not requested find no list and are ignored.
          final ArrayList<ContactRingtoneEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ContactRingtoneEntity _item_1;
            _item_1 = new ContactRingtoneEntity();
            if (_cursor.isNull(_cursorIndexOfInternalContactId)) {
              _item_1.internalContactId = null;
            } else {
              _item_1.internalContactId = _cursor.getString(_cursorIndexOfInternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfRingtone)) {
              _item_1.ringtone = null;
            } else {
              _item_1.ringtone = _cursor.getString(_cursorIndexOfRingtone);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns the first contact having a number that matches the given pattern, with all its numbers
   * and ringtones, or null when none matches.
   */
  @Override
  public ContactWithRelations getContactByPhoneNumber(final String phoneNumber) {
    // phone is compared with LIKE, so % and _ in the argument act as wildcards, and there is no
    // ORDER BY, so when several contacts match the query does not fix which one comes first.
    final String _sql = "SELECT * FROM Contacts LEFT JOIN ContactNumbers ON Contacts.internalContactId = ContactNumbers.foreignContactId LEFT JOIN ContactLocalSettings ON Contacts.internalContactId = ContactLocalSettings.foreignInternalContactId WHERE  ContactNumbers.phone LIKE ? GROUP BY Contacts.internalContactId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL; LIKE NULL is never true, so the method returns null.
    if (phoneNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneNumber);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The joined ContactLocalSettings columns are not read below; ringtones come from the
      // separate loader like everywhere else.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfInternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalContactId");
        final int _cursorIndexOfExternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
        final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfUserMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
        final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceState");
        final int _cursorIndexOfForwardState = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardState");
        final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
        final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
        final int _cursorIndexOfImageLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLastModified");
        final int _cursorIndexOfImageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSync");
        final int _cursorIndexOfPresenceStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceStateSync");
        final int _cursorIndexOfUserMessageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStateSync");
        final int _cursorIndexOfForwardStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardStateSync");
        final int _cursorIndexOfChatUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
        final int _cursorIndexOfExternalContactId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final ArrayMap<String, ArrayList<ContactNumberDbEntity>> _collectionNumbers = new ArrayMap<String, ArrayList<ContactNumberDbEntity>>();
        final ArrayMap<String, ArrayList<ContactRingtoneEntity>> _collectionRingtones = new ArrayMap<String, ArrayList<ContactRingtoneEntity>>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactNumberDbEntity> _tmpNumbersCollection = _collectionNumbers.get(_tmpKey);
            if (_tmpNumbersCollection == null) {
              _tmpNumbersCollection = new ArrayList<ContactNumberDbEntity>();
              _collectionNumbers.put(_tmpKey, _tmpNumbersCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection = _collectionRingtones.get(_tmpKey_1);
            if (_tmpRingtonesCollection == null) {
              _tmpRingtonesCollection = new ArrayList<ContactRingtoneEntity>();
              _collectionRingtones.put(_tmpKey_1, _tmpRingtonesCollection);
            }
          }
        }
        // Rewinds before moveToFirst reads the first row; relations were loaded for every matched
        // contact, not just the first.
        _cursor.moveToPosition(-1);
        loadContactNumbers(_collectionNumbers);
        loadLocalSettings(_collectionRingtones);
        final ContactWithRelations _result;
        // Only the first row is turned into a result; further matches are ignored.
        if(_cursor.moveToFirst()) {
          final ContactDbEntity _tmpContact;
          if (_cursor.isNull(_cursorIndexOfInternalContactId)
              && _cursor.isNull(_cursorIndexOfExternalContactId)
              && _cursor.isNull(_cursorIndexOfSiteId) && _cursor.isNull(_cursorIndexOfSource)
              && _cursor.isNull(_cursorIndexOfFirstname) && _cursor.isNull(_cursorIndexOfLastname)
              && _cursor.isNull(_cursorIndexOfUserMessage) && _cursor.isNull(_cursorIndexOfCompany)
              && _cursor.isNull(_cursorIndexOfStreet) && _cursor.isNull(_cursorIndexOfZip)
              && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry)
              && _cursor.isNull(_cursorIndexOfPresenceState) && _cursor.isNull(_cursorIndexOfForwardState)
              && _cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImageName)
              && _cursor.isNull(_cursorIndexOfImageLastModified) && _cursor.isNull(_cursorIndexOfImageSync)
              && _cursor.isNull(_cursorIndexOfPresenceStateSync) && _cursor.isNull(_cursorIndexOfUserMessageSync)
              && _cursor.isNull(_cursorIndexOfForwardStateSync) && _cursor.isNull(_cursorIndexOfChatUserId)
              && _cursor.isNull(_cursorIndexOfExternalContactId_1)) {
            _tmpContact = null;
          } else {
            _tmpContact = new ContactDbEntity();
            if (_cursor.isNull(_cursorIndexOfInternalContactId)) {
              _tmpContact.internalContactId = null;
            } else {
              _tmpContact.internalContactId = _cursor.getString(_cursorIndexOfInternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId)) {
              _tmpContact.externalContactId = null;
            } else {
              _tmpContact.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfSiteId)) {
              _tmpContact.externalSiteId = null;
            } else {
              _tmpContact.externalSiteId = _cursor.getString(_cursorIndexOfSiteId);
            }
            _tmpContact.source = ContactMapper.toContactSource(_cursor.getInt(_cursorIndexOfSource));
            if (_cursor.isNull(_cursorIndexOfFirstname)) {
              _tmpContact.firstname = null;
            } else {
              _tmpContact.firstname = _cursor.getString(_cursorIndexOfFirstname);
            }
            if (_cursor.isNull(_cursorIndexOfLastname)) {
              _tmpContact.lastname = null;
            } else {
              _tmpContact.lastname = _cursor.getString(_cursorIndexOfLastname);
            }
            if (_cursor.isNull(_cursorIndexOfUserMessage)) {
              _tmpContact.userMessage = null;
            } else {
              _tmpContact.userMessage = _cursor.getString(_cursorIndexOfUserMessage);
            }
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpContact.company = null;
            } else {
              _tmpContact.company = _cursor.getString(_cursorIndexOfCompany);
            }
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _tmpContact.street = null;
            } else {
              _tmpContact.street = _cursor.getString(_cursorIndexOfStreet);
            }
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpContact.zip = null;
            } else {
              _tmpContact.zip = _cursor.getString(_cursorIndexOfZip);
            }
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpContact.city = null;
            } else {
              _tmpContact.city = _cursor.getString(_cursorIndexOfCity);
            }
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpContact.country = null;
            } else {
              _tmpContact.country = _cursor.getString(_cursorIndexOfCountry);
            }
            _tmpContact.presenceState = ContactMapper.toContactPresence(_cursor.getInt(_cursorIndexOfPresenceState));
            _tmpContact.forwardState = ContactMapper.toContactForward(_cursor.getInt(_cursorIndexOfForwardState));
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _tmpContact.imageId = null;
            } else {
              _tmpContact.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _tmpContact.imageName = null;
            } else {
              _tmpContact.imageName = _cursor.getString(_cursorIndexOfImageName);
            }
            _tmpContact.imageLastModified = ContactMapper.toDate(_cursor.getLong(_cursorIndexOfImageLastModified));
            _tmpContact.imageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfImageSync));
            _tmpContact.presenceStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfPresenceStateSync));
            _tmpContact.userMessageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfUserMessageSync));
            _tmpContact.forwardStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfForwardStateSync));
            if (_cursor.isNull(_cursorIndexOfChatUserId)) {
              _tmpContact.chatUserId = null;
            } else {
              _tmpContact.chatUserId = _cursor.getString(_cursorIndexOfChatUserId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId_1)) {
              _tmpContact.externalContactId = null;
            } else {
              _tmpContact.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId_1);
            }
          }
          // The number list holds all numbers of the contact, not only the one that matched the
          // pattern.
          ArrayList<ContactNumberDbEntity> _tmpNumbersCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpNumbersCollection_1 = _collectionNumbers.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpNumbersCollection_1 == null) {
            _tmpNumbersCollection_1 = new ArrayList<ContactNumberDbEntity>();
          }
          ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpRingtonesCollection_1 = _collectionRingtones.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpRingtonesCollection_1 == null) {
            _tmpRingtonesCollection_1 = new ArrayList<ContactRingtoneEntity>();
          }
          _result = new ContactWithRelations();
          _result.contact = _tmpContact;
          _result.numbers = _tmpNumbersCollection_1;
          _result.ringtones = _tmpRingtonesCollection_1;
        } else {
          // No matching row: the method returns null rather than an empty wrapper.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the contact whose internal id matches the given pattern, with numbers and ringtones,
   * or null when none matches.
   */
  @Override
  public ContactWithRelations getContactByInternalId(final String id) {
    // No join here, so each row is exactly one Contacts row; LIKE still treats % and _ in the id
    // as wildcards and matches ASCII letters case-insensitively.
    final String _sql = "SELECT * FROM Contacts WHERE internalContactId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, which matches nothing and leads to a null result.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Reads within a transaction so the contact and its loaded relations come from the same
      // state.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfInternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "internalContactId");
        final int _cursorIndexOfExternalContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactId");
        final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
        final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
        final int _cursorIndexOfUserMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
        final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
        final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfPresenceState = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceState");
        final int _cursorIndexOfForwardState = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardState");
        final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
        final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
        final int _cursorIndexOfImageLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLastModified");
        final int _cursorIndexOfImageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSync");
        final int _cursorIndexOfPresenceStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "presenceStateSync");
        final int _cursorIndexOfUserMessageSync = CursorUtil.getColumnIndexOrThrow(_cursor, "messageStateSync");
        final int _cursorIndexOfForwardStateSync = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardStateSync");
        final int _cursorIndexOfChatUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
        final ArrayMap<String, ArrayList<ContactNumberDbEntity>> _collectionNumbers = new ArrayMap<String, ArrayList<ContactNumberDbEntity>>();
        final ArrayMap<String, ArrayList<ContactRingtoneEntity>> _collectionRingtones = new ArrayMap<String, ArrayList<ContactRingtoneEntity>>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactNumberDbEntity> _tmpNumbersCollection = _collectionNumbers.get(_tmpKey);
            if (_tmpNumbersCollection == null) {
              _tmpNumbersCollection = new ArrayList<ContactNumberDbEntity>();
              _collectionNumbers.put(_tmpKey, _tmpNumbersCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfInternalContactId);
            ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection = _collectionRingtones.get(_tmpKey_1);
            if (_tmpRingtonesCollection == null) {
              _tmpRingtonesCollection = new ArrayList<ContactRingtoneEntity>();
              _collectionRingtones.put(_tmpKey_1, _tmpRingtonesCollection);
            }
          }
        }
        _cursor.moveToPosition(-1);
        loadContactNumbers(_collectionNumbers);
        loadLocalSettings(_collectionRingtones);
        final ContactWithRelations _result;
        // Only the first matching row is returned; a pattern matching several ids yields one of
        // them.
        if(_cursor.moveToFirst()) {
          final ContactDbEntity _tmpContact;
          // Without the join there is no second contactId column, so this null check lists one
          // column fewer than in the joined readers.
          if (_cursor.isNull(_cursorIndexOfInternalContactId)
              && _cursor.isNull(_cursorIndexOfExternalContactId)
              && _cursor.isNull(_cursorIndexOfSiteId) && _cursor.isNull(_cursorIndexOfSource)
              && _cursor.isNull(_cursorIndexOfFirstname) && _cursor.isNull(_cursorIndexOfLastname)
              && _cursor.isNull(_cursorIndexOfUserMessage) && _cursor.isNull(_cursorIndexOfCompany)
              && _cursor.isNull(_cursorIndexOfStreet) && _cursor.isNull(_cursorIndexOfZip)
              && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry)
              && _cursor.isNull(_cursorIndexOfPresenceState) && _cursor.isNull(_cursorIndexOfForwardState)
              && _cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImageName)
              && _cursor.isNull(_cursorIndexOfImageLastModified) && _cursor.isNull(_cursorIndexOfImageSync)
              && _cursor.isNull(_cursorIndexOfPresenceStateSync) && _cursor.isNull(_cursorIndexOfUserMessageSync)
              && _cursor.isNull(_cursorIndexOfForwardStateSync) && _cursor.isNull(_cursorIndexOfChatUserId)) {
            _tmpContact = null;
          } else {
            _tmpContact = new ContactDbEntity();
            if (_cursor.isNull(_cursorIndexOfInternalContactId)) {
              _tmpContact.internalContactId = null;
            } else {
              _tmpContact.internalContactId = _cursor.getString(_cursorIndexOfInternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfExternalContactId)) {
              _tmpContact.externalContactId = null;
            } else {
              _tmpContact.externalContactId = _cursor.getString(_cursorIndexOfExternalContactId);
            }
            if (_cursor.isNull(_cursorIndexOfSiteId)) {
              _tmpContact.externalSiteId = null;
            } else {
              _tmpContact.externalSiteId = _cursor.getString(_cursorIndexOfSiteId);
            }
            _tmpContact.source = ContactMapper.toContactSource(_cursor.getInt(_cursorIndexOfSource));
            if (_cursor.isNull(_cursorIndexOfFirstname)) {
              _tmpContact.firstname = null;
            } else {
              _tmpContact.firstname = _cursor.getString(_cursorIndexOfFirstname);
            }
            if (_cursor.isNull(_cursorIndexOfLastname)) {
              _tmpContact.lastname = null;
            } else {
              _tmpContact.lastname = _cursor.getString(_cursorIndexOfLastname);
            }
            if (_cursor.isNull(_cursorIndexOfUserMessage)) {
              _tmpContact.userMessage = null;
            } else {
              _tmpContact.userMessage = _cursor.getString(_cursorIndexOfUserMessage);
            }
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpContact.company = null;
            } else {
              _tmpContact.company = _cursor.getString(_cursorIndexOfCompany);
            }
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _tmpContact.street = null;
            } else {
              _tmpContact.street = _cursor.getString(_cursorIndexOfStreet);
            }
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpContact.zip = null;
            } else {
              _tmpContact.zip = _cursor.getString(_cursorIndexOfZip);
            }
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpContact.city = null;
            } else {
              _tmpContact.city = _cursor.getString(_cursorIndexOfCity);
            }
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpContact.country = null;
            } else {
              _tmpContact.country = _cursor.getString(_cursorIndexOfCountry);
            }
            _tmpContact.presenceState = ContactMapper.toContactPresence(_cursor.getInt(_cursorIndexOfPresenceState));
            _tmpContact.forwardState = ContactMapper.toContactForward(_cursor.getInt(_cursorIndexOfForwardState));
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _tmpContact.imageId = null;
            } else {
              _tmpContact.imageId = _cursor.getString(_cursorIndexOfImageId);
            }
            if (_cursor.isNull(_cursorIndexOfImageName)) {
              _tmpContact.imageName = null;
            } else {
              _tmpContact.imageName = _cursor.getString(_cursorIndexOfImageName);
            }
            _tmpContact.imageLastModified = ContactMapper.toDate(_cursor.getLong(_cursorIndexOfImageLastModified));
            _tmpContact.imageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfImageSync));
            _tmpContact.presenceStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfPresenceStateSync));
            _tmpContact.userMessageSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfUserMessageSync));
            _tmpContact.forwardStateSync = ContactMapper.toSyncState(_cursor.getInt(_cursorIndexOfForwardStateSync));
            if (_cursor.isNull(_cursorIndexOfChatUserId)) {
              _tmpContact.chatUserId = null;
            } else {
              _tmpContact.chatUserId = _cursor.getString(_cursorIndexOfChatUserId);
            }
          }
          // Relation lists come from the loaders keyed by the row's id, falling back to empty
          // lists.
          ArrayList<ContactNumberDbEntity> _tmpNumbersCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpNumbersCollection_1 = _collectionNumbers.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpNumbersCollection_1 == null) {
            _tmpNumbersCollection_1 = new ArrayList<ContactNumberDbEntity>();
          }
          ArrayList<ContactRingtoneEntity> _tmpRingtonesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfInternalContactId)) {
            _tmpRingtonesCollection_1 = _collectionRingtones.get(_cursor.getString(_cursorIndexOfInternalContactId));
          }
          if (_tmpRingtonesCollection_1 == null) {
            _tmpRingtonesCollection_1 = new ArrayList<ContactRingtoneEntity>();
          }
          _result = new ContactWithRelations();
          _result.contact = _tmpContact;
          _result.numbers = _tmpNumbersCollection_1;
          _result.ringtones = _tmpRingtonesCollection_1;
        } else {
          // No row matched, so null is returned.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts contacts whose source is one of the given values; varargs means calling it with no
   * arguments counts against an empty IN list and returns 0.
   */
  @Override
  public int countContacts(final ContactSource... source) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // count(rowid) counts stored rows directly; there is no join, so each contact counts once.
    _stringBuilder.append("SELECT count(rowid) FROM Contacts WHERE Contacts.source IN (");
    final int _inputSize = source.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (ContactSource _item : source) {
      // Sources are encoded with the same mapping used on insert so the comparison matches stored
      // values.
      _statement.bindLong(_argIndex, ContactMapper.sourceToValue(_item));
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // A single statement needs no transaction, unlike the relation-loading readers.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row; the else branch yields 0 should the cursor be empty
      // anyway.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: no converter classes are registered, since every non-primitive column
   * is converted by direct ContactMapper calls in the bind and read code.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
