/*
 * Carries favorite numbers over from an older SQLite file named contacts.db into preferences, then
 * deletes that file. hasLegacyContactsDatabase checks whether the file exists.
 * migrateLegacyContacts first resets both sync timestamps so the next contact sync starts from
 * scratch. It then reads each numbers row with a nonzero favorite flag, stores the resulting list
 * through setLegacyFavoriteNumbers and removes the database.
 */
package com.tallerex.mobile2019.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;
import com.tallerex.mobile2019.platform.AccountPreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class LegacyContactsMigration {
  private static final AppLog logger = AppLog.forClass(LegacyContactsMigration.class);

  /**
   * Compares against the names the app context reports for its own databases; only the exact name
   * counts.
   */
  public static boolean hasLegacyContactsDatabase(Context context) {
    for (String db: context.databaseList())
      if (db.equals("contacts.db"))
        return true;

    return false;
  }

  public static void migrateLegacyContacts(Context context) {
    AppSettings prefAccess = new AccountPreferenceStore(context);
    prefAccess.setLastSyncTime(-1L);
    prefAccess.setPhonebookTimestamp(0L);
    logger.debug("Reseted the timestamp for contact sync");
    // Opens the existing legacy database only; its schema is neither created nor upgraded here
    SQLiteOpenHelper contactsSQLHelper = new SQLiteOpenHelper(context, "contacts.db", null, 3) {
      @Override
      public void onCreate(SQLiteDatabase database) {
      }

      @Override
      public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      }
    };
    // Rows whose favorite is NULL are skipped as well, since comparing NULL with 0 is not true in
    // SQLite.
    SQLiteDatabase db = contactsSQLHelper.getReadableDatabase();
    String query = "SELECT * FROM numbers  WHERE numbers.favorite!=0 ";
    Cursor cursor = db.rawQuery(query, null);
    List<ContactNumber> contactNumbers = new ArrayList<>();
    // An empty result leaves the list empty, and that empty list is still saved below.
    if (cursor.moveToFirst()) {
      while (!cursor.isAfterLast()) {
        contactNumbers.add(cursorToContactNumber(cursor));
        cursor.moveToNext();
      }
    }
    cursor.close();
    // The helper is closed before the file is deleted, so no connection stays open on it.
    contactsSQLHelper.close();
    prefAccess.setLegacyFavoriteNumbers(contactNumbers);
    // A failed delete is only logged, so a later existence check would find the file again.
    if (context.deleteDatabase("contacts.db"))
      logger.debug("Previous DB deleted");
    else
      logger.error("Previous DB not deleted");
  }

  /**
   * Copies only type, phone and preferred; any nonzero preferred value becomes true.
   */
  private static ContactNumber cursorToContactNumber(Cursor cursor) {
    ContactNumber contactNumber = new ContactNumber();
    contactNumber.setType(ContactNumberType.getByValue(
            cursor.getInt(cursor.getColumnIndex("type"))));
    contactNumber.setPhoneNumber(
            cursor.getString(cursor.getColumnIndex("phone")));

    contactNumber.setPreferred(cursor.getInt(
            cursor.getColumnIndex("preferred")) != 0);

    return contactNumber;
  }
}
