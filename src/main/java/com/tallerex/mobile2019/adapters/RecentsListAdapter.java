/*
 * Turns a list of recent-call entries into RecyclerView rows, with date-text separator rows mixed
 * in. setItems filters the entries by filterMode and inserts a separator whenever the day of an
 * entry's last call differs from that of the previous kept entry. It then rebuilds the row list.
 * refresh repeats this from the stored input, which is how a new filter mode takes effect. The
 * runtime class of each row picks its view type, and updatePresence patches presence on existing
 * rows in place without a rebuild.
 */
package com.tallerex.mobile2019.adapters;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.calllog.CallDirection;
import com.tallerex.mobile2019.calllog.RecentCallState;
import com.tallerex.mobile2019.databinding.RecentsListItemBinding;
import com.tallerex.mobile2019.databinding.RecentsSeparatorItemBinding;
import com.tallerex.mobile2019.recentcalls.RecentCall;
import com.tallerex.mobile2019.recentcalls.RecentCallsView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Displays recent calls in a list, grouped by day with date separator rows.
 */
public class RecentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A mixed list of RecentCall rows and CharSequence separators; getItemViewType throws for
     * anything else.
     */
    private List<Object> rows = new ArrayList<>();
    /**
     * The last list passed to setItems, kept so that refresh can rebuild the rows after a filter
     * change.
     */
    private List<RecentCall> sourceItems;
    private RecentCallsView presenter;

    private int filterMode;

    public RecentsListAdapter(RecentCallsView presenter) {
        super();
        this.presenter = presenter;
        this.filterMode = FILTER_ALL;
    }

    private Object getRow(int position) {
        return rows == null ? null : rows.get(position);
    }

    public void refresh() {
        if (sourceItems != null) {
            setItems(sourceItems);
        }
    }

    public void setFilterMode(int mode) {
        // Only stored here; rows are filtered on the next setItems or refresh.
        this.filterMode = mode;
    }

    public void updatePresence(List<RecentCall> items) {
        int count = rows.size();

        for (int i = 0; i < count; ++i) {

            // Set only when a row's presence actually changes, so unchanged rows are not rebound.
            boolean needUpdate = false;

            // skip separator rows
            if (TYPE_SEPARATOR == getItemViewType(i)) {
                continue;
            }

            // only the first entry with the same number is taken into account
            for (RecentCall newestEntry : items) {
                RecentCall entry = (RecentCall) rows.get(i);
                // The first item with an equal number decides; for example, items A(111, away) and
                // B(111, online) give the row for 111 the presence away.
                if (entry.callNumber.equals(newestEntry.callNumber)) {
                    // A row whose presence is null keeps it, even if a newer entry has a presence.
                    if (entry.presence != null) {
                        if (!entry.presence.equals(newestEntry.presence)) {
                            entry.presence = newestEntry.presence;
                            needUpdate = true;
                        }
                    }
                    break;
                }
            }

            // update presence only if needed
            if (needUpdate) {
                notifyItemChanged(i);
            }
        }
    }

    public void setItems(List<RecentCall> items) {
        this.sourceItems = items;

        // build rows, inserting a date separator whenever the day changes
        List<Object> recents = new ArrayList<>();
        Calendar currentDay = Calendar.getInstance();
        // Starting at the epoch makes the first kept entry open a separator, unless it falls on
        // that same local day.
        currentDay.setTimeInMillis(0);
        for (RecentCall recent : items) {
            com.tallerex.mobile2019.calllog.RecentCall logEntry = recent.lastCall;

            // filter rows
            if (filterMode != FILTER_ALL) {
                // Any mode other than ALL or MISSED drops every entry. MISSED keeps only incoming
                // calls whose state is known and is not ACCEPTED.
                if (filterMode != FILTER_MISSED) {
                    continue;
                }
                if (logEntry.getState() == null || logEntry.getState() == RecentCallState.ACCEPTED) {
                    continue;
                }
                if (logEntry.getDirection() == null || logEntry.getDirection() != CallDirection.INCOMING) {
                    continue;
                }
            }
            Calendar day = logEntry.getStartDate();
            // Year and day of year are compared together because day of year alone repeats each
            // year. Only adjacent entries are grouped: days Mon, Mon, Sun give separator, call,
            // call, separator, call, whereas Mon, Sun, Mon give three separators.
            if (currentDay.get(Calendar.YEAR) != day.get(Calendar.YEAR) ||
                currentDay.get(Calendar.DAY_OF_YEAR) != day.get(Calendar.DAY_OF_YEAR)
            ) {
                // Relative text at day resolution, measured from the moment the rows are built, so
                // the labels stay as they are until the next rebuild.
                CharSequence dateText = DateUtils.getRelativeTimeSpanString(day.getTimeInMillis(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);
                recents.add(dateText);
                // Holds a reference to the entry's own calendar, which is only read afterwards.
                currentDay = day;
            }

            recents.add(recent);
        }

        // The old rows are replaced only after the new list is complete.
        rows.clear();
        rows.addAll(recents);

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public long getItemId(int position) {
        if (rows.get(position) instanceof RecentCall) {
            com.tallerex.mobile2019.calllog.RecentCall logEntry = ((RecentCall) rows.get(position)).lastCall;
            logEntry.getCallId();
        }

        // The id is the row's position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        final Object row = getRow(position);

        int type = TYPE_RECENT_CALL;

        if (row instanceof RecentCall) {
            type = TYPE_RECENT_CALL;
        } else if (row instanceof CharSequence) {
            type = TYPE_SEPARATOR;
        } else {
            throw new IllegalArgumentException("Unknown type");
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Object row = getRow(position);
        int type = getItemViewType(position);

        if (type == TYPE_RECENT_CALL) {
            RecentCall entry = (RecentCall) row;
            RecentItemViewHolder recentHolder = (RecentItemViewHolder) holder;
            recentHolder.binding.setRecentConversation(entry);
            // Each call row binds both its entry and the RecentCallsView passed to the
            // constructor, which all rows share.
            recentHolder.binding.setRecentCall(presenter);
        } else if (type == TYPE_SEPARATOR) {
            SeparatorViewHolder separatorViewHolder = (SeparatorViewHolder) holder;
            separatorViewHolder.binding.setText((CharSequence) row);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_RECENT_CALL) {
            // recent call row
            View tv = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recents_list_item, parent, false);

            return new RecentItemViewHolder(RecentsListItemBinding.bind(tv));
        } else if (viewType == TYPE_SEPARATOR) {
            // Should be a date separator view holder
            View tv = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recents_separator_item, parent, false);
            return new SeparatorViewHolder(RecentsSeparatorItemBinding.bind(tv));
        }

        throw new IllegalArgumentException("Unknown recents view type " + viewType + ".");
    }

    static class RecentItemViewHolder extends RecyclerView.ViewHolder {

        final RecentsListItemBinding binding;

        public RecentItemViewHolder(RecentsListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        final RecentsSeparatorItemBinding binding;

        public SeparatorViewHolder(RecentsSeparatorItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    private static final int TYPE_RECENT_CALL = 2;
    private static final int TYPE_SEPARATOR = 1;

    /**
     * Filter modes for setFilterMode; because the constants are private, callers pass the raw
     * values 1 or 2.
     */
    private static final int FILTER_ALL = 1;
    private static final int FILTER_MISSED = 2;
}
