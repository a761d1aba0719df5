/*
 * Binds one file message in a conversation to its row. A MessageItem view model supplies plain
 * getters and four observables (flags, expanded, playing, hovered), and executeBindings turns them
 * into text, drawables and View visibilities. A long dirtyFlags word connects the parts:
 * setConversation, invalidateAll and the onFieldChange handlers set low bits, and executeBindings
 * snapshots and clears the word under the lock. It then recomputes only the groups whose bits are
 * set and writes only the views those groups feed. Clicks on the message layout come back through
 * ClickListener to onItemClick, which calls notifyPlayback on the current view model.
 */
package com.tallerex.mobile2019.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.conversation.MessageItem;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.listeners.ClickListener;
import com.tallerex.mobile2019.view.binding.ContactImageBindings;
import com.tallerex.mobile2019.view.binding.StatusTextBindings;
import com.tallerex.mobile2019.views.ContactPresenceImage;

import java.io.File;

/**
 * Implementing ClickListener.Callback lets the single ClickListener in mCallback forward clicks on
 * messageLayout to onItemClick.
 */
public class ChatFileMessageBinding extends ConversationBinding implements ClickListener.Callback {

    /**
     * No included layouts and no id-only views are passed to mapBindings, so views are located
     * only through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Tagged views without an id of their own; each is held by its index in the mapped bindings
     * array, e.g. mboundView10 is slot 10.
     */
    private final android.widget.ProgressBar mboundView10;
    private final android.widget.FrameLayout mboundView12;
    private final android.widget.ProgressBar mboundView14;
    private final android.view.View mboundView2;
    private final android.view.View mboundView4;
    private final android.widget.ImageView mboundView8;
    private final android.widget.ImageView mboundView9;
    private final View.OnClickListener mCallback;
    /**
     * Bit map of pending work: 0x1 flags, 0x2 expanded, 0x4 playing, 0x8 hovered, 0x10 a new view
     * model, 0x20 full invalidation; higher bits are only set on the local copy in
     * executeBindings. Starting at -1 marks everything dirty until the constructor's invalidateAll
     * narrows it to 0x20.
     */
    private long dirtyFlags = -1L;

