/*
 * Prompts for credentials in one of three forms chosen by mode: a plain login, or a new password
 * with confirmation for the EXPIRED and MANUAL_CHANGE modes. Callers set mode, username and
 * password before the dialog is created. onCreateDialog prefills the fields and hands off to one
 * builder per mode. On Done the entered values are stored in the fields, and the host listener is
 * told through onReloginConfirmed and reads them back with getUsername and getPassword. The two
 * new-password forms validate first and stay open on failure.
 */
package com.tallerex.mobile2019.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.device.PasswordValidator;

public class ReloginDialog extends DialogFragment {

    public interface ReloginListener {

        void onReloginConfirmed(ReloginDialog sender);

    }

    public enum ReloginMode {
        EXPIRED,
        BAD_PASSWORD,
        MANUAL_CHANGE
    }

    private ReloginListener listener;

    private ReloginMode mode;
    private String username;
    private String password;

    public ReloginDialog() {
        // Defaults to the plain login form with no prefilled username or password.
        mode = ReloginMode.BAD_PASSWORD;
        password = null;
        username = null;
    }

    private void showPasswordMismatchToast() {
        Toast.makeText(
                getActivity(),
                R.string.password_not_match,
                Toast.LENGTH_SHORT).show();
    }

    private void showPasswordRulesToast() {
        Toast.makeText(
                getActivity(),
                R.string.password_rules,
                Toast.LENGTH_LONG).show();
    }

    private void showPasswordSameToast() {
        Toast.makeText(
                getActivity(),
                R.string.password_same_as_before,
                Toast.LENGTH_SHORT).show();
    }

    private boolean validatePasswords(
            String newPassword,
            String passwordConfirmation
    ) {

        // Every check runs rather than stopping at the first failure, so each broken rule shows
        // its own toast. With "abc" stored, entering "abc" and confirmation "abd" shows the
        // same-password and mismatch toasts, plus the rules toast if PasswordValidator rejects
        // "abc".
        boolean valid = true;

        // Cancel if the new password is the same as before
        if ((null != password) && (password.equals(newPassword))) {
            // Compares against the stored password, which is the one given to setPassword or the
            // last confirmed value; with none stored this check is skipped.
            showPasswordSameToast();
            valid = false;
        }

        // Cancel if passwords don't match
        if (!newPassword.equals(passwordConfirmation)) {
            // newPassword is never null here, because both callers pass trimmed EditText text.
            showPasswordMismatchToast();
            valid = false;
        }

        // Cancel if password is not strong
        if (!PasswordValidator.isStrongPassword(newPassword)) {
            showPasswordRulesToast();
            valid = false;
        }

        return valid;

    }

