/*
 * Abstract base for a chat message row binding. It holds eight views, passed in by a subclass
 * constructor, as public final fields, along with the MessageItem bound to them. setConversation
 * is left to subclasses, which store the item and recompute the views from it.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.chat.conversation.MessageItem;

abstract public class ChatItemBinding extends ViewDataBinding {
  public final TextView titleView;
  public final TextView subtitleView;
  public final ImageView iconView;
  public final LinearLayout detailsLayout;
  public final TextView timeView;
  public final TextView statusView;
  public final TextView actionsView;
  public final TextView menuView;
  /**
   * The item read by subclass bindings on each pass. It may be null, and subclasses then bind
   * empty or hidden views.
   */
  protected MessageItem mConversation;

  protected ChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView subtitleView, ImageView iconView,
      LinearLayout detailsLayout, TextView timeView, TextView statusView,
      TextView actionsView, TextView menuView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.detailsLayout = detailsLayout;
    this.timeView = timeView;
    this.statusView = statusView;
    this.actionsView = actionsView;
    this.menuView = menuView;
  }

  /**
   * In the implementation shown, this stores the item, marks it dirty and schedules a rebind. It
   * does not update any view directly.
   */
  public abstract void setConversation(MessageItem Conversation);
}
