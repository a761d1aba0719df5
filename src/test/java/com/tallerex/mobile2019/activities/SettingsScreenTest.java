/*
 * Exercises the settings screen opened from the More menu. findText, a depth-first search for a
 * TextView by its exact text, locates rows here and in the other test classes. The ringtone test
 * opens the chooser dialog, checks it lists every ringtone from RingtoneRepository, and checks
 * that picking one plays a MediaPlayer fed from that ringtone's raw resource. The password test
 * signs in with HostedApp through the provisioning link and drives the relogin dialog through a
 * mismatch, a rejected password and an accepted one, checking the PBX's stored password after
 * each. It then signs out and back in.
 */
package com.tallerex.mobile2019.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.device.RingtoneRepository;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.host.HostedApp;
import com.tallerex.mobile2019.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.text.method.PasswordTransformationMethod;

import androidx.lifecycle.ViewModelProvider;

import com.tallerex.mobile2019.fragments.SettingsFragment;
import com.tallerex.mobile2019.model.LoginViewModel;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.content.DialogInterface;
import android.widget.EditText;

/** The settings screen, opened from the More menu, and its ringtone dialog with its preview. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Searches in pre-order, node before children and children left to right, and returns the
     * first TextView whose text equals the given string character for character, or null.
     * contentEquals compares any CharSequence, so styled text matches too. Buttons and toggles are
     * TextViews, so they are found as well.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ringtoneRowOffersEveryRingtone() {
        SwyxActivity main = MainScreenTest.open(TabType.MORE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                MainScreenTest.clickMore(main, R.string.configuration)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView label = findText(settings.getWindow().getDecorView(), settings.getString(R.string.setting_ringtones));
        ((View) label.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.ringtone_chooser_list);
        // The dialog must list exactly as many entries as the repository returns.
        assertEquals(new RingtoneRepository().getAllRingtones().size(), list.getAdapter().getItemCount());

        // Choosing one plays it as a preview through the app's player.
        AndroidHost.playsSounds();
        java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();
        // The listener records every MediaPlayer created from here on, so the last one recorded is
        // the player the preview click made.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Position 2 must already be laid out in the list, or findViewHolderForAdapterPosition
        // returns null.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.elem_ringtones_entry_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("preview plays", !players.isEmpty() && players.get(players.size() - 1).isPlaying());
        android.content.res.AssetFileDescriptor chosen = settings.getResources()
                .openRawResourceFd(new RingtoneRepository().getAllRingtones().get(2).getSystemResource());
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(chosen.getFileDescriptor(), chosen.getStartOffset(), chosen.getLength()),
                shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    @Config(application = HostedApp.class)
    public void changePasswordOnTheSettingsScreen() throws Exception {
        AndroidHost.grantUserPermissions();
        // The provisioning link opens a confirmation dialog. It is confirmed, then the host is
        // given time to finish signing in before the More page is used.
        SwyxActivity main = Robolectric.buildActivity(SwyxActivity.class, StandIns.provisioningLink()).setup().get();
        AndroidHost.settle();
        AndroidHost.confirmDialog();
        AndroidHost.settle(5000);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.swyx_view_pager)).setCurrentItem(5);
        AndroidHost.settle();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                MainScreenTest.clickMore(main, R.string.configuration)).setup().get();
        AndroidHost.settle();
        // What the "Sign in with the new account" row calls once the account's identity changed.
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.activity_settings_fragment);
        // Mismatched entries give the mismatch toast and leave the PBX password unchanged.
        changePassword(fragment, "Next-pass1", "Next-pass2");
        assertEquals(settings.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        // A failed check keeps the dialog and what was typed in it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(StandIns.PASSWORD, StandIns.pbx.state().passwordOf(StandIns.USER));

        // Matching entries that differ from the accepted password below only in the case of the
        // first letter are refused with the rules toast. The PBX still holds the old password.
        changePassword(fragment, "abcdefg1", "abcdefg1");
        assertEquals(settings.getString(R.string.password_rules), ShadowToast.getTextOfLatestToast());
        assertEquals(StandIns.PASSWORD, StandIns.pbx.state().passwordOf(StandIns.USER));

        // The accepted password reaches the PBX, and the success toast appears once the host has
        // settled.
        changePassword(fragment, "Abcdefg1", "Abcdefg1");
        AndroidHost.settle(3000);
        assertEquals("Abcdefg1", StandIns.pbx.state().passwordOf(StandIns.USER));
        assertEquals(settings.getString(R.string.password_changed_success), ShadowToast.getTextOfLatestToast());

        // Signed out and in again from the settings (as SignOutTest), the app connects: the PBX takes only the new password.
        com.tallerex.mobile2019.connection.ConnectionState presence = ((SwyxApplication) AndroidHost.app()).getAppComponent().getConnectionState();
        findText(settings.getWindow().getDecorView(), "Sign out").performClick();
        AndroidHost.settle(3000);
        assertEquals(ConnectionState.NOT_CONNECTED, presence.getStatus());
        // A fresh settings activity, built with no intent, provides the Sign in row after
        // sign-out. Connecting again proves the PBX accepts the new password.
        View again = Robolectric.buildActivity(SettingsActivity.class).setup().get().getWindow().getDecorView();
        AndroidHost.settle();
        findText(again, "Sign in").performClick();
        AndroidHost.settle(5000);
        assertEquals(ConnectionState.CONNECTED, presence.getStatus());
    }

    /**
     * Opens the relogin dialog through the view model's permission callback, the same path the
     * settings row uses. The helper checks that the user name is prefilled and the first password
     * field masked, types both passwords and confirms. It does not judge the result; callers read
     * the toast and the PBX state afterwards.
     */
    private static void changePassword(SettingsFragment fragment, String password, String again) {
        new ViewModelProvider(fragment).get(LoginViewModel.class).getPermissionCallback().showReloginDialog();
        AndroidHost.settle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(StandIns.USER, ((EditText) dialog.findViewById(R.id.login_username)).getText().toString());
        EditText first = dialog.findViewById(R.id.login_password);
        assertTrue(first.getTransformationMethod() instanceof PasswordTransformationMethod);
        first.setText(password);
        ((EditText) dialog.findViewById(R.id.login_password2)).setText(again);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AndroidHost.settle();
    }
}
