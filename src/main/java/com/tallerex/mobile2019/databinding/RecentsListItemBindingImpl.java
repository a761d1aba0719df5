/*
 * Binds one recent-calls row to two variables: a RecentCall that holds the row's data and a
 * RecentCallsView that acts on user input. setRecentConversation marks bit 0x2, setRecentCall
 * marks 0x4 and invalidateAll marks 0x8; the single observable slot, the conversation's selected
 * flag, marks 0x1 through onFieldChange. executeBindings then redraws only the groups those bits
 * touch. Clicks and the long click go through listener objects that call back with a source id,
 * and onItemClick routes each id to one RecentCallsView action on the row's lastCall. The checkbox
 * works both ways: mCheckedCallback writes its state into selected, and a change to selected comes
 * back through slot 0 and updates the box.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.BR;
import com.tallerex.mobile2019.R;

public class RecentsListItemBindingImpl extends RecentsListItemBinding implements com.tallerex.mobile2019.listeners.ClickListener.Callback, com.tallerex.mobile2019.listeners.LongClickListener.LongCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The text wrapper has an id but no binding expression; 8 is its index in the array
        // mapBindings builds.
        sViewsWithIds.put(R.id.recents_list_item_txt_wrapper, 8);
    }

    /**
     * Each listener carries the source id it was created with, and the callback methods below
     * switch on that id: 5 for iconImage, 4 for titleText, 3 for the checkbox click, 2 for the
     * container click and 1 for the container long click.
     */
    @NonNull
    private final View.OnClickListener mCallback5;
    @NonNull
    private final View.OnClickListener mCallback3;
    @NonNull
    private final View.OnLongClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback4;
    @NonNull
    private final View.OnClickListener mCallback2;
    /**
     * Bits: 0x1 is the selected slot, 0x2 is recentConversation, 0x4 is recentCall and 0x8 is full
     * invalidation.
     */
    private long mDirtyFlags = -1L;

    public RecentsListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private RecentsListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the conversation's selected flag; the array indexes follow
        // the layout's tag numbering, and index 0 is the item container.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (com.tallerex.mobile2019.views.ContactPresenceImage) bindings[3]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.CheckBox) bindings[1]
                , (android.widget.ImageView) bindings[2]
        );
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.timeText.setTag(null);
        this.presenceImage.setTag(null);
        this.itemContainer.setTag(null);
        this.selectCheckBox.setTag(null);
        this.callIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.tallerex.mobile2019.listeners.ClickListener(this, 5);
        mCallback3 = new com.tallerex.mobile2019.listeners.ClickListener(this, 3);
        mCallback1 = new com.tallerex.mobile2019.listeners.LongClickListener(this, 1);
        mCallback4 = new com.tallerex.mobile2019.listeners.ClickListener(this, 4);
        mCallback2 = new com.tallerex.mobile2019.listeners.ClickListener(this, 2);
        // By this point all five listeners exist and the field initializer has already set
        // mCheckedCallback, so the bind scheduled here attaches non-null objects.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside the 0xb, 0xc and 0x8 masks, so a full invalidation reads both
            // variables again and reattaches the listeners.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 9 and 13 select the two variables; any other id returns false, and a value of the
        // wrong type fails the cast.
        if (9 == variableId) {
            setRecentCall((com.tallerex.mobile2019.recentcalls.RecentCallsView) variable);
        }
        else if (13 == variableId) {
            setRecentConversation((com.tallerex.mobile2019.recentcalls.RecentCall) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot; its handler marks 0x1 only for a whole-object change (BR._all),
        // which ObservableBoolean.set reports.
        switch (localFieldId) {
            case 0 :
                return onChangeContactState((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContactState(androidx.databinding.ObservableBoolean Contact, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setRecentCall(@Nullable com.tallerex.mobile2019.recentcalls.RecentCallsView RecentCall) {
        this.recentCall = RecentCall;
        synchronized(this) {
            // Marks 0x4, which only the 0xc group reads, so setting recentCall refreshes the
            // checkbox's hidden state but not the row text; the click handlers read this field
            // when they fire, so they see the new value without a rebind.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setRecentConversation(@Nullable com.tallerex.mobile2019.recentcalls.RecentCall RecentConversation) {
        this.recentConversation = RecentConversation;
        synchronized(this) {
            // Marks 0x2, which lies in both the 0xa and 0xb masks, so the row text, images and
            // checked state are all refreshed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change made during this pass is kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tallerex.mobile2019.recentcalls.RecentCall recentConversation = this.recentConversation;
        java.lang.String recentConversationRawName = null;
        int recentConversationPrimaryColorRes = 0;
        java.lang.String recentConversationTime = null;
        java.lang.String recentConversationContactImage = null;
        com.tallerex.mobile2019.domain.entity.contacts.ContactPresence recentConversationPresence = null;
        java.lang.String recentConversationDisplayName = null;
        boolean contactStateGet = false;
        com.tallerex.mobile2019.recentcalls.RecentCallsView recentCall = this.recentCall;
        int recentConversationSecondaryColorRes = 0;
        int recentConversationTertiaryColorRes = 0;
        int recentConversationCallTypeResId = 0;
        int recentConversationImageSizeXxs = 0;
        int recentConversationImageSizeXs = 0;
        boolean recentCallIsLoading = false;
        androidx.databinding.ObservableBoolean contactState = null;

        if (((dirtyFlags & 0xbL) != 0)) {
                // Plain field reads that are not observed; the 0xa mask keeps them from running
                // again when only the selected flag (0x1) changed.
                if ((dirtyFlags & 0xaL) != 0 && recentConversation != null) {
                    // read recentConversation.rawName
                    recentConversationRawName = recentConversation.rawName;
                    // read recentConversation.primaryColorRes
                    recentConversationPrimaryColorRes = recentConversation.primaryColorRes;
                    // read recentConversation.time
                    recentConversationTime = recentConversation.time;
                    // read recentConversation.contactImage
                    recentConversationContactImage = recentConversation.contactImage;
                    // read recentConversation.presence
                    recentConversationPresence = recentConversation.presence;
                    // read recentConversation.displayName
                    recentConversationDisplayName = recentConversation.displayName;
                    // read recentConversation.secondaryColorRes
                    recentConversationSecondaryColorRes = recentConversation.secondaryColorRes;
                    // read recentConversation.tertiaryColorRes
                    recentConversationTertiaryColorRes = recentConversation.tertiaryColorRes;
                    // read recentConversation.callTypeResId
                    recentConversationCallTypeResId = recentConversation.callTypeResId;
                    // read recentConversation.imageSizeXxs
                    recentConversationImageSizeXxs = recentConversation.imageSizeXxs;
                    // read recentConversation.imageSizeXs
                    recentConversationImageSizeXs = recentConversation.imageSizeXs;
                }

                // Read whenever the 0xb group runs, including a change to selected alone, because
                // both the registration and the checked value depend on it.
                if (recentConversation != null) {
                    // read recentConversation.contactState
                    contactState = recentConversation.selected;
                }
                // Moves slot 0's listener to the current conversation's selected flag, or leaves
                // the slot unwatched when the conversation or its flag is null.
                updateRegistration(0, contactState);

                // A null flag leaves contactStateGet false, so the box is set unchecked.
                if (contactState != null) {
                    // read recentConversation.contactState.get()
                    contactStateGet = contactState.get();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // A null recentCall counts as not loading.
                if (recentCall != null) {
                    // read recentCall.isLoading
                    recentCallIsLoading = recentCall.isLoading();
                }
        }
        // Listeners are attached only on full invalidation because the listener objects never
        // change; they read the current variables when they fire.
        if ((dirtyFlags & 0x8L) != 0) {
            this.iconImage.setOnClickListener(mCallback5);
            this.titleText.setOnClickListener(mCallback4);
            this.itemContainer.setOnLongClickListener(mCallback1);
            this.itemContainer.setOnClickListener(mCallback2);
            this.selectCheckBox.setOnClickListener(mCallback3);
            // Installs mCheckedCallback as the inverse listener with no plain checked-change
            // listener, so a user toggle reaches the model through onChange.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.selectCheckBox, null, mCheckedCallback);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Each view gets its text and then its color; with a null conversation the texts are
            // null and the color ids are 0.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, recentConversationTime);
            com.tallerex.mobile2019.view.binding.StatusTextBindings.setTestResultColor(this.titleText, recentConversationPrimaryColorRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, recentConversationRawName);
            com.tallerex.mobile2019.view.binding.StatusTextBindings.setTestResultColor(this.subtitleText, recentConversationSecondaryColorRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, recentConversationDisplayName);
            com.tallerex.mobile2019.view.binding.StatusTextBindings.setTestResultColor(this.timeText, recentConversationTertiaryColorRes);
            com.tallerex.mobile2019.view.binding.ContactImageBindings.setContactImageUri(this.presenceImage, recentConversationContactImage);
            com.tallerex.mobile2019.view.binding.ContactImageBindings.setContactPresence(this.presenceImage, recentConversationPresence);
            // The call-type drawable id and the two size values are passed to the adapter as read;
            // all three are 0 when the conversation is null.
            com.tallerex.mobile2019.view.binding.ContactImageBindings.loadImageResized(this.callIcon, recentConversationCallTypeResId, recentConversationImageSizeXxs, recentConversationImageSizeXs);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectCheckBox, contactStateGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Passes the negation of isLoading: while loading the adapter gets false, and when
            // recentCall is null or not loading it gets true.
            com.tallerex.mobile2019.view.binding.VisibilityBindings.setViewHidden(this.selectCheckBox, !recentCallIsLoading);
        }
    }

    @Override
    public final boolean onItemLongClick(int sourceId , android.view.View callbackArg_0) {
        com.tallerex.mobile2019.recentcalls.RecentCall recentConversation = this.recentConversation;
        com.tallerex.mobile2019.recentcalls.RecentCallsView recentCall = this.recentCall;

        boolean selectCallResult = false;
        // recentCall != null
        boolean viewModelRecentCallJavaLangObjectNull = false;
        viewModelRecentCallJavaLangObjectNull = (recentCall) != (null);
        if (viewModelRecentCallJavaLangObjectNull) {
            selectCallResult = recentCall.selectCall(recentConversation);
        }
        return selectCallResult;
    }
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Ids that match no case fall through the switch and do nothing.
        switch(sourceId) {
            // Id 5, the icon image: opens details for the conversation's lastCall, only when both
            // variables are set.
            case 5: {
                com.tallerex.mobile2019.recentcalls.RecentCall recentConversation = this.recentConversation;
                com.tallerex.mobile2019.recentcalls.RecentCallsView recentCall = this.recentCall;
                // recentConversation != null
                boolean recentConversationJavaLangObjectNull = false;
                // recentCall != null
                boolean viewModelRecentCallJavaLangObjectNull = false;

                viewModelRecentCallJavaLangObjectNull = (recentCall) != (null);
                recentConversationJavaLangObjectNull = (recentConversation) != (null);
                if (viewModelRecentCallJavaLangObjectNull && recentConversationJavaLangObjectNull) {
                    recentCall.openCallDetails(recentConversation.lastCall);
                }
                break;
            }
            // Id 3, the checkbox click: needs only recentCall, since onDataChanged takes no row
            // data.
            case 3: {
                // recentCall != null
                boolean viewModelRecentCallJavaLangObjectNull = false;
                com.tallerex.mobile2019.recentcalls.RecentCallsView recentCall = this.recentCall;

                viewModelRecentCallJavaLangObjectNull = (recentCall) != (null);
                if (viewModelRecentCallJavaLangObjectNull) {
                    recentCall.onDataChanged();
                }
                break;
            }
            // Id 4, the title text: shows the menu for lastCall when both variables are set.
            case 4: {
                com.tallerex.mobile2019.recentcalls.RecentCall recentConversation = this.recentConversation;
                com.tallerex.mobile2019.recentcalls.RecentCallsView recentCall = this.recentCall;
                // recentConversation != null
                boolean recentConversationJavaLangObjectNull = false;
                // recentCall != null
                boolean viewModelRecentCallJavaLangObjectNull = false;

                viewModelRecentCallJavaLangObjectNull = (recentCall) != (null);
                recentConversationJavaLangObjectNull = (recentConversation) != (null);
                if (viewModelRecentCallJavaLangObjectNull && recentConversationJavaLangObjectNull) {
                    recentCall.showCallMenu(recentConversation.lastCall);
                }
                break;
            }
            // Id 2, the row container: dials lastCall when both variables are set.
            case 2: {
                com.tallerex.mobile2019.recentcalls.RecentCall recentConversation = this.recentConversation;
                com.tallerex.mobile2019.recentcalls.RecentCallsView recentCall = this.recentCall;
                // recentConversation != null
                boolean recentConversationJavaLangObjectNull = false;
                // recentCall != null
                boolean viewModelRecentCallJavaLangObjectNull = false;

                viewModelRecentCallJavaLangObjectNull = (recentCall) != (null);
                recentConversationJavaLangObjectNull = (recentConversation) != (null);
                if (viewModelRecentCallJavaLangObjectNull && recentConversationJavaLangObjectNull) {
                    recentCall.dialCall(recentConversation.lastCall);
                }
                break;
            }
        }
    }

    // Writes the checkbox state back into the conversation's contact state.
    private androidx.databinding.InverseBindingListener mCheckedCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the variable at the moment of the change, so a conversation set after binding
            // receives the write.
            com.tallerex.mobile2019.recentcalls.RecentCall recentConversation = RecentsListItemBindingImpl.this.recentConversation;
            // recentConversation.contactState
            androidx.databinding.ObservableBoolean contactState = null;
            // recentConversation != null
            boolean recentConversationJavaLangObjectNull = false;
            // recentConversation.contactState != null
            boolean recentConversationContactStateJavaLangObjectNull = false;
            // selectCheckBox.isChecked()
            boolean selectCheckBoxIsChecked = false;

            // The checkbox state is read first and written only when the conversation and its
            // selected flag both exist, so otherwise a toggle leaves the model unchanged; setting
            // the flag notifies slot 0, which marks 0x1 and binds the box again to the same value.
            selectCheckBoxIsChecked = selectCheckBox.isChecked();
            recentConversationJavaLangObjectNull = (recentConversation) != (null);
            if (recentConversationJavaLangObjectNull) {
                contactState = recentConversation.selected;
                recentConversationContactStateJavaLangObjectNull = (contactState) != (null);
                if (recentConversationContactStateJavaLangObjectNull) {
                    contactState.set(selectCheckBoxIsChecked);
                }
            }
        }
    };
}
