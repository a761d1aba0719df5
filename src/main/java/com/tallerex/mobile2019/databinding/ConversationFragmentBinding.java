/*
 * Holds the conversation screen's views, received once through the constructor, and a
 * ConversationViewModel that is set later through the abstract setViewModel. Several fields are
 * filled from parameters with different names. menuAnchorView and messageContainer end up holding
 * the same view object.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ConversationFragmentBinding extends ViewDataBinding {

    @NonNull
  public final com.tallerex.mobile2019.views.ContactPresenceImage
  presenceImage;
    @NonNull
  public final ImageView avatarImage;
    @NonNull
  public final TextView nameText;

    @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout
  messageContainer;
  @NonNull
  public final ImageView statusIcon;
    @NonNull
  public final TextView timeText;
    @NonNull
  public final ImageButton attachButton;
    @NonNull
  public final View divider;
    @NonNull
  public final EditText
  messageInput;
    @NonNull
  public final ImageButton
  sendButton;
    @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout
  swipeRefreshLayout;
    @NonNull
  public final View menuAnchorView;
  /**
   * Protected so the implementing class can read and assign it; nothing in this class sets it.
   */
  protected com.tallerex.mobile2019.chat.conversation.ConversationViewModel
  conversationViewModel;

    /**
     * Parameter names differ from the fields they fill: messageAttachButton becomes attachButton,
     * composeText becomes messageInput, messageCallButton becomes sendButton and messageList
     * becomes swipeRefreshLayout. _localFieldCount sets how many observables the base class can
     * track.
     */
    protected ConversationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          com.tallerex.mobile2019.views.ContactPresenceImage presenceImage, ImageView avatarImage, TextView nameText, ImageView statusIcon,
                                          TextView timeText, androidx.constraintlayout.widget.ConstraintLayout messageContainer, androidx.constraintlayout.widget.ConstraintLayout controlsBar, ImageButton messageAttachButton, View divider,
                                          androidx.recyclerview.widget.RecyclerView messagesList, ImageButton messageCallButton, EditText composeText, androidx.swiperefreshlayout.widget.SwipeRefreshLayout messageList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.presenceImage = presenceImage;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.statusIcon = statusIcon;
        this.timeText = timeText;
        this.messageContainer = messageContainer;
        this.attachButton = messageAttachButton;
        this.divider = divider;
        this.messageInput = composeText;
        this.sendButton = messageCallButton;
        this.swipeRefreshLayout = messageList;
        // menuAnchorView receives the messageContainer view itself, so any change made through
        // either field acts on the same layout.
        this.menuAnchorView = messageContainer;
    }

    /**
     * Implementations take the view model that this screen's views are bound to.
     */
    public abstract void setViewModel(com.tallerex.mobile2019.chat.conversation.ConversationViewModel viewModel);
}
