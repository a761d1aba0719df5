/*
 * Binds a ContactDetailsViewModel to the contact details screen: the email text, the number and
 * recents lists with their adapters, a progress bar, a refresh button, an empty-recents label, and
 * an included header binding. Observable changes and setItems set bits in dirtyFlags and request a
 * rebind. executeBindings reads the model under those bits, registers each observable it reads,
 * sets the matching views and finally runs the header's own pending bindings. A click on the
 * refresh button arrives through ClickListener as onItemClick and calls the model's refresh hook.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.adapters.ContactDetailsAdapter;
import com.tallerex.mobile2019.adapters.RecentContactsAdapter;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;
import com.tallerex.mobile2019.view.binding.ListBindings;

/**
 * Binds a ContactDetailsViewModel to the contact details layout. Dirty bits: 0x1 items.contact,
 * 0x2 items.email, 0x4 header, 0x8 items.isLoading, 0x10 items.isRecentsEmpty, 0x20 items, 0x40
 * invalidate all. Bits 0x80 and up record which side of a condition was taken.
 */
public class FragContactDetailsBindingImpl extends FragContactDetailsBinding implements ClickListener.Callback {

    /**
     * Slot 0, the root, includes elem_contact_details_header, and that layout's binding is placed
     * in slot 7.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Eleven ids fill slots 8 to 18 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    private final TextView elementName;
    private final View.OnClickListener onClickListener;
    private long dirtyFlags = -1;

    static {
        sIncludes = new IncludedLayouts(19);
        sIncludes.setIncludes(0, new String[]{"elem_contact_details_header"}, new int[]{7}, new int[]{R.layout.elem_contact_details_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contact_details_back_bar, 8);
        sViewsWithIds.put(R.id.back_bar_icon, 9);
        sViewsWithIds.put(R.id.back_bar_text_screen_name, 10);
        sViewsWithIds.put(R.id.elem_contact_details_ringtone_label, 11);
        sViewsWithIds.put(R.id.contact_details_pager_tab, 12);
        sViewsWithIds.put(R.id.contact_details_delete_recents_panel, 13);
        sViewsWithIds.put(R.id.contact_details_recents_cancel_selection_button, 14);
        sViewsWithIds.put(R.id.contact_details_recents_select_all_button, 15);
        sViewsWithIds.put(R.id.contact_details_recents_delete_selection_button, 16);
        sViewsWithIds.put(R.id.contact_details_view_pager, 17);
        sViewsWithIds.put(R.id.contact_details_recents_page, 18);
    }

    public FragContactDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The private constructor casts each of the 19 slots to the type the base class expects,
        // so slot order and types must match the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private FragContactDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local observable ids, matching cases 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5,
                (ImageView) bindings[9]
                , (TextView) bindings[10]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[13]
                , (ContactPresenceBindingBase) bindings[7]
                , (RecyclerView) bindings[3]
                , (TabLayout) bindings[12]
                , (ProgressBar) bindings[6]
                , (Button) bindings[14]
                , (AppCompatImageButton) bindings[16]
                , (RecyclerView) bindings[4]
                , (RelativeLayout) bindings[18]
                , (Button) bindings[15]
                , (ViewPager) bindings[17]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[11]
                , (LinearLayout) bindings[0]);
        this.setContainedBinding(this.header);

        this.numbersList.setTag(null);
        this.progressBar.setTag(null);
        this.recentsList.setTag(null);
        this.refreshButton.setTag(null);
        this.emailText.setTag(null);
        this.selectionButton.setTag(null);
        this.elementName = (TextView) bindings[5];
        this.elementName.setTag(null);
        this.setRootTag(root);
        // listeners
        this.onClickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header also counts, because executeBindings runs the header's
        // bindings at its end.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in each mask built from the tracked bits, so this one bit forces every read
            // and view update. The header is invalidated separately because it keeps its own bits.
            dirtyFlags = 0x40L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the updateRegistration calls: 0 contact, 1 email, 3 isLoading, 4
        // isRecentsEmpty. Id 2 is the header.
        switch (localFieldId) {
            case 0:
                return onContactChange((ObservableField<Contact>) object, fieldId);
            case 1:
                return onEmailChange((ObservableField<String>) object, fieldId);
            case 2:
                return onHeaderChange((ContactPresenceBindingBase) object, fieldId);
            case 3:
                return onLoadingChange((ObservableBoolean) object, fieldId);
            case 4:
                return onNumberListEmptyChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onHeaderChange(ContactPresenceBindingBase HeaderContactBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onContactChange(ObservableField<Contact> Contact, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onLoadingChange(ObservableBoolean IsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local id 4, which executeBindings registers to the model's isRecentsEmpty. Bit 0x10
     * then rereads it and recomputes the label visibility.
     */
    private boolean onNumberListEmptyChange(ObservableBoolean IsNumberListEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onEmailChange(ObservableField<String> EmailText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // The refresh button's click ends here. With no model or no refreshable set, the click
        // does nothing.
        final ContactDetailsViewModel model = items;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model.router != null
        boolean modelRouterJavaLangObjectNull = false;
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
            modelRouterJavaLangObjectNull = (model.refreshable) != (null);
            if (modelRouterJavaLangObjectNull) {
                model.refreshable.refresh();
            }
        }
    }

