package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.chat.conversation.MessageItem;
import com.tallerex.mobile2019.views.ContactPresenceImage;

/**
 * Base binding for one conversation row, bound through setConversation.
 */
public abstract class ConversationBinding extends ViewDataBinding {
    public final ImageView avatarImage;

    public final TextView counterText;

    public final TextView dateText;

    public final LinearLayout messageLayout;

    public final TextView messageText;

    public final TextView nameText;

    public final ContactPresenceImage presenceImage;

    public final ConstraintLayout rootLayout;

    public final TextView statusText;

    public final TextView timeText;

    public final TextView unreadText;

    protected MessageItem mConversation;

    /**
     * The conversation arguments are stored under shorter field names, for example
     * conversationName becomes nameText and conversationPresence becomes presenceImage. The order
     * must match the subclass's bindings slots, since several neighbouring arguments are all
     * TextViews and a swap would not be caught by the compiler.
     */
    protected ConversationBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout rootLayout
            , TextView conversationName
            , TextView conversationTime
            , ImageView avatarImage
            , LinearLayout conversationMessageLayout
            , TextView conversationMessage
            , ContactPresenceImage conversationPresence
            , TextView conversationUnreadCount
            , TextView conversationDate
            , TextView conversationStatus
            , TextView conversationCounter
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.nameText = conversationName;
        this.timeText = conversationTime;
        this.avatarImage = avatarImage;
        this.messageLayout = conversationMessageLayout;
        this.messageText = conversationMessage;
        this.presenceImage = conversationPresence;
        this.unreadText = conversationUnreadCount;
        this.dateText = conversationDate;
        this.statusText = conversationStatus;
        this.counterText = conversationCounter;
    }

    public abstract void setConversation(MessageItem conversation);
}
