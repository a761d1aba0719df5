/*
 * Abstract binding for a contact row that holds five views and a ContactIdentity item; subclasses
 * pass the views in and implement setItem, as ContactDetailsRecentCallBinding does.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.ContactIdentity;

public abstract class ContactDetailsBinding extends ViewDataBinding {

    public final CheckBox selectCheckBox;
    public final ImageView avatarImage;
    public final TextView detailText;
    public final TextView nameText;
    public final RelativeLayout rootLayout;
    protected ContactIdentity item;

    protected ContactDetailsBinding(Object bindingComponent, View root, int localFieldCount
        , CheckBox selectCheckBox
        , TextView nameText
        , ImageView avatarImage
        , RelativeLayout rootLayout
        , TextView detailText
    ) {
        // The parameters arrive in a different order from the field declarations; callers match
        // them by position, so swapping the two TextViews would compile and bind each field to the
        // wrong view.
        super(bindingComponent, root, localFieldCount);
        this.selectCheckBox = selectCheckBox;
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.rootLayout = rootLayout;
        this.detailText = detailText;
    }

    public abstract void setItem(ContactIdentity item);

}
