/*
 * Concrete binding for a chat member row that copies a ChatMemberInfo into four views.
 * setChatDetails stores the model, sets a dirty bit and schedules a rebind; executeBindings later
 * reads the model once and writes the avatar, presence, role and name. Nothing in the model is
 * observed, so the views change only when setChatDetails or invalidateAll runs again.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.view.binding.ContactTextBindings;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public class ElementChatMemberBindingImpl extends ElementChatMemberBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Bit 0x1 means a new details object and 0x2 full invalidation; starting at -1 marks
     * everything dirty until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1L;

    public ElementChatMemberBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns four views by binding tag: 0 container, 1 presence image, 2 name, 3
        // role, matching the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }

        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is never a field change to report.
        return false;
    }

    @Override
    public void setChatDetails(com.tallerex.mobile2019.chat.details.ChatMemberInfo ChatDetailsViewModel) {
        super.details = ChatDetailsViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock setChatDetails uses, so a concurrent set schedules a
        // fresh pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.tallerex.mobile2019.chat.details.ChatMemberInfo details = super.details;
        Contact contact = null;
        ContactPresence contactPresenceState = null;
        int roleLabelRes = 0;
        java.lang.String imageUri = null;
        ContactPresence messageModelContactPresenceState = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null details leaves every value null or 0, which clears the avatar, presence, role
            // and name on the write below.
            if (details != null) {
                roleLabelRes = details.getRoleLabelRes();

                contact = details.getContact();
                imageUri = details.getImageUri();

                // Presence comes from the contact, so a null contact gives null presence while the
                // image URI still comes from details.
                if (contact != null) {
                    contactPresenceState = contact.getPresenceState();
                }

                messageModelContactPresenceState = contactPresenceState;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ContactImageBindings.setContactName(this.presenceImage, imageUri);
            ContactImageBindings.setContactPresence(this.presenceImage, messageModelContactPresenceState);
            // 0 means no role label, so the view is cleared instead of resolving resource 0; any
            // other value is looked up as a string resource.
            if (roleLabelRes != 0) {
                this.roleText.setText(roleLabelRes);
            } else {
                this.roleText.setText(null);
            }
            // nameText is filled from the whole Contact.
            ContactTextBindings.setContactName(this.nameText, contact);
        }
    }

    private ElementChatMemberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ContactPresenceImage) bindings[1], (LinearLayout) bindings[0],
                (TextView) bindings[3], (TextView) bindings[2]);
        this.presenceImage.setTag(null);
        this.container.setTag(null);
        this.roleText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
