/*
 * Feeds a RecyclerView with a chat conversation drawn from a shared list of MessageItem, using
 * three row layouts: a date separator, an outgoing message and an incoming message.
 * getItemViewType classifies each item, and onCreateViewHolder inflates the matching data-binding
 * layout. onBindViewHolder casts the holder back and binds the item. Long-press and tap handlers
 * on the rows report the chosen message or sender through ConversationActionListener, and binding
 * the last incoming row sends a read receipt for it.
 */
package com.tallerex.mobile2019.chat.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.chat.room.message.MessageSender;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.databinding.ChatItemBinding;
import com.tallerex.mobile2019.databinding.ConversationBinding;
import com.tallerex.mobile2019.databinding.ConversationItemBinding;

import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final AppLog LOG = AppLog.forClass(ChatMessageAdapter.class);

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int ITEM_DATE = 0;
    private static final int ITEM_OUT = 1;
    private static final int ITEM_IN = 2;


    private final ConversationActionListener callback;
    final private MessageSender readReceiptSender;
    private MessageItem selectedMessage;
    private String selectedMessageId;
    /**
     * Held by reference, not copied, so changes to the caller's list show up here once the
     * RecyclerView is notified.
     */
    private List<MessageItem> messages;

    ChatMessageAdapter(List<MessageItem> messages, MessageSender readReceiptSender, ConversationActionListener callback) {
        this.messages = messages;
        this.readReceiptSender = readReceiptSender;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ChatDayViewHolder extends RecyclerView.ViewHolder {
        private final ConversationItemBinding binding;

        ChatDayViewHolder(ConversationItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(MessageItem item) {
            binding.setConversation(item);
        }
    }

    class ChatOutgoingViewHolder extends RecyclerView.ViewHolder {
        private final ChatItemBinding binding;

        ChatOutgoingViewHolder(ChatItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


        /**
         * Listeners are set again on every bind so they capture the item now shown, since holders
         * are reused for other positions.
         */
        void bind(final MessageItem item) {
            binding.setConversation(item);
            binding.detailsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    LOG.debug("on long click: " + item.message.getTextMessageData());
                    // Recorded even for deleted messages; only non-deleted ones are reported to
                    // the callback.
                    selectedMessage = item;

                    if (!selectedMessage.isDeleted()) {
                        callback.onMessageLongClick(selectedMessage);
                        // Returning false leaves the long press unconsumed, while a deleted
                        // message returns true so the press is swallowed without any action.
                        return false;
                    } else {
                        return true;
                    }
                }
            });
        }
    }

    class ChatIncomingViewHolder extends RecyclerView.ViewHolder {
        private final ConversationBinding binding;
        /**
         * True between a long press on the avatar and the next click on it; it belongs to the
         * holder, so it survives rebinding to another item.
         */
        private boolean ignoreNextClick;

        ChatIncomingViewHolder(ConversationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final MessageItem item) {
            binding.setConversation(item);
            binding.presenceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ignoreNextClick) {
                        callback.onContactNameSelected(item.getSenderId());
                    }
                    // Cleared on every click so only the first click after a long press is
                    // skipped.
                    ignoreNextClick = false;
                }
            });

            binding.presenceImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    LOG.debug("on long click on image");
                    // Stores the sender id of the pressed row and passes it to onContactSelected.
                    selectedMessageId = item.getSenderId();
                    callback.onContactSelected(selectedMessageId);
                    ignoreNextClick = true;
                    // Returning false means Android still performs a click when the press is
                    // released; the flag set above makes that click skip onContactNameSelected.
                    return false;
                }
            });

            binding.messageLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    LOG.debug("on long click: " + item.message.getTextMessageData());
                    selectedMessage = item;
                    callback.onMessageLongClick(selectedMessage);
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        MessageItem item = messages.get(position);
        // Date separators are detected by message type before direction, so a DATE item is never
        // shown as a bubble; any direction other than INCOMING, including null, is drawn as
        // outgoing.
        if (item.message.getMessageType() == SwyxChatMessage.MessageType.DATE) {
            return ITEM_DATE;
        } else {
            if (item.message.getDirection() == SwyxChatMessage.MessageDirection.INCOMING) {
                return ITEM_IN;
            } else {
                return ITEM_OUT;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageItem item = messages.get(position);
        // Switches on the holder's own view type, which onCreateViewHolder matched to the item's
        // type, so each cast fits the holder class.
        switch (holder.getItemViewType()) {
            case ITEM_DATE:
                ((ChatDayViewHolder)holder).bind(item);
                break;
            case ITEM_OUT:
                ((ChatOutgoingViewHolder)holder).bind(item);
                break;
            case ITEM_IN:
                ((ChatIncomingViewHolder)holder).bind(item);
                // A read receipt goes out only when the last list position is an incoming message
                // being bound; it is sent again each time that row is rebound, e.g. when it
                // scrolls back into view.
                if (position == messages.size() - 1) {
                    readReceiptSender.setMessageRead(item.message.getServerId());
                }
                break;
            default:
                LOG.error("Wrong View type");
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType comes from getItemViewType, so only the three ITEM constants arrive here.
        switch (viewType) {
            case ITEM_DATE:
                ConversationItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.chat_message_day_element, parent, false);
                    viewHolder = new ChatDayViewHolder(itemBinding);
                break;
            case ITEM_OUT:
                ChatItemBinding chatItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.chat_right_side_message_element, parent, false);
                viewHolder = new ChatOutgoingViewHolder(chatItemBinding);
                break;
            case ITEM_IN:
                ConversationBinding conversationBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.chat_left_side_message_element, parent, false);
                viewHolder = new ChatIncomingViewHolder(conversationBinding);
                break;
            default:
                LOG.error("Wrong View type");
                break;
        }
        return viewHolder;
    }
}
