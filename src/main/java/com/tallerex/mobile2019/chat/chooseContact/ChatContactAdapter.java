/*
 * Holds the chat contact items behind the RecyclerView and narrows them by name through an
 * android.widget.Filter. setItems replaces both the full list and the shown list. filter passes
 * the query to a new Filter, whose result becomes visibleItems, while allItems stays the source
 * for every query. Each bound row toggles its item's selected flag on tap and reports avatar taps
 * to the listener with the contact's internal id.
 */
package com.tallerex.mobile2019.chat.chooseContact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.databinding.ChooseContactItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * When data changes call setItems to refresh the list <br />
 * Use filter method to filter contacts based on {@link android.widget.SearchView}
 */
public class ChatContactAdapter extends RecyclerView.Adapter<ChatContactAdapter.ContactViewHolder> implements Filterable {

    private static final AppLog log = AppLog.forClass(ChatContactAdapter.class);
    /**
     * Every item from the last setItems call. Filtering reads this list and never changes it.
     */
    private List<ChatContactItem> allItems;
    /**
     * The subset currently shown. Positions and the item count come from this list.
     */
    private List<ChatContactItem> visibleItems;
    private final ContactAvatarListener listener;

    ChatContactAdapter(ContactAvatarListener listener) {
        this.listener = listener;
        this.allItems = new ArrayList<>();
        this.visibleItems = new ArrayList<>();
    }

    private List<ChatContactItem> filterContacts(String query) {
        List<ChatContactItem> filteredList = new ArrayList<>();
        for (ChatContactItem item : allItems) {
            // Keeps the order of allItems and tests each item with matchesQuery.
            if (item.matchesQuery(query)) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    private List<ChatContactItem> matchingItems(CharSequence constraint) {
        String charString = constraint.toString();
        if (charString.isEmpty()) {
            // An empty query returns allItems itself, not a copy, so visibleItems then shares that
            // list.
            return allItems;
        } else {
            return filterContacts(charString);
        }
    }

    public void filter(String query) {
        getFilter().filter(query);
    }

    List<ChatContactItem> getAllItems() {
        // Returns a copy that includes items hidden by the current filter, so selections made
        // before a search still count.
        return new ArrayList<>(allItems);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        ChatContactItem contactItem = visibleItems.get(position);
        holder.bind(contactItem);

    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ChooseContactItemBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.choose_chat_contact_list_element, parent, false);
        return new ContactViewHolder(binding);
    }

    public void setItems(List<ChatContactItem> chatContactItems) {
        allItems = new ArrayList<>(chatContactItems);
        visibleItems = new ArrayList<>(chatContactItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public android.widget.Filter getFilter() {
        return new android.widget.Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the Filter's worker thread and only reads allItems.
                FilterResults filterResults = new FilterResults();
                filterResults.values = matchingItems(charSequence);
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. The cast holds because both branches of matchingItems
                // return an ArrayList.
                visibleItems = (ArrayList<ChatContactItem>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        private final ChooseContactItemBinding binding;

        ContactViewHolder(ChooseContactItemBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
        }

        void bind(ChatContactItem item) {
            binding.setChooseContact(item);
            binding.contactContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the item, not the row view. The choice therefore survives
                    // view recycling and is seen by getSelectedItems in the view model.
                    item.setSelected(!item.selected.get());
                }
            });
            binding.presenceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the contact's internal id, which the view model forwards as an avatar
                    // click.
                    listener.onAvatarClick(item.getContact().getInternalContactId());
                    log.debug("avatar click");
                }
            });
        }
    }
}
