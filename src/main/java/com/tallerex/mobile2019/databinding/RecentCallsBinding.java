/*
 * Drives the recent-calls screen from a RecentCallsPresenter. setViewModel and the six observables
 * it exposes mark bits in dirtyFlags, the base class schedules a rebind, and executeBindings
 * snapshots the bits, re-reads only the values whose group bit is set and writes them to the
 * toggles, buttons, list, progress bar and empty-state views. Every group mask includes 0x40 and
 * 0x80, so a new presenter or a full invalidate refreshes everything. Clicks take the opposite
 * path, from five ClickListeners through onItemClick to presenter methods chosen by listener id.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.adapters.RecentsListAdapter;
import com.tallerex.mobile2019.recentcalls.RecentCall;
import com.tallerex.mobile2019.recentcalls.RecentCallsPresenter;
import com.tallerex.mobile2019.view.binding.ButtonBindings;
import com.tallerex.mobile2019.view.binding.ListBindings;
import com.tallerex.mobile2019.view.binding.ToastBindings;

import java.util.List;

/**
 * Binding for the recent-calls fragment. Pending work is kept as a bit mask: 0x1 to 0x20 are the
 * six observed fields (registration slots 0 to 5), 0x40 is a new viewModel and 0x80 is a full
 * invalidate. It implements Callback so that all five click listeners route back into onItemClick
 * by id.
 */
public class RecentCallsBinding extends com.tallerex.mobile2019.databinding.FragmentRecentsBinding implements com.tallerex.mobile2019.listeners.ClickListener.Callback {

    // Bindings
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings finds all eleven views through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // Views
    private final androidx.appcompat.widget.AppCompatImageButton moreButton;
    private final android.widget.Button missedCallsButton;
    private final android.widget.Button recentCallsButton;
    private final android.widget.LinearLayout missedCallsLayout;
    private final android.widget.LinearLayout recentCallsLayout;
    private final android.widget.TextView emptyText;

    // Listeners
    private final android.view.View.OnClickListener onClickListener5;
    /**
     * Each listener is built with the id onItemClick switches on: 1 for filterToggle, 2 for
     * editToggle, 3 for recentCallsButton, 4 for missedCallsButton and 5 for moreButton.
     */
    private final android.view.View.OnClickListener onClickListener1;
    private final android.view.View.OnClickListener onClickListener2;
    private final android.view.View.OnClickListener onClickListener3;
    private final android.view.View.OnClickListener onClickListener4;

    // Dirty flags
    private long dirtyFlags = -1L;

    /**
     * Binding constructor
     *
     * @param bindingComponent the binding component
     * @param root             the view to bind to
     */
    public RecentCallsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array has eleven entries, indices 0 to 10, one per view of the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    /**
     * Private constructor
     *
     * @param bindingComponent the binding component
     * @param root             the view to bind to
     * @param bindings         the binding objects
     */
    private RecentCallsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local field slots back the six updateRegistration calls in executeBindings; slot
        // numbers must stay 0 to 5 to match the onFieldChange switch.
        super(bindingComponent, root, 6, (android.widget.ToggleButton) bindings[2], (android.widget.LinearLayout) bindings[1], (android.widget.ToggleButton) bindings[3], (android.widget.ProgressBar) bindings[10], (androidx.recyclerview.widget.RecyclerView) bindings[8]);

        // Each tag is cleared once mapBindings has used it to locate the view.
        filterToggle.setTag(null);
        this.emptyLayout.setTag(null);
        recentCallsLayout = (android.widget.LinearLayout) bindings[0];
        recentCallsLayout.setTag(null);
        missedCallsLayout = (android.widget.LinearLayout) bindings[4];
        missedCallsLayout.setTag(null);
        recentCallsButton = (android.widget.Button) bindings[5];
        recentCallsButton.setTag(null);
        missedCallsButton = (android.widget.Button) bindings[6];
        missedCallsButton.setTag(null);
        moreButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[7];
        moreButton.setTag(null);
        emptyText = (android.widget.TextView) bindings[9];
        emptyText.setTag(null);
        editToggle.setTag(null);
        progressBar.setTag(null);
        recentsList.setTag(null);
        setRootTag(root);

