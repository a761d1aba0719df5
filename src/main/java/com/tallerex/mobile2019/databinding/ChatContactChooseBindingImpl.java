/*
 * Binds the contact-chooser screen to a ChatContactListViewModel: the view model supplies the
 * contact list's adapter and the search view's query listener, and a click on the add button calls
 * its publishSelectedContacts. setViewModel marks bit 1 and invalidateAll sets bit 2 for a full
 * rebind; executeBindings takes and clears the mask under the lock, then applies only the groups
 * whose bits are set. No observable fields are registered (local field count 0, onFieldChange
 * always false), so a new adapter or listener reaches the views only after setViewModel or
 * invalidateAll.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.chooseContact.ChatContactAdapter;
import com.tallerex.mobile2019.chat.chooseContact.ChatContactListViewModel;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.views.BackSearchView;

public class ChatContactChooseBindingImpl extends ChooseContactBinding implements ClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the four views found by id to binding slots 4 to 7; slots 0 to 3 hold the root layout,
     * search view, contacts list and add button, as the private constructor's casts show.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first bind; the
     * constructor's invalidateAll then narrows it to bit 2.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout mRootLayout;
    private final View.OnClickListener mCallback;

    static {
        sViewsWithIds.put(R.id.chat_contact_choose_toolbar, 4);
        sViewsWithIds.put(R.id.chat_contact_choose_swyx_logo, 5);
        sViewsWithIds.put(R.id.coordinatorLayout, 6);
        sViewsWithIds.put(R.id.collapsing_toolbar, 7);
    }

    public ChatContactChooseBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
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

    /**
     * Reached through mCallback, the ClickListener given this binding as its callback; position
     * and view are ignored, and with no view model the click does nothing.
     */
    @Override
    public final void onItemClick(int position, View arg1) {
        final ChatContactListViewModel viewModel = mViewModel;
        boolean viewModelNotNull = (viewModel != null) ? true : false;
        if(viewModelNotNull) {
                viewModel.publishSelectedContacts();
        }
    }

    @Override
    public void setViewModel(ChatContactListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        final ChatContactListViewModel viewModel = mViewModel;
        ChatContactAdapter viewModelChatContactAdapter = null;
        SearchView.OnQueryTextListener viewModelQueryListener = null;

        // Mask 3 covers both a new view model and a full rebind, so either one re-reads the
        // adapter and query listener; with a null view model both stay null and null is set on the
        // views below.
        if ((dirtyFlags & 3L) != 0L) {
            if (viewModel != null) {
                viewModelChatContactAdapter = viewModel.getAdapter();
                viewModelQueryListener = viewModel.getQueryListener();
            }
        }
        // The click listener is final, so it is attached only on a full rebind (bit 2), not on
        // each view-model change.
        if ((dirtyFlags & 2L) != 0L) {
            this.addButton.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 3L) != 0L) {
            this.contactsList.setAdapter(viewModelChatContactAdapter);
            this.searchView.setOnQueryTextListener(viewModelQueryListener);
        }
    }

    private ChatContactChooseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (ImageView) bindings[5]
                , (Toolbar) bindings[4]
                , (RecyclerView) bindings[2]
                , (CollapsingToolbarLayout) bindings[7]
                , (BackSearchView) bindings[1]
                , (CoordinatorLayout) bindings[6]
        );
        this.addButton.setTag(null);
        this.contactsList.setTag(null);
        this.searchView.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Built before invalidateAll so the first bind pass has a listener to attach to the add
        // button.
        this.mCallback = new ClickListener(this, 1);
        invalidateAll();
    }
}
