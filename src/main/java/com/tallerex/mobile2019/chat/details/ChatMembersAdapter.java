/*
 * Shows a chat room's members in a RecyclerView, one data-bound element_chat_member row per
 * ChatMemberInfo. The list comes only through setMembers, and the caller must notify the adapter
 * afterwards because setMembers does not.
 */
package com.tallerex.mobile2019.chat.details;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.databinding.ElementChatMemberBinding;

import java.util.ArrayList;
import java.util.List;

public class ChatMembersAdapter extends RecyclerView.Adapter<ChatMembersAdapter.ChatMemberViewHolder> {
    /**
     * Stays null until setMembers is called, so the adapter must receive its list before the
     * RecyclerView queries it.
     */
    private List<ChatMemberInfo> members;

    static class ChatMemberViewHolder extends RecyclerView.ViewHolder {
        private final ElementChatMemberBinding binding;

        ChatMemberViewHolder(ElementChatMemberBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(ChatMemberInfo info) {
            binding.setChatDetails(info);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChatMemberViewHolder holder, int position) {
        ChatMemberInfo info = members.get(position);
        holder.bind(info);
    }

    @NonNull
    @Override
    public ChatMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ElementChatMemberBinding activityBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.element_chat_member, parent, false);
        return new ChatMemberViewHolder(activityBinding);
    }

    public void setMembers(List<ChatMemberInfo> members) {
        // Copies the list, so later clearing or refilling of the caller's list does not change
        // what the rows show until the next call.
        this.members = new ArrayList<>(members);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
