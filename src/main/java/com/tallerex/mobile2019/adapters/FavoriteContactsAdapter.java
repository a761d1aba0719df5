/*
 * Shows favorite contacts in a grid whose item width is split evenly across the
 * AutofitRecyclerView's span count. onAttachedToRecyclerView reads the span count once, and
 * onCreateViewHolder uses it to size each new item. getItemId derives stable ids from either the
 * add-entry marker or the contact's first phone number.
 */
package com.tallerex.mobile2019.adapters;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.databinding.GridItemFavoriteBinding;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.SelectableContactItem;
import com.tallerex.mobile2019.views.AutofitRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteContactsAdapter extends RecyclerView.Adapter<FavoriteContactsAdapter.FavoriteViewHolder> {

    private static final AppLog LOG = AppLog.forClass(FavoriteContactsAdapter.class);

    static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        FavoriteViewHolder(View view) {
            super(view);
        }

        /**
         * Does nothing here; onCreateViewHolder creates only FavoriteContactViewHolder, whose
         * override does the binding.
         */
        public void bind(SelectableContactItem item) { }
    }

    static class FavoriteContactViewHolder extends FavoriteViewHolder {

        private final GridItemFavoriteBinding binding;

        FavoriteContactViewHolder(GridItemFavoriteBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(SelectableContactItem item) {
            binding.setContact(item);
        }
    }

    private List<SelectableContactItem> items = new ArrayList<>();

    // To adjust the width of each item accordingly
    private int spanCount;

    public FavoriteContactsAdapter() {

        // Stable ids have to be enabled before any observer registers, which the constructor
        // guarantees.
        this.setHasStableIds(true);
    }

    public SelectableContactItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        Contact contact = getItem(position).contact;

        // The add entry is recognised by its internal id and hashed from it. Every other item
        // hashes its first phone number, so two favorites with equal first numbers get the same
        // id.
        if (contact.getInternalContactId().equals("favoriteAdd")) {
            return contact.getInternalContactId().hashCode();

        } else {
            return contact.getPhoneNumbers().get(0).getPhoneNumber().hashCode();
        }
    }

    @Override
    public void onBindViewHolder(FavoriteContactsAdapter.FavoriteViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public FavoriteContactsAdapter.FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating the Layout
        GridItemFavoriteBinding binding = GridItemFavoriteBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent, false);

        // Create ViewHolder
        FavoriteViewHolder holder = new FavoriteContactViewHolder(binding);

        // Set width of item
        final DisplayMetrics metrics = holder.itemView.getContext().getResources().getDisplayMetrics();
        // Pixels divided by density give the screen width in dp, which is split by spanCount and
        // converted back. Example: 1080 px at density 3.0 with 4 spans gives 90 dp, which dpToPx
        // turns into 270 px.
        int spanWidth = (int) (metrics.widthPixels / metrics.density / spanCount);
        holder.itemView.getLayoutParams().width = dpToPx(spanWidth);

        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Take the span count from the AutofitRecyclerView once
        if (recyclerView instanceof AutofitRecyclerView && spanCount == 0) {
            // RecyclerView calls this when the adapter is set, before it creates holders, so
            // spanCount is in place for onCreateViewHolder; a later attach keeps the first value.
            spanCount = ((AutofitRecyclerView) recyclerView).getSpanCount();
        }
    }

    public void setItems(List<SelectableContactItem> items) {

        // Kept by reference, and the whole grid is redrawn through notifyDataSetChanged.
        this.items = items;

        // Update the view
        notifyDataSetChanged();
    }

    private static int dpToPx(int dp) {
        // Uses the system display density and adds 0.5 before truncating, which rounds to the
        // nearest pixel: 90 dp at 2.625 gives 236.75, which truncates to 236.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
