/*
 * RecyclerView adapter that lists a scenario's test steps, binding each TestStep object to a row;
 * setTestList swaps in a new list.
 */
package com.tallerex.mobile2019.debug;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.databinding.DebugTestListItemBinding;
import com.tallerex.mobile2019.debug.model.TestStep;

import java.util.ArrayList;
import java.util.List;

public class TestResultsAdapter extends RecyclerView.Adapter<TestResultsAdapter.ResultViewHolder> {
    private List<TestStep> items;

    /**
     * Starts empty so getItemCount returns 0 before any list is set.
     */
    public TestResultsAdapter() {
        Log.d("integration tests", "ResultsRecyclerAdapter()");
        items = new ArrayList<>();
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        DebugTestListItemBinding binding;

        ResultViewHolder(DebugTestListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The step object itself is bound, so the row layout reads its fields directly.
         */
        public void bind(TestStep item) {
            binding.setData(item);
        }
    }

    public TestStep getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugTestListItemBinding binding = DebugTestListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ResultViewHolder(binding);
    }

    public void setTestList(List<TestStep> steps) {
        Log.d("integration tests", "setTestList");
        // A null list is ignored and the old steps stay shown; otherwise the caller's list is kept
        // by reference and every row is rebound.
        if (steps != null) {
            items = steps;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        Log.d("integration tests", "getItemCount()");
        return items.size();
    }
}