    @Override
    public void setItems(ContactDetailsViewModel Items) {
        this.items = Items;
        synchronized (this) {
            // Bit 0x20 is in every data mask, so a new model rereads all its fields and rebinds
            // the adapters and the header model.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            // Reading and clearing the bits under the lock keeps any change made during this pass
            // for the next one.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        ContactDetailsViewModel model = this.items;
        ObservableField<Contact> modelContact = null;
        ObservableField<String> modelEmail = null;
        ObservableBoolean modelIsLoading = null;
        ObservableBoolean modelIsNumberListEmpty = null;
        Contact contact = null;
        boolean contactSourceUnknown = false;
        int refreshButtonVISIBLE = 0;
        String emailTextgetValue = null;
        RecentContactsAdapter recentAdapter = null;
        ContactDetailsAdapter numberAdapter = null;
        boolean loadingfalse = false;
        boolean numberListEmpty = false;
        int progressBarVISIBLE = 0;
        boolean notLoading = false;
        boolean showElementName = false;
        int elementNameVISIBLE = 0;

        // 0x7b covers every tracked bit except the header's 0x4. Header changes need no read here
        // because executeBindingsOn handles them.
        if ((dirtyFlagsLocal & 0x7bL) != 0) {

            if ((dirtyFlagsLocal & 0x61L) != 0) {
                // read items.contact
                if (model != null) {
                    modelContact = model.contact;
                }
                updateRegistration(0, modelContact);
                if (modelContact != null) {
                    contact = modelContact.get();
                }
                // the refresh button is hidden for contacts of unknown source
                contactSourceUnknown = (contact != null ? contact.getSource() : null) == ContactSource.UNKNOWN;
                if ((dirtyFlagsLocal & 0x61L) != 0) {
                    dirtyFlagsLocal |= (contactSourceUnknown) ? 0x400L : 0x200L;
                }
                // Example: a contact whose source is UNKNOWN sets 0x400 and gives INVISIBLE. A
                // missing contact gives a null source, which is not UNKNOWN, so the button stays
                // VISIBLE.
                refreshButtonVISIBLE = ((contactSourceUnknown) ? View.INVISIBLE : View.VISIBLE);
            }
            if ((dirtyFlagsLocal & 0x62L) != 0) {
                // read items.email
                if (model != null) {
                    modelEmail = model.email;
                }
                updateRegistration(1, modelEmail);
                if (modelEmail != null) {
                    emailTextgetValue = modelEmail.get();
                }
            }
            // The adapters are plain fields, not observables, so they are reread only when the
            // model is replaced or everything is invalidated.
            if ((dirtyFlagsLocal & 0x60L) != 0 && model != null) {
                // read items.recentsAdapter
                recentAdapter = model.recentsAdapter;
                // read items.numberAdapter
                numberAdapter = model.numberAdapter;
            }
            if ((dirtyFlagsLocal & 0x68L) != 0) {
                // read isLoading
                if (model != null) {
                    modelIsLoading = model.isLoading;
                }
                updateRegistration(3, modelIsLoading);
                if (modelIsLoading != null) {
                    // read isLoading.get()
                    loadingfalse = modelIsLoading.get();
                }

                if ((dirtyFlagsLocal & 0x68L) != 0) {
                    dirtyFlagsLocal |= (loadingfalse) ? 0x4000L : 0x2000L;
                }
                // read isLoading.get() ? VISIBLE : GONE
                progressBarVISIBLE = ((loadingfalse) ? View.VISIBLE : View.GONE);
            }
            if ((dirtyFlagsLocal & 0x78L) != 0) {
                // read isRecentsEmpty
                if (model != null) {
                    modelIsNumberListEmpty = model.isRecentsEmpty;
                }
                updateRegistration(4, modelIsNumberListEmpty);
                if (modelIsNumberListEmpty != null) {
                    // read isRecentsEmpty.get()
                    numberListEmpty = modelIsNumberListEmpty.get();
                }

                if ((dirtyFlagsLocal & 0x78L) != 0) {
                    // 0x100 records that recents are empty. The block below reads isLoading again
                    // only in that case, since the label depends on loading only then.
                    dirtyFlagsLocal |= (numberListEmpty) ? 0x100L : 0x80L;
                }
            }
        }
        if ((dirtyFlagsLocal & 0x100L) != 0) {
            // read isLoading
            if (model != null) {
                modelIsLoading = model.isLoading;
            }
            updateRegistration(3, modelIsLoading);
            if (modelIsLoading != null) {
                // read isLoading.get()
                loadingfalse = modelIsLoading.get();
            }

            if ((dirtyFlagsLocal & 0x68L) != 0) {
                dirtyFlagsLocal |= (loadingfalse) ? 0x4000L : 0x2000L;
            }
            notLoading = !loadingfalse;
        }
        if ((dirtyFlagsLocal & 0x78L) != 0) {
            // read isRecentsEmpty.get() ? !isLoading.get() : false
            showElementName = numberListEmpty ? notLoading : false;
            if ((dirtyFlagsLocal & 0x78L) != 0) {
                dirtyFlagsLocal |= (showElementName) ? 0x1000L : 0x800L;
            }
            elementNameVISIBLE = ((showElementName) ? View.VISIBLE : View.GONE);
        }

        // The header gets the whole model, and both lists get their adapters, which are null when
        // there is no model.
        if ((dirtyFlagsLocal & 0x60L) != 0) {
            this.header.setContactModel(model);
            this.numbersList.setAdapter(numberAdapter);
            this.recentsList.setAdapter(recentAdapter);
        }
        if ((dirtyFlagsLocal & 0x68L) != 0) {
            this.progressBar.setVisibility(progressBarVISIBLE);
        }
        if ((dirtyFlagsLocal & 0x40L) != 0) {
            // The tint and the click listener do not depend on the model, so they are set only on
            // full invalidation.
            ListBindings.setProgressTint(this.progressBar, getColorFromResource(this.progressBar, R.color.Swyx_Blue));
            this.refreshButton.setOnClickListener(this.onClickListener);
        }
        if ((dirtyFlagsLocal & 0x61L) != 0) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            this.refreshButton.setVisibility(refreshButtonVISIBLE);
        }
        if ((dirtyFlagsLocal & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.emailText, emailTextgetValue);
        }
        if ((dirtyFlagsLocal & 0x78L) != 0) {
            this.elementName.setVisibility(elementNameVISIBLE);
        }
        // Runs the header's pending bindings after this binding's, so the header works from the
        // model just passed to setContactModel.
        executeBindingsOn(header);
    }
}
