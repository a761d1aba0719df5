/*
 * Fills a date separator row from a MessageItem. The title shows a localized today or yesterday
 * string, or else the item's day label, and the subtitle shows the item's time. setConversation
 * stores the item and marks bit 0x1, and invalidateAll marks 0x2. executeBindings then sets more
 * bits in its local copy to record which branch of the date choice applies, and it calls
 * isYesterday and getDayLabel only when the earlier test failed.
 */
package com.tallerex.mobile2019.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.conversation.MessageItem;

public class DateSeparatorBinding extends ConversationItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // There are no id-only views, so mapBindings finds all three views through their binding
        // tags.
        sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public DateSeparatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DateSeparatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: no field is watched, so onFieldChange returns false and the row
        // refreshes only through setConversation or invalidateAll.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidation bit; it lies inside the 0x3 mask that gates the first
            // reads and both final writes in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 25 is accepted; other ids return false, and a value that is not a
        // MessageItem fails the cast.
        if (25 == variableId) {
            setConversation((MessageItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setConversation(@Nullable MessageItem Conversation) {
        this.mConversation = Conversation;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String conversationTime = null;
        java.lang.String conversationDayLabel = null;
        com.tallerex.mobile2019.chat.conversation.MessageItem conversation = this.mConversation;
        boolean conversationIsToday = false;
        java.lang.String startTimeTextAndroidStringChatDateToday = null;
        boolean conversationIsYesterday = false;
        java.lang.String stringChatDateYesterday = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item, time stays null and isToday stays false, which sends the flow
                // into the not-today branch.
                if (conversation != null) {
                    // read conversation.time
                    conversationTime = conversation.getTime();
                    // read conversation.isToday
                    conversationIsToday = conversation.isToday();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // 0x20 records today and 0x10 records not today in the local copy; only 0x10 is
                // tested afterward, so a today date skips the isYesterday and getDayLabel reads.
                if(conversationIsToday) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // "yesterday" is only checked when the date is not today
        if ((dirtyFlags & 0x10L) != 0) {
                if (conversation != null) {
                    // read conversation.isYesterday
                    conversationIsYesterday = conversation.isYesterday();
                }
            if((dirtyFlags & 0x10L) != 0) {
                // 0x8 means yesterday and 0x4 means neither today nor yesterday; only 0x4 leads to
                // reading the day label.
                if(conversationIsYesterday) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // A null item also reaches this branch, because both tests read false, and the label then
        // stays null, so the title is set to null.
        if ((dirtyFlags & 0x4L) != 0 && conversation != null) {
                // read conversation.dayLabel
                conversationDayLabel = conversation.getDayLabel();
        }
        if ((dirtyFlags & 0x10L) != 0) {
                // For a date two days back: isToday false sets 0x10, isYesterday false sets 0x4,
                // and the title becomes the day label; for yesterday the string resource is used
                // and the label is never read.
                stringChatDateYesterday = ((conversationIsYesterday) ? (titleText.getResources().getString(R.string.chat_date_yesterday)) : (conversationDayLabel));
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Resources come from titleText, the view being written, so both strings are
                // resolved through that view's context.
                startTimeTextAndroidStringChatDateToday = ((conversationIsToday) ? (titleText.getResources().getString(R.string.chat_date_today)) : (stringChatDateYesterday));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, startTimeTextAndroidStringChatDateToday);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, conversationTime);
        }
    }
}
