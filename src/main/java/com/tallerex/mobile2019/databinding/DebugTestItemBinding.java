/*
 * Binds a test-step model to a list row made of two text views inside a linear layout. setData
 * stores the step and sets bit 0x2, a change to the step's state observable sets bit 0x1 through
 * onFieldChange, and invalidateAll sets bit 0x4. Each setter only marks bits and requests a
 * rebind. executeBindings then takes and clears the bits under the lock and updates only the views
 * whose inputs changed. The state drives colour and label on the title view and colour on the
 * subtitle view, while the step's title text goes into the subtitle view.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallerex.mobile2019.BR;

public class DebugTestItemBinding extends com.tallerex.mobile2019.databinding.DebugTestListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, so the first pass refreshes all views. The bits are 0x1 for the
     * state observable, 0x2 for the step and 0x4 for a full refresh.
     */
    private long dirtyFlags = -1L;

    public DebugTestItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the container, 1 the subtitle view and 2 the title view,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DebugTestItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 holds the step's state field.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The tags were only needed by mapBindings to find these views, so they are cleared once
        // the views are held.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 13, the same id setData announces, is accepted. Any other id returns false, so
        // the caller can tell that the variable does not belong to this layout.
        if (13 == variableId) {
            setData((com.tallerex.mobile2019.debug.model.TestStep) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing, because a full refresh makes the finer bits
                // redundant and 0x4 falls inside every mask executeBindings tests.
                dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataState((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataState(androidx.databinding.ObservableInt DataState, int fieldId) {
        // Only a whole-value notification (BR._all) marks the state dirty; notifications for a
        // specific field id return false and change nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setData(@Nullable com.tallerex.mobile2019.debug.model.TestStep Data) {
            this.data = Data;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Announces the change to callbacks registered on this binding, then schedules
        // executeBindings.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the same lock the setters use means a change arriving
            // during the pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        // data
        com.tallerex.mobile2019.debug.model.TestStep data = this.data;
        // data.state
        androidx.databinding.ObservableInt dataState = null;
        // data.title
        java.lang.String dataTitle = null;
        // data.state.get()
        int dataStateInt = 0;

        // 0x7 means any change. The state is read again even when only the step changed, because a
        // new step brings a different state observable.
        if ((dirtyFlags & 0x7L) != 0) {


                // The title depends only on the step or a full refresh (0x6), so a bare state
                // change (0x1) skips it.
                if ((dirtyFlags & 0x6L) != 0) {
                    if (data != null) {
                        // read data.title
                        dataTitle = data.title;
                    }
                }
                if (data != null) {
                    // read data.state
                    dataState = data.state;
                }
                // Moves slot 0 to the current state observable, or drops it when the step or its
                // state is null; dataStateInt then stays 0.
                updateRegistration(0, dataState);
                if (dataState != null) {
                    // read data.state.get()
                    dataStateInt = dataState.get();
                }
        }
        // Example: a state change alone leaves dirtyFlags at 0x1. Since 0x1 & 0x7 is nonzero, the
        // colours and label are reapplied; since 0x1 & 0x6 is zero, the subtitle text is left as
        // it was.
        if ((dirtyFlags & 0x7L) != 0) {

            com.tallerex.mobile2019.view.binding.StatusTextBindings.setTestResultColor(this.titleText, dataStateInt);
            com.tallerex.mobile2019.view.binding.StatusTextBindings.setTestResultLabel(this.titleText, dataStateInt);
            com.tallerex.mobile2019.view.binding.StatusTextBindings.setTestResultColor(this.subtitleText, dataStateInt);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, dataTitle);
        }
    }
}
