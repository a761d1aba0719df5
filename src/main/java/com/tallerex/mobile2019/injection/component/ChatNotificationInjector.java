/*
 * Declares one method that fills the chat notification receiver's dependencies.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.receiver.ChatNotificationReceiver;

public interface ChatNotificationInjector {
    void injectReceiver(ChatNotificationReceiver receiver);
}
