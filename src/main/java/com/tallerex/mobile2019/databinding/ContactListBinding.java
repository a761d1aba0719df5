/*
 * Binds a FavoritesModel to the favorites list screen. setListModel and the change callbacks of
 * three observable fields set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits, rereads only the affected model values, and pushes visibility,
 * adapter, listener and tint values onto the views. Every read and write of mDirtyFlags happens
 * inside synchronized(this), because model changes and the rebind pass can run at different times.
 * The constructor maps and untags the views, creates the two click listeners, and only then calls
 * invalidateAll to force the first full bind; clicks from the back button and title text return
 * through onItemClick with flags 1 and 2.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.model.SelectableContactItem;
import com.tallerex.mobile2019.views.AutofitRecyclerView;

import java.util.List;

/**
 * Dirty bits: 0x1 favorites list, 0x2 addFavoriteEnabled, 0x4 selectNumberEnabled, 0x8 the model
 * variable, 0x10 a full invalidate. Every view-update mask in executeBindings includes 0x10, so
 * one invalidate refreshes everything.
 */
public class ContactListBinding extends ContactListBindingBase implements ClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.TextView emptyText;
    private final android.view.View.OnClickListener backListener;
    private final android.view.View.OnClickListener searchListener;

    public ContactListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indexes 0 to 6. The private constructor casts each slot to the view type it
        // expects, so a slot holding a different view type fails with ClassCastException.
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ContactListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots, matching ids 0 to 2 used by updateRegistration and
        // onFieldChange below.
        super(bindingComponent, root, 3
            , (RelativeLayout) bindings[1]
            , (ImageButton) bindings[2]
            , (AutofitRecyclerView) bindings[4]
            , (ProgressBar) bindings[5]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[3]
            );
        // Clears the tags that were used to find the views during mapping; setRootTag then
        // attaches this binding to the root view.
        this.rootLayout.setTag(null);
        this.backButton.setTag(null);
        this.recyclerView.setTag(null);
        this.loadingBar.setTag(null);
        this.emptyLayout.setTag(null);
        this.emptyText = (TextView) bindings[6];
        this.emptyText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // The second argument comes back as the flag in onItemClick, so 1 and 2 must stay in step
        // with its case labels.
        backListener = new ClickListener(this, 1);
        searchListener = new ClickListener(this, 2);
        // Called last because it schedules executeBindings, which touches every view and both
        // listeners assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so pending bits are replaced by 0x10. That bit still
                // drives every branch of executeBindings, since 0x18, 0x19, 0x1a and 0x1c all
                // contain it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set by the setter, a field change or invalidateAll, until
            // executeBindings resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("RedundantIfStatement")
    private boolean onDisplayChange(ObservableBoolean Display, int fieldId) {
        // fieldId 0 marks a change of the whole observable value. Any other property id returns
        // false, which asks for no rebind.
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
    private boolean onItemsChange(ObservableField<List<SelectableContactItem>> Items, int fieldId) {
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
    @SuppressWarnings("RedundantIfStatement")
    private boolean onEmptyChange(ObservableBoolean Empty, int fieldId) {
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 favorites, 1 addFavoriteEnabled,
        // 2 selectNumberEnabled. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onItemsChange((ObservableField<List<SelectableContactItem>>) object, fieldId);
            case 1 :
                return onDisplayChange((ObservableBoolean) object, fieldId);
            case 2 :
                return onEmptyChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }


    @Override
    public void setListModel(@Nullable com.tallerex.mobile2019.model.FavoritesModel ListModel) {
        // The model is stored before the flag is set so the rebind reads the new model. Bit 0x8 is
        // in every read mask, so a new model causes all three observables and the adapter to be
        // reread and re-registered.
        this.mListModel = ListModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives while the views are
        // being updated sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tallerex.mobile2019.adapters.FavoriteContactsAdapter ListAdapter = null;
        int rootLayoutAndroidVisibilityAndroidVisibilityGone = 0;
        boolean itemsGetSize0 = false;
        int recyclerViewAndroidVisibilityAndroidVisibilityVisibleAndroidVisibilityVisible = 0;
        boolean displayGet = false;
        androidx.databinding.ObservableField<java.util.List<com.tallerex.mobile2019.model.SelectableContactItem>> itemsField = null;
        com.tallerex.mobile2019.model.FavoritesModel ListModel = mListModel;
        int loadingBarAndroidVisibilityAndroidVisibilityVisibleVisibleInvisible = 0;
        androidx.databinding.ObservableBoolean display = null;
        java.util.List<com.tallerex.mobile2019.model.SelectableContactItem> items = null;
        int emptyTextAndroidVisibilityAndroidVisibilityVisibleGone = 0;
        androidx.databinding.ObservableBoolean empty = null;
        boolean emptyGet = false;

        // 0x1f covers all five input bits; with none set there is nothing to read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // The adapter is a plain field, not observed, so it is only reread when the model is
            // replaced (0x8) or on a full invalidate (0x10).
            if ((dirtyFlags & 0x18L) != 0) {

                    if (ListModel != null) {
                        // read ListModel.adapter
                        ListAdapter = ListModel.adapter;
                    }
            }


            // 0x19 means the list changed, the model changed, or a full invalidate happened.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (ListModel != null) {
                        // read ListModel.favorites
                        itemsField = ListModel.favorites;
                    }
                    // Moves slot 0's listener to the current observable, or removes it when
                    // itemsField is null, so a replaced model's list stops triggering this
                    // binding.
                    updateRegistration(0, itemsField);


                    if (itemsField != null) {
                        // read ListModel.favorites.get()
                        items = itemsField.get();
                    }


                        // read items.size() == 0, a missing list counts as empty
                        itemsGetSize0 = (items != null ? items.size() : 0) == 0;
                // Example: a null or empty list gives itemsGetSize0 true and bit 0x400, and
                // emptyText becomes VISIBLE; three items give 0x200 and GONE. These high bits stay
                // in the local copy, and no view-update mask below tests them.
                if((dirtyFlags & 0x19L) != 0) {
                    if(itemsGetSize0) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read items.size() == 0 ? View.VISIBLE : View.GONE
                    emptyTextAndroidVisibilityAndroidVisibilityVisibleGone = ((itemsGetSize0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


            // Example: addFavoriteEnabled true makes recyclerView INVISIBLE and shows loadingBar;
            // false does the reverse. A null model or null field reads as false. INVISIBLE rather
            // than GONE keeps each view's layout space.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (ListModel != null) {
                        // read ListModel.addFavoriteEnabled
                        display = ListModel.addFavoriteEnabled;
                    }
                    // Same re-registration as for slot 0, here for slot 1.
                    updateRegistration(1, display);


                    if (display != null) {
                        // read ListModel.addFavoriteEnabled.get()
                        displayGet = display.get();
                    }
                // Bits 0x20/0x40 and 0x800/0x1000 record the same true/false choice twice, once
                // for each of the two views.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(displayGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x1aL) != 0) {
                    if(displayGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read ListModel.addFavoriteEnabled.get() ? View.INVISIBLE : View.VISIBLE
                    recyclerViewAndroidVisibilityAndroidVisibilityVisibleAndroidVisibilityVisible = ((displayGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));

                    // read ListModel.addFavoriteEnabled.get() ? View.VISIBLE : View.INVISIBLE
                    loadingBarAndroidVisibilityAndroidVisibilityVisibleVisibleInvisible = ((displayGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }


            // selectNumberEnabled true shows rootLayout; false, or a missing model or field, sets
            // it GONE.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (ListModel != null) {
                        // read ListModel.selectNumberEnabled
                        empty = ListModel.selectNumberEnabled;
                    }
                    updateRegistration(2, empty);


                    if (empty != null) {
                        // read ListModel.selectNumberEnabled.get()
                        emptyGet = empty.get();
                    }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(emptyGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read ListModel.selectNumberEnabled.get() ? View.VISIBLE : View.GONE
                    rootLayoutAndroidVisibilityAndroidVisibilityGone = ((emptyGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each view is touched only when one of its inputs is in the dirty copy, so a list-only
        // change (0x1) updates just emptyText.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.rootLayout.setVisibility(rootLayoutAndroidVisibilityAndroidVisibilityGone);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.emptyText.setVisibility(emptyTextAndroidVisibilityAndroidVisibilityVisibleGone);
        }
        // 0x10 comes only from invalidateAll and the all-ones start value, so the listeners and
        // tint are set once per full invalidate, not when the model changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.backButton.setOnClickListener(backListener);
            // The tint color is resolved from a color resource through the progress bar before
            // being applied.
            com.tallerex.mobile2019.view.binding.ListBindings.setProgressTint(this.loadingBar, getColorFromResource(this.loadingBar, R.color.Swyx_Blue));
            this.titleText.setOnClickListener(searchListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.recyclerView.setVisibility(recyclerViewAndroidVisibilityAndroidVisibilityVisibleAndroidVisibilityVisible);
            this.loadingBar.setVisibility(loadingBarAndroidVisibilityAndroidVisibilityVisibleVisibleInvisible);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // With no model, ListAdapter stays null and the list's adapter is cleared.
            this.recyclerView.setAdapter(ListAdapter);
        }
    }
    @Override
    public final void onItemClick(int flag, android.view.View view) {
        switch(flag) {
            case 1: {
                // The model is read once into a local so the null check and the call see the same
                // model, even if setListModel runs in between.
                com.tallerex.mobile2019.model.FavoritesModel listModel = mListModel;
                if (listModel != null) {
                    listModel.refresh();
                }
                break;
            }
            case 2: {
                com.tallerex.mobile2019.model.FavoritesModel listModel = mListModel;
                if (listModel != null) {
                    listModel.refresh();
                }
                break;
            }
        }
    }
    // One bit per observed field and variable; all bits set forces a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
