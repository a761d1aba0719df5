/*
 * Binds a ContactDetailsViewModel to a presence row, where five observable fields of the model
 * feed three text views and the presence image. Each observable has its own registration slot and
 * dirty bit; the model variable uses 0x20 and a full invalidate 0x40. The setter, the field
 * callbacks and invalidateAll set bits under synchronized(this) and request a rebind.
 * executeBindings then takes and clears the bits, rereads and re-registers only the affected
 * fields, and writes only the views whose inputs changed. invalidateAll runs at the end of the
 * constructor so the first pass fills every view.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.views.ContactPresenceImage;

/**
 * Suppresses the unchecked casts from Object to ObservableField types in onFieldChange.
 */
@SuppressWarnings("unchecked")
public class ContactPresenceBinding extends ContactPresenceBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ContactPresenceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
            mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ContactPresenceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observable slots, ids 0 to 4, as used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 5
            , (ContactPresenceImage) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[0]
            );
        // Clears the tags used during mapping, then attaches this binding to the root.
        this.presenceImage.setTag(null);
        this.nameText.setTag(null);
        this.statusText.setTag(null);
        this.subtitleText.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask in executeBindings (0x61 to 0x70), so this single bit
                // rereads all five fields.
                mDirtyFlags = 0x40L;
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
    private boolean onPresenceChange(ObservableField<ContactPresence> Presence, int fieldId) {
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
    private boolean onNameChange(ObservableField<String> Name, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    @SuppressWarnings("RedundantIfStatement")
    private boolean onStatusChange(ObservableField<String> Status, int fieldId) {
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
    private boolean onSubtitleChange(ObservableField<String> Subtitle, int fieldId) {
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
    private boolean onPresenceNameChange(ObservableField<String> PresenceName, int fieldId) {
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
        // The slot number links a callback to its field: 0 subtitle, 1 title, 2 fullName, 3
        // presence, 4 status, matching the updateRegistration calls. Go by the slot, not by the
        // handler name.
        switch (localFieldId) {
            case 0 :
                return onPresenceNameChange((ObservableField<String>) object, fieldId);
            case 1 :
                return onSubtitleChange((ObservableField<String>) object, fieldId);
            case 2 :
                return onStatusChange((ObservableField<String>) object, fieldId);
            case 3 :
                return onPresenceChange((ObservableField<ContactPresence>) object, fieldId);
            case 4 :
                return onNameChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }


    @Override
    public void setContactModel(@Nullable com.tallerex.mobile2019.model.ContactDetailsViewModel ContactModel) {
        // The model is stored before bit 0x20 is set. 0x20 is in every read mask, so a new model
        // rereads and re-registers all five fields, and a null model leaves all values null.
        this.mContactModel = ContactModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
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
        com.tallerex.mobile2019.domain.entity.contacts.ContactPresence presenceGet = null;
        java.lang.String statusTextAndroidTextStatusGet = null;
        androidx.databinding.ObservableField<java.lang.String> titleAndroidTextTitleField = null;
        java.lang.String titleAndroidTextTitle = null;
        com.tallerex.mobile2019.model.ContactDetailsViewModel ContactModel = mContactModel;
        java.lang.String subtitleGet = null;
        java.lang.String nameTextAndroidTextNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> statusAndroidTextStatusField = null;
        androidx.databinding.ObservableField<com.tallerex.mobile2019.domain.entity.contacts.ContactPresence> presenceField = null;
        androidx.databinding.ObservableField<java.lang.String> nameAndroidTextNameField = null;
        androidx.databinding.ObservableField<java.lang.String> subtitleField = null;

        // 0x7f covers all seven input bits.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: a subtitle change alone sets 0x1, so only this block runs and only
            // statusText is rewritten; 0x20 or 0x40 also reach it.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (ContactModel != null) {
                        // read ContactModel.subtitle
                        subtitleField = ContactModel.subtitle;
                    }
                    // Re-points slot 0 at the current subtitle field, or unregisters it when the
                    // field is null.
                    updateRegistration(0, subtitleField);


                    if (subtitleField != null) {
                        // read ContactModel.subtitle.get()
                        subtitleGet = subtitleField.get();
                    }
            }


            if ((dirtyFlags & 0x62L) != 0) {

                    if (ContactModel != null) {
                        // read ContactModel.title
                        titleAndroidTextTitleField = ContactModel.title;
                    }
                    updateRegistration(1, titleAndroidTextTitleField);


                    if (titleAndroidTextTitleField != null) {
                        // read ContactModel.title.get()
                        titleAndroidTextTitle = titleAndroidTextTitleField.get();
                    }
            }


            if ((dirtyFlags & 0x64L) != 0) {

                    if (ContactModel != null) {
                        // read ContactModel.fullName
                        nameAndroidTextNameField = ContactModel.fullName;
                    }
                    updateRegistration(2, nameAndroidTextNameField);


                    if (nameAndroidTextNameField != null) {
                        // read ContactModel.fullName.get()
                        nameTextAndroidTextNameGet = nameAndroidTextNameField.get();
                    }
            }


            if ((dirtyFlags & 0x68L) != 0) {

                    if (ContactModel != null) {
                        // read ContactModel.presence
                        presenceField = ContactModel.presence;
                    }
                    updateRegistration(3, presenceField);


                    if (presenceField != null) {
                        // read ContactModel.presence.get()
                        presenceGet = presenceField.get();
                    }
            }


            if ((dirtyFlags & 0x70L) != 0) {

                    if (ContactModel != null) {
                        // read ContactModel.status
                        statusAndroidTextStatusField = ContactModel.status;
                    }
                    updateRegistration(4, statusAndroidTextStatusField);


                    if (statusAndroidTextStatusField != null) {
                        // read ContactModel.status.get()
                        statusTextAndroidTextStatusGet = statusAndroidTextStatusField.get();
                    }
            }
        }
        // Outputs by source: status goes to nameText, subtitle to statusText, fullName to
        // subtitleText, and title and presence to the image. Each write is guarded by the same
        // mask as its read.
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, statusTextAndroidTextStatusGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, subtitleGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, nameTextAndroidTextNameGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The title string is passed as the image URI for presenceImage; a null model passes
            // null.
            com.tallerex.mobile2019.view.binding.ContactImageBindings.setContactImageUri(this.presenceImage, titleAndroidTextTitle);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            com.tallerex.mobile2019.view.binding.ContactImageBindings.setContactPresence(this.presenceImage, presenceGet);
        }
    }
    // One bit per observed field and variable; all bits set forces a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
