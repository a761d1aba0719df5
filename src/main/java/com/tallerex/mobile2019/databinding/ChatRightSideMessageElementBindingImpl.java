/*
 * Binds a MessageItem to a fourteen-view chat message row: visibilities, texts, a start drawable,
 * a file image and status text. setConversation sets bit 0x4 and invalidateAll sets 0x8. Changes
 * to the item's two ObservableBoolean fields arrive through onFieldChange as bits 0x1 and 0x2.
 * executeBindings recomputes only the groups those bits touch, re-registers both observables to
 * follow the current item, then writes the views. A click on the details layout goes through the
 * ClickListener to onItemClick, which notifies the currently bound item.
 */
package com.tallerex.mobile2019.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.conversation.MessageItem;
import com.tallerex.mobile2019.chat.conversation.MessageStatusFormatter;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.view.binding.StatusTextBindings;

import java.io.File;

/**
 * Implementing ClickListener.Callback lets the listener built in the constructor call back into
 * onItemClick with source id 1.
 */
public class ChatRightSideMessageElementBindingImpl extends ChatItemBinding implements ClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-work bits, read and cleared under synchronized(this): 0x1 means expanded changed,
     * 0x2 hovered changed, 0x4 a new item was set, and 0x8 a full rebind.
     */
    private long dirtyFlags;
    /**
     * A single listener, created once and attached to detailsLayout on the first full pass. It
     * reads mConversation at click time.
     */
    private final View.OnClickListener clickListener;
    private final ConstraintLayout contentLayout;
    private final FrameLayout progressContainer;
    private final ProgressBar progressBar;
    private final ImageView downloadIcon;
    private final ImageView fileIcon;
    private final ProgressBar uploadProgressBar;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }


    public ChatRightSideMessageElementBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are 14 slots, indexes 0 to 13. Each one is cast below to the view it holds in the
        // layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ChatRightSideMessageElementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local observable fields are tracked: slot 0 follows the item's expanded flag and slot
        // 1 its hovered flag, as registered in executeBindings.
        super(bindingComponent, root, 2
                , (TextView) bindings[10]
                , (TextView) bindings[4]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[11]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
        );
        this.dirtyFlags = -1;
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.iconView.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.progressContainer = (FrameLayout) bindings[3];
        this.progressContainer.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.progressBar.setTag(null);
        this.downloadIcon = (ImageView) bindings[7];
        this.downloadIcon.setTag(null);
        this.fileIcon = (ImageView) bindings[8];
        this.fileIcon.setTag(null);
        this.uploadProgressBar = (ProgressBar) bindings[9];
        this.uploadProgressBar.setTag(null);
        this.detailsLayout.setTag(null);
        this.timeView.setTag(null);
        this.statusView.setTag(null);
        this.actionsView.setTag(null);
        this.menuView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickListener(this, 1);
        // Replaces the -1 set above with 0x8 and schedules the first pass, which also attaches the
        // click listener.
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // The bits are assigned, not ORed. 0x8 lies inside every mask executeBindings uses
            // (0xc, 0xd, 0xe, 0x8), so a full pass rewrites every view whatever bits were pending
            // before.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot passed to updateRegistration: 0 is expanded and 1 is
        // hovered.
        switch (localFieldId) {
            case 0 :
                return onChangeFileName((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFileProgress((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFileName(ObservableBoolean FileName, int fieldId) {
        // Only field id 0, the whole-object id an ObservableBoolean notifies with, marks bit 0x1.
        // Returning true makes the framework schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFileProgress(ObservableBoolean FileProgress, int fieldId) {
        // Bit 0x2 reaches only the status view's visibility, through the mask 0xe.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // With no item bound, the click is ignored. sourceId is not consulted because this binding
        // creates only one listener.
        MessageItem Conversation = mConversation;
        if (Conversation != null) {
            Conversation.notifyPlayback();
        }
    }

    @Override
    public void setConversation(MessageItem Conversation) {
        this.mConversation = Conversation;
        synchronized (this) {
            // Bit 0x4 recomputes every item-derived view (mask 0xc) and re-registers both
            // observables (masks 0xd and 0xe) so they follow the new item.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change arriving mid-pass sets
            // a fresh bit and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MessageItem Conversation = mConversation;
        int progressBarVisibility = 0;
        boolean ConversationDeleted;
        boolean ConversationHasActions;
        Drawable subtitleDrawable;
        int uploadProgressBarVisibility;
        int titleViewVisibility;
        int statusViewVisibility;
        String ConversationChatMessageLabel;
        int iconViewVisibility;
        int downloadIconVisibility;
        int subtitleViewVisibility;
        int timeViewVisibility;
        SwyxChatMessage.MessageDirection ConversationChatMessageDirection;
        SwyxChatMessage.MessageStatus ConversationChatMessageStatus;
        int menuViewVisibility;
        int fileIconVisibility;
        String ConversationStatusText;
        File ConversationFileFile;

        // 0xf is any of the four pending bits. With none set, every view write below is skipped as
        // well.
        if ((dirtyFlags & 0xfL) != 0) {
            // Bits 0x4 or 0x8 mean the item changed or a full rebind was requested, so every
            // getter on the item is read again.
            long conversationDirtyFlags = dirtyFlags & 0xcL;
            if (conversationDirtyFlags != 0) {
                SwyxChatMessage ConversationChatMessage;
                boolean ConversationMenuVisible;
                boolean ConversationIconVisible;
                boolean ConversationDownloadIconVisible;
                boolean ConversationFileIconVisible;
                boolean ConversationProgressVisible;
                boolean ConversationSubtitleVisible;
                boolean ConversationTimeVisible;
                boolean ConversationDownloadable;
                boolean ConversationUploadProgressVisible;
                // A null item leaves every flag false and every text, file and message null, so
                // the dependent views become GONE or empty.
                if (Conversation != null) {
                    ConversationChatMessage = Conversation.message;
                    ConversationMenuVisible = Conversation.isMine();
                    ConversationDeleted = Conversation.isDeleted();
                    ConversationIconVisible = Conversation.isVisibleMedia();
                    ConversationDownloadIconVisible = Conversation.canDownloadMedia();
                    ConversationFileIconVisible = Conversation.canDelete();
                    // HasActions, the subtitle flag and the file icon flag all come from
                    // canDelete(), so they always agree.
                    ConversationHasActions = Conversation.canDelete();
                    ConversationProgressVisible = Conversation.isMediaLoading();
                    ConversationStatusText = Conversation.getTime();
                    ConversationSubtitleVisible = Conversation.canDelete();
                    ConversationTimeVisible = Conversation.hasText();
                    ConversationDownloadable = Conversation.canDownload();
                    ConversationUploadProgressVisible = Conversation.isUploading();
                    ConversationFileFile = Conversation.getFile();
                }
                else {
                    ConversationMenuVisible = false;
                    ConversationDeleted = false;
                    ConversationIconVisible = false;
                    ConversationDownloadIconVisible = false;
                    ConversationFileIconVisible = false;
                    ConversationHasActions = false;
                    ConversationProgressVisible = false;
                    ConversationSubtitleVisible = false;
                    ConversationTimeVisible = false;
                    ConversationDownloadable = false;
                    ConversationUploadProgressVisible = false;
                    ConversationChatMessage = null;
                    ConversationStatusText = null;
                    ConversationFileFile = null;
                }
                // record which branch each condition took
                if (conversationDirtyFlags != 0) {
                    // These ORs change only the local copy, recording which side each condition
                    // took in bits above 0x8. The actions step further down reads 0x800000.
                    dirtyFlags |= ConversationMenuVisible ? 0x8000000L : 0x4000000L;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    dirtyFlags |= ConversationIconVisible ? 0x8000L : 0x4000L;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    dirtyFlags |= ConversationDownloadIconVisible ? 0x200000L : 0x100000L;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    dirtyFlags |= ConversationFileIconVisible ? 0x20000000L : 0x10000000L;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    if (ConversationHasActions) {
                        // 0x800000 marks that the item has actions. The actions step after this
                        // block reads it to decide whether isDeleted() should hide the actions
                        // view.
                        dirtyFlags |= 0x800000L;
                    }
                    else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    dirtyFlags |= ConversationProgressVisible ? 0x2000000L : 0x1000000L;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    dirtyFlags |= ConversationSubtitleVisible ? 0x2000L : 0x1000L;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    dirtyFlags |= ConversationTimeVisible ? 0x20L : 0x10L;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    dirtyFlags |= ConversationDownloadable ? 0x80000L : 0x40000L;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    dirtyFlags |= ConversationUploadProgressVisible ? 0x80L : 0x40L;
                }
                // Status, direction and label feed menuView, timeView and the subtitle text.
                // Without a message all three stay null.
                if (ConversationChatMessage != null) {
                    ConversationChatMessageStatus = ConversationChatMessage.getStatus();
                    ConversationChatMessageDirection = ConversationChatMessage.getDirection();
                    ConversationChatMessageLabel = ConversationChatMessage.getTextMessageData();
                }
                else {
                    ConversationChatMessageStatus = null;
                    ConversationChatMessageLabel = null;
                    ConversationChatMessageDirection = null;
                }
                menuViewVisibility = ConversationMenuVisible ? View.VISIBLE : View.GONE;
                iconViewVisibility = ConversationIconVisible ? View.VISIBLE : View.GONE;
                downloadIconVisibility = ConversationDownloadIconVisible ? View.VISIBLE : View.GONE;
                fileIconVisibility = ConversationFileIconVisible ? View.VISIBLE : View.GONE;
                progressBarVisibility = ConversationProgressVisible ? View.VISIBLE : View.GONE;
                subtitleViewVisibility = ConversationSubtitleVisible ? View.VISIBLE : View.GONE;
                timeViewVisibility = ConversationTimeVisible ? View.VISIBLE : View.GONE;
                // canDownload() picks between the download drawable and the plain file drawable,
                // both loaded with the subtitle view's context. For example, canDownload() true
                // puts the download drawable at the start of subtitleView.
                subtitleDrawable = ConversationDownloadable ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.subtitleView.getContext(), R.drawable.chat_file_download_icon)
                        : androidx.appcompat.content.res.AppCompatResources.getDrawable(this.subtitleView.getContext(), R.drawable.chat_file_message_icon);
                uploadProgressBarVisibility = ConversationUploadProgressVisible ? View.VISIBLE : View.GONE;
            }
            else {
                // These are placeholders. They are never written to views, because each setter
                // below uses the same 0xc mask that skipped this computation.
                menuViewVisibility = 0;
                ConversationDeleted = false;
                uploadProgressBarVisibility = 0;
                iconViewVisibility = 0;
                downloadIconVisibility = 0;
                fileIconVisibility = 0;
                ConversationHasActions = false;
                progressBarVisibility = 0;
                subtitleViewVisibility = 0;
                timeViewVisibility = 0;
                ConversationChatMessageStatus = null;
                subtitleDrawable = null;
                ConversationChatMessageLabel = null;
                ConversationStatusText = null;
                ConversationFileFile = null;
                ConversationChatMessageDirection = null;
            }
            // 0xd means bits 0x1, 0x4 or 0x8: expanded changed, the item changed, or a full
            // rebind.
            long titleDirtyFlags = dirtyFlags & 0xdL;
            if (titleDirtyFlags != 0) {
                ObservableBoolean ConversationTitleVisible;
                if (Conversation != null) {
                    ConversationTitleVisible = Conversation.expanded;
                }
                else {
                    ConversationTitleVisible = null;
                }
                // Points local field 0 at the current item's expanded observable, so its later
                // changes come back through onFieldChange as bit 0x1. A null item passes null.
                updateRegistration(0, ConversationTitleVisible);
                boolean ConversationTitleVisibleGet;
                if (ConversationTitleVisible != null) {
                    ConversationTitleVisibleGet = ConversationTitleVisible.get();
                }
                else {
                    ConversationTitleVisibleGet = false;
                }
                if (titleDirtyFlags != 0) {
                    dirtyFlags |= ConversationTitleVisibleGet ? 0x20000L : 0x10000L;
                }
                // The title shows only while expanded is true. A missing item or observable counts
                // as false, so the title is GONE.
                if (!ConversationTitleVisibleGet) {
                    titleViewVisibility = View.GONE;
                }
                else {
                    titleViewVisibility = View.VISIBLE;
                }
            }
            else {
                // Not applied to any view, because the title setter is gated by the same 0xd mask.
                titleViewVisibility = 0;
            }
            // 0xe means bits 0x2, 0x4 or 0x8: hovered changed, the item changed, or a full rebind.
            long statusDirtyFlags = dirtyFlags & 0xeL;
            if (statusDirtyFlags != 0) {
                ObservableBoolean ConversationStatusVisible;
                if (Conversation != null) {
                    ConversationStatusVisible = Conversation.hovered;
                }
                else {
                    ConversationStatusVisible = null;
                }
                // Local field 1 follows the current item's hovered observable, and its changes
                // arrive as bit 0x2.
                updateRegistration(1, ConversationStatusVisible);
                boolean ConversationStatusVisibleGet;
                if (ConversationStatusVisible != null) {
                    ConversationStatusVisibleGet = ConversationStatusVisible.get();
                }
                else {
                    ConversationStatusVisibleGet = false;
                }
                if (statusDirtyFlags != 0) {
                    dirtyFlags |= ConversationStatusVisibleGet ? 0x800L : 0x400L;
                }
                statusViewVisibility = ConversationStatusVisibleGet ? View.VISIBLE : View.GONE;
            }
            else {
                statusViewVisibility = 0;
            }
        }
        else {
            // No bits are pending, so these are placeholders only; every view write below is
            // masked off.
            iconViewVisibility = 0;
            fileIconVisibility = 0;
            ConversationDeleted = false;
            titleViewVisibility = 0;
            downloadIconVisibility = 0;
            uploadProgressBarVisibility = 0;
            subtitleViewVisibility = 0;
            statusViewVisibility = 0;
            menuViewVisibility = 0;
            ConversationHasActions = false;
            timeViewVisibility = 0;
            ConversationFileFile = null;
            subtitleDrawable = null;
            ConversationChatMessageLabel = null;
            ConversationChatMessageStatus = null;
            ConversationStatusText = null;
            ConversationChatMessageDirection = null;
        }
        // actions are shown only for messages that have actions and are not deleted
        boolean actionsViewShown;
        // Worked case: canDelete() true and isDeleted() false sets 0x800000, so shown is true and
        // the view is VISIBLE. canDelete() true with isDeleted() true gives GONE. canDelete()
        // false never sets 0x800000 and is forced false again below.
        if ((dirtyFlags & 0x800000L) != 0) {
            actionsViewShown = !ConversationDeleted;
        }
        else {
            actionsViewShown = false;
        }
        // Actions visibility depends only on item-derived values, so it follows the same 0xc mask
        // as the other item views.
        long actionsDirtyFlags = dirtyFlags & 0xcL;
        int actionsViewVisibility;
        if (actionsDirtyFlags != 0) {
            if (!ConversationHasActions) {
                actionsViewShown = false;
            }
            if (actionsDirtyFlags != 0) {
                dirtyFlags |= actionsViewShown ? 0x200L : 0x100L;
            }
            actionsViewVisibility = actionsViewShown ? View.VISIBLE : View.GONE;
        }
        else {
            actionsViewVisibility = 0;
        }
        // Title visibility is written when expanded, the item or a full rebind is pending, which
        // is mask 0xd.
        if ((dirtyFlags & 0xdL) != 0) {
            this.titleView.setVisibility(titleViewVisibility);
        }
        // The item changed or a full rebind was requested, so every view derived from the item's
        // getters is rewritten here.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.subtitleView, subtitleDrawable);
            TextViewBindingAdapter.setText(this.subtitleView, ConversationChatMessageLabel);
            this.subtitleView.setVisibility(subtitleViewVisibility);
            this.iconView.setVisibility(iconViewVisibility);
            // The icon image is loaded from getFile() on every item change, right after its
            // visibility is set, including when the icon is GONE.
            ContactImageBindings.loadFileImage(this.iconView, ConversationFileFile);
            this.progressContainer.setVisibility(subtitleViewVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
            this.downloadIcon.setVisibility(downloadIconVisibility);
            this.fileIcon.setVisibility(fileIconVisibility);
            this.uploadProgressBar.setVisibility(uploadProgressBarVisibility);
            TextViewBindingAdapter.setText(this.timeView, ConversationChatMessageLabel);
            this.timeView.setVisibility(timeViewVisibility);
            // This call comes after the label is written to timeView, so any text it sets is not
            // overwritten by that setText.
            StatusTextBindings.setDeletedMessageText(this.timeView, ConversationDeleted, ConversationChatMessageDirection);
            TextViewBindingAdapter.setText(this.statusView, ConversationStatusText);
            this.actionsView.setVisibility(actionsViewVisibility);
            this.menuView.setVisibility(menuViewVisibility);
            MessageStatusFormatter.setStatusText(this.menuView, ConversationChatMessageStatus);
        }
        // Only a full rebind (0x8) attaches the listener. The constructor's invalidateAll makes
        // the first pass do so, and a new item needs no reattachment because the listener reads
        // mConversation on each click.
        if ((dirtyFlags & 0x8L) != 0) {
            this.detailsLayout.setOnClickListener(clickListener);
        }
        // Status visibility follows hovered changes (0x2) as well as item changes and full
        // rebinds.
        if ((dirtyFlags & 0xeL) != 0) {
            this.statusView.setVisibility(statusViewVisibility);
        }
    }
}
