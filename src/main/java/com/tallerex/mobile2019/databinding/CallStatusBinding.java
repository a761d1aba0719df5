/*
 * Binds one CharSequence to the TextView inside a two-view separator layout. setText stores the
 * value, sets bit 0x1 and asks for a rebind, and invalidateAll sets bit 0x2. executeBindings later
 * takes and clears those bits under the lock and writes the text when either bit is set. No
 * observable fields are tracked, so the view changes only after a setText or invalidateAll call.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CallStatusBinding extends RecentsSeparatorItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-work bits guarded by synchronized(this): 0x1 means the text changed and 0x2 means a
     * full rebind.
     */
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }


    public CallStatusBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 2 slots: index 0 is the LinearLayout and index 1 is its
        // TextView, in the order the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private CallStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (TextView) bindings[1]
        );
        // -1 marks every bit pending until invalidateAll replaces it with 0x2 at the end of this
        // constructor.
        this.dirtyFlags = -1;
        this.separatorLayout.setTag(null);
        this.separatorText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // The bits are assigned, not ORed, so earlier bits are replaced by 0x2. The text is
            // still rebound because executeBindings tests the mask 0x3.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setText(CharSequence Text) {
        this.mText = Text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setText that arrives during the
            // pass sets a fresh bit and gets its own pass instead of being erased.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.CharSequence Text = mText;

        // 0x3 covers both the setText bit and the full-rebind bit. For example, the 0x2 left by
        // the constructor binds the text even before setText has run, and the text is null at that
        // point.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.separatorText, Text);
        }
    }
}
