/*
 * Binds a ContactNumberItem to a contact row and routes the row's clicks back to that item. A long
 * dirty mask tracks pending work: setContact sets bit 0x1 and invalidateAll sets 0x2.
 * executeBindings copies and clears the mask under the object lock. It then rewrites texts, toggle
 * state, drawable and visibilities when either bit is set, but installs the four click listeners
 * only when 0x2 is set. The listeners are built with ids matching the cases of onItemClick, and
 * each callback reads mContact at the moment it runs.
 */
package com.tallerex.mobile2019.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.listeners.LongClickListener;
import com.tallerex.mobile2019.model.ContactNumberItem;

public class ContactDetailBindingImpl extends ContactDetailBinding implements ClickListener.Callback, LongClickListener.LongCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final View.OnClickListener onClickListener1;
    private final View.OnClickListener onClickListener2;
    private final View.OnClickListener onClickListener3;
    private final View.OnLongClickListener onLongClickListener1;
    /**
     * Zero means nothing is pending. The initial -1 has every bit set, and the constructor's
     * invalidateAll replaces it with 2 before any bind runs.
     */
    private long dirtyFlags = -1;

    public ContactDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects five views; the cast order below puts the layout at index 0, then
        // phone, name, toggle and action button at 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ContactDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, matching onFieldChange, which tracks no observable fields.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (ToggleButton) bindings[3]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[0]
        );
        this.phoneText.setTag(null);
        this.nameText.setTag(null);
        this.favoriteToggle.setTag(null);
        this.actionButton.setTag(null);
        this.actionLayout.setTag(null);
        // setRootTag ties the root view to this binding after the view tags are cleared.
        setRootTag(root);
        // listeners
        onClickListener3 = new ClickListener(this, 4);
        onLongClickListener1 = new LongClickListener(this, 2);
        onClickListener1 = new ClickListener(this, 3);
        onClickListener2 = new ClickListener(this, 1);
        // Schedules the first full pass, including listener installation via bit 0x2.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as setContact, invalidateAll and executeBindings, so the mask is read
        // consistently.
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
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, so edits inside an already bound item reach the views
        // only through another setContact or invalidateAll.
        return false;
    }

    @Override
    public final boolean onItemLongClick(int id, View view) {
        // The result is the delegate's answer, and false when the item or its delegate is missing;
        // the id is ignored.
        boolean result = false;
        // localize variables for thread safety
        ContactNumberItem contact = mContact;
        // contact != null
        boolean contactJavaLangObjectNull = false;

        contactJavaLangObjectNull = (contact) != (null);
        if (contactJavaLangObjectNull) {

          ContactNumberItem.ContactNumberDelegate contactDelegate = contact.delegate;
          // contact.delegate != null
          boolean contactDelegateJavaLangObjectNull = false;
          contactDelegateJavaLangObjectNull = (contactDelegate) != (null);
          if (contactDelegateJavaLangObjectNull) {

              result = contactDelegate.onNumberLongClick(contact.number);
          }
        }
        return result;
    }

    @Override
    public final void onItemClick(int id, View view) {
        // Any id other than 1, 3 or 4 does nothing, and a null item makes every case a no-op.
        switch (id) {
            case 1: {

                // localize variables for thread safety
                ContactNumberItem contact = mContact;
                // contact != null
                boolean contactJavaLangObjectNull = false;

                contactJavaLangObjectNull = (contact) != (null);
                if (contactJavaLangObjectNull) {

                  ContactNumberItem.ContactNumberDelegate contactDelegate = contact.delegate;
                  // contact.delegate != null
                  boolean contactDelegateJavaLangObjectNull = false;
                  contactDelegateJavaLangObjectNull = (contactDelegate) != (null);
                  if (contactDelegateJavaLangObjectNull) {

                      contactDelegate.onNumberClick(contact.number);
                  }
                }
                break;
            }
            case 3: {

                // localize variables for thread safety
                // contact != null
                boolean contactJavaLangObjectNull = false;
                ContactNumberItem contact = mContact;

                contactJavaLangObjectNull = (contact) != (null);
                if (contactJavaLangObjectNull) {

                    contact.onActionClick();
                }
                break;
            }
            case 4: {

                // localize variables for thread safety
                // contact != null
                boolean contactJavaLangObjectNull = false;
                ContactNumberItem contact = mContact;

                contactJavaLangObjectNull = (contact) != (null);
                if (contactJavaLangObjectNull) {

                    contact.onFavoriteClick();
                }
                break;
            }
        }
    }

    @Override
    public void setContact(ContactNumberItem Contact) {
        // The item is stored before the lock; bit 0x1 then marks contact data dirty, and
        // requestRebind schedules executeBindings after property observers are notified.
        this.mContact = Contact;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a setContact that arrives during this
        // pass sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        ContactNumberItem contact = mContact;
        // contact.number.phoneNumber
        String contactNumberPhoneNumber = null;
        // contact.title.empty ? View.GONE : View.VISIBLE
        int contactTitleEmptyViewGONEViewVISIBLE = 0;
        // contact.title
        String contactTitle;
        // contact.selected ? @drawable/contact_detail_call : @drawable/ic_mail_outline
        Drawable actionButtonAndroidDrawableContactDetailCallActionButtonAndroidDrawableIcMailOutline;
        // contact.primary ? View.VISIBLE : View.INVISIBLE
        int favoriteToggleVisibility;
        // contact.number.favorite
        boolean contactNumberFavorite;
        // contact.verified ? View.VISIBLE : View.INVISIBLE
        int actionButtonVisibility;

        // Recomputes every displayed value when the contact changed (0x1) or a full invalidate is
        // pending (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // contact.selected
            boolean contactSelected;
            // contact.primary
            boolean contactPrimary;
            // contact.verified
            boolean contactVerified;
            // contact.number
            ContactNumber contactNumber;
            if (contact != null) {
                contactSelected = contact.selected;
                contactPrimary = contact.primary;
                contactVerified = contact.verified;
                contactNumber = contact.number;
                contactTitle = contact.label;
            } else {
                contactTitle = null;
                contactNumber = null;
                contactSelected = false;
                contactPrimary = false;
                contactVerified = false;
            }
            // These steps record the chosen branch for selected, primary and verified in higher
            // bits of the local copy; the view writes below test only 0x1 and 0x2.
            if ((dirtyFlags & 0x3L) != 0) {
                if (contactSelected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (contactPrimary) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (contactVerified) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // A selected item shows the call icon and any other shows the mail icon, resolved
            // through the action button's own context.
            int contactSelectedAndroidDrawableContactDetailCallAndroidDrawableIcMailOutline = ((contactSelected) ? (R.drawable.contact_detail_call) : (R.drawable.ic_mail_outline));
            actionButtonAndroidDrawableContactDetailCallActionButtonAndroidDrawableIcMailOutline = AppCompatResources.getDrawable(this.actionButton.getContext(), contactSelectedAndroidDrawableContactDetailCallAndroidDrawableIcMailOutline);
            // INVISIBLE rather than GONE keeps each view's space, so the row layout does not shift
            // when primary or verified changes.
            favoriteToggleVisibility = ((contactPrimary) ? (View.VISIBLE) : (View.INVISIBLE));
            actionButtonVisibility = ((contactVerified) ? (View.VISIBLE) : (View.INVISIBLE));

            // A missing number clears the phone text and leaves the toggle unchecked.
            if (contactNumber != null) {
                // read contact.number.favorite
                contactNumberFavorite = contactNumber.isFavorite();
                // read contact.number.phoneNumber
                contactNumberPhoneNumber = contactNumber.getPhoneNumber();
            } else {
                contactNumberPhoneNumber = null;
                contactNumberFavorite = false;
            }

            // contact.title.empty
            boolean contactTitleEmpty = false;
            // A null label counts as not empty.
            if (contactTitle != null) {
                contactTitleEmpty = contactTitle.isEmpty();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (contactTitleEmpty) {
                        dirtyFlags |= 0x200L;
                } else {
                        dirtyFlags |= 0x100L;
                }
            }
            // Only an empty label hides the name. The variable starts at 0, which is View.VISIBLE,
            // so label "" gives GONE while "Work" or null stays visible.
            if (contactTitleEmpty) {
                contactTitleEmptyViewGONEViewVISIBLE = View.GONE;
            }
        } else {
            // These defaults are never written to views, because the writes below use the same 0x3
            // test.
            contactTitle = null;
            actionButtonAndroidDrawableContactDetailCallActionButtonAndroidDrawableIcMailOutline = null;
            contactNumberFavorite = false;
            favoriteToggleVisibility = 0;
            actionButtonVisibility = 0;
        }

        // For example, the constructor leaves the mask at 2, so the first pass writes all values
        // and installs listeners; a later setContact leaves 1, so only the values are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.phoneText, contactNumberPhoneNumber);
            TextViewBindingAdapter.setText(this.nameText, contactTitle);
            this.nameText.setVisibility(contactTitleEmptyViewGONEViewVISIBLE);
            CompoundButtonBindingAdapter.setChecked(this.favoriteToggle, contactNumberFavorite);
            this.favoriteToggle.setVisibility(favoriteToggleVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.actionButton, actionButtonAndroidDrawableContactDetailCallActionButtonAndroidDrawableIcMailOutline);
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x2L) != 0) {
                // The favourite toggle toggles the favourite (onFavoriteClick), the action button calls
                // (onActionClick), and the row forwards clicks (onNumberClick) and long clicks.
                this.favoriteToggle.setOnClickListener(onClickListener3);
                this.actionButton.setOnClickListener(onClickListener1);
                this.actionLayout.setOnClickListener(onClickListener2);
                this.actionLayout.setOnLongClickListener(onLongClickListener1);
        }
    }
}
