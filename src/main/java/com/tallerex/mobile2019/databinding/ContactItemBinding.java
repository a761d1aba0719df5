/*
 * Abstract base for a contact-list row binding: it holds the row's title and subtitle text views,
 * presence image, content layout and action layout as public fields, and leaves setContactItem to
 * a subclass that fills them from a ContactListItem.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.ContactListItem;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public abstract class ContactItemBinding extends ViewDataBinding {
    public final RelativeLayout innerLayout;

    public final LinearLayout placeholder;

    public final ContactPresenceImage image;

    public final TextView contactItemSubtitle;

    public final TextView contactItemTitle;

    /**
     * Holds the bound ContactListItem for subclasses; nothing in this class assigns it, so it is
     * null until a subclass does.
     */
    protected ContactListItem mItem;

    /**
     * The actionCall view is accepted but not stored. Only actionLayout (as innerLayout) and the other four views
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
        this.contactItemTitle = titleText;
        this.contactItemSubtitle = subtitleText;
        this.image = presenceImage;
        this.placeholder = contentLayout;
        this.innerLayout = actionLayout;
    }

    public abstract void setContactItem(ContactListItem contactItem);
}
