/*
 * Binds one contact-detail row with a send-message action to a ContactNumberItem. It shows or
 * hides the row container according to the item's enabled flag and routes clicks on the icon and
 * on the send-message layout to the item. State is a dirty bitmask in which 0x1 marks a new
 * contact and 0x2 marks a full rebind. setContact and invalidateAll set bits and request a rebind,
 * and executeBindings later consumes them. Click listeners are built in the constructor but are
 * attached to views only during a full rebind.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.model.ContactNumberItem;

public class ContactSendMessageBinding extends ElemContactDetailsActionListElementBinding implements ClickListener.Callback{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the send-message text view has no binding tag, so its id maps directly to slot 3 of
        // the four-slot bindings array that the private constructor unpacks.
        sViewsWithIds.put(R.id.contact_details_list_element_send_message, 3);
    }

    // views
    @NonNull
    private final LinearLayout sendMessageLayout;
    // listeners
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener1;
    // bit set of bindings that still have to be applied
    private long mDirtyFlags = -1L;


    public ContactSendMessageBinding(@Nullable DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        // mapBindings fills four slots: 0 is the root container, 1 the send-message layout, 2 the
        // icon and 3 the text view registered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContactSendMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[0]
        );
        // The tags used to locate views during mapping are cleared once the views are held in
        // fields.
        this.imageView.setTag(null);
        this.container.setTag(null);
        this.sendMessageLayout = (LinearLayout) bindings[1];
        this.sendMessageLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener2 = new ClickListener(this, 2);
        // Both sources call contact.onSendMessageClick(), one from imageView and one from
        // sendMessageLayout.
        clickListener1 = new ClickListener(this, 1);
        // Marks a full rebind so the first executeBindings both attaches the listeners and applies
        // visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them; 0x2 alone already satisfies both the
            // listener mask 0x2 and the visibility mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are registered (the local field count passed up is 0), so no field
        // change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a setContact that arrives during the bind
        // stays pending for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactNumberItem contactValue = this.contact;
        boolean contactEnabled = false;
        int imageViewContactEnabledViewVisibleVi = 0;


        if ((dirtyFlags & 0x3L) != 0) {



                // A null contact leaves enabled false, so the container becomes INVISIBLE, which
                // keeps its space in the layout, rather than GONE.
                if (contactValue != null) {
                    // read contact.enabled
                    contactEnabled = contactValue.enabled;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(contactEnabled) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read (contact.enabled) ? (View.VISIBLE) : (View.INVISIBLE)
                imageViewContactEnabledViewVisibleVi = ((contactEnabled) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // Bit 0x2 comes only from invalidateAll, so listeners are attached on a full rebind and
        // not on every contact change.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imageView.setOnClickListener(clickListener2);
            this.sendMessageLayout.setOnClickListener(clickListener1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.container.setVisibility(imageViewContactEnabledViewVisibleVi);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // Source 1 is the send-message layout and source 2 is the icon. With no contact set, a
        // click does nothing.
        switch(sourceId) {
            case 1: {
                // contact != null
                boolean contactJavaLangObjectNull = false;
                // contact
                ContactNumberItem contactValue = contact;
                contactJavaLangObjectNull = (contactValue) != (null);
                if (contactJavaLangObjectNull) {
                contactValue.onSendMessageClick();
                }
                break;
            }
            case 2: {
                // contact != null
                boolean contactJavaLangObjectNull = false;
                // contact
                ContactNumberItem contactValue = contact;
                contactJavaLangObjectNull = (contactValue) != (null);
                if (contactJavaLangObjectNull) {
                contactValue.onSendMessageClick();
                }
                break;
            }
        }
    }

    @Override
    public void setContact(@Nullable ContactNumberItem contact) {
        this.contact = contact;
        synchronized(this) {
            // Bit 0x1 on its own triggers only the visibility update, because the listeners are
            // already attached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
}
