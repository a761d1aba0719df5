/*
 * RecyclerView adapter that shows log strings through a data-binding row layout. setItems replaces
 * the whole list, and each row's id is its position.
 */
package com.tallerex.mobile2019.debug;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.databinding.DebugLogItemBinding;

import java.util.ArrayList;
import java.util.List;

public class LogRecyclerAdapter extends RecyclerView.Adapter<LogRecyclerAdapter.LogViewHolder> {
    private List<String> logLines;

    public LogRecyclerAdapter() {
        super();
        // With getItemId returning the position, an id follows a row's position rather than a
        // particular line.
        setHasStableIds(true);
        logLines = new ArrayList<>();
    }

    static class LogViewHolder extends RecyclerView.ViewHolder {
        private DebugLogItemBinding binding;

        public LogViewHolder(DebugLogItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(String item) {
            binding.setText(item);
        }
    }
    public String getItem(int position) {
        return logLines.get(position);
    }

    @Override
    public void onBindViewHolder(LogViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLogItemBinding binding = DebugLogItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new LogViewHolder(binding);
    }

    public void setItems(List<String> newItems) {
        if (newItems != null) {
            // The caller's list is kept, not copied, so later changes to it show after the next
            // notify; null keeps the current list.
            logLines= newItems;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        Log.d("integration tests", "getItemCount()");
        return logLines.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
