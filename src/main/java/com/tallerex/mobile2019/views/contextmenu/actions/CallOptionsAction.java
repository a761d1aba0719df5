/*
 * Menu action that asks the user how to dial a number and then places the call. Executing it shows
 * a dialog of dial modes read from a string array. Each chosen index maps to a phone number type,
 * and for the "always" entries it may change the caller-id hiding setting before the call goes
 * through the injected CallDialer. setTarget and the injector must both have run before execute,
 * because the dialog title and the dial call read target and callController.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.core.text.HtmlCompat;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.config.AnnouncementMode;
import com.tallerex.mobile2019.config.PhoneNumberType;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.device.CallDialer;

public class CallOptionsAction extends MenuAction {
    private AppSettings options;

    /**
     * Package-visible so that CallOptionsActionInjector can set it after construction; it is null
     * until then.
     */
    CallDialer callController;

    private NumberDescriptor target;

    public CallOptionsAction(Activity context, AppSettings options) {
        super(context);
        this.options = options;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.call_options;
    }

    public void setTarget(NumberDescriptor target) {
        this.target = target;
    }

    @Override
    protected boolean requiresActivity() {
        return true;
    }

    @Override
    protected void executeWithActivity(Activity activity) {
        showDialog(activity);
    }

    /**
     * The title format takes the target's number as its single argument. A touch outside does not
     * close the dialog, so it closes only through a choice or the cancel button.
     */
    private void showDialog(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CharSequence[] items = buildModeItems(context);
        builder.setItems(items, (dialog, which) -> onModeSelected(dialog, which));
        builder.setNegativeButton(R.string.mode_cancel, (dialog, which) -> dialog.dismiss());
        builder.setTitle(String.format(getDialogTitle(context), target.getNumber()));

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private String getDialogTitle(Activity context) {
        return context.getResources().getString(R.string.call_options_dialog_title);
    }

    /**
     * Every entry gets the same color markup. The array order must match the DialMode indexes,
     * since the selected position is mapped by index.
     */
    private CharSequence[] buildModeItems(final Activity context) {
        String[] titles = context.getResources().getStringArray(R.array.dialog_call_options_dialmode_types);
        CharSequence[] cs = new CharSequence[titles.length];
        for (int i = 0; i < titles.length; i++) {
            cs[i] = HtmlCompat.fromHtml(String.format("<font color=#5B96AD>%s</font>", titles[i]), HtmlCompat.FROM_HTML_MODE_LEGACY);
        }
        return cs;
    }

    private void onModeSelected(DialogInterface dialog, int which) {
        // Any position other than 0, 1 or 2 only dismisses the dialog; for example, a fourth array
        // entry at index 3 would place no call.
        switch (which) {
            case DialMode.INDEX_MODE_BUSINESS_ONCE:
                applyMode(PhoneNumberType.BUSINESS, false);
                break;
            case DialMode.INDEX_MODE_BUSINESS_ALWAYS:
                applyMode(PhoneNumberType.BUSINESS, true);
                break;
            case DialMode.INDEX_MODE_PRIVATE_ALWAYS:
                applyMode(PhoneNumberType.PRIVATE, true);
                break;
            default:
                dialog.dismiss();
        }
    }

    private void applyMode(PhoneNumberType mode, boolean always) {
        // The mode is set to ONCE only when always is true and the stored mode is not already
        // ALWAYS. A one-time business call leaves the setting as it is.
        if (always && options.getHideCallerIdMode() != AnnouncementMode.ALWAYS) {
            options.setHideCallerIdMode(AnnouncementMode.ONCE);
        }
        callController.dialWithMode(target, mode);
    }

    /**
     * Positions of the entries in the dial mode string array.
     */
    private interface DialMode {
        int INDEX_MODE_BUSINESS_ONCE = 0;
        int INDEX_MODE_BUSINESS_ALWAYS = 1;
        int INDEX_MODE_PRIVATE_ALWAYS = 2;
    }
}
