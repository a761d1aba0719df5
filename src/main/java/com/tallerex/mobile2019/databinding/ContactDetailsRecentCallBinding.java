/*
 * Shows one recent call in a contact-details row. setItem stores a ContactIdentity and marks bit
 * 0x1; invalidateAll marks bit 0x2. executeBindings copies the item's name and email into the two
 * text views and passes its kind and state to CallIconBindings to set the avatar image.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.model.CallDirection;
import com.tallerex.mobile2019.model.CallResult;
import com.tallerex.mobile2019.model.ContactIdentity;
import com.tallerex.mobile2019.view.binding.CallIconBindings;

public class ContactDetailsRecentCallBinding  extends com.tallerex.mobile2019.databinding.ContactDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The check box has no binding expression, so it is found by id at index 4, and its tag is
        // not cleared below.
        sViewsWithIds.put(R.id.contact_details_recent_call_selected_check_box, 4);
    }

    public ContactDetailsRecentCallBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ContactDetailsRecentCallBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observables are registered, so later edits to the item's fields only appear after
        // another setItem or invalidateAll.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        this.nameText.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(ContactIdentity item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactIdentity Item = item;
        // Mask 0x3 covers both bits, so either a new item or an invalidate rewrites all three
        // views.
        long itemDirty = dirtyFlags & 0x3L;
        java.lang.String itemName = null;
        java.lang.String itemEmail = null;
        CallResult itemState;
        CallDirection itemKind;

        // With a null item every value stays null: both texts are cleared and setCallIcon receives
        // null kind and state. Example: an item named Ann with an email shows Ann as the name and
        // the email as the detail.
        if (itemDirty != 0 && Item != null) {
            itemEmail = Item.email;
            itemName = Item.name;
            itemState = Item.state;
            itemKind = Item.kind;
        } else {
            itemEmail = null;
            itemState = null;
            itemKind = null;
        }
        if (itemDirty != 0) {
            TextViewBindingAdapter.setText(this.nameText, itemName);
            CallIconBindings.setCallIcon(this.avatarImage, itemKind, itemState);
            TextViewBindingAdapter.setText(this.detailText, itemEmail);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
