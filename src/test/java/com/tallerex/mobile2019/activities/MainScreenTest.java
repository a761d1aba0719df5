/*
 * Drives the main activity under Robolectric, as a user reaches its parts: the tab bar and pager,
 * the More menu, the profile bar icons and the recents filter. Three helpers carry the navigation.
 * open builds the activity for a chosen tab, shown finds a fragment that currently has a view, and
 * clickMore clicks a More entry by its visible text and returns the intent that click started. The
 * other test classes reuse these helpers, so their contracts matter beyond this class. All tests
 * run without a signed-in user, so terms and privacy open nothing and the profile icon asks for
 * login.
 */
package com.tallerex.mobile2019.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.calllog.CallDirection;
import com.tallerex.mobile2019.calllog.RecentCallState;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.fragments.ChatFragment;
import com.tallerex.mobile2019.fragments.HomeContactsFragment;
import com.tallerex.mobile2019.fragments.HomeDialpadFragment;
import com.tallerex.mobile2019.fragments.HomeFavoritesFragment;
import com.tallerex.mobile2019.fragments.MoreFragment;
import com.tallerex.mobile2019.fragments.RecentsFragment;
import com.tallerex.mobile2019.host.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: its six tabs, the More menu entries and the profile bar, each by the user's route. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Grants the permissions before the activity is built, so create and resume already run with
     * them granted. setup drives the activity to resumed, and the final idle runs any work posted
     * during that.
     */
    static SwyxActivity open(TabType tab) {
        AndroidHost.grantUserPermissions();
        Intent intent = SwyxActivity.createIntent(AndroidHost.app(), tab, null);
        SwyxActivity activity = Robolectric.buildActivity(SwyxActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first fragment of the requested type that has a view, or null. Fragments the
     * manager holds without a view are skipped, so a page that has not been created yet does not
     * count as shown.
     */
    static <T extends Fragment> T shown(SwyxActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void sixTabsInOrderWithChatHiddenUntilAvailable() {
        SwyxActivity activity = open(TabType.FAVORITES);
        TabLayout tabs = activity.findViewById(R.id.navigation_bar_tab_layout);
        // Six tabs, in the order of the titles array below. Index 3 is the chat tab.
        assertEquals(6, tabs.getTabCount());
        int[] titles = {R.string.title_favorites, R.string.title_recents, R.string.title_contacts,
                R.string.chat, R.string.title_dialpad, R.string.title_more};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }
        // The chat tab is present but its view is GONE on a fresh start, so the user sees five
        // tabs.
        assertEquals(View.GONE, tabs.getTabAt(3).view.getVisibility());
    }

    @Test
    public void eachTabShowsItsPage() {
        SwyxActivity activity = open(TabType.FAVORITES);
        ViewPager pager = activity.findViewById(R.id.swyx_view_pager);
        TabLayout tabs = activity.findViewById(R.id.navigation_bar_tab_layout);
        Class<?>[] pages = {HomeFavoritesFragment.class, RecentsFragment.class, HomeContactsFragment.class,
                ChatFragment.class, HomeDialpadFragment.class, MoreFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // Selecting each tab in turn, then idling so the pager can switch. Tab i must land on
            // page i and show the fragment at position i of the pages array.
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            // The cast only fits the bound of shown. The simple name becomes the failure message,
            // so a failure names the missing page.
            assertNotNull(pages[i].getSimpleName(), shown(activity, (Class<Fragment>) pages[i]));
        }
    }

    /**
     * Finds the More entry whose adapter item equals the resource text, using String.equals, so
     * the items must be plain strings. It clicks that row with position and id both set to its
     * index, idles, and returns the next started intent. That intent is null when the click starts
     * no activity. Reading it also removes it, so repeated calls each see only their own click.
     * The method throws AssertionError when no entry has that text.
     */
    static Intent clickMore(SwyxActivity activity, int entry) {
        ListView list = (ListView) shown(activity, MoreFragment.class).getView();
        ListAdapter adapter = list.getAdapter();
        String text = activity.getString(entry);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(adapter.getItem(i))) {
                // A fresh row view from the adapter is passed as the clicked view, since
                // performItemClick needs a view but the list's own child for that row may not
                // exist.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("More menu has no entry " + text);
    }

    @Test
    public void moreMenuOpensSettingsConfigTestAndVersion() {
        SwyxActivity activity = open(TabType.MORE);
        // All three clicks go to one activity. This works only because clickMore consumes each
        // intent it returns.
        assertEquals(SettingsActivity.class.getName(), clickMore(activity, R.string.configuration).getComponent().getClassName());
        assertEquals(ConfigTestActivity.class.getName(), clickMore(activity, R.string.config_test).getComponent().getClassName());
        Intent version = clickMore(activity, R.string.versioninfo);
        assertEquals(VersionInfoActivity.class.getName(), version.getComponent().getClassName());
        TextView appVersion = Robolectric.buildActivity(VersionInfoActivity.class, version).setup().get()
                .findViewById(R.id.frag_version_info_app_version);
        // The shown text is also the failure message, and it must begin with the expected version
        // prefix followed by the build number in parentheses.
        assertTrue(appVersion.getText().toString(), appVersion.getText().toString().startsWith("3.1.7 (1)"));
    }

    @Test
    public void termsAndPrivacyStayClosedWhileNotRegistered() {
        SwyxActivity activity = open(TabType.MORE);
        // With no user registered these entries start nothing, so clickMore returns null instead
        // of failing.
        assertNull(clickMore(activity, R.string.termsandconditions));
        assertNull(clickMore(activity, R.string.privacy));
    }

    @Test
    public void forwardIconOpensForwarding() {
        SwyxActivity activity = open(TabType.FAVORITES);
        activity.findViewById(R.id.profile_bar_forward_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForwardingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void profileImageAsksForLoginWithoutUser() {
        SwyxActivity activity = open(TabType.FAVORITES);
        activity.findViewById(R.id.profile_bar_profile_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a user the profile icon starts no activity. It shows a dialog with the
        // login-required message instead, read from the standard message view.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.login_required_message), message.getText().toString());
    }

    @Test
    public void recentsTogglesShowAllOrMissedCalls() {
        SwyxActivity activity = open(TabType.RECENTS);
        View recents = shown(activity, RecentsFragment.class).getView();
        // The All button is found by its resource string and Missed by its literal English text.
        // Both are found by findText, which matches any TextView, ToggleButtons included.
        ToggleButton all = (ToggleButton) SettingsScreenTest.findText(recents, activity.getString(R.string.all_calls));
        ToggleButton missed = (ToggleButton) SettingsScreenTest.findText(recents, "Missed");
        assertTrue(all.isChecked());
        assertFalse(missed.isChecked());

        // The two toggles act as a pair: checking Missed unchecks All. With no calls recorded, the
        // list then shows the empty-missed-calls text.
        missed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(missed.isChecked());
        assertFalse(all.isChecked());
        assertNotNull(SettingsScreenTest.findText(recents, activity.getString(R.string.no_missed_calls_text)));
    }

    @Test
    public void callDetailsOfAnIncomingCallNameTheCaller() {
        SwyxActivity activity = open(TabType.RECENTS);
        RecentCall call = new RecentCall(1);
        call.setDirection(CallDirection.INCOMING);
        call.setState(RecentCallState.NOT_ACCEPTED);
        call.setCallingName("Doe John");
        call.setCallingNumber("202");
        call.setCalledName("Smith Alice");
        call.setCalledNumber("201");
        // Times use the "/Date(milliseconds)/" form: the call starts 60000 ms, one minute, before
        // now and ends now.
        call.setStartTime("/Date(" + (System.currentTimeMillis() - 60000) + ")/");
        call.setEndTime("/Date(" + System.currentTimeMillis() + ")/");
        // The starter records the intent on the main activity, and that intent is then built into
        // the details screen.
        new CallDetailsActivity.CallDetailsStarter().start(activity, call);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String shown = AndroidHost.screenText(Robolectric.buildActivity(CallDetailsActivity.class, intent).setup().get());
        // For an incoming call the details show the calling party's name and leave out the called
        // party's name.
        assertTrue(shown, shown.contains("Doe John"));
        assertFalse(shown, shown.contains("Smith Alice"));
    }
}
