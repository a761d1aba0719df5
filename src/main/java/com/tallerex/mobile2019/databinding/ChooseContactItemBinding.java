/*
 * Declares the views and the chooseContact variable shared by layouts that show one
 * ChatContactItem. A subclass such as ContactCheckItemBinding passes the views it has located to
 * this constructor and implements setChooseContact to store the item and schedule a rebind.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.chat.chooseContact.ChatContactItem;
import com.tallerex.mobile2019.views.ContactPresenceImage;

abstract public class ChooseContactItemBinding extends ViewDataBinding  {

    public final ContactPresenceImage presenceImage;
    public final LinearLayout contactContainer;
    public final TextView nameText;
    /**
     * Holds the bound item. Subclasses read it on every rebind, and it may be null.
     */
    protected ChatContactItem chooseContact;

    protected ChooseContactItemBinding(Object bindingComponent, View root, int localFieldCount
        , ContactPresenceImage presenceImage
        , LinearLayout contactContainer
        , TextView nameText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.presenceImage = presenceImage;
        this.contactContainer = contactContainer;
        this.nameText = nameText;
    }

    public abstract void setChooseContact(ChatContactItem ChooseContact);

}
