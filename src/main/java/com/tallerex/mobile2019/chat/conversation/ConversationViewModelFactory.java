/*
 * Creates ConversationViewModel for ViewModelProvider, passing along the chat session, the initial
 * pending-focus flag and the two call actions given at construction; for any other requested class
 * it returns null.
 */
package com.tallerex.mobile2019.chat.conversation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallAction;

public class ConversationViewModelFactory implements ViewModelProvider.Factory {
    private final ChatFacade chatSession;
    private final MakeCallAction callAction;
    private boolean pendingFocus;
    private MakeCallAction contactActions;

    ConversationViewModelFactory(ChatFacade chatSession, boolean pendingFocus, MakeCallAction callAction,
                                 MakeCallAction contactActions) {
        this.chatSession = chatSession;
        this.pendingFocus = pendingFocus;
        this.callAction = callAction;
        this.contactActions = contactActions;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> viewModelClass) {
        if (viewModelClass.equals(ConversationViewModel.class)) {
            // The unchecked cast holds because the requested class was just checked to be
            // ConversationViewModel; the last action is the one used for calling the primary
            // contact.
            return (T) new ConversationViewModel(chatSession, pendingFocus, callAction, contactActions);
        }
        return null;
    }
}
