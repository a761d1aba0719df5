/*
 * Holds the observable state for a contact details screen and owns two adapters, one for the
 * contact's numbers and one for recent calls. The constructor builds both adapters with empty
 * lists. It also wires the recents adapter's selection and click events through to
 * selectionCallback and recentClickListener. Callers feed data in through setNumbers and
 * setRecentCalls, while selection queries and commands go straight to the recents adapter. The
 * delegate has to be assigned before setNumbers, because it is copied onto the items at that
 * moment.
 */
package com.tallerex.mobile2019.model;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.tallerex.mobile2019.adapters.ContactDetailsAdapter;
import com.tallerex.mobile2019.adapters.RecentContactsAdapter;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.favorites2.RecentCallClickListener;
import com.tallerex.mobile2019.favorites2.GroupCallback;
import com.tallerex.mobile2019.favorites2.Refreshable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactDetailsViewModel {

    /**
     * Starts with an empty Contact rather than null, so setNumbers can check chat support before a
     * real contact is set.
     */
    public ObservableField<Contact> contact = new ObservableField<>(new Contact());
    public ObservableField<String> fullName;
    public ObservableField<ContactPresence> presence;
    public ObservableField<String> title;
    public ObservableField<String> subtitle;
    public ObservableField<String> status;
    public ObservableField<String> email;
    public ObservableBoolean isLoading;
    public ContactDetailsMode detailsMode = ContactDetailsMode.UNDEFINED;
    /**
     * Set by setRecentCalls from the recent-call list, not from the number list.
     */
    public ObservableBoolean isRecentsEmpty;
    /**
     * Copied onto every item in setNumbers; items passed in earlier keep the delegate they had
     * then.
     */
    public transient ContactNumberItem.ContactNumberDelegate delegate;
    public transient ContactDetailsAdapter numberAdapter;
    public transient RecentContactsAdapter recentsAdapter;
    public transient GroupCallback selectionCallback;
    public transient RecentCallClickListener recentClickListener;
    public transient Refreshable refreshable;

    public ContactDetailsViewModel() {
        fullName = new ObservableField<>( );
        presence = new ObservableField<>( );
        title = new ObservableField<>( );
        subtitle = new ObservableField<>( );
        email = new ObservableField<>( );
        isLoading = new ObservableBoolean( false );
        isRecentsEmpty = new ObservableBoolean( false );
        status = new ObservableField<>( );

        initAdapters();
    }

    private void initAdapters( ) {
        numberAdapter = new ContactDetailsAdapter();
        numberAdapter.setItems( new ArrayList<ContactNumberItem>() );

        recentsAdapter = new RecentContactsAdapter( );
        // Starts empty, so the recents adapter has a list even before setRecentCalls runs.
        recentsAdapter.setContacts( new ArrayList<ContactIdentity>() );

        // These callbacks read selectionCallback and recentClickListener only when they fire, so both
        // must be assigned before the user selects or taps.
        recentsAdapter.setSelectionListener( new RecentContactsAdapter.SelectionListener() {
                @Override
                public void onSelectionCountChanged( int selectionCount ) {
                    selectionCallback.onCountChanged( selectionCount );
                }

                @Override
                public void onSelectionModeChanged( boolean selectionMode ) {
                    selectionCallback.onEnabledChanged( selectionMode );
                }
            } );
        recentsAdapter.setClickListener( new RecentContactsAdapter.OnContactClickListener() {
                @Override
                public void onContactClick( RecentCall contact ) {
                    recentClickListener.onRecentCallClicked( contact );
                }
            } );

    }

    /**
     * Selection state lives in the recents adapter; this and the other selection methods only
     * forward to it.
     */
    public HashSet<Integer> getSelectedIds() {
        return recentsAdapter.getSelectedIds();
    }

    public boolean isSelectionMode() {
        return recentsAdapter.isSelectionMode();
    }

    /**
     * This and refresh both redraw the number adapter only; the recents list is not touched.
     */
    public void refreshNumbers() {
        numberAdapter.notifyDataSetChanged();
    }

    public void selectAll() {
        recentsAdapter.selectAll();
    }

    /**
     * Appends a chat entry to the caller's own list when the contact supports chat, so the list
     * must be mutable. Example: two numbers for a chat-capable contact give three adapter items,
     * the last with a null number and enabled true.
     */
    public void setNumbers( List<ContactNumberItem> items ) {
        if (this.contact.get() != null) {
            if (this.contact.get().supportsChat()) {
                ContactNumberItem chatEntry = new ContactNumberItem();
                chatEntry.enabled = true;
                items.add( chatEntry );
            }
        }
        // Runs after the chat entry is added, so that entry gets the delegate too.
        for (ContactNumberItem item : items) {
            item.delegate = this.delegate;
        }

        numberAdapter.setItems( items );
    }

    @Override
    public String toString() {
        return "ContactDetailsViewModel{" +
                "contact=" + contact.toString() +
                ", detailsMode=" + detailsMode +
                ", fullName=" + fullName.get() +
                '}';
    }

    /**
     * recentCalls must not be null. The empty flag follows this list.
     */
    public void setRecentCalls( List<ContactIdentity> recentCalls ) {
        recentsAdapter.setContacts( recentCalls );
        isRecentsEmpty.set( recentCalls.isEmpty( ) );
    }

    public void setSelectionMode( boolean selection ) {
        recentsAdapter.setSelectionMode( selection );
    }

    /**
     * Applies pending updates
     */
    public void refresh() {
        numberAdapter.notifyDataSetChanged();
    }


}
