/*
 * Opens the settings screen's editing dialogs and writes each confirmed choice in two places: to
 * AppSettings for storage and to the SettingsViewModel for display, then fires change
 * notifications so bound views refresh. setActivity must be called before any dialog method,
 * because every builder, toast and string lookup goes through the stored activity. Most text
 * dialogs first check viewModel.isOnline() and show a sign-out toast instead of opening. The
 * server dialog relaxes that check when the edited address is empty. List dialogs map the tapped
 * position to an enum value, with items built by formatItems, and server input is restricted by
 * the inner AllowedCharFilter.
 */
package com.tallerex.mobile2019.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.DefaultNumbersActivity;
import com.tallerex.mobile2019.config.ConnectorType;
import com.tallerex.mobile2019.config.PhoneNumberType;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.device.LogReporter;
import com.tallerex.mobile2019.device.NetworkHelper;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.device.RingtoneRepository;
import com.tallerex.mobile2019.dialogs.ChooseRingtoneDialog;
import com.tallerex.mobile2019.dialogs.ContactsPermissionHelper;
import com.tallerex.mobile2019.dialogs.ReloginDialog;
import com.tallerex.mobile2019.model.SoundMedia;

import java.util.Arrays;
import java.util.List;

/**
 * Contains helpers to show the dialogs for settings.
 */
public class SettingsDialogs {

    /**
     * Store for persisted values: dialogs read current values from it and write confirmed ones
     * back to it.
     */
    private final AppSettings settings;
    /**
     * Plays a ringtone preview while the user browses the ringtone list, and is stopped once a
     * choice is confirmed.
     */
    private final RingtonePlayer callbacks;
    /**
     * Used only by openWifiSettings.
     */
    private final LogReporter networkNavigator;
    /**
     * Not final and not set by the constructor, so it is null until setActivity runs, yet every
     * dialog method dereferences it.
     */
    private AppCompatActivity activity;

    public SettingsDialogs(AppSettings settings,
                           RingtonePlayer callbacks,
                           LogReporter networkNavigator) {
        this.settings = settings;
        this.callbacks = callbacks;
        this.networkNavigator = networkNavigator;
    }

    /**
     * Loads a string array resource and turns each entry into styled text: it wraps the entry in a
     * font-color tag and parses the result with HtmlCompat.fromHtml, so the list dialogs show
     * colored items. Because entries pass through the HTML parser, any markup characters in a
     * resource string are interpreted rather than shown literally. The returned array keeps the
     * resource order, which the click handlers rely on when they map a position to a value.
     */
    private CharSequence[] formatItems(Activity activity, int itemsResource) {
        final String[]          string_array    = activity.getResources().getStringArray(itemsResource);
        final CharSequence[]    formatedStiring = new CharSequence[string_array.length];
        final String            format          = "<font color=#5B96AD>%s</font>";

        for(int i=0; i<string_array.length; i++) {
            formatedStiring[i] = HtmlCompat.fromHtml(String.format(format, string_array[i]), 0);
        }

        return formatedStiring;
    }

    /**
     * True when the server field being edited is empty: the internal one if isInternal, otherwise
     * the public one, and the other field is ignored. Example: isInternal=true, internalServer=""
     * and publicServer="srv" give true.
     */
    private boolean isCredentialMissing(boolean isInternal, String internalServer, String publicServer) {
        boolean internalGroupError = isInternal && TextUtils.isEmpty(internalServer);
        boolean publicGroupError    = !isInternal && TextUtils.isEmpty(publicServer);
        return internalGroupError || publicGroupError;
    }

    /**
     * Sets the view model's changed flag when the previously stored name is non-null and differs
     * from the new value. Equal values or a null stored name leave the flag untouched, and this
     * never sets it back to false. Example: stored "srv1" and new "srv2" set changed.
     */
    private void flagIfChanged(String value, SettingsViewModel viewModel, String name) {
        if (name != null && !name.equals(value)) {
            viewModel.setChanged(true);
        }
    }

