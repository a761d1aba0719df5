/*
 * Fills the dependency fields of the chat conversation activity, the conversation fragment and the
 * room details fragment by calling static setter helpers from other classes. A Builder collects an
 * ActivityModule and an AppComponent. The constructor stores the component and wraps the module's
 * activity factory in a caching provider. Each public inject method forwards to a private helper.
 * That helper reads shared objects from the component through null checks and calls the factory
 * helpers again. The call actions follow a chain: createMakeCallAction creates the action, then
 * injectViewMembers gives it a CallDialer from createCallDialer.
 */
package com.tallerex.mobile2019.injection.component;

import android.app.Activity;

import com.tallerex.mobile2019.activities.ActivityCallManagerInjector;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.chat.conversation.ChatConversationActivity;
import com.tallerex.mobile2019.chat.conversation.ChatConversationFragment;
import com.tallerex.mobile2019.chat.conversation.ChatFragmentInjector;
import com.tallerex.mobile2019.chat.details.ChatRoomDetailsFragment;
import com.tallerex.mobile2019.chat.details.ChatRoomDetailsInjector;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.ContactIdsUseCase;
import com.tallerex.mobile2019.di.factory.ActivityModule_ProvideActivityFactory;
import com.tallerex.mobile2019.di.factory.ActivityModule;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule_NewCallLoaderFactory;
import com.tallerex.mobile2019.di.factory.ContactsProvidersModule;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallAction;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallActionFactory;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallActionInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Member injector for the chat conversation screens. Component objects are read from AppComponent
 * on every injection. Only the Activity is held per injector instance.
 */
public final class ChatInjectorImpl implements ChatInjector {
  /**
   * Source of every shared dependency. Each getter result passes through
   * Preconditions.checkNotNull, which throws NullPointerException with the shown message if the
   * component returns null, instead of injecting null.
   */
  private final AppComponent component;
  
  /**
   * Passed to ContactsProvidersModule_NewCallLoaderFactory each time a ContactIdsUseCase is built.
   */
  private final ContactsProvidersModule contactsProvidersModule;
  
  /**
   * Assigned once in initProviders and never replaced afterwards. DoubleCheck keeps the first
   * Activity the module factory returns, so every CallDialer and MakeCallAction this injector
   * builds receives that same Activity.
   */
  private Provider<Activity> activityProvider;
  
  /**
   * Private, so instances come only from Builder.build, which has already checked that the
   * activity module and component are present.
   */
  private ChatInjectorImpl(ActivityModule activityModuleParam, ContactsProvidersModule contactsProvidersModuleParam, AppComponent appComponentParam) {
    component = appComponentParam;
    contactsProvidersModule = contactsProvidersModuleParam;
    initProviders(activityModuleParam, contactsProvidersModuleParam, appComponentParam);
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  /**
   * Reached only through injectViewMembers, so each MakeCallAction gets the result of its own
   * createCallDialer call. The dialer is built from the cached Activity plus the component's
   * preferences and connection state.
   */
  private CallDialer createCallDialer() {
    return new CallDialer(this.activityProvider.get(), Preconditions.checkNotNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getConnectionState(), "Cannot return null from a non-@Nullable component method"));
  }
  