        // Listeners are created once and reused; executeBindings attaches them only when bit 0x80
        // is set.
        onClickListener5 = new com.tallerex.mobile2019.listeners.ClickListener(this, 5);
        onClickListener1 = new com.tallerex.mobile2019.listeners.ClickListener(this, 1);
        onClickListener2 = new com.tallerex.mobile2019.listeners.ClickListener(this, 2);
        onClickListener3 = new com.tallerex.mobile2019.listeners.ClickListener(this, 3);
        onClickListener4 = new com.tallerex.mobile2019.listeners.ClickListener(this, 4);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit remains, including the all-ones start value before the first
            // pass.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x80 is part of every group mask, so the full pass covers
            // any field bits this overwrites.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1 << n, so slot 0 sets 0x1 and slot 5 sets 0x20. A true result tells the
        // base class to schedule a rebind; an unknown slot returns false and changes nothing.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelMissed((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelCount((ObservableField) object, fieldId);
            case 2:
                return onChangeViewModelEmpty((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModelCalls((ObservableField) object, fieldId);
            case 4:
                return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeViewModelRecent((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelRecent(ObservableBoolean ViewModelRecent, int fieldId) {
        // Observable fields report their changes with field id 0; any other id is ignored, so no
        // bit is set and no rebind follows.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        return true;
    }

    private boolean onChangeViewModelCount(ObservableField<Integer> ViewModelCount, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onChangeViewModelEmpty(ObservableBoolean ViewModelEmpty, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        return true;
    }

    private boolean onChangeViewModelCalls(ObservableField<List<RecentCall>> ViewModelCalls, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        return true;
    }

    private boolean onChangeViewModelLoading(ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        return true;
    }

    private boolean onChangeViewModelMissed(ObservableBoolean ViewModelMissed, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Executes the binding operations.
     */
    @Override
    protected void executeBindings() {

        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change that lands during this pass
        // sets fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Variables
        boolean autoRefresh = false;
        boolean callsEmpty = false;
        boolean missedCalls = false;
        boolean hasSelection = false;
        boolean recentSelected = false;
        boolean emptyTextShown = false;

        // State
        ObservableBoolean viewModelAutoRefresh = null;
        ObservableField<Integer> viewModelCallCount = null;
        ObservableField<List<RecentCall>> viewModelCalls = null;
        ObservableBoolean viewModelHasSelection = null;
        ObservableBoolean viewModelLoading = null;
        ObservableBoolean viewModelRecent = null;
        RecentCallsPresenter viewModel = this.viewModel;
        RecentsListAdapter executeViewModelAdapter = null;
        LinearLayoutManager executeViewModelLayoutManager = null;
        List<RecentCall> executeViewModelCalls = null;
        boolean executeViewModelActive = false;
        boolean executeViewModelLoading = false;

        // Values
        int textFilterRecColor = 0;
        String textEmptyRecText = null;
        int textEditToggleTextColor = 0;
        // Visibility defaults are 0, which equals View.VISIBLE, so a view whose block skips its
        // assignment stays visible; recentsList relies on this when its list is not empty.
        int visEmptyTextVis = 0;
        int visRecentsListVis = 0;
        Integer intCallCount = null;
        int visMissedCallsVis = 0;
        int visProgress_barVis = 0;
        int visEmpty_layoutVis = 0;

        // Data binding
        if ((dirtyFlags & 0xffL) != 0) {

            // Read variables
            if ((dirtyFlags & 0xc0L) != 0) {

                // Adapter, layout manager and the active flag are plain fields, not observables,
                // so they are re-read only for a new presenter or a full invalidate.
                if (viewModel != null) {
                    executeViewModelAdapter = viewModel.adapter;
                    executeViewModelLayoutManager = viewModel.layoutManager;
                    executeViewModelActive = viewModel.active;
                }
            }
            // Mask 0xc1 is slot 0's bit plus the presenter and invalidate bits. With a null
            // presenter the slot is registered with null and autoRefresh stays false, which hides
            // the progress bar.
            if ((dirtyFlags & 0xc1L) != 0) {

                if (viewModel != null) {
                    viewModelAutoRefresh = viewModel.autoRefresh;
                }

                // Read data
                updateRegistration(0, viewModelAutoRefresh);
                if (viewModelAutoRefresh != null) {
                    autoRefresh = viewModelAutoRefresh.get();
                }

                // Bits above 0xff are set only in this local copy; they never reach the field,
                // which was zeroed above.
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (autoRefresh) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if (autoRefresh) {
                    visProgress_barVis = android.view.View.VISIBLE;
                } else {
                    visProgress_barVis = android.view.View.GONE;
                }
            }
            // intCallCount stays null when there is no presenter or the field holds null, and that
            // null still reaches ToastBindings below.
            if ((dirtyFlags & 0xc2L) != 0) {

                if (viewModel != null) {
                    viewModelCallCount = viewModel.callCount;
                }

                // Read data
                updateRegistration(1, viewModelCallCount);
                if (viewModelCallCount != null) {
                    intCallCount = viewModelCallCount.get();
                }
            }
            // Slot 2 (bit 0x4) holds the loading observable, which alone decides both emptyLayout
            // and missedCallsLayout.
            if ((dirtyFlags & 0xc4L) != 0) {

                if (viewModel != null) {
                    viewModelLoading = viewModel.loading;
                }

                // Read data
                updateRegistration(2, viewModelLoading);
                if (viewModelLoading != null) {
                    executeViewModelLoading = viewModelLoading.get();
                }

                if ((dirtyFlags & 0xc4L) != 0) {
                    if (executeViewModelLoading) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // The two layouts always take opposite states: loading true gives
                // missedCallsLayout VISIBLE and emptyLayout GONE, and false gives the reverse.
                if (executeViewModelLoading) {
                    visMissedCallsVis = android.view.View.VISIBLE;
                } else {
                    visMissedCallsVis = android.view.View.GONE;
                }
                if (executeViewModelLoading) {
                    visEmpty_layoutVis = android.view.View.GONE;
                } else {
                    visEmpty_layoutVis = android.view.View.VISIBLE;
                }
            }
            // Mask 0xc9 adds bit 0x1 to the calls bit 0x8 because emptyText also depends on
            // autoRefresh; either change reaches this block, so callsEmpty is known when emptyText
            // is computed.
            if ((dirtyFlags & 0xc9L) != 0) {

                if (viewModel != null) {
                    viewModelCalls = viewModel.calls;
                }

                // Read data
                updateRegistration(3, viewModelCalls);
                if (viewModelCalls != null) {
                    executeViewModelCalls = viewModelCalls.get();
                }
                // A null list counts as not empty, so callsEmpty stays false and the list stays
                // visible.
                if (executeViewModelCalls != null) {
                    callsEmpty = executeViewModelCalls.isEmpty();
                }

                if ((dirtyFlags & 0xc9L) != 0) {
                    if (callsEmpty) {
                        // Bit 0x800 marks an empty list; it gates the autoRefresh re-read that
                        // follows this block.
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // Mask 0xc8 leaves out 0x1: list visibility depends only on the calls list, not on
                // autoRefresh.
                if ((dirtyFlags & 0xc8L) != 0) {
                    if (callsEmpty) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                    if (callsEmpty) {
                        visRecentsListVis = android.view.View.GONE;
                    }
                }
            }
            // Slot 4 (bit 0x10) holds hasSelection, which feeds only the tint of moreButton.
            if ((dirtyFlags & 0xd0L) != 0) {

                if (viewModel != null) {
                    viewModelHasSelection = viewModel.hasSelection;
                }

                // Read data
                updateRegistration(4, viewModelHasSelection);
                if (viewModelHasSelection != null) {
                    hasSelection = viewModelHasSelection.get();
                }
            }
            // Slot 5 (bit 0x20) holds selectAll; recentSelected drives the two toggles, the
            // empty-text string and the list's adapter mode.
            if ((dirtyFlags & 0xe0L) != 0) {

                if (viewModel != null) {
                    viewModelRecent = viewModel.selectAll;
                }

                // Read data
                updateRegistration(5, viewModelRecent);
                if (viewModelRecent != null) {
                    recentSelected = viewModelRecent.get();
                }

                if ((dirtyFlags & 0xe0L) != 0) {
                    if (recentSelected) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x100000L;
                    }
                }
                // filterToggle turns white when recentSelected is true; editToggle below takes the
                // opposite state.
                textFilterRecColor = getColorFromResource(filterToggle, recentSelected ? R.color.White : R.color.Swyx_Blue);
                // With recentSelected true the empty text reads as no recent calls, otherwise as
                // no missed calls.
                if (recentSelected) {
                    textEmptyRecText = emptyText.getResources().getString(R.string.no_recent_calls_text);
                } else {
                    textEmptyRecText = emptyText.getResources().getString(R.string.no_missed_calls_text);
                }

                // Read data
                missedCalls = !recentSelected;

                // missedCalls is the negation of recentSelected, so editToggle is checked exactly
                // when filterToggle is not.
                if ((dirtyFlags & 0xe0L) != 0) {
                    if (missedCalls) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if (missedCalls) {
                    textEditToggleTextColor = getColorFromResource(editToggle, R.color.White);
                } else {
                    textEditToggleTextColor = getColorFromResource(editToggle, R.color.Swyx_Blue);
                }
            }
        }

        // The empty text is only shown while the list is empty and the progress bar is hidden
        if ((dirtyFlags & 0x800L) != 0) {

            // This re-read matters when only the calls bit 0x8 is set. Example: a new empty list
            // with autoRefresh true skips the 0xc1 block, so autoRefresh still holds its false
            // default; without reading it here the empty text would show beside the running
            // progress bar.
            if (viewModel != null) {
                viewModelAutoRefresh = viewModel.autoRefresh;
            }

            // Read data
            updateRegistration(0, viewModelAutoRefresh);
            if (viewModelAutoRefresh != null) {
                autoRefresh = viewModelAutoRefresh.get();
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (autoRefresh) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // Example: an empty list with autoRefresh false gives emptyTextShown true and
            // emptyText VISIBLE, while autoRefresh true gives GONE.
            emptyTextShown = !autoRefresh;
        }
        if ((dirtyFlags & 0xc9L) != 0) {

            // A non-empty list forces the empty text off whatever autoRefresh holds; for an empty
            // list the 0x800 block above has already set the value.
            if (!callsEmpty) {
                emptyTextShown = false;
            }

            if ((dirtyFlags & 0xc9L) != 0) {
                if (emptyTextShown) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if (emptyTextShown) {
                visEmptyTextVis = android.view.View.VISIBLE;
            } else {
                visEmptyTextVis = android.view.View.GONE;
            }
        }

        // Generate UI
        if ((dirtyFlags & 0xe0L) != 0) {

            // Generate Binding
            CompoundButtonBindingAdapter.setChecked(filterToggle, recentSelected);
            // These writes run only for bit 0x20, a new presenter or a full invalidate, so a
            // change to another observable never resets the toggles' checked state.
            filterToggle.setTextColor(textFilterRecColor);
            TextViewBindingAdapter.setText(emptyText, textEmptyRecText);
            CompoundButtonBindingAdapter.setChecked(editToggle, missedCalls);
            editToggle.setTextColor(textEditToggleTextColor);
            ListBindings.setAdapterMode(recentsList, recentSelected);
        }
        // Listeners, the progress tint and the list divider depend on neither the presenter nor an
        // observable, so they are applied only when 0x80 is set, not on setViewModel.
        if ((dirtyFlags & 0x80L) != 0) {

            // Generate Binding
            filterToggle.setOnClickListener(onClickListener1);
            recentCallsButton.setOnClickListener(onClickListener3);
            missedCallsButton.setOnClickListener(onClickListener4);
            moreButton.setOnClickListener(onClickListener5);
            editToggle.setOnClickListener(onClickListener2);
            int colBlue = getColorFromResource(progressBar, R.color.Swyx_Blue);
            ListBindings.setProgressTint(progressBar, colBlue);
            ListBindings.addDividerDecoration(recentsList, 1);
        }
        if ((0xc4L & dirtyFlags) != 0) {

            // Generate Binding
            this.emptyLayout.setVisibility(visEmpty_layoutVis);
            missedCallsLayout.setVisibility(visMissedCallsVis);
        }
        // Runs each time callCount changes, and also on a new presenter or full invalidate,
        // passing the current count, which may be null.
        if ((0xc2L & dirtyFlags) != 0) {

            // Generate Binding
            ToastBindings.showToast(recentCallsLayout, intCallCount);
        }
        if ((0xd0L & dirtyFlags) != 0) {

            // Generate Binding
            ButtonBindings.setButtonTint(moreButton, hasSelection);
        }
        // Shares mask 0xc9 with the computation above, so visEmptyTextVis is always computed
        // before it is written here.
        if ((dirtyFlags & 0xc9L) != 0) {

            // Generate Binding
            emptyText.setVisibility(visEmptyTextVis);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Generate Binding
            progressBar.setVisibility(visProgress_barVis);
        }
        // Adapter, fixed-size flag and layout manager are reapplied together, each possibly null
        // or false when there is no presenter.
        if ((dirtyFlags & 0xc0L) != 0) {

            // Generate Binding
            recentsList.setAdapter(executeViewModelAdapter);
            recentsList.setHasFixedSize(executeViewModelActive);
            recentsList.setLayoutManager(executeViewModelLayoutManager);
        }
        // Runs when the calls list changes but not when only autoRefresh does, matching the 0xc8
        // mask used for visRecentsListVis.
        if ((dirtyFlags & 0xc8L) != 0) {

            // Generate Binding
            ListBindings.setRecentCalls(recentsList, executeViewModelCalls);
            // setRecentCalls receives null when calls is unset.
            recentsList.setVisibility(visRecentsListVis);
        }
    }

    /**
     * Listener implementation.
     *
     * @param buttonView The view that has been clicked.
     * @param fieldId    The id of the listener that fired.
     */
    @Override
    public final void onItemClick(int fieldId, View buttonView) {

        RecentCallsPresenter viewModel;
        boolean isViewModel;
        // Ids 1 and 2 both call toggleSelectAll; 3 calls deselectAll, 4 applySelection and 5
        // onDeleteClicked. A click with no presenter set, or an id outside 1 to 5, does nothing.
        switch (fieldId) {
            case 1:
                viewModel = this.viewModel;
                isViewModel = viewModel != null;
                if (isViewModel) {
                    viewModel.toggleSelectAll();
                }
                break;

            case 2:
                viewModel = this.viewModel;
                isViewModel = viewModel != null;
                if (isViewModel) {
                    viewModel.toggleSelectAll();
                }
                break;

            case 3:
                viewModel = this.viewModel;
                isViewModel = viewModel != null;
                if (isViewModel) {
                    viewModel.deselectAll();
                }
                break;

            case 4:
                viewModel = this.viewModel;
                isViewModel = viewModel != null;
                if (isViewModel) {
                    viewModel.applySelection();
                }
                break;

            case 5:
                viewModel = this.viewModel;
                isViewModel = viewModel != null;
                if (isViewModel) {
                    viewModel.onDeleteClicked();
                }
                break;
        }
    }

    /**
     * Sets the view model presenter
     */
    @Override
    public void setViewModel(RecentCallsPresenter viewModel) {
        // Bit 0x40 is in every group mask, so the next pass re-reads every presenter value and
        // moves all six registrations to the new presenter's observables; the click listeners stay
        // attached because they read this.viewModel at click time.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
}
