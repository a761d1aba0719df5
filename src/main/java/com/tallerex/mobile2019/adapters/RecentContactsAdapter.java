/*
 * Shows contacts in a RecyclerView and tracks a multi-selection of their ids. A long press on a
 * row while nothing is selected selects that row and turns on selection mode, which reveals a
 * checkbox on every row. From then on, checkbox changes add or remove ids and report the new count
 * to the SelectionListener. Leaving selection mode clears the set, and plain row clicks are
 * forwarded to the click listener as the contact's source call.
 */
package com.tallerex.mobile2019.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.databinding.ContactDetailsBinding;
import com.tallerex.mobile2019.model.ContactIdentity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * RecyclerView adapter for recent contacts.
 * It may operate in selection mode. see #setSelectionListener
 */
public class RecentContactsAdapter extends RecyclerView.Adapter<RecentContactsAdapter.RecentContactViewHolder> {
    public interface SelectionListener {
        /**
         * Called whenever selected contacts count changes
         *
         * @param selectedCount number of currently selected contacts
         */
        void onSelectionCountChanged(int selectedCount);

        /**
         * Called whenever selection mode changes,
         * in order to let owner adjust visibility of additional controls
         *
         * @param newMode new selection mode
         */
        void onSelectionModeChanged(boolean newMode);
    }

    public interface OnContactClickListener {
        void onContactClick(RecentCall contact);
    }

    private List<ContactIdentity> contacts = new ArrayList<>();

    /**
     * Selected contact ids; because this is a set, selecting the same contact twice counts once.
     */
    private HashSet<Integer> selectedIds = new HashSet<>();
    private boolean selectionMode = false;
    private SelectionListener selectionListener = null;

    private OnContactClickListener clickListener = null;

    class RecentContactViewHolder extends RecyclerView.ViewHolder {
        private final ContactDetailsBinding binding;

        private RecentContactViewHolder(ContactDetailsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(ContactIdentity contact) {
            binding.setItem(contact);

            CheckBox checkBox = binding.selectCheckBox;
            // The listener is replaced before setChecked, so any callback that setChecked triggers
            // on a recycled view updates this contact. Since the checked state comes from
            // selectedIds, the set itself stays unchanged.
            checkBox.setOnCheckedChangeListener((view, checked) -> onCheckedChanged(contact, view, checked));
            if (selectionMode) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(selectedIds.contains(contact.id));
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same in both modes.
                checkBox.setVisibility(View.INVISIBLE);
            }
        }

        private void onCheckedChanged(ContactIdentity contact, CompoundButton view, boolean checked) {
            if (checked) {
                selectedIds.add(contact.id);
            } else {
                selectedIds.remove(contact.id);
            }
            notifySelectionCount();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean onLongClick(int position, View view) {
        // Only the first long press acts; once any id is selected it returns false, leaving the
        // press unconsumed.
        if (selectedIds.isEmpty()) {
            ContactIdentity contact = contacts.get(position);
            // first long click starts selection
            selectedIds.add(contact.id);
            // Selecting before entering the mode makes the rebind that follows show this row as
            // checked.
            setSelectionMode(true);
            notifySelectionCount();
            return true;
        }
        return false;
    }

    private void onItemClicked(ContactIdentity contact, View view) {
        if (clickListener != null) {
            // The listener receives the RecentCall behind the contact, not the ContactIdentity.
            clickListener.onContactClick(contact.source);
        }
    }

    private void notifySelectionCount() {
        if (selectionListener != null) {
            selectionListener.onSelectionCountChanged(selectedIds.size());
        }
    }

    public ContactIdentity getContact(int contactIdx) {
        // Throws for an index outside the list.
        return contacts.get(contactIdx);
    }

    public HashSet<Integer> getSelectedIds() {
        // Returns the live set, so changes made by the caller alter the selection without any
        // listener being called.
        return selectedIds;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }


    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(RecentContactViewHolder holder, int position) {
        final ContactIdentity contact = getContact(position);

        holder.bind(contact);

        // The long-click lambda keeps the position from bind time, while the click lambda keeps
        // the contact object.
        holder.itemView.setOnLongClickListener(view -> onLongClick(position, view));
        holder.itemView.setOnClickListener(view -> onItemClicked(contact, view));
    }

    @Override
    public RecentContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater _inflater = LayoutInflater.from(parent.getContext());
        ContactDetailsBinding binding = DataBindingUtil.inflate(_inflater, R.layout.elem_contact_details_recents_element, parent, false);
        return new RecentContactViewHolder(binding);
    }

    public void selectAll() {
        for (ContactIdentity c : this.contacts) {
            // Does not turn selection mode on; checkboxes only appear if the mode is already on.
            selectedIds.add(c.id);
        }

        notifySelectionCount();
        notifyDataSetChanged();
    }

    /**
     * Toggle the selection mode
     *
     * @param selection new selection mode, true to enter selection mode, false to leave selection mode
     */
    public void setSelectionMode(boolean selection) {
        this.selectionMode = selection;

        // When leaving the mode, the steps run in this order: clear the set and report a count of
        // 0, rebind all rows, then report the mode change.
        if (!selection) {
            // clear all selections
            selectedIds.clear();
            notifySelectionCount();
        }

        notifyDataSetChanged();

        if (selectionListener != null) {
            selectionListener.onSelectionModeChanged(selection);
        }
    }

    /**
     * Register the selection listener. It receives notification of selection count
     * changes and selection mode changes
     *
     * @param listener selection state listener, null if no listener
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setClickListener(OnContactClickListener l) {
        this.clickListener = l;
    }

    public void setContacts(List<ContactIdentity> contacts) {
        // The list is kept by reference and nothing is notified, so the caller must refresh the
        // view.
        this.contacts = contacts;
    }
}
