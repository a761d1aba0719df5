/*
 * Checks that, with local contacts switched on, a contact from the device's contacts provider
 * reaches the contact list and search. Robolectric registers the DeviceContacts provider under the
 * contacts authority before the fixture is built, and read permission is granted afterwards on the
 * fixture's context. syncContacts then waits until the LOCAL source holds that contact with its
 * mobile number, and a search across two sources must find it once.
 */
package com.tallerex.mobile2019.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Device contacts are read from the contacts provider into the contact list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalContactsTest {
    private DataFixture f;

    /**
     * The device's contacts provider with one contact, Mary Major, mobile 01715551234, unchanged since
     * before any sync: a query for contacts changed since a time finds none.
     */
    public static final class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor uses the caller's projection, so only the requested columns exist and
            // unrequested values are simply dropped.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the contacts query without a selection returns the single contact. A query with
            // a selection, such as one for contacts changed since a time, gets an empty cursor, so
            // the contact always looks unchanged.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI) && selection == null) {
                cursor.addRow(row(projection, ContactsContract.Contacts._ID, 11L,
                        ContactsContract.Contacts.DISPLAY_NAME, "Mary Major",
                        ContactsContract.Contacts.HAS_PHONE_NUMBER, 1));
            } else if (uri.equals(ContactsContract.Data.CONTENT_URI) && "11".equals(args[0])
                    && ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(args[1])) {
                // Phone rows come back only when the first two selection arguments are the contact
                // id "11" and the phone item type; the data query is expected to pass at least two
                // arguments.
                cursor.addRow(row(projection, ContactsContract.Contacts._ID, 11L,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, "01715551234",
                        ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));
            }
            return cursor;
        }

        /**
         * Builds one row in projection order from alternating column-name and value pairs. Each
         * projection column takes the value paired with its name, and columns without a pair stay
         * null. For example, projection {_id, display_name} with pairs (_id, 11, display_name,
         * name, has_phone_number, 1) gives {11, name}, and has_phone_number is dropped.
         */
        private static Object[] row(String[] projection, Object... pairs) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                for (int p = 0; p < pairs.length; p += 2) {
                    if (projection[i].equals(pairs[p])) {
                        row[i] = pairs[p + 1];
                    }
                }
            }
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider only answers reads; the write methods change nothing and report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Registered first, so the contacts authority already resolves to DeviceContacts while
        // DataFixture is being set up.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        f = new DataFixture();
        // Granted on the fixture's own context, the one the contact reading runs under.
        shadowOf(f.context).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        if (f != null) {
            f.close();
        }
    }

    @Test
    public void deviceContactsJoinTheListWhenEnabled() {
        // The settings switch for local contacts.
        f.settings.setLocalContactsEnabled(true);
        // The wait condition runs the query twice. It holds only once exactly one LOCAL contact
        // exists and that contact carries the mobile number, so the assertions below do not race
        // the sync.
        f.syncContacts(() -> f.query("", ContactSource.LOCAL).size() == 1
                && f.query("", ContactSource.LOCAL).get(0).findNumber("01715551234") != null, ContactSource.LOCAL);
        // The lower-case search over both LOCAL and SWYX sources must return exactly one match, so
        // none of the directory contacts may match it.
        List<Contact> found = f.query("mary", ContactSource.LOCAL, ContactSource.SWYX);
        assertEquals(1, found.size());
        assertNotNull(found.get(0).findNumber("01715551234"));
    }
}
