/*
 * Fills the chat facade and notification helper fields of ChatNotificationReceiver from an
 * AppComponent. A Builder requires the component and the constructor stores it. Each
 * injectReceiver call reads both objects from the component again, and nothing is cached in this
 * class.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.receiver.ChatNotificationReceiver;

import dagger.internal.Preconditions;

public final class ChatNotificationInjectorImpl implements ChatNotificationInjector {
  private final AppComponent component;
  
  private ChatNotificationInjectorImpl(AppComponent appComponentParam) {
    this.component = appComponentParam;
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  /**
   * The chat facade is set before the notification helper. If the component returns null for the
   * helper, checkNotNull throws NullPointerException and the facade already set stays in place.
   */
  private ChatNotificationReceiver injectReceiverMembers(ChatNotificationReceiver chatNotificationReceiver) {
    com.tallerex.mobile2019.receiver.ChatNotificationInjector.setChatManager(chatNotificationReceiver, Preconditions.checkNotNull(this.component.getChatFacade(), "Cannot return null from a non-@Nullable component method"));
    com.tallerex.mobile2019.receiver.ChatNotificationInjector.setNotificationHelper(chatNotificationReceiver, Preconditions.checkNotNull(this.component.getNotificationHelper(), "Cannot return null from a non-@Nullable component method"));
    return chatNotificationReceiver;
  }
  
  @Override
  public void injectReceiver(ChatNotificationReceiver chatNotificationReceiver) {
    injectReceiverMembers(chatNotificationReceiver);
  }
  
  public static final class Builder {
    private AppComponent component;
    
    /**
     * Throws IllegalStateException if component() was never called with a non-null value.
     */
    public ChatNotificationInjector build() {
      Preconditions.checkBuilderRequirement(this.component, AppComponent.class);
      return new ChatNotificationInjectorImpl(this.component);
    }
    
    public Builder component(AppComponent appComponent) {
      this.component = Preconditions.checkNotNull(appComponent);
      return this;
    }
    
    private Builder() {}
  }
}
