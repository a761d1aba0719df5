/*
 * Declares three injection entry points for the chat screens: the conversation activity, the
 * conversation fragment and the room details fragment, each taking the object to fill.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.chat.conversation.ChatConversationActivity;
import com.tallerex.mobile2019.chat.conversation.ChatConversationFragment;
import com.tallerex.mobile2019.chat.details.ChatRoomDetailsFragment;

public interface ChatInjector {
    void injectConversationActivity(ChatConversationActivity activity);
    void injectConversationFragment(ChatConversationFragment fragment);
    void injectRoomDetailsFragment(ChatRoomDetailsFragment fragment);
}
