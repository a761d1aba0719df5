/*
 * Abstract binding for a call details screen that keeps eleven views as public fields and holds a
 * ContactItemViewModel, which is set through setModel on a subclass.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.ContactItemViewModel;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public abstract class FragCallDetailsBinding extends ViewDataBinding {
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView contactView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView companyView;
    @NonNull
    public final TextView lastCallDetailsView;
    @NonNull
    public final TextView callDetailsView;
    @NonNull
    public final TextView lastCallDetailsTextView;
    @NonNull
    public final TextView displayStatusView;
    @NonNull
    public final ContactPresenceImage contactImage;
    @NonNull
    public final TextView divisionView;
    @NonNull
    public final TextView presenceTextView;

    @Bindable
    protected ContactItemViewModel mModel;

    /**
     * The views are taken by position and stored under different names, so a subclass must pass
     * them in exactly this order: for example, the fourth parameter, titleText, becomes nameView,
     * and presenceImage becomes contactImage.
     */
    protected FragCallDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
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
        this.nameView = titleText;
        this.contactView = phoneNumberText;
        this.titleView = labelText;
        this.companyView = companyText;
        this.lastCallDetailsView = relativeTimeText;
        this.callDetailsView = directionText;
        this.lastCallDetailsTextView = dateText;
        this.displayStatusView = statusText;
        this.contactImage = presenceImage;
        this.divisionView = startTimeText;
        this.presenceTextView = extraInfoText;
    }

    /**
     * Marked Nullable, so clearing the model with null is part of this method's contract.
     */
    public abstract void setModel(@Nullable ContactItemViewModel Model);

}
