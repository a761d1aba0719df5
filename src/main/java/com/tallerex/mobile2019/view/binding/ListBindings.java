/*
 * Binding helpers for lists: empty-list messages by contact source, an optional divider, the
 * recents adapter's filter mode and items, a progress tint, and two debug lists. The recents
 * helpers expect an adapter already set on the view and do nothing without one. The two debug
 * helpers instead create their adapter and a vertical linear layout manager on the first call, and
 * later calls reuse them.
 */
package com.tallerex.mobile2019.view.binding;

import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.adapters.RecentsListAdapter;
import com.tallerex.mobile2019.debug.LogRecyclerAdapter;
import com.tallerex.mobile2019.debug.TestResultsAdapter;
import com.tallerex.mobile2019.debug.model.TestStep;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.model.RecylerViewDividerItemDecoration;
import com.tallerex.mobile2019.recentcalls.RecentCall;

import java.util.List;

public class ListBindings {

    /**
     * Set the empty list text. In the case of LOCAL, accomodate for when the contacts access is enabled
     * or disabled
     */
    public static void setEmptyText(TextView view, ContactSource source, boolean hasContactsAccess) {
        switch (source) {
            case ALL_SOURCES:
            case SWYX:
            case SWYX_GLOBAL:
            case CHAT:
                view.setText(R.string.contacts_list_empty);
                break;
            case LOCAL:
                setTextByFlag(view, hasContactsAccess,
                        R.string.contacts_list_empty_local,
                        R.string.contacts_list_noaccess_local);
                break;
        }
    }

    public static void addDividerDecoration(RecyclerView view, int dividerStyle) {
        // Only style 1 adds the line divider; other values add nothing.
        if (dividerStyle == 1) {
            view.addItemDecoration(new RecylerViewDividerItemDecoration(ContextCompat.getDrawable(view.getContext(), R.drawable.recylerview_divider_line)));
        }
    }

    private static void setTextByFlag(TextView view, boolean condition, int trueValue, int falseValue) {
        if (condition) {
            view.setText(trueValue);
        } else {
            view.setText(falseValue);
        }
    }

    public static void setAdapterMode(RecyclerView view, boolean showAll) {
        // The cast assumes that any adapter set on this view is a RecentsListAdapter.
        RecentsListAdapter adapter = (RecentsListAdapter) view.getAdapter();
        if (adapter != null) {
            // showAll selects filter mode 1 and false selects mode 2; refresh runs after either
            // mode is set.
            if (showAll) {
                adapter.setFilterMode(1);
            } else {
                adapter.setFilterMode(2);
            }
            adapter.refresh();
        }
    }

    public static void setProgressTint(ProgressBar view, int color) {
        // MULTIPLY scales the indeterminate drawable's colours by the given value, which is a
        // colour int, not a resource id.
        view.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }


    public static void setDebugItems(RecyclerView view, List<TestStep> testStepList) {
        if (view.getAdapter() == null) {
            view.setAdapter(new TestResultsAdapter());
            view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }

        // The cast holds only if any adapter set earlier on this view is a TestResultsAdapter.
        TestResultsAdapter adapter = (TestResultsAdapter) view.getAdapter();
        adapter.setTestList(testStepList);
    }

    public static void setDebugStrings(RecyclerView view, List<String> testStepList) {
        if (view.getAdapter() == null) {
            view.setAdapter(new LogRecyclerAdapter());
            view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }

        LogRecyclerAdapter adapter = (LogRecyclerAdapter) view.getAdapter();
        adapter.setItems(testStepList);
    }

    public static void setRecentCalls(RecyclerView view, List<RecentCall> contactList) {
        RecentsListAdapter adapter = (RecentsListAdapter) view.getAdapter();
        // Without an adapter the list is dropped, so the adapter must be attached before the items
        // are bound.
        if (adapter != null) {
            adapter.setItems(contactList);
        }
    }
}
