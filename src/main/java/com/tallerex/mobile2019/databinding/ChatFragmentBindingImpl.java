/*
 * Keeps the chat list views in step with a ChatListViewModel by recording change notices as bits
 * in dirtyFlags and applying them on the next rebind. The presenter's actionsEnabled observable
 * sits in observed slot 0 and its ChatFilterState in slot 1, and onFieldChange sends their notices
 * to handlers that set bits; setPresenter and invalidateAll set bits and request the rebind
 * directly. executeBindings takes and clears the bits under the object lock, re-reads only the
 * values those bits cover, moves the observers to the current objects and writes the views. Clicks
 * return through onItemClick, whose id picks the presenter call.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.views.BackSearchView;

/**
 * Implements Callback so the three ClickListener objects route clicks back here by id. dirtyFlags
 * bits: 0x1 actionsEnabled, 0x2 filterState replaced, 0x4 presenter replaced, 0x8 showAllChats,
 * 0x10 searchText, 0x20 nameFilter, 0x40 full invalidate.
 */
public class ChatFragmentBindingImpl extends ChatFragmentBinding implements com.tallerex.mobile2019.listeners.ClickListener.Callback {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives mapBindings array slots for views that have an id but no binding tag; the static block
     * below places llConnectionState at 6 and the toggle wrapper at 7, which is where the private
     * constructor reads them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llConnectionState, 6);
        sViewsWithIds.put(R.id.list_view_toggle_wrapper, 7);
    }

    /**
     * Root ConstraintLayout from d[0], kept so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The three click listeners are built once with ids 2, 1 and 3 and attached in executeBindings
     * to toggleButton, secondToggleButton and fab, so each id tells onItemClick which view was
     * clicked.
     */
    @NonNull
    private final View.OnClickListener mCallback4;
    @NonNull
    private final View.OnClickListener mCallback5;
    @NonNull
    private final View.OnClickListener mCallback6;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x40; every
     * read and write holds the lock on this.
     */
    private long dirtyFlags = -1L;

    public ChatFragmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns an array of 8 views, each placed by
        // its binding tag or by sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }


    private ChatFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] d) {
        // The 2 reserves observed slots for actionsEnabled (0) and filterState (1); the casts
        // follow the array order, e.g. d[4] is the RecyclerView and d[1] the second toggle.
        super(bindingComponent, root, 2, (RecyclerView) d[4],
                (BackSearchView) d[3], (FloatingActionButton) d[5], (ToggleButton) d[2],
                (LinearLayout) d[7], (View) d[6], (ToggleButton) d[1]);
        // Clears the tags that were used to find these views during mapping.
        recyclerView.setTag(null);
        searchView.setTag(null);
        fab.setTag(null);
        toggleButton.setTag(null);
        mboundView0 = (ConstraintLayout) d[0];
        this.mboundView0.setTag(null);
        secondToggleButton.setTag(null);
        // Ties this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback4 = new com.tallerex.mobile2019.listeners.ClickListener(this, 2);
        mCallback5 = new com.tallerex.mobile2019.listeners.ClickListener(this, 1);
        mCallback6 = new com.tallerex.mobile2019.listeners.ClickListener(this, 3);
        // Schedules the first full bind; without it nothing is written to the views until some
        // change sets a bit.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x40 is in each mask executeBindings tests except the
            // adapter-choice bits 0x200 and 0x400, so one pass re-reads every value and installs
            // the listeners.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int mLocalFieldId, final Object object, final int fieldId) {
        // mLocalFieldId is the slot number passed to updateRegistration. Returning true tells
        // ViewDataBinding to request a rebind.
        switch (mLocalFieldId) {
            case 0:
                return onChangeViewModelLoading((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeChatState((com.tallerex.mobile2019.chat.ChatFilterState) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoading(ObservableField<Boolean> ViewModelLoading, int fieldId) {
        // fieldId 0 is the whole-value notice an ObservableField sends from set, and any other id
        // is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChatState(com.tallerex.mobile2019.chat.ChatFilterState ChatState, int fieldId) {
        // fieldId 0 marks the whole filter state as changed, while 16, 17 and 6 are per-property
        // ids that each map to their own bit. Any other id returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
            else if (fieldId == 16) {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            else if (fieldId == 17) {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            else if (fieldId == 6) {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        return false;
    }

    @Override
    public final void onItemClick(int number, android.view.View callbackArg_0) {
        // Read once into a local so the null check and the call see the same presenter object.
        com.tallerex.mobile2019.chat.ChatListViewModel chatList = presenter;

        // Ids 2 and 1 (toggleButton and secondToggleButton) both call toggleShowAllChats, and id 3
        // (fab) calls startRefresh; with no presenter a click does nothing.
        switch (number) {
            case 2:
            {
                boolean chatListJavaLangObjectNull = false;

                chatListJavaLangObjectNull = (chatList) != (null);
                if (chatListJavaLangObjectNull) {


                    chatList.toggleShowAllChats();
                }
                break;
            }
            case 1:
            {
                boolean chatListJavaLangObjectNull = false;

                chatListJavaLangObjectNull = (chatList) != (null);
                if (chatListJavaLangObjectNull) {


                    chatList.toggleShowAllChats();
                }
                break;
            }
            case 3:
            {
                boolean chatListJavaLangObjectNull = false;

                chatListJavaLangObjectNull = (chatList) != (null);
                if (chatListJavaLangObjectNull) {


                    chatList.startRefresh();
                }
                break;
            }
        }
    }

    @Override
    public void setPresenter(@Nullable com.tallerex.mobile2019.chat.ChatListViewModel Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that property 25 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the lock, so a change that arrives while views are
        // being updated sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.tallerex.mobile2019.chat.ChatListViewModel presenter = this.presenter;
        ObservableField<Boolean> presenterLoading = null;
        boolean presenterLoadingViewModelGetJavaLangBooleanBoolean = false;
        int presenterLoadingViewModelGetJavaLangBooleanBooleanVISIBLEGONE = 0;
        int presenterLoadingViewModelGetJavaLangBooleanBooleanVISIBLEGONE5 = 0;
        com.tallerex.mobile2019.chat.ChatFilterState presenterFilterState = null;
        String presenterFilterStateSearchText = null;
        String presenterFilterStateNameFilter = null;
        boolean presenterFilterStateShowAllChats = false;
        boolean presenterFilterStateShowAllChatsTargetBoolean = false;
        int colorBuilderColor = 0;
        int colorBuilderColor0 = 0;
        SearchView.OnQueryTextListener presenterSearchListener = null;
        com.tallerex.mobile2019.chat.ChatRoomAdapter presenterFilterStatePrimaryAdapter = null;
        com.tallerex.mobile2019.chat.ChatRoomAdapter chatStateSecondaryAdapter = null;
        com.tallerex.mobile2019.chat.ChatRoomAdapter chatRoomAdapter = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x45L) != 0) {

                    if (presenter != null) {
                        // read presenter.actionsEnabled
                        presenterLoading = presenter.getActionsEnabled();
                    }
                    // Moves the slot 0 observer to the current observable, or drops it when that
                    // is null, so later set calls reach onChangeViewModelLoading.
                    updateRegistration(0, presenterLoading);


                    // read presenter.actionsEnabled.get()
                    presenterLoadingViewModelGetJavaLangBooleanBoolean = safeUnbox((presenterLoading != null) ? presenterLoading.get() : null);
                if((dirtyFlags & 0x45L) != 0) {
                    if(presenterLoadingViewModelGetJavaLangBooleanBoolean) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                        }
                        else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                        }
                }
                    // read presenter.actionsEnabled.get() ? GONE : VISIBLE
                    presenterLoadingViewModelGetJavaLangBooleanBooleanVISIBLEGONE = ((presenterLoadingViewModelGetJavaLangBooleanBoolean) ? (View.GONE) : (View.VISIBLE));
                    // read presenter.actionsEnabled.get() ? VISIBLE : GONE
                    presenterLoadingViewModelGetJavaLangBooleanBooleanVISIBLEGONE5 = ((presenterLoadingViewModelGetJavaLangBooleanBoolean) ? (View.VISIBLE) : (View.GONE));
            }
            // 0x7e means any filter-state bit, a replaced presenter or a full rebind; the filter
            // state is fetched once and shared by the three reads below.
            if ((dirtyFlags & 0x7eL) != 0) {

                    if (presenter != null) {
                        // read presenter.filterState
                        presenterFilterState = presenter.getFilterState();
                    }
                    // The slot 1 observer follows the current filter state, so its property
                    // notices reach onChangeChatState.
                    updateRegistration(1, presenterFilterState);


                // 0x56 means searchText changed, the filter state or presenter was replaced, or a
                // full rebind; 0x66 below is the same with nameFilter.
                if ((dirtyFlags & 0x56L) != 0) {


                    if (presenterFilterState != null) {
                        // read presenter.filterState.searchText
                        presenterFilterStateSearchText = presenterFilterState.getSearchText();
                    }
                }
                if ((dirtyFlags & 0x66L) != 0) {


                    if (presenterFilterState != null) {
                        // read presenter.filterState.nameFilter
                        presenterFilterStateNameFilter = presenterFilterState.getNameFilter();
                    }
                }
                // 0x4e means showAllChats changed, the filter state or presenter was replaced, or
                // a full rebind. A null filter state leaves showAllChats false.
                if ((dirtyFlags & 0x4eL) != 0) {


                    if (presenterFilterState != null) {
                        // read presenter.filterState.showAllChats
                        presenterFilterStateShowAllChats = presenterFilterState.isShowAllChats();
                    }
                if((dirtyFlags & 0x4eL) != 0) {
                    // Sets 0x400 in the local copy when showAllChats is true and 0x200 otherwise,
                    // so only the adapter that will be shown is fetched below.
                    if(presenterFilterStateShowAllChats) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                        }
                        else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                        }
                }
                    // read !(presenter.filterState.showAllChats)
                    presenterFilterStateShowAllChatsTargetBoolean = !(presenterFilterStateShowAllChats);

                        // read presenter.filterState.showAllChats ? @color/White : @color/Swyx_Blue
                        colorBuilderColor = presenterFilterStateShowAllChats ? getColorFromResource(secondToggleButton, R.color.White) : getColorFromResource(secondToggleButton, R.color.Swyx_Blue);
                    if ((dirtyFlags & 0x4eL) != 0) {
                        dirtyFlags |= presenterFilterStateShowAllChatsTargetBoolean ? 0x100L : 0x80L;
                    }
                        // read !(presenter.filterState.showAllChats) ? @color/White : @color/Swyx_Blue
                        colorBuilderColor0 = presenterFilterStateShowAllChatsTargetBoolean ? getColorFromResource(toggleButton, R.color.White) : getColorFromResource(toggleButton, R.color.Swyx_Blue);

                }
            }
            if ((dirtyFlags & 0x44L) != 0) {

                if (presenter != null) {
                    // read presenter.searchListener
                    presenterSearchListener = presenter.getSearchListener();
                }
            }
        }


        // Reached only through the bit set above, that is, when showAllChats is true.
        if ((dirtyFlags & 0x400L) != 0) {

                if (presenter != null) {
                    // read presenter.primaryAdapter
                    presenterFilterStatePrimaryAdapter = presenter.getPrimaryAdapter();
                }
        }
        // Reached when showAllChats is false, which includes a null presenter or filter state; in
        // that case the adapter stays null.
        if ((dirtyFlags & 0x200L) != 0) {

                // read presenter != null ? presenter.secondaryAdapter : null
                chatStateSecondaryAdapter = (presenter != null) ? presenter.getSecondaryAdapter() : null;
        }
        // Example: true selects the primary adapter and false the secondary; with no presenter
        // both are null and the list gets no adapter.
        if ((dirtyFlags & 0x4eL) != 0) {


                // read presenter.filterState.showAllChats ? presenter.primaryAdapter : presenter.secondaryAdapter
                chatRoomAdapter = presenterFilterStateShowAllChats ? presenterFilterStatePrimaryAdapter : chatStateSecondaryAdapter;

        }
        // Checked state and text color move as a pair. With showAllChats true, secondToggleButton
        // is checked and White while toggleButton is unchecked and blue; false swaps them, so
        // exactly one toggle is checked.
        if ((dirtyFlags & 0x4eL) != 0) {

            this.recyclerView.setAdapter(chatRoomAdapter);
            CompoundButtonBindingAdapter.setChecked(toggleButton, presenterFilterStateShowAllChatsTargetBoolean);
            toggleButton.setTextColor(colorBuilderColor0);
            CompoundButtonBindingAdapter.setChecked(secondToggleButton, presenterFilterStateShowAllChats);
            secondToggleButton.setTextColor(colorBuilderColor);
        }
        // Updated only when the presenter is replaced or on a full rebind; a null presenter
        // removes the query listener.
        if ((dirtyFlags & 0x44L) != 0) {

            this.searchView.setOnQueryTextListener(presenterSearchListener);
        }
        // The listener objects never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x40L) != 0) {

            this.fab.setOnClickListener(mCallback6);
            this.toggleButton.setOnClickListener(mCallback4);
            this.secondToggleButton.setOnClickListener(mCallback5);
        }
        // fab shows only while actionsEnabled holds true, and llConnectionState shows otherwise,
        // including a null presenter or null value, because safeUnbox turns null into false.
        if ((dirtyFlags & 0x45L) != 0) {

            this.fab.setVisibility(presenterLoadingViewModelGetJavaLangBooleanBooleanVISIBLEGONE5);
            this.llConnectionState.setVisibility(presenterLoadingViewModelGetJavaLangBooleanBooleanVISIBLEGONE);
        }
        // Runs after setChecked in the same pass, which on a ToggleButton can replace the text
        // with its on or off label.
        if ((dirtyFlags & 0x66L) != 0) {

            TextViewBindingAdapter.setText(toggleButton, presenterFilterStateNameFilter);
        }
        // secondToggleButton shows searchText; both toggle texts are null when the filter state is
        // null.
        if ((dirtyFlags & 0x56L) != 0) {

            TextViewBindingAdapter.setText(secondToggleButton, presenterFilterStateSearchText);
        }
    }
}
