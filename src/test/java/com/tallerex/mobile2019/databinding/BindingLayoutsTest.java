/*
 * Checks the data-binding layouts under a plain Application themed with AppTheme. Every layout in
 * LAYOUTS must inflate through DataBindingUtil into a binding. Failures are gathered by resource
 * name so that one run lists them all, and two included layouts must come bound inside their
 * parents. Two rows are then bound to models. The chat row's unread badge follows an observable
 * count, including after a later change. The contact row shows its sort key, shows its inner
 * layout only when selected, and passes clicks on its placeholder to the item's listener.
 */
package com.tallerex.mobile2019.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.ChatRoomViewModel;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactActionListener;
import com.tallerex.mobile2019.model.ContactListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The data-bound layouts: each inflates into the binding the mapper names (tags, slots, view
 * types and includes match); rows follow their models.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    /**
     * Only the layouts listed here are inflated by the first test, so a new data-bound layout is
     * checked only once it is added.
     */
    private static final int[] LAYOUTS = {
            R.layout.activity_chat_conversation, R.layout.activity_choose_chat_contacts,
            R.layout.chat_left_side_message_element, R.layout.chat_list_element, R.layout.chat_message_day_element,
            R.layout.chat_right_side_message_element, R.layout.choose_chat_contact_list_element, R.layout.debug_fragment,
            R.layout.debug_log_item, R.layout.debug_test_list_item, R.layout.elem_contact_details_action_list_element,
            R.layout.elem_contact_details_header, R.layout.elem_contact_details_list_element,
            R.layout.elem_contact_details_recents_element, R.layout.elem_profile_setting_panels,
            R.layout.elem_profile_setting_panels_status_box, R.layout.element_chat_member, R.layout.frag_call_details,
            R.layout.frag_contact_details, R.layout.frag_profile, R.layout.fragment_chat, R.layout.fragment_chat_conversation,
            R.layout.fragment_chat_details, R.layout.fragment_contacts, R.layout.fragment_favorites, R.layout.fragment_recents,
            R.layout.fragment_settings, R.layout.griditem_favorite, R.layout.listitem_contact, R.layout.recents_list_item,
            R.layout.recents_separator_item,
    };

    private static LayoutInflater inflater() {
        Context app = RuntimeEnvironment.getApplication();
        // Wrapping the application in AppTheme lets theme attributes that the layouts reference
        // resolve during inflation; each call builds a fresh inflater.
        return LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
    }

    /**
     * Inflates with no parent and without attaching. T is inferred from the caller's target type,
     * so a wrong binding type fails with a ClassCastException at the caller's assignment, not
     * here.
     */
    private static <T extends ViewDataBinding> T bind(int layout) {
        return DataBindingUtil.inflate(inflater(), layout, null, false);
    }

    @Test
    public void everyMappedLayoutInflatesIntoItsBinding() {
        List<String> failed = new ArrayList<>();
        for (int layout : LAYOUTS) {
            // Catching Error as well as RuntimeException also catches assertNotNull's
            // AssertionError, so the loop goes on and every broken layout is reported.
            try {
                assertNotNull(bind(layout));
            } catch (RuntimeException | Error e) {
                failed.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout) + ": " + e);
            }
        }
        // Comparing with an empty list puts each failed layout's name and cause into the assertion
        // message.
        assertEquals(new ArrayList<String>(), failed);

        // The included layouts come bound as part of their parent.
        assertNotNull(((ProfileSettingsBinding) bind(R.layout.frag_profile)).settingPanels);
        assertNotNull(((FragContactDetailsBindingImpl) bind(R.layout.frag_contact_details)).header);
    }

    @Test
    public void chatRowShowsTheUnreadBadgeWhileTheCountIsAboveZero() {
        ChatBubbleBinding binding = bind(R.layout.chat_list_element);
        ChatRoomViewModel room = new ChatRoomViewModel();
        // With a count of 3, the badge must be visible and show "3".
        room.getUnreadCount().set(3);
        binding.setChatSummary(room);
        // Applies the bound model now instead of on a later frame, so the view can be checked
        // right away.
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.sizeText.getVisibility());
        assertEquals("3", binding.sizeText.getText().toString());

        // A change of the observed count rebinds on the next main-loop turn.
        room.getUnreadCount().set(0);
        // Idling the main looper runs the rebind that the count change scheduled; without it the
        // badge would still show the old state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.sizeText.getVisibility());
    }

    @Test
    public void contactRowMarksSelectionAndForwardsClicks() {
        ContactItemBinding binding = bind(R.layout.listitem_contact);
        final List<Contact> clicked = new ArrayList<>();
        // selected is not set yet, and the first check expects innerLayout to be GONE in that
        // state.
        ContactListItem item = new ContactListItem();
        item.contact = new Contact();
        item.sortKey = "Alice";
        item.listener = new ContactActionListener() {
            @Override
            public void onContactClick(Contact contact) {
                clicked.add(contact);
            }

            @Override
            public void onContactLongClick(Contact contact) {
            }
        };
        binding.setContactItem(item);
        binding.executePendingBindings();
        assertEquals("Alice", binding.contactItemTitle.getText().toString());
        assertEquals(View.GONE, binding.innerLayout.getVisibility());

        // A click on the placeholder must reach onContactClick exactly once, with the item's own
        // contact object.
        binding.placeholder.performClick();
        assertEquals(1, clicked.size());
        assertSame(item.contact, clicked.get(0));

        // selected is a plain field, so changing it notifies nothing; the item is set again and
        // the bindings executed so the row reads the new value.
        item.selected = true;
        binding.setContactItem(item);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.innerLayout.getVisibility());
    }
}
