/*
 * Abstract data-binding holder for a chat bubble row: it keeps seven of the row's views as public
 * final fields for callers and subclasses, and a protected chat view model that a concrete binding
 * supplies through setChatSummary before binding it to those views.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.chat.ChatRoomViewModel;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public abstract class ChatBubbleBinding extends ViewDataBinding {

    public final ContactPresenceImage avatar;
    public final ImageView iconImage;
    public final TextView titleText;
    public final ConstraintLayout rootLayout;
    public final TextView timeText;
    public final TextView statusText;
    public final TextView sizeText;
    protected com.tallerex.mobile2019.chat.ChatRoomViewModel chat;

    protected ChatBubbleBinding(Object bindingComponent, View root, int localFieldCount,
            ContactPresenceImage avatar, ImageView iconImage, LinearLayout leftLayout,
            LinearLayout topLayout, TextView titleText, ConstraintLayout rootLayout,
            TextView timeText, TextView statusText, TextView sizeText) {
        // localFieldCount tells ViewDataBinding how many observable slots to reserve for
        // updateRegistration calls made by the concrete subclass.
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.timeText = timeText;
        this.statusText = statusText;
        this.sizeText = sizeText;
    }

    /**
     * Implementations decide how the ChatRoomViewModel reaches the views; nothing in this class
     * reads chat.
     */
    public abstract void setChatSummary(ChatRoomViewModel chat);
}
