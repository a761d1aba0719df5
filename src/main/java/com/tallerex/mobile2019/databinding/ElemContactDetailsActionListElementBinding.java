/*
 * Abstract binding for a contact-detail action row. It holds the icon and container views, which a
 * subclass supplies from its mapped bindings array, and the ContactNumberItem that subclasses bind
 * through setContact.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.ContactNumberItem;

public abstract class ElemContactDetailsActionListElementBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView imageView;
    // variables
    protected ContactNumberItem contact;
    @NonNull
    public final LinearLayout container;


    protected ElemContactDetailsActionListElementBinding(Object bindingComponent, View root, int localFieldCount
        , TextView contactDetailsListElementSendMessage
        , ImageView imageView
        , LinearLayout container
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.container = container;
    }
    /**
     * Implementations store the item, mark it dirty and request a rebind rather than updating
     * views immediately.
     */
    public abstract void setContact(@Nullable ContactNumberItem contact);
}