    public ChatFileMessageBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root and returns an 18-slot array indexed by binding tag, which the
        // private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone is enough: every group mask in executeBindings (0x31, 0x30, 0x32, 0x34,
            // 0x38, 0x20) includes it, so the next pass recomputes and rewrites every view.
            dirtyFlags = 32L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including bits from an observable change that has not
            // been bound yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and the handler is chosen by
        // slot, not by its name: 0 is viewModel.flags, 1 expanded, 2 playing and 3 hovered. Any
        // other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeConversationFile((ObservableInt) object, fieldId);
            case 1:
                return onChangeChatPresence((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeChatAvatar((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeChatDetails((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeConversationFile(ObservableInt m, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableInt and ObservableBoolean send from
        // set(); only that sets the bit and returns true, which makes ViewDataBinding schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChatPresence(ObservableBoolean m, int fieldId) {
        // Reached for slot 1, the expanded observable; bit 0x2 makes the next pass recompute only
        // expandedText's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChatAvatar(ObservableBoolean m, int fieldId) {
        // Slot 2, the playing observable; bit 0x4 refreshes the three views driven by
        // playingVisibility.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChatDetails(ObservableBoolean m, int fieldId) {
        // Slot 3, the hovered observable; bit 0x8 refreshes only timeText's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int position, View v) {
        // Reading mViewModel once keeps the null check and the call on the same object; with no
        // view model the click does nothing.
        final MessageItem viewModel = mViewModel;
        final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.notifyPlayback();
        }
    }

    @Override
    public void setConversation(com.tallerex.mobile2019.chat.conversation.MessageItem ConversationViewModel) {
        // Plain assignment: MessageItem's getters are not observed, so bit 0x10 is what makes the
        // next pass re-read all of them and re-register the new item's four observables.
        this.mViewModel = ConversationViewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(25);
        // requestRebind schedules executeBindings rather than running it inline, so several setter
        // calls collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the same lock the setters use means a change arriving during
        // this pass sets fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MessageItem viewModel = mViewModel;
        int goneVisibility = View.GONE;
        ContactPresence contactPresence;
        boolean edited;
        String messageData;
        int downloadProgressVisibility;
        int expandedVisibility;
        int flagsVisibility;
        Drawable fileIconDrawable;
        int progressContainerVisibility;
        int avatarVisibility;
        int ownVisibility;
        int dateVisibility;
        String text;
        String time;
        File file;
        int hoveredVisibility;
        int textVisibility;
        String senderImageUri;
        int uploadProgressVisibility;
        SwyxChatMessage.MessageDirection messageDirection;
        int fileIconVisibility;
        boolean deleted;
        int playingVisibility;
        // Bits 0x1 to 0x20 are the only triggers; if none is set, the defaults in the final else
        // are used and no view is written, because each write below is guarded by a mask inside
        // 0x3f.
        if ((dirtyFlags & 0x3fL) != 0L) {
            // Re-registering slot 0 when a new item arrives (0x10) moves observation from the old
            // item's flags to the new one; updateRegistration with null drops the old
            // registration.
            if ((dirtyFlags & 0x31L) != 0L) {
                ObservableInt flags;
                if (viewModel != null) {
                    flags = viewModel.flags;
                } else {
                    flags = null;
                }
                updateRegistration(0, flags);
                if (flags != null) {
                    // The int goes straight to presenceImage.setVisibility, so it must hold a View
                    // visibility constant: e.g. 8 (View.GONE) hides the presence image.
                    flagsVisibility = flags.get();
                } else {
                    flagsVisibility = 0;
                }
            } else {
                flagsVisibility = 0;
            }
            // 0x30 means a new item or a full invalidation; only then are the plain getters
            // re-read, since nothing notifies when they change.
            long viewModelDirty = dirtyFlags & 0x30L;
            if (viewModelDirty != 0L) {
                SwyxChatMessage message;
                boolean avatarShown;
                boolean own;
                boolean mine;
                boolean downloadProgressShown;
                boolean progressContainerShown;
                boolean dateShown;
                boolean uploadProgressShown;
                boolean fileIconShown;
                if (viewModel != null) {
                    message = viewModel.message;
                    contactPresence = viewModel.getContactPresence();
                    deleted = viewModel.isDeleted();
                    avatarShown = viewModel.isVisibleMedia();
                    senderImageUri = viewModel.getSenderImageUri();
                    own = viewModel.canDelete();
                    mine = viewModel.isMine();
                    edited = viewModel.isEdited();
                    downloadProgressShown = viewModel.isMediaLoading();
                    text = viewModel.getText();
                    time = viewModel.getTime();
                    progressContainerShown = viewModel.isPendingMedia();
                    dateShown = viewModel.hasText();
                    uploadProgressShown = viewModel.isUploading();
                    file = viewModel.getFile();
                    fileIconShown = viewModel.canDownloadMedia();
                } else {
                    message = null;
                    contactPresence = null;
                    senderImageUri = null;
                    text = null;
                    time = null;
                    file = null;
                    deleted = false;
                    avatarShown = false;
                    own = false;
                    mine = false;
                    edited = false;
                    downloadProgressShown = false;
                    progressContainerShown = false;
                    dateShown = false;
                    uploadProgressShown = false;
                    fileIconShown = false;
                }
                // Records which branch each condition took; only the edited bit is read again below.
                if (viewModelDirty != 0L) {
                    dirtyFlags |= avatarShown ? 524288L : 262144L;
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= own ? 8589934592L : 4294967296L;
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= mine ? 2147483648L : 1073741824L;
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    if (edited) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= downloadProgressShown ? 134217728L : 67108864L;
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= progressContainerShown ? 131072L : 65536L;
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= dateShown ? 512L : 256L;
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= uploadProgressShown ? 2048L : 1024L;
                }
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= fileIconShown ? 536870912L : 268435456L;
                }
                // Direction and raw text data come from the SwyxChatMessage, not the item; a null
                // message leaves both null, which the text setters below show as empty.
                if (message != null) {
                    messageDirection = message.getDirection();
                    messageData = message.getTextMessageData();
                } else {
                    messageDirection = null;
                    messageData = null;
                }
                if (avatarShown) {
                    avatarVisibility = View.VISIBLE;
                } else {
                    avatarVisibility = View.GONE;
                }
                if (own) {
                    ownVisibility = View.VISIBLE;
                } else {
                    ownVisibility = View.GONE;
                }
                // isMine picks fileText's start drawable; fileText's own context is used, so the
                // drawable is resolved with that view's theme.
                if (mine) {
                    fileIconDrawable = AppCompatResources.getDrawable(this.fileText.getContext(), R.drawable.chat_file_message_icon);
                } else {
                    fileIconDrawable = AppCompatResources.getDrawable(this.fileText.getContext(), R.drawable.chat_file_download_icon);
                }
                downloadProgressVisibility = downloadProgressShown ? View.VISIBLE : View.GONE;
                // messageText's visibility follows the text itself, e.g. null or "" gives GONE and
                // "hi" gives VISIBLE, while messageDataText follows the separate hasText() getter.
                boolean textEmpty = TextUtils.isEmpty(text);
                if (progressContainerShown) {
                    progressContainerVisibility = View.VISIBLE;
                } else {
                    progressContainerVisibility = View.GONE;
                }
                if (dateShown) {
                    dateVisibility = View.VISIBLE;
                } else {
                    dateVisibility = View.GONE;
                }
                if (uploadProgressShown) {
                    uploadProgressVisibility = View.VISIBLE;
                } else {
                    uploadProgressVisibility = View.GONE;
                }
                if (fileIconShown) {
                    fileIconVisibility = View.VISIBLE;
                } else {
                    fileIconVisibility = View.GONE;
                }
                boolean hasText = !textEmpty;
                if ((dirtyFlags & 0x30L) != 0L) {
                    dirtyFlags |= hasText ? 128L : 64L;
                }
                if (hasText) {
                    textVisibility = View.VISIBLE;
                } else {
                    textVisibility = View.GONE;
                }
            } else {
                // These placeholder zeros equal View.VISIBLE, but they are never applied: the
                // writes that use them need 0x30, which is clear on this path.
                messageDirection = null;
                fileIconDrawable = null;
                messageData = null;
                contactPresence = null;
                senderImageUri = null;
                text = null;
                time = null;
                file = null;
                downloadProgressVisibility = 0;
                textVisibility = 0;
                progressContainerVisibility = 0;
                deleted = false;
                avatarVisibility = 0;
                ownVisibility = 0;
                dateVisibility = 0;
                edited = false;
                uploadProgressVisibility = 0;
                fileIconVisibility = 0;
            }
            // 0x32: the expanded observable changed, or a new item or full invalidation requires
            // re-reading and re-registering slot 1.
            long expandedDirty = dirtyFlags & 0x32L;
            if (expandedDirty != 0L) {
                ObservableBoolean expanded;
                if (viewModel != null) {
                    expanded = viewModel.expanded;
                } else {
                    expanded = null;
                }
                updateRegistration(1, expanded);
                boolean expandedValue;
                if (expanded != null) {
                    expandedValue = expanded.get();
                } else {
                    expandedValue = false;
                }
                if (expandedDirty != 0L) {
                    dirtyFlags |= expandedValue ? 2097152L : 1048576L;
                }
                // A missing observable reads as false, so expandedText is GONE when there is no
                // item.
                if (!expandedValue) {
                    expandedVisibility = View.GONE;
                } else {
                    expandedVisibility = View.VISIBLE;
                }
            } else {
                expandedVisibility = 0;
            }
            // Same pattern for playing in slot 2, triggered by bit 0x4.
            long playingDirty = dirtyFlags & 0x34L;
            if (playingDirty != 0L) {
                ObservableBoolean playing;
                if (viewModel != null) {
                    playing = viewModel.playing;
                } else {
                    playing = null;
                }
                updateRegistration(2, playing);
                boolean playingValue;
                if (playing != null) {
                    playingValue = playing.get();
                } else {
                    playingValue = false;
                }
                if (playingDirty != 0L) {
                    dirtyFlags |= playingValue ? 33554432L : 16777216L;
                }
                if (!playingValue) {
                    playingVisibility = View.GONE;
                } else {
                    playingVisibility = View.VISIBLE;
                }
            } else {
                playingVisibility = 0;
            }
            // Same pattern for hovered in slot 3, triggered by bit 0x8.
            long hoveredDirty = dirtyFlags & 0x38L;
            if (hoveredDirty != 0L) {
                ObservableBoolean hovered;
                if (viewModel != null) {
                    hovered = viewModel.hovered;
                } else {
                    hovered = null;
                }
                updateRegistration(3, hovered);
                boolean hoveredValue;
                if (hovered != null) {
                    hoveredValue = hovered.get();
                } else {
                    hoveredValue = false;
                }
                if (hoveredDirty != 0L) {
                    dirtyFlags |= hoveredValue ? 32768L : 16384L;
                }
                // hoveredVisibility later drives timeText, so the time shows only while the item's
                // hovered observable is true.
                hoveredVisibility = hoveredValue ? View.VISIBLE : View.GONE;
            } else {
                hoveredVisibility = 0;
            }
        } else {
            // Nothing dirty: these defaults exist only for definite assignment and are never
            // written to a view.
            senderImageUri = null;
            file = null;
            fileIconDrawable = null;
            messageData = null;
            contactPresence = null;
            time = null;
            messageDirection = null;
            text = null;
            deleted = false;
            progressContainerVisibility = 0;
            ownVisibility = 0;
            expandedVisibility = 0;
            fileIconVisibility = 0;
            avatarVisibility = 0;
            downloadProgressVisibility = 0;
            uploadProgressVisibility = 0;
            hoveredVisibility = 0;
            flagsVisibility = 0;
            playingVisibility = 0;
            textVisibility = 0;
            edited = false;
            dateVisibility = 0;
        }
        boolean editedShown;
        // editedShown ends true only when edited is true and deleted is false: edited=true,
        // deleted=false sets 0x800000 and yields VISIBLE; edited=true, deleted=true yields GONE;
        // edited=false stays GONE.
        if ((dirtyFlags & 0x800000L) != 0L) {
            editedShown = !deleted;
        } else {
            editedShown = false;
        }
        long viewModelDirty = dirtyFlags & 0x30L;
        int editedVisibility;
        // Recomputed only with the other item getters; on an observable-only pass editedText keeps
        // its current visibility.
        if (viewModelDirty != 0L) {
            if (!edited) {
                editedShown = false;
            }
            if (viewModelDirty != 0L) {
                dirtyFlags |= editedShown ? 8192L : 4096L;
            }
            editedVisibility = editedShown ? View.VISIBLE : goneVisibility;
        } else {
            editedVisibility = 0;
        }
        // Each block below writes only the views fed by the group whose bits are set, so a single
        // observable change touches few views.
        if ((dirtyFlags & 0x32L) != 0L) {
            this.expandedText.setVisibility(expandedVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0L) {
            TextViewBindingAdapter.setDrawableStart(this.fileText, fileIconDrawable);
            TextViewBindingAdapter.setText(this.fileText, messageData);
            // The file label shows for file messages only, as in the outgoing row's binding.
            this.fileText.setVisibility(ownVisibility);
            // fileImage is shown when isVisibleMedia() is true and always receives getFile(),
            // which is null when there is no item.
            this.fileImage.setVisibility(avatarVisibility);
            ContactImageBindings.loadFileImage(this.fileImage, file);
            // The upload, container and download indicators follow isUploading, isPendingMedia and
            // isMediaLoading respectively.
            this.mboundView10.setVisibility(uploadProgressVisibility);
            this.mboundView12.setVisibility(progressContainerVisibility);
            this.mboundView14.setVisibility(downloadProgressVisibility);
            this.mboundView8.setVisibility(fileIconVisibility);
            // mboundView9 shares ownVisibility with fileText, both from canDelete().
            this.mboundView9.setVisibility(ownVisibility);
            // The presence image takes the sender image URI and the contact presence; both are
            // null when there is no item.
            ContactImageBindings.setContactName(this.presenceImage, senderImageUri);
            ContactImageBindings.setContactPresence(this.presenceImage, contactPresence);
            TextViewBindingAdapter.setText(this.messageText, text);
            this.messageText.setVisibility(textVisibility);
            TextViewBindingAdapter.setText(this.messageDataText, messageData);
            this.messageDataText.setVisibility(dateVisibility);
            // Called after the setText above, so any text it writes for a deleted message is what
            // stays on messageDataText.
            StatusTextBindings.setDeletedMessageText(this.messageDataText, deleted, messageDirection);
            this.editedText.setVisibility(editedVisibility);
            TextViewBindingAdapter.setText(this.timeText, time);
        }
        if ((0x34L & dirtyFlags) != 0L) {
            // Two id-less views and playingText share one visibility, so they appear and hide
            // together.
            this.mboundView2.setVisibility(playingVisibility);
            this.mboundView4.setVisibility(playingVisibility);
            this.playingText.setVisibility(playingVisibility);
        }
        // Attached only on full invalidation, which the constructor triggers; it need not be
        // re-set per item because onItemClick reads mViewModel at click time.
        if ((0x20L & dirtyFlags) != 0L) {
            this.messageLayout.setOnClickListener(mCallback);
        }
        // presenceImage's visibility comes from the flags observable alone.
        if ((0x31L & dirtyFlags) != 0L) {
            this.presenceImage.setVisibility(flagsVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0L) {
            // Only visibility depends on hovered; timeText's text was set in the 0x30 block.
            this.timeText.setVisibility(hoveredVisibility);
        }
    }

    private ChatFileMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots of the mapped array are handed to the superclass as its named views; 4 reserves
        // the observable slots 0 to 3 used by updateRegistration.
        super(bindingComponent, root, 4, (ConstraintLayout) bindings[0], (TextView) bindings[15],
                (TextView) bindings[13], (ImageView) bindings[7], (LinearLayout) bindings[5],
                (TextView) bindings[3], (ContactPresenceImage) bindings[1], (TextView) bindings[6],
                (TextView) bindings[11], (TextView) bindings[17], (TextView) bindings[16]);
        // The binding tags were only needed by mapBindings to find the views, so they are cleared.
        this.rootLayout.setTag(null);
        this.expandedText.setTag(null);
        this.fileText.setTag(null);
        this.fileImage.setTag(null);
        this.mboundView10 = (ProgressBar) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (FrameLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (ProgressBar) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.messageLayout.setTag(null);
        this.playingText.setTag(null);
        this.presenceImage.setTag(null);
        this.messageText.setTag(null);
        this.messageDataText.setTag(null);
        this.editedText.setTag(null);
        this.timeText.setTag(null);
        // setRootTag links root to this binding so a later lookup on the same root returns it.
        setRootTag(root);
        // The final click listener is built here, before invalidateAll, so it exists when the
        // first pass attaches it to messageLayout.
        mCallback = new ClickListener(this, 1);
        // Sets 0x20 and schedules the first pass, which binds every view including the click
        // listener.
        invalidateAll();
    }

}
