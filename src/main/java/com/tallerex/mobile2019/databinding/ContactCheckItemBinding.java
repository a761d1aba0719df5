/*
 * Binds one ChatContactItem to a row with a presence image, a name and a check box, and writes the
 * check box state back into the item's selected flag. Setting the item, or a change in one of its
 * three watched observables, sets a bit in dirtyFlags and requests a rebind. executeBindings then
 * takes and clears those bits under the lock and updates only the views whose mask matches. Each
 * observable it reads is registered under a local id, and that is how later changes reach
 * onFieldChange.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.chooseContact.ChatContactItem;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.view.binding.ContactTextBindings;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public class ContactCheckItemBinding extends ChooseContactItemBinding  {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the view with R.id.linearLayout to slot 4 of the array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout container;
    private final CheckBox checkBox;
    // writes the check box state back into chooseContact.selected
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = checkBox.isChecked();
            // chooseContact
            final ChatContactItem chooseContact = ContactCheckItemBinding.this.chooseContact;
            // chooseContact != null
            boolean chooseContactJavaLangObjectNull = false;
            // chooseContact.selected != null
            boolean chooseContactSelectedJavaLangObjectNull = false;

            // With no item or no selected observable bound, the new state is not stored anywhere,
            // so only the box itself changes.
            chooseContactJavaLangObjectNull = (chooseContact != null);
            if (chooseContactJavaLangObjectNull) {
                final ObservableBoolean chooseContactSelected = chooseContact.selected;
                chooseContactSelectedJavaLangObjectNull = (chooseContactSelected != null);
                if (chooseContactSelectedJavaLangObjectNull) {
                    // A change here comes back through local id 0 as bit 0x1. The next rebind then
                    // calls setChecked with the value the box already shows.
                    chooseContactSelected.set(isChecked);
                }
            }
        }
    };
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with the single
     * full-refresh bit 0x10.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout, 4);
    }

    public ContactCheckItemBinding(DataBindingComponent bindingComponent, View root) {
        // The private constructor relies on the slot order: 0 container, 1 check box, 2 presence
        // image, 3 name, 4 contact container.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ContactCheckItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of local observable ids, matching cases 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3,
                (ContactPresenceImage) bindings[2]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[3]);

        this.presenceImage.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.nameText.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty, so the first executeBindings sets every view and attaches the
        // check box listener.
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 0x10 is in every mask tested in executeBindings, so on
            // its own it stands for all the other bits.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the first argument of updateRegistration in executeBindings. An unknown
        // id returns false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onSelectedChange((ObservableBoolean) object, fieldId);
            case 1:
                return onImageUriChange((ObservableField<String>) object, fieldId);
            case 2:
                return onPresenceChange((ObservableField<ContactPresence>) object, fieldId);
        }
        return false;
    }

    private boolean onSelectedChange(ObservableBoolean Selected, int fieldId) {
        // Only field id 0 marks the bit. A notification for any other field id returns false and
        // leaves the bindings as they are.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onImageUriChange(ObservableField<String> ImageUri, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onPresenceChange(ObservableField<ContactPresence> Presence, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setChooseContact(ChatContactItem ChooseContact) {
        // Bit 0x8 is in every mask except the bare 0x10, so a new item makes executeBindings
        // reread and re-register every item property.
        this.chooseContact = ChooseContact;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            // Reading and clearing the bits in one locked step means a change that arrives during
            // this pass sets bits for the next pass instead of being lost.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        ObservableBoolean chooseContactSelected = null;
        Contact chooseContactGetContact = null;
        ObservableField<String> chooseContactImageUri = null;
        ChatContactItem chooseContact = this.chooseContact;
        ObservableField<ContactPresence> chooseContactPresence = null;
        String chooseContactImageUrigetValue = null;
        boolean chooseContactSelectedGet = false;
        ContactPresence chooseContactPresencegetValue = null;

        if ((dirtyFlagsLocal & 0x1fL) != 0) {

            // Example: after a tap only 0x1 is set, so this block and setChecked run while the
            // name, image and presence blocks are skipped.
            if ((dirtyFlagsLocal & 0x19L) != 0) {
                // read chooseContact != null ? chooseContact.selected : null
                if ((chooseContact != null)) {
                    chooseContactSelected = chooseContact.selected;
                }
                // Registers the current selected observable, or null when there is no item, under
                // local id 0 so its changes reach onSelectedChange.
                updateRegistration(0, chooseContactSelected);

                if ((chooseContactSelected != null)) {
                    // read chooseContact.selected.get()
                    chooseContactSelectedGet = chooseContactSelected.get();
                }
            }
            // The contact is not observed, so the name changes only with a new item (0x8) or a
            // full invalidation (0x10).
            if ((dirtyFlagsLocal & 0x18L) != 0 && (chooseContact != null)) {
                // read chooseContact.getContact()
                chooseContactGetContact = chooseContact.getContact();
            }
            if ((dirtyFlagsLocal & 0x1aL) != 0) {

                if ((chooseContact != null)) {
                    // read chooseContact.getImageUri()
                    chooseContactImageUri = chooseContact.getImageUri();
                }
                updateRegistration(1, chooseContactImageUri);
                if (chooseContactImageUri != null) {
                    // read chooseContact.getImageUri().get()
                    chooseContactImageUrigetValue = chooseContactImageUri.get();
                }
            }
            if ((dirtyFlagsLocal & 0x1cL) != 0) {

                if (chooseContact != null) {
                    // read chooseContact.getPresence()
                    chooseContactPresence = chooseContact.getPresence();
                }
                updateRegistration(2, chooseContactPresence);
                if (chooseContactPresence != null) {
                    // read chooseContact.getPresence().get()
                    chooseContactPresencegetValue = chooseContactPresence.get();
                }
            }
        }
        // Each view update uses the same mask as its read, so a view is only set from a freshly
        // read value. That value is null or false when the item or its observable is missing.
        if ((dirtyFlagsLocal & 0x1aL) != 0) {
            ContactImageBindings.setContactImageUri(this.presenceImage, chooseContactImageUrigetValue);
        }
        if ((dirtyFlagsLocal & 0x1cL) != 0) {
            ContactImageBindings.setContactPresence(this.presenceImage, chooseContactPresencegetValue);
        }
        if ((dirtyFlagsLocal & 0x19L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, chooseContactSelectedGet);
        }
        if ((dirtyFlagsLocal & 0x10L) != 0) {
            // The inverse listener is attached only on full invalidation, so a new item reuses it.
            // It reads the current chooseContact field at the time of each change.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkedListener);
        }
        if ((dirtyFlagsLocal & 0x18L) != 0) {
            ContactTextBindings.setContactName(this.nameText, chooseContactGetContact);
        }
    }
    /* flag mapping
        flag 0 (0x1L): chooseContact.selected
        flag 1 (0x2L): chooseContact.getImageUri()
        flag 2 (0x4L): chooseContact.getPresence()
        flag 3 (0x8L): chooseContact
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
