/*
 * Shows a contact's numbers in a RecyclerView, using one layout for plain rows and an action
 * layout for the last row when that item is enabled. getItemViewType chooses the type,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the item to
 * whichever holder it received. setItems swaps the list without notifying the RecyclerView, so
 * callers trigger the refresh themselves.
 */
package com.tallerex.mobile2019.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.databinding.ElemContactDetailsActionListElementBinding;
import com.tallerex.mobile2019.databinding.ContactDetailBinding;
import com.tallerex.mobile2019.model.ContactNumberItem;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContactNumberItem> items = new ArrayList<>();

    static class ContactDetailsViewHolder extends RecyclerView.ViewHolder {
        private final ContactDetailBinding binding;

        private ContactDetailsViewHolder(ContactDetailBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(ContactNumberItem contactItem) {
            binding.setContact(contactItem);
        }
    }

    static class ContactDetailsActionViewHolder extends RecyclerView.ViewHolder {
        private final ElemContactDetailsActionListElementBinding binding;

        private ContactDetailsActionViewHolder(ElemContactDetailsActionListElementBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(ContactNumberItem contactItem) {
            binding.setContact(contactItem);
        }
    }


    public ContactNumberItem getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<ContactNumberItem> items) {
        // Stores the caller's list by reference, so later changes to that list show up here too.
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever items move; this class does not enable
        // stable ids.
        return position;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be type 2, and only when it is enabled. Example: with three items
        // and items[2].enabled true, positions 0 and 1 give 1 and position 2 gives 2; if items[2]
        // is disabled, all three give 1.
        if (position == items.size()-1 && getItem(position).enabled) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactNumberItem contactItem = getItem(position);

        if (holder instanceof  ContactDetailsViewHolder) {
            ((ContactDetailsViewHolder) holder).bind(contactItem);
        } else if (holder instanceof ContactDetailsActionViewHolder) {
            ((ContactDetailsActionViewHolder) holder).bind(contactItem);
        } else {
            // onCreateViewHolder produces only these two holder classes, so this branch is reached
            // only for a holder this adapter did not create.
            throw new IllegalArgumentException("wrong holder type");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 2, not just 1, gets the plain layout.
        if (viewType != 2) {

            ContactDetailBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.elem_contact_details_list_element,
                parent, false);

            return new ContactDetailsViewHolder(binding);
        } else {
            ElemContactDetailsActionListElementBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.elem_contact_details_action_list_element,
                parent, false);

            return new ContactDetailsActionViewHolder(binding);
        }
    }
}
