/*
 * Declares one injection entry point that fills a chat contact-chooser activity.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.chat.chooseContact.ChatChooseContactActivity;

public interface ChatChooseContactInjector {
  void injectChatChooseContactActivity(ChatChooseContactActivity chatChooseContactActivity);
}
