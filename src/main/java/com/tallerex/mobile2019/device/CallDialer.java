/*
 * Routes outgoing calls either through SwyxService as a business call or to a phone app on the
 * device as a GSM call. The choice depends on a dial mode that comes from AppSettings or that the
 * user picks in a dialog. Public entry points resolve the mode and the number, then hand off to
 * one of two paths. dialSwyx checks the number, the trigger and the connection before starting the
 * service. dialGsmNumber needs a ready SIM and at least one other app that can take a call intent.
 * The held activity is used for toasts, dialogs, starting activities and services, and broadcasts.
 */
package com.tallerex.mobile2019.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.widget.Toast;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.config.PhoneNumberType;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.data.entity.intents.AuthIntent;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.intent.CallDialIntent;
import com.tallerex.mobile2019.service.SwyxService;

import java.util.ArrayList;
import java.util.List;

public class CallDialer {

    private static final AppLog LOG = AppLog.forClass(CallDialer.class);
    private final Activity activity;
    /**
     * Supplies the stored dial mode read by dialWithDialMode and dialWithDefaultMode.
     */
    private AppSettings settings;
    /**
     * Queried by isValidDialRequest before every business call.
     */
    private com.tallerex.mobile2019.connection.ConnectionState connectionStatusProvider;

    public CallDialer(Activity activity, AppSettings settings, com.tallerex.mobile2019.connection.ConnectionState connectionStatusProvider) {
        this.activity = activity;
        this.settings = settings;
        this.connectionStatusProvider = connectionStatusProvider;
    }

    /**
     * Builds the same service intent that startOutgoingCall uses, addressed explicitly to
     * SwyxService, but does not start it. It also skips the connection check that dialSwyx
     * performs.
     */
    public static Intent createServiceIntent(Context context, NumberDescriptor contactNumber) {
        LOG.debug("createPendingIntent - number:" + contactNumber.getNumber());
        Intent callDialIntent = new CallDialIntent(contactNumber);
        callDialIntent.setClass(context, SwyxService.class);
        return callDialIntent;
    }

