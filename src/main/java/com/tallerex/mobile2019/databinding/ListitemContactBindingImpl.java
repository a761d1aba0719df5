/*
 * Keeps one contact row in step with a ContactListItem. setContactItem, the item's two observable
 * fields and invalidateAll each set a bit in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits, then updates only the views whose inputs changed. The
 * presence and image URI fields are watched through updateRegistration slots 0 and 1, so their
 * changes arrive through onFieldChange. Clicks and long clicks on the placeholder read mItem when
 * they happen, and nothing is done when no item is set.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.listeners.LongClickListener;
import com.tallerex.mobile2019.model.ContactListItem;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.view.binding.ContactTextBindings;
import com.tallerex.mobile2019.views.ContactPresenceImage;

/**
 * Binds one contact row to a ContactListItem. The bits in mDirtyFlags are 0x1 presence (slot 0),
 * 0x2 imageUri (slot 1), 0x4 a new item and 0x8 a full rebind.
 */
public class ListitemContactBindingImpl extends ContactItemBinding implements ClickListener.Callback, LongClickListener.LongCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private final View.OnClickListener mCallback1;
    private final View.OnLongClickListener mCallback2;

    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to the
     * full-rebind bit. Every read and write of it holds the lock on this binding.
     */
    private long mDirtyFlags = -1L;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps this view id to slot 5 of the array mapBindings fills, which the private
        // constructor casts to a RelativeLayout.
        sViewsWithIds.put(R.id.elem_alphabetical_list_item, 5);
    }

    public ListitemContactBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private ListitemContactBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 2, (TextView) bindings[2], (TextView) bindings[4], (ContactPresenceImage) bindings[3], (RelativeLayout) bindings[5], (LinearLayout) bindings[0], (RelativeLayout) bindings[1]);
        this.contactItemTitle.setTag(null);
        this.contactItemSubtitle.setTag(null);
        this.image.setTag(null);
        this.placeholder.setTag(null);
        this.innerLayout.setTag(null);

        setRootTag(view);

        // Both listeners are built once with this binding as their callback. The callbacks read
        // mItem only at click time, so binding a new item needs no new listeners.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new LongClickListener(this, 2);
        // Setting only the full-rebind bit makes the first pass fill every view and attach the
        // placeholder listeners.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings. An unknown slot
        // returns false, so no rebind follows.
        switch (localFieldId) {
            case 0:
                return onChangeModelPresenceObservable((ObservableField<ContactPresence>) object, fieldId);
            case 1:
                return onChangeModelImageUriObservable((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelPresenceObservable(ObservableField<ContactPresence> modelPresence, int fieldId) {
        // Field id 0 is the whole-value change an ObservableField reports on set. Returning true
        // lets the base class request a rebind, and any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelImageUriObservable(ObservableField<String> modelImageUri, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the flags under the lock keeps any change that arrives during
            // the pass: it sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ObservableField<ContactPresence> presence = null;
        ContactPresence presenceGet = null;
        ObservableField<String> imageUri = null;
        String sortKey = null;
        ContactListItem item = mItem;
        int viewVisibility = 0;
        Contact contact = null;
        String imageUriGet = null;

        // 0xd is presence, new item or full rebind; 0xc is new item or full rebind; 0xe is
        // imageUri, new item or full rebind. Each apply block below uses the same mask as the read
        // block that fills its values, so a value is always read before it is applied.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {

                if (item != null) {
                    // read item.presence
                    presence = item.presence;
                }
                // Registering on every pass moves the listener to the current item's presence
                // field. A null item gives a null field, which clears slot 0 and leaves
                // presenceGet null.
                updateRegistration(0, presence);

                if (presence != null) {
                    // read item.presence.get()
                    presenceGet = presence.get();
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                boolean selected = false;

                if (item != null) {
                    // read item.contact
                    contact = item.contact;
                    // read item.sortKey
                    sortKey = item.sortKey;
                    // read item.selected
                    selected = item.selected;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    if (selected) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // read item.selected ? View.VISIBLE : View.GONE
                viewVisibility = selected ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (item != null) {
                    // read item.imageUri
                    imageUri = item.imageUri;
                }
                // Same re-registration for slot 1. A null item or field passes a null URI to
                // setContactImageUri.
                updateRegistration(1, imageUri);

                if (imageUri != null) {
                    // read item.imageUri.get()
                    imageUriGet = imageUri.get();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.contactItemTitle, sortKey);
            ContactTextBindings.setSpannableContactName(this.contactItemSubtitle, contact);
            // The inner layout shows only for a selected item. A null item counts as unselected.
            this.innerLayout.setVisibility(viewVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ContactImageBindings.setContactImageUri(this.image, imageUriGet);
        }
        // Example: a presence change alone gives flags 0x1, which matches only the 0xd blocks.
        // Only the image's presence is redrawn, while text, visibility and image URI stay as they
        // are.
        if ((dirtyFlags & 0xdL) != 0) {
            ContactImageBindings.setContactPresence(this.image, presenceGet);
        }
        // Only the full-rebind bit attaches the listeners, since both are final fields that never
        // change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.placeholder.setOnClickListener(mCallback1);
            this.placeholder.setOnLongClickListener(mCallback2);
        }

    }

    @Override
    public final boolean onItemLongClick(int listId, View view) {
        ContactListItem callback2CastItem = mItem;
        // With no item set this returns false.
        return callback2CastItem != null ? callback2CastItem.onLongClick() : false;
    }

    @Override
    public final void onItemClick(int listId, View view) {
        ContactListItem callback1CastItem = mItem;
        if (callback1CastItem != null) {
            callback1CastItem.onClick();
        }
    }

    @Override
    public void setContactItem(ContactListItem contactItem) {
        // mItem is set outside the lock, and only the flag update is guarded. Bit 0x4 makes the
        // next pass re-register both slots on the new item's fields and refresh every item-derived
        // view.
        mItem = contactItem;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }


}
