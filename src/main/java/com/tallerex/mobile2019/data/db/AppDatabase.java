/*
 * Defines the app's Room database for contacts, the schema migrations from version 1 to 3, and a
 * method that builds it. getDatabase registers both migrations so Room can chain them for an older
 * file. When an earlier contacts store is found, it then runs the legacy import before handing
 * back the instance.
 */
package com.tallerex.mobile2019.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tallerex.mobile2019.logging.AppLog;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Room generates the implementation of this DAO, which is how callers reach the contact
     * tables.
     */
    public abstract ContactDao getContactDao();

    private static final AppLog LOGGER = AppLog.forClass(AppDatabase.class);

    //Add ContactLocalSettings Table
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // Adds the ContactLocalSettings table and rebuilds Contacts and ContactNumbers with the
        // SQLite recreate pattern: create a new table, copy all rows, drop the old one, then
        // rename the copy. The steps must run in this order, because the copy needs both the old
        // and new tables and the rename needs the old name freed.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //Create ContactLocalSettings tables
            database.execSQL("CREATE TABLE 'ContactLocalSettings' (" +
                    "'foreignInternalContactId' TEXT NOT NULL, " + "'ringtone' TEXT, PRIMARY KEY ('foreignInternalContactId'), " +
                    "FOREIGN KEY('foreignInternalContactId') REFERENCES 'Contacts'('internalContactId') ON UPDATE NO ACTION ON DELETE CASCADE )");
            // After a migration Room compares tables, including indexes, with its expected schema,
            // so the index name follows its index_Table_column form.
            database.execSQL("CREATE  INDEX 'index_ContactLocalSettings_foreignInternalContactId' " + "ON 'ContactLocalSettings' ('foreignInternalContactId')");

            //Create temporarily Contact and ContactNumbers tables
            database.execSQL(
                    "CREATE TABLE 'Contacts_New' (" +
                        "'internalContactId' TEXT NOT NULL, " +
                        "'contactId' TEXT, " +
                        "'siteId' TEXT, " +
                        "'source' INTEGER, " +
                        "'firstName' TEXT, " +
                        "'lastName' TEXT, " +
                        "'message' TEXT, " +
                        "'company' TEXT, " +
                        "'street' TEXT, " +
                        "'zip' TEXT, " +
                        "'city' TEXT, " +
                        "'country' TEXT, " +
                        "'presenceState' INTEGER, " +
                        "'forwardState' INTEGER, " +
                        "'imageId' TEXT, " +
                        "'imageName' TEXT, " +
                        "'imageLastModified' INTEGER, " +
                        "'imageSync' INTEGER, " +
                        "'presenceStateSync' INTEGER, " +
                        "'messageStateSync' INTEGER, " +
                        "'forwardStateSync' INTEGER, " +
                        "PRIMARY KEY ('internalContactId')" +
                    ")"
            );
            // The composite key lets the same phone appear under different contacts but only once
            // per contact, and the foreign key cascades deletes from Contacts.
            database.execSQL(
                    "CREATE TABLE 'ContactNumbers_new' (" +
                            "'foreignContactId' TEXT NOT NULL, " +
                            "'phone' TEXT NOT NULL, " +
                            "'contactId' TEXT, " +
                            "'type' INTEGER, " +
                            "'preferred' INTEGER NOT NULL, " +
                            "'isFavorite' INTEGER NOT NULL, " +
                            "'favoriteId' TEXT, " +
                            "'favoriteSync' INTEGER, " +
                            "PRIMARY KEY ('foreignContactId', 'phone'), " +
                            "FOREIGN KEY(`foreignContactId`) REFERENCES `Contacts`(`internalContactId`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                            ")"
            );
            database.execSQL("CREATE  INDEX 'index_ContactNumbers_new_foreignContactId' ON 'ContactNumbers_new' ('foreignContactId')");

            // The column lists match one to one, so every existing contact row is copied unchanged
            // into the new table.
            database.execSQL("INSERT INTO Contacts_New (" +
                    " internalContactId, contactId, siteId, source, firstName, lastName, message, company, street, zip, city, country, presenceState, forwardState, imageId, imageName, imageLastModified, imageSync, presenceStateSync, messageStateSync, forwardStateSync"  +
                    ") SELECT " +
                    "internalContactId, contactId, siteId, source, firstName, lastName, message, company, street, zip, city, country, presenceState, forwardState, imageId, imageName, imageLastModified, imageSync, presenceStateSync, messageStateSync, forwardStateSync" +
                    " FROM Contacts");

            database.execSQL("INSERT INTO ContactNumbers_New " +
                    "(foreignContactId,phone,contactId,type, preferred,isFavorite,favoriteId,favoriteSync)" +
                    " SELECT foreignContactId,phone,contactId,type, preferred,isFavorite,favoriteId,favoriteSync" +
                    " FROM ContactNumbers");

            //Delete old tables and rename the new tables
            database.execSQL("DROP TABLE Contacts");
            database.execSQL("DROP TABLE ContactNumbers");

            database.execSQL("ALTER TABLE Contacts_New RENAME TO Contacts");
            // SQLite table names ignore case, so ContactNumbers_New here names the
            // ContactNumbers_new table created above.
            database.execSQL("ALTER TABLE ContactNumbers_New RENAME TO ContactNumbers");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // Existing rows get NULL for the new chatId column, since it has no default.
            database.execSQL("ALTER TABLE Contacts  ADD COLUMN chatId TEXT");
        }
    };

    public static AppDatabase getDatabase(Context context) {
        // Uses the application context so the database does not hold on to a shorter-lived
        // context; each call builds a new instance.
        final RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "com.tallerex.mobile2019.DB");

        // For a version 1 file, Room runs both migrations in turn, 1 to 2 and then 2 to 3.
        builder.addMigrations(MIGRATION_1_2);
        builder.addMigrations(MIGRATION_2_3);

        // Without this, Room throws IllegalStateException when a query runs on the main thread.
        builder.allowMainThreadQueries();

        final AppDatabase appDatabase = builder.build();

        // The legacy import runs on every call that still detects the earlier store, and it
        // finishes before the database is returned.
        if (LegacyContactsMigration.hasLegacyContactsDatabase(context)) {
            LOGGER.debug("Found previous DB, must apply migration");
            LegacyContactsMigration.migrateLegacyContacts(context);
        }

        return appDatabase;
    }
}
