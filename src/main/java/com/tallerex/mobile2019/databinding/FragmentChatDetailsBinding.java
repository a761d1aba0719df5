/*
 * Declares the abstract binding for the chat room details screen. The constructor runs the
 * superclass setup and then stores eight of the views it is given in final fields. A subclass
 * supplies setDetails, which binds the protected details model to those views.
 */
package com.tallerex.mobile2019.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base for the chat room details screen. It exposes the switch, presence image, avatar and text
 * views as fields, and keeps the ChatRoomDetailsViewModel for subclasses to bind.
 */
public abstract class FragmentChatDetailsBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Starts as null, and only subclasses assign it, so every read of it must allow for null.
     */
    @Nullable
    protected com.tallerex.mobile2019.chat.details.ChatRoomDetailsViewModel details;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchView;
    @NonNull
    public final com.tallerex.mobile2019.views.ContactPresenceImage presenceImage;
    @NonNull
    public final android.widget.ImageView avatarView;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView adminText;
    @NonNull
    public final android.widget.TextView leaveText;
    @NonNull
    public final android.widget.TextView addMembersText;
    @NonNull
    public final android.widget.TextView removeText;

    /**
     * Receives the layout's views as positional arguments but keeps only eight of them. The
     * container, members list, titleText, statusDivider and bottomSpacer are not stored in any
     * field.
     */
    protected FragmentChatDetailsBinding(Object _bindingComponent   , @NonNull android.view.View _root  , int _localFieldCount   , androidx.constraintlayout.widget.ConstraintLayout chatRoomDetailsContainer   , androidx.recyclerview.widget.RecyclerView membersList   , androidx.appcompat.widget.SwitchCompat switchView   , com.tallerex.mobile2019.views.ContactPresenceImage presenceImage   , android.widget.ImageView avatarView   , android.widget.TextView titleText   , android.widget.TextView subtitleText   , android.widget.TextView statusText   , android.widget.TextView phoneText   , android.widget.TextView emailText   , android.widget.TextView addressText   , android.view.View statusDivider   , android.view.View bottomSpacer   ) {
        // _localFieldCount sets how many observable slots the binding can register later, so it
        // must match the slots a subclass uses.
        super(_bindingComponent, _root, _localFieldCount);
        this.switchView = switchView;
        this.presenceImage = presenceImage;
        this.avatarView = avatarView;
        // Each text field is filled from a differently named argument, for example nameText from
        // subtitleText and removeText from addressText. Callers must therefore pass views in
        // parameter order, not by field name.
        this.nameText = subtitleText;
        this.adminText = statusText;
        this.leaveText = phoneText;
        this.addMembersText = emailText;
        this.removeText = addressText;
    }

    /**
     * The parameter is nullable, so implementations must handle a cleared model.
     */
    public abstract void setDetails(@Nullable com.tallerex.mobile2019.chat.details.ChatRoomDetailsViewModel Details);
}