    /**
     * Must run before any other public method here; the activity is kept until this is called
     * again.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the relogin fragment in manual-change mode, prefilled with the stored login username
     * and password, under the tag "relogin" on the activity's fragment manager.
     */
    public void showReloginDialog() {
        ReloginDialog reloginDialog = new ReloginDialog();
        reloginDialog.setMode(ReloginDialog.ReloginMode.MANUAL_CHANGE);
        reloginDialog.setPassword(settings.getLoginPassword());
        reloginDialog.setUsername(settings.getLoginUsername());
        reloginDialog.show(activity.getSupportFragmentManager(), "relogin");
    }

    /**
     * Starts DefaultNumbersActivity; the view model argument is not read.
     */
    public void openDefaultNumbers(SettingsViewModel viewModel) {
        final Intent          defaultNumbersIntent    = new Intent(activity, DefaultNumbersActivity.class);

        activity.startActivity(defaultNumbersIntent);
    }

    /**
     * Shows a list of dial modes that touching outside does not cancel. Position 1 maps to
     * PRIVATE, 2 to REQUEST, and any other position, including 0, to BUSINESS, so the string
     * array's order must match these indexes.
     */
    public void showDialModeDialog(SettingsViewModel viewModel) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setItems(
                formatItems(activity, R.array.dialog_settings_dialmode_type),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            settings.setDialMode(PhoneNumberType.PRIVATE);
                            viewModel.setDialMode(activity.getString(R.string.mode_private));
                        } else if (which == 2) {
                            settings.setDialMode(PhoneNumberType.REQUEST);
                            viewModel.setDialMode(activity.getString(R.string.mode_request));
                        } else {
                            settings.setDialMode(PhoneNumberType.BUSINESS);
                            viewModel.setDialMode(activity.getString(R.string.mode_business));
                        }

