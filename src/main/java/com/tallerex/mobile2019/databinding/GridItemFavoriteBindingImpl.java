/*
 * Keeps a favourite-contact grid cell in step with a SelectableContactItem: the item's contact,
 * favourite flag and nickname are read when the item is replaced, while its imageUri and presence
 * are ObservableFields the binding subscribes to, so their changes redraw just the image or
 * presence badge. Observable changes and setContact set bits in mDirtyFlags under the lock;
 * executeBindings takes and clears the mask, then runs only the groups whose masks intersect it.
 * Clicks and long clicks on the cell go back through this binding to the item's onClicked and
 * onLongClicked.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.listeners.LongClickListener;
import com.tallerex.mobile2019.model.SelectableContactItem;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.view.binding.ContactTextBindings;
import com.tallerex.mobile2019.views.ContactPresenceImage;

/**
 * Dirty bits: 1 is imageUri (slot 0), 2 is presence (slot 1), 4 means the item was replaced, 8
 * means a full rebind.
 */
public class GridItemFavoriteBindingImpl extends GridItemFavoriteBinding implements ClickListener.Callback, LongClickListener.LongCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * All bits set until the constructor's invalidateAll replaces them with 8.
     */
    private long mDirtyFlags = -1L;

    private final View.OnClickListener mCallback;
    private final View.OnLongClickListener mLongCallback;

    public GridItemFavoriteBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: slot 0 holds the
        // item's imageUri field and slot 1 its presence field; true means the binding marked
        // itself dirty.
        switch (localFieldId) {
            case 0: {
                return onChangeImageUri((ObservableField<String>) object, fieldId);
            }
            case 1: {
                return onChangeContactPresence((ObservableField<ContactPresence>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeImageUri(ObservableField<String> ViewModelImageUri, int fieldId) {
        // Only field id 0, an observable value change, marks the image URI dirty. Other ids return
        // false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as the image URI handler, but marks bit 2, so only the presence group (mask 14)
     * reruns.
     */
    private boolean onChangeContactPresence(ObservableField<ContactPresence> ViewModelpresence, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when no item is bound, so the long click is reported as not handled; otherwise
     * the item's own answer is returned.
     */
    @Override
    public final boolean onItemLongClick(int position, View arg1) {
        final SelectableContactItem viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel != null) ? true : false;
        boolean handled = false;
        if (viewModelNotNull) {
            {
                handled = viewModel.onLongClicked();
            }
        }
        return handled;
    }

    @Override
    public final void onItemClick(int position, View arg1) {
        final SelectableContactItem viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel != null) ? true : false;
        if(viewModelNotNull) {
                viewModel.onClicked();
        }
    }

    /**
     * Bit 4 reruns the contact, image and presence groups (masks 12, 13, 14) but not the listener
     * group, which only bit 8 triggers.
     */
    @Override
    public void setContact(SelectableContactItem contact) {
        this.mViewModel = contact;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String viewModelNickname = null;
        String viewModelImageUriGet = null;
        Contact viewModelContact = null;
        ContactPresence viewModelPresenceGet = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        final SelectableContactItem viewModel = mViewModel;
        ObservableField<String> viewModelImageUri = null;
        boolean viewModelFavorite = false;
        ObservableField<ContactPresence> viewModelPresence = null;

        // Example: a presence update sets only bit 2; 2 & 15 is nonzero, 2 & 12 and 2 & 13 are
        // zero, 2 & 14 is nonzero, so just the presence field is re-read, re-registered and pushed
        // to the image view.
        if ((dirtyFlags & 15L) != 0L) {


            if ((dirtyFlags & 12L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.contact
                    viewModelContact = viewModel.contact;
                    // read viewModel.favorite
                    viewModelFavorite = viewModel.favorite;
                    // read viewModel.nickname
                    viewModelNickname = viewModel.nickname;
                }
            }
            // Mask 13 is 8+4+1. The imageUri value goes to setContactImageUri.
            if ((dirtyFlags & 13L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.imageUri
                    viewModelImageUri = viewModel.imageUri;
                }
                // Re-registering moves the slot 0 listener to the current item's field, so after
                // setContact the old item's imageUri no longer marks this binding dirty; with no
                // field the URI passed on is null.
                updateRegistration(0, viewModelImageUri);
                viewModelImageUriGet = (viewModelImageUri != null) ? viewModelImageUri.get() : null;
            }
            if ((dirtyFlags & 14L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.presence
                    viewModelPresence = viewModel.presence;
                }
                updateRegistration(1, viewModelPresence);
                viewModelPresenceGet = (viewModelPresence != null) ? viewModelPresence.get() : null;
            }
        }
        if ((dirtyFlags & 12L) != 0L) {
            // With no item, the name is set from a null contact with favorite false, and the
            // nickname text is null.
            ContactTextBindings.setMultilineContactName(this.primaryText, viewModelContact, viewModelFavorite);
            TextViewBindingAdapter.setText(this.secondaryText, viewModelNickname);
        }
        if ((dirtyFlags & 13L) != 0L) {
            ContactImageBindings.setContactImageUri(this.presenceImage, viewModelImageUriGet);
        }
        if ((dirtyFlags & 14L) != 0L) {
            ContactImageBindings.setContactPresence(this.presenceImage, viewModelPresenceGet);
        }
        // The listeners are final fields, so they are attached once per full rebind rather than on
        // each item change.
        if ((dirtyFlags & 8L) != 0L) {
            this.itemLayout.setOnClickListener(mCallback);
            this.itemLayout.setOnLongClickListener(mLongCallback);
        }
    }

    private GridItemFavoriteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves the two observable slots used by onFieldChange; there is no
        // id table here, so all four views come from slots 0 to 3 as cast below.
        super(bindingComponent, root, 2
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (ContactPresenceImage) bindings[1]
                , (LinearLayout) bindings[0]
        );
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.presenceImage.setTag(null);
        this.itemLayout.setTag(null);
        setRootTag(root);
        // Both listeners are given this binding as their callback, the object that implements
        // onItemClick and onItemLongClick.
        this.mCallback = new ClickListener(this, 1);
        this.mLongCallback = new LongClickListener(this, 2);
        invalidateAll();
    }
}