  /**
   * Both the conversation fragment and the room details fragment call this, so each receives the
   * result of a separate newCallLoader call using the stored module, the component's schedulers
   * and the contact repository.
   */
  private ContactIdsUseCase createContactIdsUseCase() {
    return ContactsProvidersModule_NewCallLoaderFactory.newCallLoader(this.contactsProvidersModule, Preconditions.checkNotNull(this.component.getDefaultSchedulers(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.component.getContactRepository(), "Cannot return null from a non-@Nullable component method"));
  }
  
  /**
   * The call controller is injected before the action is returned, so callers never receive an
   * action whose dialer slot is still empty.
   */
  private MakeCallAction createMakeCallAction() {
    MakeCallAction makeCallAction = MakeCallActionFactory.create(this.activityProvider.get());
    injectViewMembers(makeCallAction);
    return makeCallAction;
  }
  
  private void initProviders(ActivityModule activityModuleParam, ContactsProvidersModule contactsProvidersModuleParam, AppComponent appComponentParam) {
    // The raw Provider cast adapts the factory's type to Provider<Activity>. DoubleCheck makes
    // get() run the factory at most once, on first use, and return the same instance afterwards,
    // including across threads.
    this.activityProvider = DoubleCheck.provider((Provider)ActivityModule_ProvideActivityFactory.create(activityModuleParam));
  }
  
  /**
   * The same getAppPreferences result type feeds both the session store and the contact store
   * setters. If any of the five getters returns null, checkNotNull throws partway through, and the
   * fields set before it stay set.
   */
  private ChatConversationActivity injectActivityMembers(ChatConversationActivity chatConversationActivity) {
    ActivityCallManagerInjector.setBrandLogoProvider(chatConversationActivity, Preconditions.checkNotNull(this.component.getBrandLogoProvider(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setSessionStore(chatConversationActivity, Preconditions.checkNotNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setCallManager(chatConversationActivity, Preconditions.checkNotNull(this.component.getSipSession(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setAccountSettings(chatConversationActivity, Preconditions.checkNotNull(this.component.getPresenceService(), "Cannot return null from a non-@Nullable component method"));
    ActivityCallManagerInjector.setContactStore(chatConversationActivity, Preconditions.checkNotNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    return chatConversationActivity;
  }
  
  /**
   * Sets seven fields in order. setCallAction and setSecondCallAction each receive the result of
   * their own createMakeCallAction call, so one fragment injection runs
   * MakeCallActionFactory.create twice and builds two CallDialers.
   */
  private ChatConversationFragment injectConversationFragmentMembers(ChatConversationFragment chatConversationFragment) {
    ChatFragmentInjector.setChatFacade(chatConversationFragment, Preconditions.checkNotNull(this.component.getChatFacade(), "Cannot return null from a non-@Nullable component method"));
    ChatFragmentInjector.setNotificationHelper(chatConversationFragment, Preconditions.checkNotNull(this.component.getNotificationHelper(), "Cannot return null from a non-@Nullable component method"));
    ChatFragmentInjector.setContactIdsUseCase(chatConversationFragment, createContactIdsUseCase());
    ChatFragmentInjector.setCallAction(chatConversationFragment, createMakeCallAction());
    ChatFragmentInjector.setSecondCallAction(chatConversationFragment, createMakeCallAction());
    ChatFragmentInjector.setAppSettings(chatConversationFragment, Preconditions.checkNotNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    ChatFragmentInjector.setEventBus(chatConversationFragment, Preconditions.checkNotNull(this.component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    return chatConversationFragment;
  }
  
  /**
   * Fills four fields. The contact service slot receives a ContactIdsUseCase from its own
   * createContactIdsUseCase call, and the user session slot receives the app preferences.
   */
  private ChatRoomDetailsFragment injectDetailsMembers(ChatRoomDetailsFragment chatRoomDetailsFragment) {
    ChatRoomDetailsInjector.injectChatManager(chatRoomDetailsFragment, Preconditions.checkNotNull(this.component.getChatFacade(), "Cannot return null from a non-@Nullable component method"));
    ChatRoomDetailsInjector.injectEventBus(chatRoomDetailsFragment, Preconditions.checkNotNull(this.component.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    ChatRoomDetailsInjector.injectContactService(chatRoomDetailsFragment, createContactIdsUseCase());
    ChatRoomDetailsInjector.injectUserSession(chatRoomDetailsFragment, Preconditions.checkNotNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method"));
    return chatRoomDetailsFragment;
  }
  
  /**
   * Sets only the call controller, using a CallDialer built for this action, and returns the same
   * object so createMakeCallAction can hand it on.
   */
  private MakeCallAction injectViewMembers(MakeCallAction makeCallAction) {
    MakeCallActionInjector.injectCallController(makeCallAction, createCallDialer());
    return makeCallAction;
  }
  
  /**
   * Each public entry point only delegates to its private helper and drops the returned instance.
   */
  @Override
  public void injectConversationActivity(ChatConversationActivity chatConversationActivity) {
    injectActivityMembers(chatConversationActivity);
  }
  
  @Override
  public void injectConversationFragment(ChatConversationFragment chatConversationFragment) {
    injectConversationFragmentMembers(chatConversationFragment);
  }
  
  @Override
  public void injectRoomDetailsFragment(ChatRoomDetailsFragment chatRoomDetailsFragment) {
    injectDetailsMembers(chatRoomDetailsFragment);
  }
  
  /**
   * Setters reject null at once with NullPointerException. A required setter that was never called
   * is caught only when build runs.
   */
  public static final class Builder {
    /**
     * Holds the AppComponent passed to component().
     */
    private AppComponent build;
    
    private ActivityModule activityModule;
    
    private ContactsProvidersModule contactsProvidersModule;
    
    /**
     * activityModule and component are required; checkBuilderRequirement throws IllegalStateException
     * naming the missing class. The builder has no setter for contactsProvidersModule, so a default
     * ContactsProvidersModule is always created here.
     */
    public ChatInjector build() {
      Preconditions.checkBuilderRequirement(this.activityModule, ActivityModule.class);
      if (this.contactsProvidersModule == null)
        this.contactsProvidersModule = new ContactsProvidersModule(); 
      Preconditions.checkBuilderRequirement(this.build, AppComponent.class);
      return new ChatInjectorImpl(this.activityModule, this.contactsProvidersModule, this.build);
    }
    
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
    
    public Builder component(AppComponent appComponent) {
      this.build = Preconditions.checkNotNull(appComponent);
      return this;
    }
    
    /**
     * Private, so a Builder is obtained only through ChatInjectorImpl.builder().
     */
    private Builder() {}
  }
}
