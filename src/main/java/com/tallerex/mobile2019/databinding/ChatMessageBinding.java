/*
 * Keeps a chat list row in step with a ChatRoomViewModel. setChatSummary stores the model, and the
 * row's views are filled in a later executeBindings pass. Eight ObservableField slots start that
 * pass again when their values change. Setters and field-change callbacks only OR bits into
 * mDirtyFlags under the object's lock and ask for a rebind. executeBindings takes a snapshot of
 * those bits, clears them, and reads and writes only the groups whose bits are set; each group
 * reads one or two model values, registers the field in its slot with updateRegistration so later
 * changes come back through onFieldChange, and pushes values to the views through binding
 * adapters.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.BR;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.ChatRoomViewModel;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.view.binding.StatusTextBindings;

/**
 * Binds a ChatRoomViewModel to a chat row. Bits 0x1 to 0x80 belong to observable slots 0 to 7, 0x100
 * means chat was set, and 0x200 means full invalidation. Bits 0x400 to 0x2000 exist only in the
 * local copy during a bind.
 */
public class ChatMessageBinding extends ChatBubbleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with an id but no binding expression; the values are their indexes in the array
        // mapBindings fills, here 7 to 9 of the 10 slots, which the constructor casts into the
        // inherited layout fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout, 7);
        sViewsWithIds.put(R.id.message_layout, 8);
        sViewsWithIds.put(R.id.linearLayout3, 9);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with the
     * full-invalidation bit alone.
     */
    private long mDirtyFlags = -1L;

    public ChatMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and collects the 10 views this layout binds, found by tag or by
        // the ids above, into an array that the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ChatMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable slots used by onFieldChange and updateRegistration;
        // the array indexes must match the layout's tag numbering, with index 0 being the root.
        super(bindingComponent, root, 8
                , (com.tallerex.mobile2019.views.ContactPresenceImage) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
        );
        // Clears the tags data binding used to find these views; setRootTag below then ties the
        // root view to this binding instance.
        this.avatar.setTag(null);
        this.iconImage.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.titleText.setTag(null);
        this.timeText.setTag(null);
        this.sizeText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Schedules the first bind; without it the views stay empty until a setter or a field
        // change marks bits.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x200 is part of every group mask in executeBindings, so
            // this one bit makes every group read its values again.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts as pending work, including one set by a field change after the last
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 25 is the variable id for the chat model; any other id returns false so the caller knows
        // the variable does not belong to this layout, and a value of another type fails the cast
        // with ClassCastException.
        if (25 == variableId) {
            setChatSummary((ChatRoomViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration in executeBindings, so slot
        // 5, for example, is the field returned by getNotificationState; unknown slots return
        // false and cause no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeUnread((androidx.databinding.ObservableField<Integer>) object, fieldId);
            case 1:
                return onChangeSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeSenderName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onChangeSelected((androidx.databinding.ObservableField<Boolean>) object, fieldId);
            case 5:
                return onChangeAttachment((androidx.databinding.ObservableField<SwyxChatMessage.MessageType>) object, fieldId);
            case 6:
                return onChangeMessageText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7:
                return onChangePresence((androidx.databinding.ObservableField<com.tallerex.mobile2019.domain.entity.contacts.ContactPresence>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUnread(androidx.databinding.ObservableField<Integer> ChatSummaryUnread, int fieldId) {
        // Only a whole-object change (BR._all), which ObservableField.set reports, marks the slot;
        // other field ids return false and trigger no rebind. The seven handlers below follow the
        // same pattern, each with its own bit.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(androidx.databinding.ObservableField<java.lang.String> ChatSummarySubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSenderName(androidx.databinding.ObservableField<java.lang.String> ChatSummarySenderName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTime(androidx.databinding.ObservableField<java.lang.String> ChatSummaryTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelected(androidx.databinding.ObservableField<Boolean> ChatSummarySelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAttachment(androidx.databinding.ObservableField<SwyxChatMessage.MessageType> ChatSummaryAttachment, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMessageText(androidx.databinding.ObservableField<java.lang.String> ChatSummaryMessageText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePresence(androidx.databinding.ObservableField<com.tallerex.mobile2019.domain.entity.contacts.ContactPresence> ChatSummaryPresence, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setChatSummary(@Nullable ChatRoomViewModel chatSummary) {
        // The model is stored before the dirty bit is set, and the views change only once
        // executeBindings runs, so several setter calls before that pass collapse into one bind.
        this.chat = chatSummary;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        // Tells observers of this binding that variable 25 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a field change that arrives while this
        // pass runs sets fresh bits and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatRoomViewModel chat = this.chat;
        int chatUnreadVisibility = 0;
        boolean chatSelected = false;
        ContactPresence chatPresenceGet = null;
        java.lang.String chatSubtitleGet = null;
        java.lang.String chatSenderNameGet = null;
        java.lang.String chatContactImage = null;
        java.lang.String chatTimeGet = null;
        SwyxChatMessage.MessageType chatAttachmentGetValue = null;
        int chatIconVisibility = 0;
        java.lang.String chatBadgeText = null;

        // 0x3ff covers the eight slot bits plus the chat and full-invalidation bits; if none is
        // set nothing is read, and every view write below is skipped too, because each write mask
        // lies inside 0x3ff.
        if (((dirtyFlags & 0x3ffL) != 0)) {

            // Runs when slot 0 changed, when chat was set, or when everything was invalidated;
            // each group below has the same shape of 0x300 plus its own slot bit.
            if ((dirtyFlags & 0x301L) != 0) {
                ObservableField<Integer> ChatSummaryUnread = ((chat != null) ? chat.getUnreadCount() : null);
                // Moves slot 0's listener to the field of the current chat, so a field from an
                // earlier chat no longer marks this row dirty; a null field leaves the slot
                // unwatched.
                updateRegistration(0, ChatSummaryUnread);
                // safeUnbox turns a null count into 0, so a missing model or value counts as no
                // unread messages: a count of 3 gives VISIBLE below, while 0 or null gives GONE.
                boolean chatHasUnread = ViewDataBinding.safeUnbox(ChatSummaryUnread != null ? ChatSummaryUnread.get() : null) > 0;
                if ((dirtyFlags & 0x301L) != 0) {
                    if (chatHasUnread) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                chatUnreadVisibility = chatHasUnread ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x302L) != 0) {
                ObservableField<java.lang.String> ChatSummarySubtitle = ((chat != null) ? chat.getSubtitle() : null);
                updateRegistration(1, ChatSummarySubtitle);
                if (ChatSummarySubtitle != null) {
                    chatSubtitleGet = ChatSummarySubtitle.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                ObservableField<java.lang.String> ChatSummarySenderName = ((chat != null) ? chat.getResolvedName() : null);
                updateRegistration(2, ChatSummarySenderName);
                if (ChatSummarySenderName != null) {
                    chatSenderNameGet = ChatSummarySenderName.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                ObservableField<java.lang.String> ChatSummaryTime = ((chat != null) ? chat.getLastMessage() : null);
                updateRegistration(3, ChatSummaryTime);
                if (ChatSummaryTime != null) {
                    chatTimeGet = ChatSummaryTime.get();
                }
            }
            // These two values are read directly, not through observable fields, so a change in
            // them shows only after setChatSummary or invalidateAll.
            if ((dirtyFlags & 0x300L) != 0) {
                boolean chatShowIcon = false;
                if (chat != null) {
                    chatBadgeText = chat.getUnreadCountText();
                    chatShowIcon = chat.isPinned();
                }
                if ((dirtyFlags & 0x300L) != 0) {
                    if (chatShowIcon) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                chatIconVisibility = chatShowIcon ? View.VISIBLE : View.GONE;
            }
            // Slots 4 and 5 share one group because setPreviewText needs both values, so a change
            // to either one reads both again; a null Boolean unboxes to false.
            if ((dirtyFlags & 0x330L) != 0) {
                ObservableField<Boolean> ChatSummarySelected = null;
                ObservableField<SwyxChatMessage.MessageType> ChatSummaryAttachment = null;
                if (chat != null) {
                    ChatSummarySelected = chat.getHasUnread();
                    ChatSummaryAttachment = chat.getNotificationState();
                }
                updateRegistration(4, ChatSummarySelected);
                updateRegistration(5, ChatSummaryAttachment);
                java.lang.Boolean chatSelectedGet = ChatSummarySelected != null ? ChatSummarySelected.get() : null;
                chatAttachmentGetValue = ChatSummaryAttachment != null ? ChatSummaryAttachment.get() : null;
                chatSelected = ViewDataBinding.safeUnbox(chatSelectedGet);
            }
            if ((dirtyFlags & 0x340L) != 0) {
                ObservableField<java.lang.String> ChatSummaryMessageText = ((chat != null) ? chat.getPreview() : null);
                updateRegistration(6, ChatSummaryMessageText);
                if (ChatSummaryMessageText != null) {
                    chatContactImage = ChatSummaryMessageText.get();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                ObservableField<ContactPresence> ChatSummaryPresence = ((chat != null) ? chat.getPresence() : null);
                updateRegistration(7, ChatSummaryPresence);
                if (ChatSummaryPresence != null) {
                    chatPresenceGet = ChatSummaryPresence.get();
                }
            }
        }

        if ((dirtyFlags & 0x340L) != 0) {
            // The avatar's image comes from the value read through getPreview in slot 6, and its
            // presence comes from slot 7 in the next block.
            ContactImageBindings.setContactImageUri(this.avatar, chatContactImage);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            ContactImageBindings.setContactPresence(this.avatar, chatPresenceGet);
        }
        // The icon and the text of sizeText depend only on the chat and full bits, while the
        // visibility of sizeText is set from the unread group further down.
        if ((dirtyFlags & 0x300L) != 0) {
            this.iconImage.setVisibility(chatIconVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, chatBadgeText);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, chatTimeGet);
        }
        // This block and the previous one both write to titleText; when both groups are dirty in
        // one pass, the preview adapter runs second.
        if ((dirtyFlags & 0x330L) != 0) {
            StatusTextBindings.setPreviewText(this.titleText, chatSelected, chatAttachmentGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, chatSubtitleGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.sizeText.setVisibility(chatUnreadVisibility);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, chatSenderNameGet);
        }
    }
}
