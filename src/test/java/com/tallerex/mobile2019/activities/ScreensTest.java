/*
 * Opens each secondary screen the way the app does, through its starter methods, the More menu or
 * a profile-bar click, and checks that the screen shows its own fragment or view. follow reads the
 * intent the app recorded and builds the activity from it. hosts asserts which fragment a
 * container holds. Starting and following happen in pairs, because reading an intent consumes it
 * and the next follow must see the next start. The last tests also check that a dialpad opened for
 * a call finishes on a quit-all-calls broadcast, and build the groups and default-number lists
 * from plain intents.
 */
package com.tallerex.mobile2019.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.calllog.CallDirection;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.data.entity.intents.QuitAllCallsIntent;
import com.tallerex.mobile2019.fragments.CallDetailsFragment;
import com.tallerex.mobile2019.fragments.CallFragment;
import com.tallerex.mobile2019.fragments.ChooseFavoritesFragment;
import com.tallerex.mobile2019.fragments.ContactChooseFragment;
import com.tallerex.mobile2019.fragments.ContactDetailsFragment;
import com.tallerex.mobile2019.fragments.ForwardingFragment;
import com.tallerex.mobile2019.fragments.SettingsFragment;
import com.tallerex.mobile2019.fragments.StandaloneDialpadFragment;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.model.ContactCallAction;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.model.ContactSelectionMode;
import com.tallerex.mobile2019.model.ContactsListMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each screen opened the way the app opens it, showing its own content. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Starts the activity the app asked for, as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // A starter may launch from the given activity or from the application context. The
        // activity's record is checked first, then the application's. If neither recorded an
        // intent, the test fails on the null intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(AndroidHost.app()).getNextStartedActivity();
        }
        // The intent must target the expected class before anything is built from it, so a wrong
        // screen fails here with both class names in view.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Idling after setup lets work the new activity posted, such as fragment transactions,
        // finish before hosts inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void hosts(FragmentActivity activity, int container, Class<?> fragment) {
        // findFragmentById returns null when the container is empty, and isInstance is false for
        // null. So a missing fragment fails with the fragment's simple name and the activity in
        // the message.
        Object found = activity.getSupportFragmentManager().findFragmentById(container);
        assertTrue(fragment.getSimpleName() + " in " + activity, fragment.isInstance(found));
    }

    @Test
    public void settingsFromMoreMenu() {
        SwyxActivity main = MainScreenTest.open(TabType.MORE);
        Intent intent = MainScreenTest.clickMore(main, R.string.configuration);
        // Built straight from the intent clickMore returned, without follow, since clickMore has
        // already consumed it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        hosts(settings, R.id.activity_settings_fragment, SettingsFragment.class);
    }

    @Test
    public void versionInfoAndConfigTestFromMoreMenu() {
        SwyxActivity main = MainScreenTest.open(TabType.MORE);
        Intent version = MainScreenTest.clickMore(main, R.string.versioninfo);
        VersionInfoActivity info = Robolectric.buildActivity(VersionInfoActivity.class, version).setup().get();
        TextView appVersion = info.findViewById(R.id.frag_version_info_app_version);
        assertFalse(appVersion.getText().toString().isEmpty());

        Intent config = MainScreenTest.clickMore(main, R.string.config_test);
        ConfigTestActivity test = Robolectric.buildActivity(ConfigTestActivity.class, config).setup().get();
        assertNotNull(test.findViewById(R.id.config_notifications_container));
    }

    @Test
    public void forwardingFromProfileBar() {
        SwyxActivity main = MainScreenTest.open(TabType.FAVORITES);
        main.findViewById(R.id.profile_bar_forward_image).performClick();
        hosts(follow(main, ForwardingActivity.class), R.id.forwarding_fragment, ForwardingFragment.class);
    }

    @Test
    public void contactAndCallDetails() {
        SwyxActivity main = MainScreenTest.open(TabType.CONTACTS);
        // The contact is given by the id "1" with an undefined details mode. The screen must still
        // host its details fragment.
        new ContactDetailsActivity.ContactDetailsLauncher().launch(main, "1", ContactDetailsMode.UNDEFINED);
        hosts(follow(main, ContactDetailsActivity.class), R.id.contact_details_fragment, ContactDetailsFragment.class);

        RecentCall call = new RecentCall(1);
        call.setCallingNumber("201");
        call.setCalledNumber("200");
        call.setDirection(CallDirection.INCOMING);
        // Start and end lie 60000 ms apart, in the same "/Date(ms)/" form the call log uses.
        call.setStartTime("/Date(1700000000000)/");
        call.setEndTime("/Date(1700000060000)/");
        new CallDetailsActivity.CallDetailsStarter().start(main, call);
        hosts(follow(main, CallDetailsActivity.class), R.id.call_details_fragment, CallDetailsFragment.class);
    }

    @Test
    public void callScreen() {
        // The calling screen is started from the application context, so its intent is read from
        // the application's record.
        CallActivity.startCallingScreen(AndroidHost.app());
        Intent intent = shadowOf(AndroidHost.app()).getNextStartedActivity();
        // This activity is taken only through create and start, not resume, before its fragment is
        // checked.
        CallActivity call = Robolectric.buildActivity(CallActivity.class, intent).create().start().get();
        hosts(call, R.id.call_fragment, CallFragment.class);
    }

    @Test
    public void choosersAndDialpad() {
        SwyxActivity main = MainScreenTest.open(TabType.FAVORITES);
        // Each start is followed at once, so the intent it records is consumed before the next
        // starter runs.
        ContactChooseActivity.start(main, ContactsListMode.SELECT_FAVORITE);
        hosts(follow(main, ContactChooseActivity.class), R.id.activity_contactchoose_frame, ContactChooseFragment.class);

        FavoriteChooseActivity.start(main, ContactSelectionMode.REDIRECT_CALL_TO);
        hosts(follow(main, FavoriteChooseActivity.class), R.id.activity_frame, ChooseFavoritesFragment.class);

        DialpadActivity.start(main, ContactCallAction.SELECT_FORWARDING);
        hosts(follow(main, DialpadActivity.class), R.id.dialpad_fragment, StandaloneDialpadFragment.class);
    }

    @Test
    public void dialpadForACallClosesWhenAllCallsQuit() {
        SwyxActivity main = MainScreenTest.open(TabType.FAVORITES);
        // The dialpad is opened for adding to a call. It is then sent the quit-all-calls
        // broadcast, and the idle delivers it.
        DialpadActivity.start(main, ContactCallAction.ADD_TO_CALL);
        DialpadActivity dialpad = follow(main, DialpadActivity.class);
        assertFalse(dialpad.isFinishing());
        dialpad.sendBroadcast(new QuitAllCallsIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Receiving the broadcast makes the dialpad call finish, so isFinishing turns true.
        assertTrue(dialpad.isFinishing());
    }

    @Test
    public void groupsAndDefaultNumbersShowTheirLists() {
        SwyxActivity main = MainScreenTest.open(TabType.MORE);
        // Both list screens are built from explicit intents on the main activity, not through any
        // menu.
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class, new Intent(main, GroupsActivity.class)).setup().get();
        assertNotNull(groups.findViewById(R.id.activity_groups_list_view));
        DefaultNumbersActivity numbers = Robolectric.buildActivity(DefaultNumbersActivity.class,
                new Intent(main, DefaultNumbersActivity.class)).setup().get();
        assertNotNull(numbers.findViewById(R.id.activity_number_list_view));
    }
}
