/*
 * Base type for the contact presence binding: it holds the image, three text views and the
 * container as public final fields plus the bound ContactDetailsViewModel, and leaves
 * setContactModel and the binding logic to a subclass.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.ContactDetailsViewModel;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public abstract class ContactPresenceBindingBase extends ViewDataBinding {
    @NonNull
    public final ContactPresenceImage presenceImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Read by the subclass's executeBindings; null is allowed and gives null texts and image
     * values.
     */
    @Bindable
    protected ContactDetailsViewModel mContactModel;

    /**
     * _localFieldCount sizes the observable slots; ContactPresenceBinding passes 5 for ids 0 to 4.
     */
    protected ContactPresenceBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
        ContactPresenceImage presenceImage, TextView nameText, TextView statusText, TextView subtitleText,
        LinearLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.presenceImage = presenceImage;
        this.nameText = nameText;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
    }

    public abstract void setContactModel(@Nullable ContactDetailsViewModel ContactModel);

}
