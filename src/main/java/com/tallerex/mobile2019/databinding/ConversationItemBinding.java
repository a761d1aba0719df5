/*
 * Abstract binding for a conversation list layout that has two text views and a MessageItem
 * variable; subclasses such as DateSeparatorBinding fill the views from that item.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.chat.conversation.MessageItem;

public abstract class ConversationItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    @Bindable
    protected MessageItem mConversation;

    /**
     * The subclass finds the two views and passes them in; _localFieldCount is the number of
     * observable slots the subclass watches.
     */
    protected ConversationItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setConversation(@Nullable MessageItem Conversation);

}
