/*
 * Prompts for read access to the device contacts and records the outcome in AppSettings. The
 * prompt's Yes button asks the system for the permission under request code 2. The activity must
 * then pass its permission result to handlePermissionResult, which stores the grant and, when
 * granted, broadcasts a contacts sync. No on the prompt stores the setting as disabled without
 * asking the system.
 */
package com.tallerex.mobile2019.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.data.entity.intents.SyncContactsIntent;

/**
 * Helper class to make sure that the user has accepted to have access to the local contacts.
 */
public class ContactsPermissionHelper {
    private static final AppLog log = AppLog.forClass(ContactsPermissionHelper.class);

    /**
     * The contacts prompt is shown only when hasLocalContactsSetting returns false. When it returns true, only
     * a debug line is logged.
     */
    public static void checkContactsPermission(AppSettings appSettings, Activity activity) {
        if (appSettings.hasLocalContactsSetting()) {
            log.debug("local contacts already enabled");
        } else {
            log.debug("local contacts not enabled yet.");
            showPermissionDialog(activity, appSettings);
        }
    }

    public static boolean handlePermissionResult(
            int requestCode,
            String[] permissions,
            int[] grantResults,
            AppSettings appSettings,
            Activity activity
    ) {
        // Code 2 matches the one showPermissionDialog passes to requestPermissions; any other code
        // returns false and leaves the settings untouched.
        if (requestCode == 2) {
            // Only the first result is checked because a single permission is requested; an empty
            // array, as for an interrupted request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                log.debug("onRequestPermissionsResult requestCode = " + requestCode + " grantResults = " + grantResults[0]);
                appSettings.setLocalContactsEnabled(true);
                log.debug("Local permission granted: Yes");
                activity.sendBroadcast(new SyncContactsIntent());
                // True signals a grant; a denial returns false, as an unrelated request code does.
                return true;
            } else {
                appSettings.setLocalContactsEnabled(false);
                log.debug("Local permission granted: No");
            }
        }
        return false;
    }

    public static void showPermissionDialog(Activity activity, AppSettings appSettings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.modal_contacts_permissions);
        // The message resource is a format string that receives the app name.
        builder.setMessage(String.format(activity.getString(R.string.modal_contacts_permissions_text), activity.getString(R.string.app_name)));
        // Badges and the sync are left to handlePermissionResult, which acts on the actual grant.
        builder.setPositiveButton(R.string.confirm_yes, (dialog, which) -> {
            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);
        });
        builder.setNegativeButton(R.string.confirm_no, (dialog, which) -> appSettings.setLocalContactsEnabled(false));

        Dialog contactPermission = builder.create();
        // Outside taps can't close the prompt, but back press still can, in which case neither
        // button runs and the setting is left unchanged.
        contactPermission.setCanceledOnTouchOutside(false);
        contactPermission.show();
    }
}
