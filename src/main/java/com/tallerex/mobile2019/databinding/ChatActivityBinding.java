/*
 * Binds the chat screen's layout onto the four views held by ContactToolbarBinding: the root
 * layout, the toolbar, the fragment container and the presence image. The layout has no variables
 * or observables, so the dirty flag only records that a pass is pending, and executeBindings just
 * clears it.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.R;

public class ChatActivityBinding  extends com.tallerex.mobile2019.databinding.ContactToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The three views with ids take indices 1 to 3 of the array mapBindings fills; index 0 is
        // the root, which is why the array size below is 4.
        sViewsWithIds.put(R.id.chat_toolbar, 1);
        sViewsWithIds.put(R.id.profile_image, 2);
        sViewsWithIds.put(R.id.fragment_container, 3);
    }

    public ChatActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChatActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, since nothing is observed. Index 3 is the container and index 2
        // the presence image, so the casts follow the parent's parameter order rather than index
        // order.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (com.tallerex.mobile2019.views.ContactPresenceImage) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; with a single bit in use there is nothing to merge.
                mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
