/*
 * Connects a chat conversation screen to its view model. Seven observable fields each own a
 * registration slot and a dirty bit (0x1 to 0x40), the view model itself owns 0x80, and a full
 * refresh owns 0x100. Setters and field callbacks only set bits and request a rebind, and
 * executeBindings reads what changed and updates the affected views. The message input stays in
 * two-way sync through a text watcher and inputCallback. Header clicks carry numbered source ids
 * into onItemClick and onItemLongClick, which call the view model when one is set.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tallerex.mobile2019.BR;
import com.tallerex.mobile2019.R;

public class FragmentChatConversationBindingImpl extends com.tallerex.mobile2019.databinding.ConversationFragmentBinding implements com.tallerex.mobile2019.listeners.ClickListener.Callback, com.tallerex.mobile2019.listeners.LongClickListener.LongCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views that have ids but no expressions get slots 10 to 13, after slots 0 to 9 for the
        // bound views, which is why mapBindings is told there are 14.
        sViewsWithIds.put(R.id.llConnectionState, 10);
        sViewsWithIds.put(R.id.swipe_refresh_chat, 11);
        sViewsWithIds.put(R.id.messages_recycler, 12);
        sViewsWithIds.put(R.id.constraintLayout, 13);
    }
    /**
     * Each listener carries a source id from 1 to 8 that onItemClick or onItemLongClick switches
     * on. They are built once in the constructor and attached to views only on a full refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener presenceClickListener;
    @Nullable
    private final android.view.View.OnClickListener containerClickListener;
    @Nullable
    private final android.view.View.OnClickListener attachClickListener;
    @Nullable
    private final android.view.View.OnLongClickListener presenceLongClickListener;
    @Nullable
    private final android.view.View.OnClickListener timeClickListener;
    @Nullable
    private final android.view.View.OnClickListener avatarClickListener;
    @Nullable
    private final android.view.View.OnClickListener sendClickListener;
    @Nullable
    private final android.view.View.OnClickListener nameClickListener;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Created lazily on the first pass that has a view model, then reused; wrapValue points it at
     * the current view model on each pass.
     */
    private TextChangeListener textWatcher;
    // writes the edited message text back into the view model
    private androidx.databinding.InverseBindingListener inputCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs after edits through the watcher set up in executeBindings. Writing into
            // messageText sets bit 0x2, which sets the same text back on the input, and the
            // adapter's setText leaves the view alone when the content is unchanged, so the round
            // trip stops there.
            java.lang.String messageInputText = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageInput);
            com.tallerex.mobile2019.chat.conversation.ConversationViewModel conversationViewModel = FragmentChatConversationBindingImpl.this.conversationViewModel;
            // conversationViewModel != null
            boolean conversationViewModelJavaLangObjectNull = false;
            conversationViewModelJavaLangObjectNull = (conversationViewModel) != (null);
            // With no view model, or no messageText field, the edit is not stored anywhere.
            if (conversationViewModelJavaLangObjectNull) {


                androidx.databinding.ObservableField<java.lang.String> conversationViewModelMessageText = conversationViewModel.getMessageText();
                // conversationViewModel.messageText != null
                boolean conversationViewModelMessageTextJavaLangObjectNull = false;
                conversationViewModelMessageTextJavaLangObjectNull = (conversationViewModelMessageText) != (null);
                if (conversationViewModelMessageTextJavaLangObjectNull) {
                    conversationViewModelMessageText.set(messageInputText);
                }
            }
        }
    };

    /**
     * All bits are set at creation so the first pass refreshes everything.
     */
    private long dirtyFlags = -1L;

    public FragmentChatConversationBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentChatConversationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 observable slots, one per view-model field registered in executeBindings. The casts
        // pair layout slot numbers with the views the base class stores, and slot 0, the root, is
        // kept here instead.
        super(bindingComponent, root, 7
            , (com.tallerex.mobile2019.views.ContactPresenceImage) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageButton) bindings[9]
            , (android.view.View) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
            );
        // Tags were used only by mapBindings to locate views and are cleared now that the views
        // are held.
        this.presenceImage.setTag(null);
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.statusIcon.setTag(null);
        this.timeText.setTag(null);
        this.messageContainer.setTag(null);
        this.attachButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sendButton.setTag(null);
        this.messageInput.setTag(null);
        setRootTag(root);
        presenceClickListener = new com.tallerex.mobile2019.listeners.ClickListener(this, 5);
        containerClickListener = new com.tallerex.mobile2019.listeners.ClickListener(this, 1);
        attachClickListener = new com.tallerex.mobile2019.listeners.ClickListener(this, 8);
        presenceLongClickListener = new com.tallerex.mobile2019.listeners.LongClickListener(this, 6);
        timeClickListener = new com.tallerex.mobile2019.listeners.ClickListener(this, 2);
        avatarClickListener = new com.tallerex.mobile2019.listeners.ClickListener(this, 3);
        sendClickListener = new com.tallerex.mobile2019.listeners.ClickListener(this, 7);
        nameClickListener = new com.tallerex.mobile2019.listeners.ClickListener(this, 4);
        // Must follow listener creation, since the first pass attaches these listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the lock because setters and field callbacks may set bits from
        // other threads.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is included in every mask executeBindings tests (all of which lie within
                // 0x1ff), so this one bit refreshes every view and reattaches the click listeners.
                dirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 counter text, 1 message text, 2
        // expanded, 3 header text, 4 send enabled, 5 image uri, 6 presence. Slot n sets bit 1 <<
        // n, for example slot 4 sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeConversationViewModelCounterText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeConversationViewModelMessageText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeConversationViewModelExpanded((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeConversationViewModelHeaderText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeConversationViewModelSendEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeConversationViewModelImageUri((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeConversationViewModelPresence((androidx.databinding.ObservableField<com.tallerex.mobile2019.domain.entity.contacts.ContactPresence>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConversationViewModelCounterText(androidx.databinding.ObservableField<java.lang.String> ConversationViewModelCounterText, int fieldId) {
        // Only the whole-value notification marks the field dirty; a specific field id is reported
        // as not handled, and the same holds for the six handlers below.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConversationViewModelMessageText(androidx.databinding.ObservableField<java.lang.String> ConversationViewModelMessageText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConversationViewModelExpanded(androidx.databinding.ObservableField<java.lang.Boolean> ConversationViewModelExpanded, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConversationViewModelHeaderText(androidx.databinding.ObservableField<java.lang.String> ConversationViewModelHeaderText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConversationViewModelSendEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ConversationViewModelSendEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConversationViewModelImageUri(androidx.databinding.ObservableField<java.lang.String> ConversationViewModelImageUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeConversationViewModelPresence(androidx.databinding.ObservableField<com.tallerex.mobile2019.domain.entity.contacts.ContactPresence> ConversationViewModelPresence, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }


    /**
     * Only the presence image's long-click listener (id 6) calls this, so sourceId is not checked.
     * The view model's result tells the view whether the long click was consumed, and it is false
     * when no view model is set.
     */
    @Override
    public final boolean onItemLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.tallerex.mobile2019.chat.conversation.ConversationViewModel conversationViewModel = this.conversationViewModel;
        // conversationViewModel != null
        boolean conversationViewModelJavaLangObjectNull = false;

        conversationViewModelJavaLangObjectNull = (conversationViewModel) != (null);
        if (conversationViewModelJavaLangObjectNull) {
            return conversationViewModel.checkLoadedOrShowContact();
        }
        return false;
    }
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1, 2 and 4 (message container, time text, name text) all trigger the menu event, 3
        // (avatar) calls the primary contact, 5 (presence image) notifies focus, 7 sends the text
        // and 8 (attach) asks for a picture source. Id 6 goes to the long-click path, and any
        // other id does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.tallerex.mobile2019.chat.conversation.ConversationViewModel conversationViewModel = this.conversationViewModel;
                // conversationViewModel != null
                boolean conversationViewModelJavaLangObjectNull = false;
                // conversationViewModel.triggerMenuEvent()
                conversationViewModelJavaLangObjectNull = (conversationViewModel) != (null);
                if (conversationViewModelJavaLangObjectNull) {
                    conversationViewModel.triggerMenuEvent();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.tallerex.mobile2019.chat.conversation.ConversationViewModel conversationViewModel = this.conversationViewModel;
                // conversationViewModel != null
                boolean conversationViewModelJavaLangObjectNull_1 = false;
                // conversationViewModel.triggerMenuEvent()
                conversationViewModelJavaLangObjectNull_1 = (conversationViewModel) != (null);
                if (conversationViewModelJavaLangObjectNull_1) {
                    conversationViewModel.triggerMenuEvent();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.tallerex.mobile2019.chat.conversation.ConversationViewModel conversationViewModel = this.conversationViewModel;
                // conversationViewModel != null
                boolean conversationViewModelJavaLangObjectNull_2 = false;
                // conversationViewModel.callPrimaryContact()
                conversationViewModelJavaLangObjectNull_2 = (conversationViewModel) != (null);
                if (conversationViewModelJavaLangObjectNull_2) {
                    conversationViewModel.callPrimaryContact();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.tallerex.mobile2019.chat.conversation.ConversationViewModel conversationViewModel = this.conversationViewModel;
                // conversationViewModel != null
                boolean conversationViewModelJavaLangObjectNull_3 = false;
                // conversationViewModel.triggerMenuEvent()
                conversationViewModelJavaLangObjectNull_3 = (conversationViewModel) != (null);
                if (conversationViewModelJavaLangObjectNull_3) {
                    conversationViewModel.triggerMenuEvent();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.tallerex.mobile2019.chat.conversation.ConversationViewModel conversationViewModel = this.conversationViewModel;
                // conversationViewModel != null
                boolean conversationViewModelJavaLangObjectNull_4 = false;
                // conversationViewModel.notifyFocusEvent()
                conversationViewModelJavaLangObjectNull_4 = (conversationViewModel) != (null);
                if (conversationViewModelJavaLangObjectNull_4) {
                    conversationViewModel.notifyFocusEvent();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                com.tallerex.mobile2019.chat.conversation.ConversationViewModel conversationViewModel = this.conversationViewModel;
                // conversationViewModel != null
                boolean conversationViewModelJavaLangObjectNull_5 = false;
                // conversationViewModel.sendTextMessage()
                conversationViewModelJavaLangObjectNull_5 = (conversationViewModel) != (null);
                if (conversationViewModelJavaLangObjectNull_5) {
                    conversationViewModel.sendTextMessage();
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                com.tallerex.mobile2019.chat.conversation.ConversationViewModel conversationViewModel = this.conversationViewModel;
                // conversationViewModel != null
                boolean conversationViewModelJavaLangObjectNull_6 = false;
                // conversationViewModel.requestPictureSource()
                conversationViewModelJavaLangObjectNull_6 = (conversationViewModel) != (null);
                if (conversationViewModelJavaLangObjectNull_6) {
                    conversationViewModel.requestPictureSource();
                }
                break;
            }
        }
    }

        @Override
        public void setViewModel(@Nullable com.tallerex.mobile2019.chat.conversation.ConversationViewModel ConversationViewModel) {
            // The field is stored before the bit is set. 0x80 is in every field mask (0x181
            // through 0x1c0), so a new view model re-reads and re-registers all seven fields and
            // refreshes the loading-dependent views.
            this.conversationViewModel = ConversationViewModel;
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            // Announces the change to this binding's property callbacks, then schedules
            // executeBindings.
            notifyPropertyChanged(25);
            super.requestRebind();
        }

    /**
     * Forwards each text change on the message input to the view model it wraps. It is handed to
     * the text-watcher adapter in executeBindings.
     */
    public static class TextChangeListener implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        private com.tallerex.mobile2019.chat.conversation.ConversationViewModel value;
        public TextChangeListener wrapValue(com.tallerex.mobile2019.chat.conversation.ConversationViewModel value) {
            this.value = value;
            // Returning null when there is no view model means the adapter gets no on-text-changed
            // callback, instead of one with nothing to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence text, int start, int before, int count) {
            this.value.onTextChanged(text, start, before, count);
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means bits set while this pass runs start
            // another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        com.tallerex.mobile2019.chat.conversation.ConversationViewModel conversationViewModel = this.conversationViewModel;
        int nameTextVisibility;
        java.lang.String conversationViewModelCounterTextString;
        java.lang.String conversationViewModelMessageTextString;
        java.lang.String conversationViewModelHeaderTextString;
        java.lang.String conversationViewModelImageUriString;
        com.tallerex.mobile2019.domain.entity.contacts.ContactPresence conversationViewModelPresenceContactPresence;
        int attachButtonTint;
        boolean conversationViewModelSendEnabledBoolean;
        TextChangeListener conversationViewModelTextWatcher;
        int dividerVisibility;
        int statusIconVisibility;
        android.view.View.OnFocusChangeListener conversationViewModelGetFocusListener;
        int presenceVisibility;

        // 0x1ff covers every input bit. When none is set, the final else gives every local a
        // default and no view is touched.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Loading state, focus listener and text watcher come from plain view-model getters,
            // not observables, so they are read again only when the view model is replaced (0x80)
            // or on a full refresh (0x100).
            long loadingDirtyFlags = dirtyFlags & 0x180L;
            // Set up front so the expanded block only has to change it in the collapsed case.
            dividerVisibility = View.GONE;
            if (loadingDirtyFlags != 0) {
                boolean conversationViewModelIsLoading;
                if (conversationViewModel != null) {
                    conversationViewModelIsLoading = conversationViewModel.isLoading();
                    conversationViewModelGetFocusListener = conversationViewModel.getFocusListener();
                    TextChangeListener listener = textWatcher;
                    if (listener == null) {
                        listener = new TextChangeListener();
                        textWatcher = listener;
                    }
                    conversationViewModelTextWatcher = listener.wrapValue(conversationViewModel);
                } else {
                    conversationViewModelIsLoading = false;
                    conversationViewModelTextWatcher = null;
                    conversationViewModelGetFocusListener = null;
                }
                if (loadingDirtyFlags != 0) {
                    if (conversationViewModelIsLoading) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                    }
                }
                // Example: isLoading true gives name text VISIBLE, presence image and avatar GONE,
                // and status icon VISIBLE. False gives name text GONE, presence and avatar
                // VISIBLE, and status icon INVISIBLE, which keeps its space. A null view model
                // counts as not loading.
                nameTextVisibility = conversationViewModelIsLoading ? View.VISIBLE : View.GONE;
                presenceVisibility = conversationViewModelIsLoading ? View.GONE : View.VISIBLE;
                statusIconVisibility = conversationViewModelIsLoading ? View.VISIBLE : View.INVISIBLE;
            } else {
                // These zeros are never applied, because the views that use them are updated only
                // under 0x180, the same mask that guards the branch above.
                nameTextVisibility = 0;
                statusIconVisibility = 0;
                presenceVisibility = 0;
                conversationViewModelTextWatcher = null;
                conversationViewModelGetFocusListener = null;
            }
            // Same pattern for each of the seven fields. When the field's own bit or 0x180 is set,
            // fetch the field from the current view model, move its slot's registration to it
            // (null clears the slot), and read the value, which is null when the view model or
            // field is missing.
            if ((dirtyFlags & 0x181L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> conversationViewModelCounterText;
                if (conversationViewModel != null) {
                    conversationViewModelCounterText = conversationViewModel.counterText;
                } else {
                    conversationViewModelCounterText = null;
                }
                updateRegistration(0, conversationViewModelCounterText);
                if (conversationViewModelCounterText != null) {
                    conversationViewModelCounterTextString = conversationViewModelCounterText.get();
                } else {
                    conversationViewModelCounterTextString = null;
                }
            } else {
                conversationViewModelCounterTextString = null;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> conversationViewModelMessageText;
                if (conversationViewModel != null) {
                    conversationViewModelMessageText = conversationViewModel.getMessageText();
                } else {
                    conversationViewModelMessageText = null;
                }
                updateRegistration(1, conversationViewModelMessageText);
                if (conversationViewModelMessageText != null) {
                    conversationViewModelMessageTextString = conversationViewModelMessageText.get();
                } else {
                    conversationViewModelMessageTextString = null;
                }
            } else {
                conversationViewModelMessageTextString = null;
            }
            // Expanded drives two outputs: the attach tint, AddAttachmentBackground when true and
            // Grey80 otherwise, and the divider.
            long expandedDirtyFlags = dirtyFlags & 0x184L;
            if (expandedDirtyFlags != 0) {
                androidx.databinding.ObservableField<java.lang.Boolean> conversationViewModelExpanded;
                if (conversationViewModel != null) {
                    conversationViewModelExpanded = conversationViewModel.getExpanded();
                } else {
                    conversationViewModelExpanded = null;
                }
                updateRegistration(2, conversationViewModelExpanded);
                // safeUnbox turns a missing field or a null Boolean into false, so an absent value
                // counts as collapsed.
                boolean conversationViewModelExpandedBoolean = safeUnbox(conversationViewModelExpanded != null ? conversationViewModelExpanded.get() : null);
                if (expandedDirtyFlags != 0) {
                    if (conversationViewModelExpandedBoolean) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                    }
                }
                attachButtonTint = getColorFromResource(this.attachButton,
                        conversationViewModelExpandedBoolean ? R.color.AddAttachmentBackground : R.color.Grey80);
                // Example: expanded true keeps the divider GONE from above; false or null makes it
                // VISIBLE.
                if (!conversationViewModelExpandedBoolean) {
                    dividerVisibility = View.VISIBLE;
                }
            } else {
                // Not applied, because tint and divider are set only under 0x184, exactly when the
                // branch above runs.
                attachButtonTint = 0;
                dividerVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> conversationViewModelHeaderText;
                if (conversationViewModel != null) {
                    conversationViewModelHeaderText = conversationViewModel.getHeaderText();
                } else {
                    conversationViewModelHeaderText = null;
                }
                updateRegistration(3, conversationViewModelHeaderText);
                if (conversationViewModelHeaderText != null) {
                    conversationViewModelHeaderTextString = conversationViewModelHeaderText.get();
                } else {
                    conversationViewModelHeaderTextString = null;
                }
            } else {
                conversationViewModelHeaderTextString = null;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                androidx.databinding.ObservableField<java.lang.Boolean> conversationViewModelSendEnabled;
                if (conversationViewModel != null) {
                    conversationViewModelSendEnabled = conversationViewModel.getSendEnabled();
                } else {
                    conversationViewModelSendEnabled = null;
                }
                updateRegistration(4, conversationViewModelSendEnabled);
                // A missing field or null value unboxes to false, so the send button is set
                // disabled.
                conversationViewModelSendEnabledBoolean = safeUnbox(conversationViewModelSendEnabled != null ? conversationViewModelSendEnabled.get() : null);
            } else {
                conversationViewModelSendEnabledBoolean = false;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> conversationViewModelImageUri;
                if (conversationViewModel != null) {
                    conversationViewModelImageUri = conversationViewModel.getImageUri();
                } else {
                    conversationViewModelImageUri = null;
                }
                updateRegistration(5, conversationViewModelImageUri);
                if (conversationViewModelImageUri != null) {
                    conversationViewModelImageUriString = conversationViewModelImageUri.get();
                } else {
                    conversationViewModelImageUriString = null;
                }
            } else {
                conversationViewModelImageUriString = null;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                androidx.databinding.ObservableField<com.tallerex.mobile2019.domain.entity.contacts.ContactPresence> conversationViewModelPresence;
                if (conversationViewModel != null) {
                    conversationViewModelPresence = conversationViewModel.getPresence();
                } else {
                    conversationViewModelPresence = null;
                }
                updateRegistration(6, conversationViewModelPresence);
                if (conversationViewModelPresence != null) {
                    conversationViewModelPresenceContactPresence = conversationViewModelPresence.get();
                } else {
                    conversationViewModelPresenceContactPresence = null;
                }
            } else {
                conversationViewModelPresenceContactPresence = null;
            }
        } else {
            // No input bit is set, so none of the view updates below runs and these values go
            // unused.
            conversationViewModelPresenceContactPresence = null;
            nameTextVisibility = 0;
            conversationViewModelCounterTextString = null;
            conversationViewModelMessageTextString = null;
            conversationViewModelImageUriString = null;
            statusIconVisibility = 0;
            conversationViewModelHeaderTextString = null;
            conversationViewModelSendEnabledBoolean = false;
            presenceVisibility = 0;
            dividerVisibility = 0;
            conversationViewModelTextWatcher = null;
            attachButtonTint = 0;
            conversationViewModelGetFocusListener = null;
        }
        // The listeners never change, so they are attached only on a full refresh, which includes
        // the first pass after construction.
        if ((dirtyFlags & 0x100L) != 0) {
            this.presenceImage.setOnClickListener(presenceClickListener);
            this.presenceImage.setOnLongClickListener(presenceLongClickListener);
            this.avatarImage.setOnClickListener(avatarClickListener);
            this.nameText.setOnClickListener(nameClickListener);
            this.timeText.setOnClickListener(timeClickListener);
            this.messageContainer.setOnClickListener(containerClickListener);
            this.attachButton.setOnClickListener(attachClickListener);
            this.sendButton.setOnClickListener(sendClickListener);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.presenceImage.setVisibility(presenceVisibility);
            this.avatarImage.setVisibility(presenceVisibility);
            this.nameText.setVisibility(nameTextVisibility);
            this.statusIcon.setVisibility(statusIconVisibility);
            // The focus listener and text watcher are replaced together whenever the view model
            // changes, and both become null without one. inputCallback is always passed, and it
            // does nothing while there is no view model.
            com.tallerex.mobile2019.view.binding.FocusBindings.setFocusChangeListener(this.messageInput, conversationViewModelGetFocusListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, conversationViewModelTextWatcher, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputCallback);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // Image uri and presence both go to the presence image, each under its own bit, so a
            // presence change does not reload the image uri.
            com.tallerex.mobile2019.view.binding.ContactImageBindings.setContactImageUri(this.presenceImage, conversationViewModelImageUriString);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            com.tallerex.mobile2019.view.binding.ContactImageBindings.setContactPresence(this.presenceImage, conversationViewModelPresenceContactPresence);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // The counter text feeds the name view and the header text feeds the time view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, conversationViewModelCounterTextString);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, conversationViewModelHeaderTextString);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // setImageTintList is available from API 21, so older builds keep their default tint
            // while the divider below still updates.
            if (getBuildSdkInt() >= 21) {
                this.attachButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(attachButtonTint));
            }
            this.divider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // Reapplied only when the send-enabled field or the view model changes, or on a full
            // refresh.
            com.tallerex.mobile2019.view.binding.ButtonBindings.setButtonEnabled(this.sendButton, conversationViewModelSendEnabledBoolean);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // Applied last. Bit 0x2 may come from inputCallback's own write, in which case the
            // text matches what the input already shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageInput, conversationViewModelMessageTextString);
        }
    }
}
