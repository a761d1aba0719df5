/*
 * Lists contacts in a RecyclerView with stable ids that follow item object identity rather than
 * position or content. getItemId hands out ids lazily from a counter. setItems copies the incoming
 * list and keeps ids only for instances still present, so an instance that is passed in again
 * keeps its id across updates.
 */
package com.tallerex.mobile2019.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.databinding.ContactItemBinding;
import com.tallerex.mobile2019.model.ContactListItem;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactListViewHolder> {

    private static final AppLog LOG = AppLog.forClass(ContactListAdapter.class);

    private List<ContactListItem> items = new ArrayList<>();

    /**
     * Keyed by identity: two equal but distinct item objects get different ids.
     */
    private Map<ContactListItem, Long> itemIds = new IdentityHashMap<>();

    /**
     * Only ever increases, so an id dropped by setItems is never given to another item.
     */
    private long nextItemId = 0;

    static class ContactListViewHolder extends RecyclerView.ViewHolder {

        private final ContactItemBinding binding;

        ContactListViewHolder(ContactItemBinding binding) {

            super(binding.getRoot());

            this.binding = binding;
        }

        public void bind(ContactListItem items) {

            binding.setContactItem(items);
        }
    }

    public ContactListAdapter() {

        try {
            this.setHasStableIds(true);

        } catch (NullPointerException npe) {
            // Expected when run in unit tests
            LOG.error("Normal exception if unit-testing");
        }

    }

    public ContactListItem getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Assign a unique id per item instance
        ContactListItem item = getItem(position);
        // Example: the first call for item A yields 0 and for B yields 1; asking for A again
        // returns 0 from the map.
        Long id = itemIds.get(item);
        if (id == null) {
            id = nextItemId++;
            itemIds.put(item, id);
        }
        return id;
    }

    @Override
    public int getItemCount() {

        return items != null ? items.size() : 0;
    }


    @Override
    public void onBindViewHolder(ContactListViewHolder holder, int position) {

        holder.bind(getItem(position));
    }

    @Override
    public ContactListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ContactItemBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.listitem_contact,
            parent, false);

        return new ContactListViewHolder(binding);
    }


    /**
     * No notify call is made here, so the caller refreshes the RecyclerView after swapping items.
     */
    public void setItems(List<ContactListItem> items) {

        // The dataprovider is passed by reference, therefore a copy is necessary
        this.items = new ArrayList<>(items);

        // Pruning example: with A=0 and B=1 known, setItems([B, C]) keeps B at 1, drops A's entry,
        // and C gets 2 the next time its id is asked for.
        Map<ContactListItem, Long> ids = new IdentityHashMap<>();
        for (ContactListItem item : this.items) {
            Long id = itemIds.get(item);
            if (id != null) {
                ids.put(item, id);
            }
        }
        itemIds = ids;
    }
}
