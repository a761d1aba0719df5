/*
 * Shows one contact's details by hosting a ContactDetailsFragment. ContactDetailsLauncher writes a
 * key, a mode code, a number, a name and sometimes a tab index into the intent. onCreate copies
 * these into fields, lets saved state override most of them, and only then calls super.onCreate.
 * That order matters because fragments are configured from those fields in onAttachFragment.
 * onSaveInstanceState writes the same keys back, except the tab index.
 */
package com.tallerex.mobile2019.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.fragments.ContactDetailsFragment;
import com.tallerex.mobile2019.injection.component.ContactDetailsInjector;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.model.ContactsListMode;

public class ContactDetailsActivity extends SwyxBaseActivity {

    private static final AppLog LOG = AppLog.forClass(ContactDetailsActivity.class);

    // Private .........................................................................................

    private String contactKey;

    /**
     * Kept only so that onSaveInstanceState can carry it; nothing else in this class reads it.
     */
    private String contactName;

    private String contactNumber;

    /**
     * Starts as UNDEFINED and is replaced in onCreate from the "PARAM_MODE" code.
     */
    private ContactDetailsMode mode = ContactDetailsMode.UNDEFINED;

    /**
     * Index handed to the fragment's setInitialTab; it is 0 unless the intent carries
     * "PARAM_SELECTED_TAB", which only launchOnSelectedTab sets, to 1.
     */
    private int selectedTab = 0;

    // Private Methods .................................................................................

    private void injectDependencies() {
        ContactDetailsInjector injector = get().get(ContactDetailsInjector.class);
        injector.injectContactDetailsActivity(this);
    }

    // Activity Overridden Methods .....................................................................

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        LOG.debug("onAttachFragment: " + contactKey);
        if (fragment instanceof ContactDetailsFragment) {
            // A key wins over the number. With key null and number "200", the fragment receives
            // setSearchQuery("200"); with any non-null key, the number is ignored.
            if (contactKey != null) {
                ((ContactDetailsFragment) fragment).setContactKey(contactKey);
            } else {
                ((ContactDetailsFragment) fragment).setSearchQuery(contactNumber);
            }
            ((ContactDetailsFragment) fragment).setInitialTab(selectedTab);
            ((ContactDetailsFragment) fragment).setDetailsMode(mode);
        }
        LOG.debug("onAttachFragment done");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.debug("onCreate: " + getIntent());
        injectDependencies();

        // Intent extras are read first so that a fresh start has values; the saved-state block
        // below overwrites them on recreation.
        if (getIntent() != null) {
            mode = ContactDetailsMode.fromCode(getIntent().getIntExtra("PARAM_MODE", ContactDetailsMode.UNDEFINED.getCode()));
            contactKey = getIntent().getStringExtra("PARAM_CONTACTKEY");
            contactNumber = getIntent().getStringExtra("PARAM_CONTACTNUMBER");
            contactName = getIntent().getStringExtra("PARAM_CONTACTNAME");
            selectedTab = getIntent().getIntExtra("PARAM_SELECTED_TAB", 0);
        }

        if (savedInstanceState != null) {
            // Number and name come back as "" rather than null when they were null at save time,
            // because onSaveInstanceState stores "" for them; only contactKey can come back null.
            mode = ContactDetailsMode.fromCode(savedInstanceState.getInt("PARAM_MODE", ContactDetailsMode.UNDEFINED.getCode()));
            contactKey = savedInstanceState.getString("PARAM_CONTACTKEY");
            contactNumber = savedInstanceState.getString("PARAM_CONTACTNUMBER");
            contactName = savedInstanceState.getString("PARAM_CONTACTNAME");
            // The tab index is read from the intent again, not from the bundle, because
            // onSaveInstanceState does not store it.
            selectedTab = getIntent().getIntExtra("PARAM_SELECTED_TAB", 0);
        }

        // super.onCreate comes after the fields are set, since it can attach restored fragments,
        // and onAttachFragment reads contactKey, contactNumber, selectedTab and mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // A null mode is saved as the code of ContactsListMode.UNDEFINED, the same fallback the
        // launchers use.
        savedInstanceState.putInt("PARAM_MODE", mode == null ? ContactsListMode.UNDEFINED.getCode() : mode.getCode());
        savedInstanceState.putString("PARAM_CONTACTKEY", contactKey);
        savedInstanceState.putString("PARAM_CONTACTNUMBER", contactNumber != null ? contactNumber : "");
        savedInstanceState.putString("PARAM_CONTACTNAME", contactName != null ? contactName : "");
    }

    // Static ..........................................................................................

    public static class ContactDetailsLauncher {

        /**
         * Opens the details by key only; number and name are sent as "", so onCreate never reads
         * them as null when this launcher is used.
         */
        public void launch(Activity activity, String key, ContactDetailsMode mode) {
            Intent intent = new Intent(activity, ContactDetailsActivity.class);
            intent.putExtra("PARAM_CONTACTKEY", key);
            intent.putExtra("PARAM_MODE", mode == null ? ContactsListMode.UNDEFINED.getCode() : mode.getCode());
            intent.putExtra("PARAM_CONTACTNUMBER", "");
            intent.putExtra("PARAM_CONTACTNAME", "");
            activity.startActivity(intent);
        }

        /**
         * A null number or name is stored as "", so with a null key the fragment would get
         * setSearchQuery("").
         */
        public void launchWithContactDetails(Activity activity, String key, ContactDetailsMode mode, String number, String name) {
            Intent intent = new Intent(activity, ContactDetailsActivity.class);
            intent.putExtra("PARAM_CONTACTKEY", key);
            intent.putExtra("PARAM_MODE", mode == null ? ContactsListMode.UNDEFINED.getCode() : mode.getCode());
            intent.putExtra("PARAM_CONTACTNUMBER", number != null ? number : "");
            intent.putExtra("PARAM_CONTACTNAME", name != null ? name : "");
            activity.startActivity(intent);
        }

        /**
         * Adds FLAG_ACTIVITY_FORWARD_RESULT and no task flag, so the screen runs in the caller's
         * task and any result goes to the caller's own result target.
         */
        public void launchInNewTask(Activity activity, String key, ContactDetailsMode mode) {
            Intent intent = new Intent(activity, ContactDetailsActivity.class);
            intent.putExtra("PARAM_CONTACTKEY", key);
            intent.putExtra("PARAM_MODE", mode == null ? ContactsListMode.UNDEFINED.getCode() : mode.getCode());
            intent.putExtra("PARAM_CONTACTNUMBER", "");
            intent.putExtra("PARAM_CONTACTNAME", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            activity.startActivity(intent);
        }

        /**
         * Sends the same extras as launch plus "PARAM_SELECTED_TAB" set to 1, which onCreate
         * passes on to setInitialTab through selectedTab.
         */
        public void launchOnSelectedTab(Activity activity, String key, ContactDetailsMode mode) {
            Intent intent = new Intent(activity, ContactDetailsActivity.class);
            intent.putExtra("PARAM_CONTACTKEY", key);
            intent.putExtra("PARAM_MODE", mode == null ? ContactsListMode.UNDEFINED.getCode() : mode.getCode());
            intent.putExtra("PARAM_CONTACTNUMBER", "");
            intent.putExtra("PARAM_CONTACTNAME", "");
            intent.putExtra("PARAM_SELECTED_TAB", 1);
            activity.startActivity(intent);
        }
    }
}