                        // Runs after whichever branch was taken, so the displayed dial mode
                        // refreshes for every choice.
                        viewModel.notifyPropertyChanged(3);
                    }
                }
        );

        builder.setTitle(R.string.choose_dialmode);

        final AlertDialog alert;

        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Edits the chat password in a single text field and is refused with a toast while online. On
     * Done the trimmed text is stored and shown, and notifyChange refreshes every bound property.
     */
    public void showChatPasswordDialog(SettingsViewModel viewModel) {
        if (viewModel.isOnline()) {
            Toast.makeText(activity, activity.getString(R.string.please_sign_out), Toast.LENGTH_SHORT).show();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final EditText input = new EditText(activity);
        input.setInputType(129);
        input.setText(viewModel.getChatPassword());
        builder.setView(input);

        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Trimmed, so leading or trailing spaces typed into the password are dropped, and
                // an empty field stores an empty string.
                final String value = input.getText().toString().trim();

                settings.setChatPassword(value);
                viewModel.setChatPassword(value);
                viewModel.notifyChange();
                dialog.dismiss();
            }
        });

        // Title
        builder.setTitle("Chat password");

        final AlertDialog alert;

        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Edits the chat email, capped at 256 characters by a LengthFilter, and is refused with a
     * toast while online.
     */
    public void showChatEmailDialog(SettingsViewModel viewModel) {
        if (viewModel.isOnline()) {
            Toast.makeText(activity, activity.getString(R.string.please_sign_out), Toast.LENGTH_SHORT).show();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256)});
        input.setText(viewModel.getChatEmail());
        builder.setView(input);

        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final String value = input.getText().toString().trim();

                // When the new value differs from the current chat email, both the stored and
                // the shown chat password are cleared before the new value is saved. A null
                // current chat email skips the clearing.
                if (viewModel.getChatEmail() != null && !viewModel.getChatEmail().equals(value)) {
                    settings.setChatPassword("");
                    viewModel.setChatPassword("");
                }
                // Stored even when unchanged, which simply rewrites the same value.
                settings.setChatEmail(value);
                viewModel.setChatEmail(value);
                viewModel.notifyChange();
            }
        });

        // Title
        builder.setTitle("Chat email");

        final AlertDialog alert;

        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Delegates to ContactsPermissionHelper, passing the activity and settings.
     */
    public void showCustomDialog() {
        ContactsPermissionHelper.showPermissionDialog(activity, settings);
    }

    /**
     * Edits the login password and is refused while online. On Done the trimmed value is stored,
     * and setPassword in the view model also recomputes credentialsComplete before the two
     * property notifications.
     */
    public void showPasswordDialog(SettingsViewModel viewModel) {
        if (viewModel.isOnline()) {
            Toast.makeText(activity, activity.getString(R.string.please_sign_out), Toast.LENGTH_SHORT).show();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final EditText input = new EditText(activity);
        input.setInputType(129);
        input.setText(viewModel.getPassword());
        builder.setView(input);

        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final String value = input.getText().toString().trim();

                settings.setLoginPassword(value);
                viewModel.setPassword(value);
                viewModel.notifyPropertyChanged(15);
                viewModel.notifyPropertyChanged(12);
                dialog.dismiss();
            }
        });

        // Title
        builder.setTitle(R.string.password);

        final AlertDialog alert;

        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Chooses the connector type and is refused with a toast while online. Position 1 maps to
     * LOCAL, 2 to CLOUD and any other position to AUTOMATIC, so the array resource order must
     * match.
     */
    public void showConnectorModeDialog(SettingsViewModel viewModel) {
        if (viewModel.isOnline()) {
            Toast.makeText(activity, activity.getString(R.string.please_sign_out), Toast.LENGTH_SHORT).show();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setItems(
                formatItems(activity, R.array.dialog_settings_more_remote_connector_mode),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            settings.setConnectorType(ConnectorType.LOCAL);
                            viewModel.setConnectorMode(activity.getString(R.string.local));
                        } else if (which == 2) {
                            settings.setConnectorType(ConnectorType.CLOUD);
                            viewModel.setConnectorMode(activity.getString(R.string.cloud));
                        } else {
                            settings.setConnectorType(ConnectorType.AUTOMATIC);
                            viewModel.setConnectorMode(activity.getString(R.string.autoselect));
                        }

                        viewModel.notifyPropertyChanged(20);
                    }
                }
        );
        builder.setTitle(R.string.mode);

        final AlertDialog alert;
        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Opens the ringtone chooser. Selecting an entry only previews it through the player.
     * Confirming stores the sound id as the ringtone URI, updates the shown name and stops the
     * preview.
     */
    public void showRingtoneDialog(SettingsViewModel viewModel) {
        final ChooseRingtoneDialog.RingtoneListener listener = new ChooseRingtoneDialog.RingtoneListener() {
            @Override
            public void onRingtoneSelected(String soundId) {
                callbacks.playRingtoneById(soundId);
            }

            @Override
            public void onRingtoneConfirmed(String soundId) {
                settings.setRingtoneUri(soundId);
                // A fresh repository resolves the confirmed id by URI; when nothing matches, the
                // default-ringtone label is shown instead of a name.
                SoundMedia sound = new RingtoneRepository().findByUri(soundId);
                if (sound == null) {
                    viewModel.setRingtoneName(activity.getString(R.string.setting_ringtone_default));
                } else {
                    viewModel.setRingtoneName(sound.getDisplayName());
                }
                viewModel.notifyPropertyChanged(21);
                // Called last, after the name is updated, so the preview ends once the choice is
                // final.
                callbacks.stop();
            }
        };

        // Works out which entry to preselect: the view model's ringtone name is looked up with
        // findById, and when nothing matches, the repository's default ringtone id is used.
        RingtoneRepository ringtoneRepository = new RingtoneRepository();
        SoundMedia sound = ringtoneRepository.findById(viewModel.getRingtoneName());
        String soundId;
        if (sound == null) {
            soundId = ringtoneRepository.getDefaultRingtone().getRingtoneId();
        } else {
            soundId = sound.getRingtoneId();
        }
        final AlertDialog alert = ChooseRingtoneDialog.createDialog(
                activity,
                soundId,
                listener);
        alert.show();
    }

    /**
     * Edits the internal or public server address, chosen by isInternal. While online, the dialog
     * opens only if that address is empty. For example, being online with an empty internal server
     * still opens the internal dialog, while a filled one shows the sign-out toast.
     */
    public void showServerDialog(SettingsViewModel viewModel, boolean isInternal) {
        if (viewModel.isOnline()
                && !isCredentialMissing(isInternal, viewModel.getInternalServer(), viewModel.getPublicServer())) {
            Toast.makeText(activity, activity.getString(R.string.please_sign_out), Toast.LENGTH_SHORT).show();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final EditText input = new EditText(activity);
        input.setId(R.id.input_server_dialog_settings);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // Caps input at 256 characters and rejects any inserted text that holds a character other
        // than a letter, a digit or one of - . : [ ].
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256), new AllowedCharFilter()});
        if (isInternal) input.setText(viewModel.getInternalServer());
        else input.setText(viewModel.getPublicServer());
        builder.setView(input);

        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final String value = input.getText().toString().trim();
                if (isInternal) {
                    // Compares against the stored value before the next line overwrites it; with
                    // the order swapped, the values would always be equal and the changed flag
                    // would never be set.
                    flagIfChanged(value, viewModel, settings.getServerInternalMaster());
                    settings.setServerInternalMaster(value);
                    viewModel.setInternalServer(value);
                    viewModel.notifyPropertyChanged(8);
                } else {
                    flagIfChanged(value, viewModel, settings.getServerExternalMaster());
                    settings.setServerExternalMaster(value);
                    viewModel.setPublicServer(value);
                    viewModel.notifyPropertyChanged(5);
                }
                // Fired after either branch; the setters called above have already recomputed
                // credentialsComplete.
                viewModel.notifyPropertyChanged(12);
            }
        });

        // Title
        if (isInternal)
            builder.setTitle(R.string.internal_server);
        else
            builder.setTitle(R.string.public_server);

        final AlertDialog alert;
        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Shows a no-Wi-Fi toast when NetworkHelper reports no active Wi-Fi; otherwise passes the
     * activity to the LogReporter's sendErrorReport.
     */
    public void openWifiSettings() {
        if (!NetworkHelper.isWifiActive(activity)) {
            Toast.makeText(activity, activity.getString(R.string.none_wifi), Toast.LENGTH_SHORT).show();
        } else {
            networkNavigator.sendErrorReport(activity);
        }
    }

    /**
     * Edits the login username, capped at 256 characters, and is refused with a toast while
     * online. setUserName also recomputes credentialsComplete before the three property
     * notifications.
     */
    public void showUserNameDialog(SettingsViewModel viewModel) {
        if (viewModel.isOnline()) {
            Toast.makeText(activity, activity.getString(R.string.please_sign_out), Toast.LENGTH_SHORT).show();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256)});
        input.setText(viewModel.getUserName());
        builder.setView(input);

        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final String value = input.getText().toString().trim();
                // When the new value differs from what getLoginUsername returns, chat is switched on
                // and the stored and shown login passwords are cleared. This runs before
                // setLoginUsername stores the new value.
                if (settings.getLoginUsername() != null && !settings.getLoginUsername().equals(value)) {
                    viewModel.setChatEnabled(true);
                    viewModel.notifyChange();
                    settings.setLoginPassword("");
                    viewModel.setPassword("");
                }
                settings.setLoginUsername(value);
                viewModel.setUserName(value);
                viewModel.notifyPropertyChanged(23);
                viewModel.notifyPropertyChanged(15);
                viewModel.notifyPropertyChanged(12);
            }
        });

        // Title
        builder.setTitle(R.string.user_name);

        final AlertDialog alert;

        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }

    /**
     * Input filter for server addresses that accepts or rejects each inserted chunk as a whole.
     */
    private class AllowedCharFilter implements InputFilter {

        /**
         * Builds the list of allowed punctuation again on every call: hyphen, dot, colon and the
         * two square brackets.
         */
        private boolean isAllowedChar(char c) {
            List<Character> validSpecialChars = Arrays.asList(new Character[]{'-', '.', ':', '[', ']',});
            return validSpecialChars.contains(c);
        }

        /**
         * Returns null, which InputFilter treats as accepting the source unchanged, when every
         * character from start to end is a letter, a digit or allowed punctuation. Otherwise it
         * returns an empty string, which drops the whole insertion. Example: typing "a" passes,
         * but pasting "srv 1" is rejected entirely because of the space. Character.isLetterOrDigit
         * also accepts non-ASCII letters and digits.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))
                        && !isAllowedChar(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    }
}