    /**
     * Returns true only when a call intent was handed to another app. It returns false for a null
     * or empty number, for a SIM that SimStateChecker reports as not ready (with a toast), when no
     * other app can take the call, or on any exception while building or starting the intent.
     */
    private boolean dialGsmNumber(String number) {
        LOG.debug("dialGsmNumber - number:" + number);
        if ((number == null) || (0 == number.length())) {
            return false;
        }
        if (!SimStateChecker.isSimReady(activity)) {
            LOG.debug("No GSM connection found.");
            Toast.makeText(activity, R.string.no_gsm_connection, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            LOG.debug("GSM connection found.");
        }
        try {
            // ACTION_CALL places the call at once rather than opening a dialer. The tel: scheme is
            // what call apps match on, and NEW_TASK lets the target start in its own task.
            final Intent mainIntent = createCallIntent(true);
            mainIntent.setData(Uri.parse("tel:" + number));
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            final List<Intent> otherIntents = new ArrayList<Intent>();
            // Lists every activity that would handle the intent by default, so that each copy
            // below can be pinned to one package.
            List<ResolveInfo> otherApps = activity.getPackageManager().queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!otherApps.isEmpty()) {
                for (ResolveInfo otherApp : otherApps) {
                    // This app's own package is left out, so the call is never routed back into
                    // it. For example, three matches, one of them this app, leave two pinned
                    // intents.
                    if (!otherApp.activityInfo.packageName.equals(activity.getPackageName())) {
                        final Intent otherIntent = new Intent(mainIntent);
                        otherIntent.setPackage(otherApp.activityInfo.packageName);
                        otherIntents.add(otherIntent);
                    }
                }
            }
            if (otherIntents.isEmpty()) {
                LOG.warn("No GSM app available.");
                return false;
            } else if (otherIntents.size() == 1) {
                activity.startActivity(otherIntents.get(0));
            } else {
                // With several candidates, the first becomes the chooser's target and the rest go
                // in EXTRA_INITIAL_INTENTS, so all of them appear as choices. remove(0) runs
                // before toArray, so the first is not listed twice.
                Intent result = Intent.createChooser(otherIntents.remove(0), null);
                result.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherIntents.toArray(new Parcelable[]{}));
                activity.startActivity(result);
            }
            return true;
        } catch (Exception e) {
            LOG.errorWithThrowable("dialGsmNumber Exception: ", e);
            return false;
        }
    }

    /**
     * With true, returns a bare ACTION_CALL intent. With false, returns an ACTION_DIAL intent in
     * the browsable category, which only opens the dialer. The caller sets data and flags.
     */
    private Intent createCallIntent(boolean callDiect) {
        Intent intent;
        if (callDiect) {
            intent = new Intent(Intent.ACTION_CALL);
        } else {
            intent = new Intent(Intent.ACTION_DIAL);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        return intent;
    }

    /**
     * Asks the user how to dial a contact. Item 0 of R.array.dialog_request_dialmode takes the
     * business path and item 1 the GSM path, so that array's order must match these indexes. A
     * given number is used as is. When it is null, the contact's first SIP or first GSM number is
     * used, and a toast is shown if none exists.
     */
    private void showDialModeRequest(Contact currentContact, ContactNumber number, NumberSource callTrigger) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.choose_dialmode)
                .setItems(R.array.dialog_request_dialmode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        if (i == 0) {
                            ContactNumber local = number;
                            if (local == null) {
                                local = currentContact.getPhoneNumbers().getFirstSipNumber();
                            }
                            if (local == null) {
                                LOG.debug("No sip number found.");

                                Toast.makeText(activity, R.string.dialmode_nobusinesscall_number, Toast.LENGTH_SHORT).show();
                            } else {
                                String phoneNumber = local.getPhoneNumber();
                                LOG.debug("Call sip " + phoneNumber);
                                // The descriptor is rebuilt from the contact's source, the chosen
                                // number and the trigger, and dialSwyx may still refuse it.
                                dialSwyx(NumberDescriptor.create(currentContact.getSource(), phoneNumber, callTrigger));
                            }
                        } else if (i == 1) {
                            ContactNumber local = number;
                            if (local == null) {
                                local = currentContact.getPhoneNumbers().getFirstGsmNumber();
                            }
                            if (local == null) {
                                LOG.debug("No GSM number found.");
                                Toast.makeText(activity, R.string.dialmode_noprivatecall_number, Toast.LENGTH_SHORT).show();
                            } else {
                                LOG.debug("Call GSM " + local.getPhoneNumber());
                                dialGsmNumber(local.getPhoneNumber());
                            }
                        }
                    }
                })
                .create();
        // A touch outside the dialog does not dismiss it, so a stray tap cannot drop the request.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same choice dialog for a number that already has a descriptor. Item 0 passes the descriptor
     * to dialSwyx unchanged, and item 1 dials the plain number string over GSM.
     */
    private void showDialModeRequestForNumber(NumberDescriptor contactNumber, String number) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.choose_dialmode)
                .setItems(R.array.dialog_request_dialmode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        if (i == 0) {
                            LOG.debug("Call sip " + number);
                            dialSwyx(contactNumber);
                        } else if (i == 1) {
                            LOG.debug("Call GSM " + number);
                            dialGsmNumber(number);
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Starts SwyxService with a CallDialIntent. From API 26 it must be started as a foreground
     * service, and on those versions the service itself has to call startForeground promptly.
     */
    private void startOutgoingCall(NumberDescriptor contactNumber) {
        LOG.debug("startOutgoingCall - number: " + contactNumber.getNumber() + " source: " + contactNumber.getType().name());

        Intent callDialIntent = new CallDialIntent(contactNumber);
        callDialIntent.setClass(activity, SwyxService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            activity.startForegroundService(callDialIntent);
        } else
            activity.startService(callDialIntent);

    }

    /**
     * Fails silently for a null or empty number or a null trigger. When the connection provider
     * reports anything other than CONNECTED, it broadcasts an AuthIntent and shows a toast before
     * failing.
     */
    private boolean isValidDialRequest(String number, NumberSource callTrigger) {
        LOG.debug("validate - number:" + number + " callTrigger:" + callTrigger);
        if (number == null || (0 == number.length()) || callTrigger == null) {
            return false;
        }
        if (connectionStatusProvider.getStatus() != ConnectionState.CONNECTED) {
            LOG.debug("Swyx - connection not ok.");
            activity.sendBroadcast(new AuthIntent());
            Toast.makeText(activity, R.string.no_swyx_connection, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Starts an outgoing call through {@link SwyxService} if the number is valid
     * and the Swyx connection is established.
     *
     * @param contactNumber set info of number
     */
    boolean dialSwyx(NumberDescriptor contactNumber) {
        LOG.debug("dialSwyx");
        // The descriptor's type is passed as the trigger, so a descriptor without a type is
        // refused here.
        if (!isValidDialRequest(contactNumber.getNumber(), contactNumber.getType())) {
            LOG.debug("Swyx - data not valid or no connection");
            return false;
        }

        LOG.debug("Swyx - data and connection valid");
        startOutgoingCall(contactNumber);
        return true;
    }

    /**
     * Sends the fixed code through the business path with no source and an UNKNOWN trigger. Like
     * any business call, it is refused unless the connection is CONNECTED.
     */
    public void dialServiceCode() {
        dialSwyx(NumberDescriptor.create(null, "##10", NumberSource.UNKNOWN));
    }


    /**
     * Dials a contact using the dial mode stored in settings. A null contact shows the
     * business-number toast and returns before the mode is read. REQUEST opens the choice dialog.
     * UNKNOWN and BUSINESS take the given number, or else the contact's first SIP number, and go
     * through dialSwyx. PRIVATE takes the given number, or else the first GSM number, and goes
     * through dialGsmNumber. Any other mode does nothing.
     */
    public void dialWithDialMode(Contact currentContact, ContactNumber contactNumber, NumberSource callTrigger) {
        LOG.debug("dialWithDialModeRequest: 3 params");
        if (currentContact == null) {
            LOG.debug("Contact found.");
            Toast.makeText(activity, R.string.dialmode_nobusinesscall_number, Toast.LENGTH_SHORT).show();
            return;
        }
        PhoneNumberType dialmode = settings.getDialMode();
        switch (dialmode) {
            case REQUEST:
                LOG.debug("Request dialing mode.");
                showDialModeRequest(currentContact, contactNumber, callTrigger);
                break;
            case UNKNOWN:
            case BUSINESS:
                ContactNumber local = contactNumber;
                if (local == null) {
                    local = currentContact.getPhoneNumbers().getFirstSipNumber();
                }
                if (local == null) {
                    LOG.debug("Dialing mode business: No sip number found.");

                    Toast.makeText(activity, R.string.dialmode_nobusinesscall_number, Toast.LENGTH_SHORT).show();
                } else {
                    String phoneNumber = local.getPhoneNumber();
                    LOG.debug("Dialing mode business: Call sip " + phoneNumber);
                    // As in the dialog, a fresh descriptor carries the contact's source and the
                    // trigger into dialSwyx's validation.
                    NumberDescriptor contactNumber2 = NumberDescriptor.create(currentContact.getSource(), phoneNumber, callTrigger);
                    dialSwyx(contactNumber2);
                }
                break;
            case PRIVATE:
                LOG.debug("Dialing mode private.");
                ContactNumber gsmNumber = contactNumber;
                if (gsmNumber == null) {
                    gsmNumber = currentContact.getPhoneNumbers().getFirstGsmNumber();
                }
                if (gsmNumber == null) {
                    LOG.debug("No GSM number found.");
                    Toast.makeText(activity, R.string.dialmode_noprivatecall_number, Toast.LENGTH_SHORT).show();
                } else {
                    LOG.debug("Call GSM " + gsmNumber.getPhoneNumber());
                    dialGsmNumber(gsmNumber.getPhoneNumber());
                }
                break;

            default:
        }
    }

    /**
     * Reads the mode from settings on every call, so a dial mode written by
     * ProvisioningUriParser.applyUriSettings applies to the next dial.
     */
    public void dialWithDefaultMode(NumberDescriptor contactNumber) {
        dialWithMode(contactNumber, settings.getDialMode());
    }

    /**
     * There is no contact to fall back on here, so the descriptor's number is used for every mode,
     * and UNKNOWN is treated as business. The results of dialSwyx and dialGsmNumber are discarded,
     * so failures show only through their toasts and logs.
     */
    public void dialWithMode(NumberDescriptor contactNumber, PhoneNumberType dialmode) {
        String number = contactNumber.getNumber();
        LOG.debug("dialWithDialModeRequest: 2 params");
        switch (dialmode) {
            case REQUEST:
                LOG.debug("Request dialing mode.");
                showDialModeRequestForNumber(contactNumber, number);
                break;
            case UNKNOWN:
            case BUSINESS:
                LOG.debug("Dialing mode business.");
                LOG.debug("Call sip " + number);
                dialSwyx(contactNumber);
                break;
            case PRIVATE:
                LOG.debug("Dialing mode private.");
                LOG.debug("Call GSM " + number);
                dialGsmNumber(number);
                break;

            default:
        }
    }

}
