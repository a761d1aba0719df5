/*
 * Builds ChatRoomDetailsViewModel instances with the AppSettings given to the constructor, letting
 * ViewModelProvider create a view model whose constructor takes an argument.
 */
package com.tallerex.mobile2019.chat.conversation;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tallerex.mobile2019.chat.details.ChatRoomDetailsViewModel;
import com.tallerex.mobile2019.contacts.util.AppSettings;

public class ChatViewModelFactory implements ViewModelProvider.Factory {
    private final AppSettings repository;

    public ChatViewModelFactory(AppSettings repository) {
        this.repository = repository;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Matched by exact class, so a subclass of ChatRoomDetailsViewModel is not built here.
        if (modelClass.equals(ChatRoomDetailsViewModel.class)) {
            return (T) new ChatRoomDetailsViewModel(repository);
        }
        return null;
    }
}