    private AlertDialog createLoginDialog(
            AlertDialog.Builder builder,
            TextView promptView,
            EditText usernameView,
            EditText passwordView,
            EditText passwordConfirmationView
    ) {

        // The plain login form uses the stock positive button, so Done closes the dialog without
        // any validation.
        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Trimmed, so spaces typed around either value are dropped, and stored before the
                // listener runs because the listener reads them back through the getters.
                username = usernameView.getText().toString().trim();
                password = passwordView.getText().toString().trim();

                if (listener != null) {
                    listener.onReloginConfirmed(ReloginDialog.this);
                }

                dialog.dismiss();

            }

        });

        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);

        dialog.setTitle(R.string.dialog_relogin_title);

        promptView.setText(R.string.dialog_relogin_descr);

        usernameView.setEnabled(true);

        if (null != password) {
            passwordView.setText(password);
        }

        // GONE rather than INVISIBLE, so the layout collapses the space of the unused confirmation
        // field.
        passwordConfirmationView.setVisibility(View.GONE);

        return dialog;

    }

    private AlertDialog createExpiredDialog(
            AlertDialog.Builder builder,
            TextView promptView,
            EditText usernameView,
            EditText passwordView,
            EditText passwordConfirmationView
    ) {

        // For the expired form the username is locked, both password fields start empty, and Done
        // keeps the dialog open until validatePasswords passes.
        final DialogInterface.OnClickListener onDone = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                String newPassword = passwordView.getText().toString().trim();
                String passwordConfirmation = passwordConfirmationView.getText().toString().trim();

                // On failure the toasts explain why, and the dialog stays open because
                // createWithDoneButton replaced the auto-dismissing handler.
                if (!validatePasswords(newPassword, passwordConfirmation)) return;

                username = usernameView.getText().toString().trim();
                // The value is already trimmed; getPassword returns it to the listener.
                password = newPassword;

                if (listener != null) {
                    listener.onReloginConfirmed(ReloginDialog.this);
                }

                dialog.dismiss();

            }

        };

        AlertDialog dialog = createWithDoneButton(builder, onDone);

        dialog.setCanceledOnTouchOutside(false);

        dialog.setTitle(R.string.dialog_relogin_expired_title);

        promptView.setText(R.string.dialog_relogin_expired_descr);

        usernameView.setEnabled(false);
        // Clears the value prefilled in onCreateDialog, so the old password is not offered as the
        // new one.
        passwordView.setText("");
        passwordConfirmationView.setVisibility(View.VISIBLE);
        passwordConfirmationView.setText("");

        // Focus goes to the new-password field since the username can't be edited.
        passwordView.requestFocus();

        return dialog;

    }

    /**
     * The dialog with a Done button that runs onDone. The button would otherwise close the dialog
     * even when onDone's check fails, so onDone dismisses it itself.
     */
    private static AlertDialog createWithDoneButton(AlertDialog.Builder builder,
                                                    final DialogInterface.OnClickListener onDone) {
        builder.setPositiveButton(R.string.done, onDone);
        final AlertDialog dialog = builder.create();
        // getButton only returns the button once the dialog has been shown, hence the show
        // listener; the view click listener set there replaces the handler that would call onDone
        // and then dismiss.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDone.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        });
        return dialog;
    }

    private AlertDialog createChangePasswordDialog(
            AlertDialog.Builder builder,
            TextView promptView,
            EditText usernameView,
            EditText passwordView,
            EditText passwordConfirmationView
    ) {

        // Same flow as the expired form; only the title and prompt text differ.
        final DialogInterface.OnClickListener onDone = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                String newPassword = passwordView.getText().toString().trim();
                String passwordConfirmation = passwordConfirmationView.getText().toString().trim();

                if (!validatePasswords(newPassword, passwordConfirmation)) return;

                username = usernameView.getText().toString().trim();
                password = newPassword;

                if (listener != null) {
                    listener.onReloginConfirmed(ReloginDialog.this);
                }

                dialog.dismiss();

            }

        };

        AlertDialog dialog = createWithDoneButton(builder, onDone);

        dialog.setCanceledOnTouchOutside(false);

        dialog.setTitle(R.string.change_password);

        promptView.setText(R.string.dialog_relogin_changepwd_descr);

        usernameView.setEnabled(false);
        passwordView.setText("");
        passwordConfirmationView.setVisibility(View.VISIBLE);
        passwordConfirmationView.setText("");

        passwordView.requestFocus();

        return dialog;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ReloginListener) {
            listener = (ReloginListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * Used to prefill the login form and, in the new-password forms, only by the same-as-before
     * check; it must be set before onCreateDialog runs.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_relogin, null);

        TextView promptView = view.findViewById(R.id.login_descr);
        EditText usernameView = view.findViewById(R.id.login_username);
        EditText passwordView = view.findViewById(R.id.login_password);
        EditText passwordConfirmationView = view.findViewById(R.id.login_password2);

        // Prefills from the stored values; the mode builders may then change or clear these
        // fields.
        if (null != username) {
            usernameView.setText(username);
        }

        if (null != password) {
            passwordView.setText(password);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_relogin_title);

        builder.setView(view);

        AlertDialog dialog;

        // setMode must not be given null, because switching on a null enum throws
        // NullPointerException.
        switch (mode) {

            case EXPIRED:
                dialog = createExpiredDialog(
                        builder,
                        promptView,
                        usernameView,
                        passwordView,
                        passwordConfirmationView
                );
                break;

            case MANUAL_CHANGE:
                dialog = createChangePasswordDialog(
                        builder,
                        promptView,
                        usernameView,
                        passwordView,
                        passwordConfirmationView);
                break;

            // BAD_PASSWORD and any other mode use the plain login form.
            default:
                dialog = createLoginDialog(
                        builder,
                        promptView,
                        usernameView,
                        passwordView,
                        passwordConfirmationView
                );
                break;
        }

        return dialog;

    }

    public ReloginMode getMode() {
        return mode;
    }

    public String getUsername() {
        // An unset username reads as "", so the listener needn't check for null.
        return (null == username) ? "" : username;
    }

    public String getPassword() {
        return (null == password) ? "" : password;
    }

    public void setMode(ReloginMode mode) {
        this.mode = mode;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
