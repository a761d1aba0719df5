package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.ContactItemViewModel;
import com.tallerex.mobile2019.views.ContactPresenceImage;

/**
 * Base for the contact-details layout bound to a ContactItemViewModel. It exposes only the text
 * views and the presence image.
 */
public abstract class ContactDetailsBinding3 extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView phoneNumberText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView companyText;
    @NonNull
    public final TextView relativeTimeText;
    @NonNull
    public final TextView directionText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final ContactPresenceImage presenceImage;
    @NonNull
    public final TextView startTimeText;
    @NonNull
    public final TextView extraInfoText;

    @Bindable
    protected ContactItemViewModel mModel;

    /**
     * avatarIcon, anchoredPopupToolbar, headerLayout and detailsLayout are accepted but not kept.
     * Subclasses must keep this argument order, because neighbouring TextView parameters share a
     * type and a swap still compiles.
     */
    protected ContactDetailsBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView avatarIcon
        , androidx.appcompat.widget.Toolbar anchoredPopupToolbar
        , android.widget.LinearLayout headerLayout
        , android.widget.TextView titleText
        , android.widget.TextView phoneNumberText
        , android.widget.TextView labelText
        , android.widget.TextView companyText
        , android.widget.LinearLayout detailsLayout
        , android.widget.TextView relativeTimeText
        , android.widget.TextView directionText
        , android.widget.TextView dateText
        , android.widget.TextView statusText
        , com.tallerex.mobile2019.views.ContactPresenceImage presenceImage
        , android.widget.TextView startTimeText
        , android.widget.TextView extraInfoText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.phoneNumberText = phoneNumberText;
        this.labelText = labelText;
        this.companyText = companyText;
        this.relativeTimeText = relativeTimeText;
        this.directionText = directionText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.presenceImage = presenceImage;
        this.startTimeText = startTimeText;
        this.extraInfoText = extraInfoText;
    }

    /**
     * Implementations store the model and schedule a rebind. Null is accepted.
     */
    public abstract void setModel(@Nullable ContactItemViewModel Model);

}
