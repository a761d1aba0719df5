/*
 * Binds a ContactsViewModel to the contact search screen: a search view, a source spinner, a
 * member list, its text, a container, an action area and a progress bar. It subclasses
 * GroupDetailsBinding, passing it the mapped views and implementing setGroup. Four observables of
 * the model (isListVisible, contactsSource, isEmptyMessageVisible, isFetchProgressVisible) each
 * own a slot and a dirty bit from 0x1 to 0x8; the model variable uses 0x10 and a full invalidate
 * 0x20. Callbacks and the setter set bits under synchronized(this), and executeBindings takes and
 * clears them, rereads the affected values and writes only the views that depend on them.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.views.BackSearchView;

/**
 * Suppresses the unchecked casts from Object to ObservableField types in onFieldChange.
 */
@SuppressWarnings("unchecked")
public class ContactSearchBinding extends GroupDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collapsing_toolbar, 8);
        sViewsWithIds.put(R.id.elem_alphabetical_list, 9);
    }
    @NonNull
    private final ProgressBar progressBar;

    public ContactSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ContactSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observable slots, matching ids 0 to 3 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[6]
            , (RecyclerView) bindings[5]
            , (CollapsingToolbarLayout) bindings[8]
            , (BackSearchView) bindings[2]
            , (Spinner) bindings[1]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[0]
            );
        // Only the tagged views have their tags cleared; the views in slots 8 and 9, found by id,
        // are passed on unchanged.
        this.listContainer.setTag(null);
        this.titleText.setTag(null);
        this.actionsLayout.setTag(null);
        this.membersRecyclerView.setTag(null);
        this.searchView.setTag(null);
        this.filterSpinner.setTag(null);
        this.footerLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[7];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask in executeBindings (0x30 to 0x38), so one bit rereads
                // everything and also applies the tint.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; executeBindings resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("RedundantIfStatement")
    private boolean onSourcesChange(ObservableField<ContactSource> Sources, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("RedundantIfStatement")
    private boolean onQueryChange(ObservableBoolean Query, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("RedundantIfStatement")
    private boolean onFilterChange(ObservableBoolean Filter, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("RedundantIfStatement")
    private boolean onHasItemsChange(ObservableBoolean HasItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by slot: 0 isListVisible, 1 contactsSource, 2 isEmptyMessageVisible, 3
        // isFetchProgressVisible, matching updateRegistration in executeBindings. Go by the slot,
        // not by the handler name.
        switch (localFieldId) {
            case 0 :
                return onHasItemsChange((ObservableBoolean) object, fieldId);
            case 1 :
                return onSourcesChange((ObservableField<ContactSource>) object, fieldId);
            case 2 :
                return onQueryChange((ObservableBoolean) object, fieldId);
            case 3 :
                return onFilterChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }


    @Override
    public void setGroup(@Nullable com.tallerex.mobile2019.model.ContactsViewModel Group) {
        // The model is stored before bit 0x10 is set. Every read mask includes 0x10, so a new
        // model rereads the adapter, both listeners and all four observables.
        this.mGroup = Group;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so changes made during the pass set fresh
        // bits for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tallerex.mobile2019.adapters.ContactListAdapter GroupContactRecyclerViewAdapter = null;
        android.widget.AdapterView.OnItemSelectedListener GroupContactsSourceSelectedListener = null;
        int listContainerAndroidVisibility = 0;
        com.tallerex.mobile2019.model.ContactsViewModel Group = mGroup;
        boolean hasItemsGet = false;
        boolean queryGet = false;
        int actionsLayoutAndroidVisibility = 0;
        boolean groupContactsEnabledGet = false;
        int listContainerAndroidVisibilityAndroidVisibilityInvisible = 0;
        android.widget.SearchView.OnQueryTextListener GroupSearchQueryChangeListener = null;
        com.tallerex.mobile2019.domain.entity.contacts.ContactSource sourcesGet = null;
        androidx.databinding.ObservableBoolean hasItems = null;
        androidx.databinding.ObservableField<com.tallerex.mobile2019.domain.entity.contacts.ContactSource> sources = null;
        androidx.databinding.ObservableBoolean query = null;
        androidx.databinding.ObservableBoolean filter = null;
        boolean filterGet = false;

        // 0x3f covers all six input bits.
        if ((dirtyFlags & 0x3fL) != 0) {


            // The adapter and both listeners are plain fields, reread only on a model change or a
            // full invalidate; a null model leaves them null.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (Group != null) {
                        // read Group.contactRecyclerViewAdapter
                        GroupContactRecyclerViewAdapter = Group.contactRecyclerViewAdapter;
                        // read Group.contactsSourceSelectedListener
                        GroupContactsSourceSelectedListener = Group.contactsSourceSelectedListener;
                        // read Group.searchQueryChangeListener
                        GroupSearchQueryChangeListener = Group.searchQueryChangeListener;
                    }
            }


            // Example: isListVisible true sets bit 0x200 and makes membersRecyclerView VISIBLE;
            // false or a null field sets 0x100 and GONE.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (Group != null) {
                        // read Group.isListVisible
                        hasItems = Group.isListVisible;
                    }
                    updateRegistration(0, hasItems);


                    if (hasItems != null) {
                        // read Group.isListVisible.get()
                        hasItemsGet = hasItems.get();
                    }
                // The high bits set here and in the blocks below only record which branch was
                // taken in the local copy; no view-update mask below tests them.
                if((dirtyFlags & 0x31L) != 0) {
                    if(hasItemsGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read Group.isListVisible.get() ? View.VISIBLE : View.GONE
                    listContainerAndroidVisibilityAndroidVisibilityInvisible = ((hasItemsGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


            // localContactsEnabled is a plain boolean read next to the observed source, so a
            // change to it alone does not trigger a rebind. It is picked up when contactsSource
            // changes, when the model is set, or on invalidate.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (Group != null) {
                        // read Group.localContactsEnabled
                        groupContactsEnabledGet = Group.localContactsEnabled;
                        // read Group.sources
                        sources = Group.contactsSource;
                    }
                    updateRegistration(1, sources);


                    if (sources != null) {
                        // read Group.sources.get()
                        sourcesGet = sources.get();
                    }
            }


            // isEmptyMessageVisible true shows listContainer; otherwise, including with no model,
            // it is GONE.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (Group != null) {
                        // read Group.query
                        query = Group.isEmptyMessageVisible;
                    }
                    updateRegistration(2, query);


                    if (query != null) {
                        // read Group.query.get()
                        queryGet = query.get();
                    }
                if((dirtyFlags & 0x34L) != 0) {
                    if(queryGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read Group.query.get() ? View.VISIBLE : View.GONE
                    listContainerAndroidVisibility = ((queryGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


            // isFetchProgressVisible true shows actionsLayout; otherwise it is GONE.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (Group != null) {
                        // read Group.filter
                        filter = Group.isFetchProgressVisible;
                    }
                    updateRegistration(3, filter);


                    if (filter != null) {
                        // read Group.filter.get()
                        filterGet = filter.get();
                    }
                if((dirtyFlags & 0x38L) != 0) {
                    if(filterGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read Group.filter.get() ? View.VISIBLE : View.GONE
                    actionsLayoutAndroidVisibility = ((filterGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each write is gated by the same mask as the reads it uses, so, for example, a
        // contactsSource change (0x2) only reruns setEmptyText.
        if ((dirtyFlags & 0x34L) != 0) {

            this.listContainer.setVisibility(listContainerAndroidVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The text for titleText is chosen by ListBindings.setEmptyText from the current
            // source and the local-contacts flag; a null model passes null and false.
            com.tallerex.mobile2019.view.binding.ListBindings.setEmptyText(this.titleText, sourcesGet, groupContactsEnabledGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.actionsLayout.setVisibility(actionsLayoutAndroidVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.membersRecyclerView.setVisibility(listContainerAndroidVisibilityAndroidVisibilityInvisible);
        }
        // When these values are null, the calls clear the previous adapter and listeners from the
        // views.
        if ((dirtyFlags & 0x30L) != 0) {

            this.membersRecyclerView.setAdapter(GroupContactRecyclerViewAdapter);
            this.searchView.setOnQueryTextListener(GroupSearchQueryChangeListener);
            this.filterSpinner.setOnItemSelectedListener(GroupContactsSourceSelectedListener);
        }
        // Only a full invalidate or the initial all-ones value sets 0x20, so the tint is applied
        // once and not on model changes.
        if ((dirtyFlags & 0x20L) != 0) {

            com.tallerex.mobile2019.view.binding.ListBindings.setProgressTint(this.progressBar, getColorFromResource(this.progressBar, R.color.Swyx_Blue));
        }
    }
    // One bit per observed field and variable; all bits set forces a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
