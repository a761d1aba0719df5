package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.ContactListItem;
import com.tallerex.mobile2019.views.ContactPresenceImage;

/**
 * Base binding for one contact list row. The bound item is held in mItem.
 */
public abstract class ContactItemBinding extends ViewDataBinding {
    public final RelativeLayout actionLayout;

    public final LinearLayout contentLayout;

    public final ContactPresenceImage presenceImage;

    public final TextView subtitleText;

    public final TextView titleText;

    protected ContactListItem mItem;

    /**
     * The actionCall view is accepted but not stored. Only actionLayout and the other four views
     * become fields, and argument order must match the subclass.
     */
    protected ContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleText
            , TextView subtitleText
            , ContactPresenceImage presenceImage
            , RelativeLayout actionCall
            , LinearLayout contentLayout
            , RelativeLayout actionLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.presenceImage = presenceImage;
        this.contentLayout = contentLayout;
        this.actionLayout = actionLayout;
    }

    public abstract void setContactItem(ContactListItem contactItem);
}
