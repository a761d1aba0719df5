/*
 * Abstract base for a message row binding that keeps eleven views of the row as public final
 * fields and leaves setConversation to a subclass, which fills them from a MessageItem held in
 * mViewModel. Every constructor argument is stored, unlike the contact row base, so a subclass
 * must pass all eleven views in the declared order.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.chat.conversation.MessageItem;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public abstract class ConversationBinding extends ViewDataBinding {
    public final ImageView fileImage;

    public final TextView playingText;

    public final TextView messageDataText;

    public final LinearLayout messageLayout;

    public final TextView messageText;

    public final TextView fileText;

    public final ContactPresenceImage presenceImage;

    public final ConstraintLayout rootLayout;

    /**
     * editedText, timeText and expandedText receive the constructor's status, time and
     * unread-count views, so check the constructor rather than the field name before reading any
     * of them.
     */
    public final TextView editedText;

    public final TextView timeText;

    public final TextView expandedText;

    /**
     * The MessageItem for this row; this class never assigns it, so it is null until a subclass
     * does.
     */
    protected MessageItem mViewModel;

    /**
     * The conversation arguments are stored under shorter field names, for example
     * conversationName becomes fileText and conversationPresence becomes presenceImage. The order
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
        this.fileText = conversationName;
        this.timeText = conversationTime;
        this.fileImage = avatarImage;
        this.messageLayout = conversationMessageLayout;
        this.messageText = conversationMessage;
        this.presenceImage = conversationPresence;
        this.expandedText = conversationUnreadCount;
        this.messageDataText = conversationDate;
        this.editedText = conversationStatus;
        this.playingText = conversationCounter;
    }

    public abstract void setConversation(MessageItem conversation);
}
