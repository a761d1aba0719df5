/*
 * Shows the profile logo chosen by a SelectionState: executeBindings reads the state's integer
 * value and hands it to ImageBindings.loadImageResource for the logo view. setProfile marks bit 1
 * and invalidateAll sets bit 2; both fall in mask 3, so either one reloads the image on the next
 * pass. No observable fields are registered, so a later change to the state's value shows only
 * after setProfile or invalidateAll runs again.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.model.SelectionState;
import com.tallerex.mobile2019.view.binding.ImageBindings;

public class ProfileBindingImpl extends ProfileBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 and 3 are the toolbar and fragment container found by id; slots 0 and 1 hold the
     * root content layout and the logo image.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_toolbar, 2);
        sViewsWithIds.put(R.id.profile_fragment, 3);
    }

    private long mDirtyFlags = -1L;

    public ProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setProfile(SelectionState profile) {
        this.mViewModel = profile;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        final SelectionState viewModel = mViewModel;
        int intValue = 0;

        if ((dirtyFlags & 3L) != 0L) {


            // With no state bound, intValue stays 0 and that 0 is still passed to
            // loadImageResource.
            if ( (dirtyFlags & 3L)!=0L && viewModel!=null) {
                intValue = viewModel.value;
            }
        }
        if ((dirtyFlags & 3L) != 0L) {
            ImageBindings.loadImageResource(this.logoImage, intValue);
        }
    }

    private ProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches onFieldChange always returning false.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[1]
                , (FragmentContainerView) bindings[3]
                , (Toolbar) bindings[2]
        );
        this.contentLayout.setTag(null);
        this.logoImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
