/*
 * Resolves a layout resource ID to the data-binding class that belongs to it. A static table turns
 * each of 32 layout IDs into an index from 1 to 32. getDataBinder looks the index up, checks that
 * the root view's tag names the same layout, and constructs the matching binding around the view.
 * IDs missing from the table yield null, and collectDependencies lists three other mappers this
 * one depends on. The table is filled once at class load and is only read afterwards.
 */
package com.tallerex.mobile2019;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Both getDataBinder overloads start from the same layoutIds lookup, so a layout added to the
 * static table also needs a matching case in the single-view switch; otherwise its index matches
 * no case and the call falls through to null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource IDs and values are local indices 1 to 32. An absent key reads back
   * as 0, which both lookups treat as not handled here. The initial capacity of 32 matches the
   * number of entries put in the static block.
   */
  private static final android.util.SparseIntArray layoutIds = new android.util.SparseIntArray(32);

  // Maps each layout resource to its binding index.
  static {
    // Indices are consecutive from 1 and follow the alphabetical order of the layout names; 0 is
    // never stored because SparseIntArray.get returns 0 for missing keys.
    layoutIds.put(com.tallerex.mobile2019.R.layout.activity_chat_conversation, 1);
    layoutIds.put(com.tallerex.mobile2019.R.layout.activity_choose_chat_contacts, 2);
    layoutIds.put(com.tallerex.mobile2019.R.layout.activity_profile, 3);
    layoutIds.put(com.tallerex.mobile2019.R.layout.chat_left_side_message_element, 4);
    layoutIds.put(com.tallerex.mobile2019.R.layout.chat_list_element, 5);
    layoutIds.put(com.tallerex.mobile2019.R.layout.chat_message_day_element, 6);
    layoutIds.put(com.tallerex.mobile2019.R.layout.chat_right_side_message_element, 7);
    layoutIds.put(com.tallerex.mobile2019.R.layout.choose_chat_contact_list_element, 8);
    layoutIds.put(com.tallerex.mobile2019.R.layout.debug_fragment, 9);
    layoutIds.put(com.tallerex.mobile2019.R.layout.debug_log_item, 10);
    layoutIds.put(com.tallerex.mobile2019.R.layout.debug_test_list_item, 11);
    layoutIds.put(com.tallerex.mobile2019.R.layout.elem_contact_details_action_list_element, 12);
    layoutIds.put(com.tallerex.mobile2019.R.layout.elem_contact_details_header, 13);
    layoutIds.put(com.tallerex.mobile2019.R.layout.elem_contact_details_list_element, 14);
    layoutIds.put(com.tallerex.mobile2019.R.layout.elem_contact_details_recents_element, 15);
    layoutIds.put(com.tallerex.mobile2019.R.layout.elem_profile_setting_panels, 16);
    layoutIds.put(com.tallerex.mobile2019.R.layout.elem_profile_setting_panels_status_box, 17);
    layoutIds.put(com.tallerex.mobile2019.R.layout.element_chat_member, 18);
    layoutIds.put(com.tallerex.mobile2019.R.layout.frag_call_details, 19);
    layoutIds.put(com.tallerex.mobile2019.R.layout.frag_contact_details, 20);
    layoutIds.put(com.tallerex.mobile2019.R.layout.frag_profile, 21);
    layoutIds.put(com.tallerex.mobile2019.R.layout.fragment_chat, 22);
    layoutIds.put(com.tallerex.mobile2019.R.layout.fragment_chat_conversation, 23);
    layoutIds.put(com.tallerex.mobile2019.R.layout.fragment_chat_details, 24);
    layoutIds.put(com.tallerex.mobile2019.R.layout.fragment_contacts, 25);
    layoutIds.put(com.tallerex.mobile2019.R.layout.fragment_favorites, 26);
    layoutIds.put(com.tallerex.mobile2019.R.layout.fragment_recents, 27);
    layoutIds.put(com.tallerex.mobile2019.R.layout.fragment_settings, 28);
    layoutIds.put(com.tallerex.mobile2019.R.layout.griditem_favorite, 29);
    layoutIds.put(com.tallerex.mobile2019.R.layout.listitem_contact, 30);
    layoutIds.put(com.tallerex.mobile2019.R.layout.recents_list_item, 31);
    // The last entry uses index 32, the highest case in getDataBinder's switch.
    layoutIds.put(com.tallerex.mobile2019.R.layout.recents_separator_item, 32);
  }

  /**
   * Returns a new list on every call holding three other mappers in a fixed order; the capacity of
   * 3 matches the number added, so the list never grows.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.eventrouter.DataBinderMapperImpl());
    result.add(new com.tallerex.mobile2019.chat.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. The layout ID picks a case, and the view's tag must
   * equal "layout/<layout name>_0" for that layout. A null tag raises RuntimeException, a tag
   * naming another layout raises IllegalArgumentException quoting the received tag, and an ID
   * missing from layoutIds returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.debug_fragment gives 9, while an ID not put in the static block gives 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only positive indices are handled, so the 0 from a missing key goes straight to the null
    // return.
    if(localizedLayoutId > 0) {
      // The tag is read once and compared against string literals; a tag that is not a String
      // never equals them and ends in the IllegalArgumentException branch.
      final Object tag = view.getTag();
      // Checked before the switch, so a missing tag is reported the same way for every mapped
      // layout rather than as an invalid tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        // Each case either returns a binding or throws, and the cases cover every index stored in
        // layoutIds, so no mapped ID leaves the switch; there is no default branch.
        switch(localizedLayoutId) {
          case  1: {
            // Example: a view tagged "layout/activity_chat_conversation_0" yields a
            // ChatActivityBinding, but a view tagged "layout/fragment_chat_0" throws here even
            // though that tag is valid for case 22.
            if ("layout/activity_chat_conversation_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ChatActivityBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_chat_conversation is invalid. Received: " + tag);
          }
          case  2: {
            if ("layout/activity_choose_chat_contacts_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ChatContactChooseBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_choose_chat_contacts is invalid. Received: " + tag);
          }
          case  3: {
            if ("layout/activity_profile_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ProfileBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
          }
          case  4: {
            // The class built for chat_left_side_message_element is ChatFileMessageBinding, so
            // binding class names do not follow the layout names; the pairing exists only in this
            // switch.
            if ("layout/chat_left_side_message_element_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ChatFileMessageBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for chat_left_side_message_element is invalid. Received: " + tag);
          }
          case  5: {
            if ("layout/chat_list_element_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ChatMessageBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for chat_list_element is invalid. Received: " + tag);
          }
          case  6: {
            if ("layout/chat_message_day_element_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.DateSeparatorBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for chat_message_day_element is invalid. Received: " + tag);
          }
          case  7: {
            if ("layout/chat_right_side_message_element_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ChatRightSideMessageElementBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for chat_right_side_message_element is invalid. Received: " + tag);
          }
          case  8: {
            if ("layout/choose_chat_contact_list_element_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ContactCheckItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for choose_chat_contact_list_element is invalid. Received: " + tag);
          }
          case  9: {
            if ("layout/debug_fragment_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.DebugFragmentBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for debug_fragment is invalid. Received: " + tag);
          }
          case  10: {
            if ("layout/debug_log_item_0".equals(tag)) {
              // debug_log_item builds TextItemBinding; several cases construct classes without the
              // Impl suffix, and every case passes the same bindingComponent and view pair.
              return new com.tallerex.mobile2019.databinding.TextItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for debug_log_item is invalid. Received: " + tag);
          }
          case  11: {
            if ("layout/debug_test_list_item_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.DebugTestItemBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for debug_test_list_item is invalid. Received: " + tag);
          }
          case  12: {
            if ("layout/elem_contact_details_action_list_element_0".equals(tag)) {
              // Cases 12 to 15 share the elem_contact_details prefix yet build unrelated class
              // names: ContactSendMessageBinding, ContactPresenceBinding, ContactDetailBindingImpl
              // and ContactDetailsRecentCallBinding.
              return new com.tallerex.mobile2019.databinding.ContactSendMessageBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for elem_contact_details_action_list_element is invalid. Received: " + tag);
          }
          case  13: {
            if ("layout/elem_contact_details_header_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ContactPresenceBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for elem_contact_details_header is invalid. Received: " + tag);
          }
          case  14: {
            if ("layout/elem_contact_details_list_element_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ContactDetailBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for elem_contact_details_list_element is invalid. Received: " + tag);
          }
          case  15: {
            if ("layout/elem_contact_details_recents_element_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ContactDetailsRecentCallBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for elem_contact_details_recents_element is invalid. Received: " + tag);
          }
          case  16: {
            if ("layout/elem_profile_setting_panels_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ProfileSettingPanelsBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for elem_profile_setting_panels is invalid. Received: " + tag);
          }
          case  17: {
            if ("layout/elem_profile_setting_panels_status_box_0".equals(tag)) {
              // The status-box layout builds ToggleActionsBinding, unrelated by name to the
              // ProfileSettingPanelsBindingImpl of case 16.
              return new com.tallerex.mobile2019.databinding.ToggleActionsBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for elem_profile_setting_panels_status_box is invalid. Received: " + tag);
          }
          case  18: {
            if ("layout/element_chat_member_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ElementChatMemberBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for element_chat_member is invalid. Received: " + tag);
          }
          case  19: {
            if ("layout/frag_call_details_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.FragCallDetailsBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for frag_call_details is invalid. Received: " + tag);
          }
          case  20: {
            if ("layout/frag_contact_details_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.FragContactDetailsBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for frag_contact_details is invalid. Received: " + tag);
          }
          case  21: {
            if ("layout/frag_profile_0".equals(tag)) {
              // frag_profile builds ProfileSettingsBinding, while activity_profile in case 3
              // builds ProfileBindingImpl, so the two profile layouts use separate classes.
              return new com.tallerex.mobile2019.databinding.ProfileSettingsBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for frag_profile is invalid. Received: " + tag);
          }
          case  22: {
            if ("layout/fragment_chat_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ChatFragmentBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
          }
          case  23: {
            if ("layout/fragment_chat_conversation_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.FragmentChatConversationBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_chat_conversation is invalid. Received: " + tag);
          }
          case  24: {
            if ("layout/fragment_chat_details_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.FragmentChatDetailsBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_chat_details is invalid. Received: " + tag);
          }
          case  25: {
            // fragment_contacts builds ContactSearchBinding and fragment_favorites builds
            // ContactListBinding; renaming either binding class means changing its constructor
            // call in its own case here.
            if ("layout/fragment_contacts_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ContactSearchBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_contacts is invalid. Received: " + tag);
          }
          case  26: {
            if ("layout/fragment_favorites_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ContactListBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_favorites is invalid. Received: " + tag);
          }
          case  27: {
            if ("layout/fragment_recents_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.RecentCallsBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_recents is invalid. Received: " + tag);
          }
          case  28: {
            if ("layout/fragment_settings_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.FragmentSettingsBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
          }
          case  29: {
            if ("layout/griditem_favorite_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.GridItemFavoriteBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for griditem_favorite is invalid. Received: " + tag);
          }
          case  30: {
            if ("layout/listitem_contact_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.ListitemContactBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for listitem_contact is invalid. Received: " + tag);
          }
          case  31: {
            if ("layout/recents_list_item_0".equals(tag)) {
              return new com.tallerex.mobile2019.databinding.RecentsListItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for recents_list_item is invalid. Received: " + tag);
          }
          case  32: {
            if ("layout/recents_separator_item_0".equals(tag)) {
              // The final case builds CallStatusBinding for recents_separator_item, after which
              // the switch ends.
              return new com.tallerex.mobile2019.databinding.CallStatusBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for recents_separator_item is invalid. Received: " + tag);
          }
        }
      }
    }
    // Reached only when the layout ID is absent from layoutIds, since every mapped index returns
    // or throws inside the switch.
    return null;
  }

  /**
   * Overload for a layout given as several root views; only the first view's tag is inspected.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the table lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: an absent ID gives 0 and skips the tag check.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // A mapped layout whose first view has no tag raises the same RuntimeException as the
      // single-view overload.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

}
