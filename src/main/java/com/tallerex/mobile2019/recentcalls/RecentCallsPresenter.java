/*
 * Binds the grouped recent-call list to a RecyclerView and manages a multi-select mode. The
 * loading flag marks selection mode: beginSelection turns it on and marks the chosen item,
 * deselectAll and resetCalls turn it off, and setCalls ignores new lists while it is on.
 * selectCall records the item later read by the contact and call accessors. Dial, menu and detail
 * requests, and selection events, are forwarded to the object passed to the constructor.
 */
package com.tallerex.mobile2019.recentcalls;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.adapters.RecentsListAdapter;
import com.tallerex.mobile2019.callbacks.CallDetailsListener;
import com.tallerex.mobile2019.calllog.CallDirection;
import com.tallerex.mobile2019.calllog.RecentCallState;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentCallsPresenter implements RecentCallsView {

    /**
     * List of calls
     */
    public final ObservableField<List<RecentCall>> calls;

    /**
     * Number of recent calls.
     */
    public final ObservableField<Integer> callCount;

    /**
     * Is selection mode active?
     */
    public ObservableBoolean loading;

    /**
     * Are all items selected or not?
     */
    public ObservableBoolean selectAll;

    /**
     * Is at least one item selected?
     */
    public ObservableBoolean hasSelection;

    /**
     * Adapter to render the RecentCalls in a recycler view
     */
    public RecentsListAdapter adapter;

    /**
     * Configuration for the RecyclerView
     */
    public LinearLayoutManager layoutManager;

    public boolean active = true;

    public ObservableBoolean autoRefresh = new ObservableBoolean(false);

    private ViewCallbacks callbacks;
    private CallActions callActions;
    private CallDetailsListener navigator;

    private RecentCall selectedCall;

    /**
     * The argument must implement ViewCallbacks, CallActions and CallDetailsListener, because it
     * fills all three fields.
     */
    public RecentCallsPresenter(com.tallerex.mobile2019.recents.RecentCallsPresenter callbacks, final Context context) {
        this.callbacks = callbacks;
        // Starts with the shared immutable empty list; setCalls replaces it rather than adding to
        // it.
        this.calls = new ObservableField<>(Collections.EMPTY_LIST);
        this.callCount = new ObservableField<>();
        this.loading = new ObservableBoolean();
        // Starts true, so the first applySelection selects every item.
        this.selectAll = new ObservableBoolean(true);
        this.hasSelection = new ObservableBoolean(false);
        this.adapter = new RecentsListAdapter(this);
        this.adapter.setHasStableIds(true);
        this.layoutManager = new LinearLayoutManager(context);
        this.layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.navigator = callbacks;
        this.callActions = callbacks;
    }

    /**
     * Sets hasSelection true as soon as one selected item is found; an empty list gives false.
     */
    private void updateHasSelection() {
        for (RecentCall call : this.calls.get()) {
            if (call.selected.get()) {
                hasSelection.set(true);
                return;
            }
        }
        hasSelection.set(false);
    }

    /**
     * Unlike the mapper's missed-call rule, a null state counts as not accepted here, and viewed
     * calls still count.
     */
    private boolean isUnanswered(final RecentCall call) {
        final com.tallerex.mobile2019.calllog.RecentCall call_ = call.lastCall;
        final boolean isAccepted = call_.getState() != null && call_.getState() == RecentCallState.ACCEPTED;
        final boolean isIncoming = call_.getDirection() != null && call_.getDirection() == CallDirection.INCOMING;

        return !isAccepted && isIncoming;
    }

    private void selectAllCalls() {
        for (RecentCall call : this.calls.get()) {
            call.selected.set(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Selected state is overwritten for every item, clearing earlier picks that aren't unanswered.
     */
    private void selectUnansweredCalls() {
        for (RecentCall call : this.calls.get()) {
            if (isUnanswered(call)) {
                call.selected.set(true);
            } else {
                call.selected.set(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        updateHasSelection();
    }

    @Override
    public boolean selectCall(RecentCall call) {
        selectedCall = call;
        return false;
    }

    @Override
    public void dialCall(com.tallerex.mobile2019.calllog.RecentCall call) {
        callActions.dial(call);
    }

    @Override
    public void showCallMenu(com.tallerex.mobile2019.calllog.RecentCall call) {
        callActions.showMenu(call);
    }

    @Override
    public void openCallDetails(com.tallerex.mobile2019.calllog.RecentCall call) {
        navigator.onOpenCallDetails(call);
    }

    @Override
    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Every accessor from here to getRawName requires a prior selectCall with a non-null item;
     * findContactNumber also needs hasContact() to be true.
     */
    public boolean hasContact() {
        return selectedCall.contact != null;
    }

    public ContactNumber findContactNumber() {
        return selectedCall.contact.findNumber(getRawName());
    }

    public Contact getContact() {
        return selectedCall.contact;
    }

    public String getContactId() {
        return selectedCall.getContactId();
    }

    public String getRawName() {
        return selectedCall.rawName;
    }

    /**
     * Collects, for each selected item, its lastCall id followed by the id of every call in its
     * group.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        for (RecentCall call : calls.get()) {
            if (call.selected.get()) {
                ids.add(call.lastCall.getCallId());
                for (com.tallerex.mobile2019.calllog.RecentCall c : call.calls) {
                    ids.add(c.getCallId());
                }
            }
        }
        return ids;
    }

    public com.tallerex.mobile2019.calllog.RecentCall getLastCall() {
        return selectedCall.lastCall;
    }

    /**
     * loading is cleared first because setCalls ignores the new list while loading is set.
     */
    public void resetCalls() {
        this.loading.set(false);
        setCalls(new ArrayList<RecentCall>());
    }

    /**
     * Leaves selection mode, unmarks every item, then tells the callbacks the selection is empty.
     */
    public void deselectAll() {
        this.loading.set(false);
        for (RecentCall call : this.calls.get()) {
            call.selected.set(false);
        }
        adapter.notifyDataSetChanged();
        hasSelection.set(false);
        callbacks.onSelectionCleared();
    }

    /**
     * Delete is requested only when at least one item is selected.
     */
    public void onDeleteClicked() {
        if (hasSelection.get()) {
            callbacks.onDeleteRequested();
        }
    }

    /**
     * Chooses all items or only unanswered ones by the selectAll flag, then refreshes
     * hasSelection.
     */
    public void applySelection() {
        if (selectAll.get()) {
            selectAllCalls();
        } else {
            selectUnansweredCalls();
        }
        updateHasSelection();
    }

    /**
     * Only flips the mode; items change on the next applySelection.
     */
    public void toggleSelectAll() {
        selectAll.set(!selectAll.get());
    }

    /**
     * While selection mode is on, incoming lists are dropped so selections stay attached to the
     * shown items.
     */
    public void setCalls(final List<RecentCall> calls) {
        if (!this.loading.get()) {
            this.calls.set(calls);
        }
    }

    /**
     * Requires selectCall first; a second call during selection mode does nothing.
     */
    public void beginSelection() {
        if (!loading.get()) {
            loading.set(true);
            selectedCall.selected.set(true);
            hasSelection.set(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands the list to the adapter only; calls and callCount are left unchanged.
     */
    public void bindCalls(final List<RecentCall> calls) {
        adapter.setItems(calls);
    }

    public void resetAdapter() {
        adapter.setItems(new ArrayList<RecentCall>());
        adapter.notifyDataSetChanged();
    }

    /**
     * Actions forwarded by dialCall and showCallMenu.
     */
    public interface CallActions {

        void dial(com.tallerex.mobile2019.calllog.RecentCall call);

        void showMenu(com.tallerex.mobile2019.calllog.RecentCall call);

    }

    /**
     * Selection events sent from deselectAll and onDeleteClicked.
     */
    public interface ViewCallbacks {
        void onSelectionCleared();

        void onDeleteRequested();
    }

}
