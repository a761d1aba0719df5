/*
 * Builds the context menu for a long-pressed chat message or contact. Callers first set a message
 * or a contact through the package setters, plus the chat-enabled flag. They then call populate,
 * which picks the actions into an ActionRegistry, titles the menu, adds the actions to the Android
 * menu and clears the message and contact. Because of that clearing, each menu needs the target to
 * be set again before it is populated. chatEnabled and the shared call action keep their values
 * between menus.
 */
package com.tallerex.mobile2019.chat.conversation;

import android.app.Activity;
import android.view.ContextMenu;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.chat.room.message.MessageSender;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views.contextmenu.ContextMenuBuilder;
import com.tallerex.mobile2019.views.contextmenu.actions.ContactDetailsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.CopyMessageAction;
import com.tallerex.mobile2019.views.contextmenu.actions.DeleteMessageAction;
import com.tallerex.mobile2019.views.contextmenu.actions.EditMessageAction;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallAction;
import com.tallerex.mobile2019.views.contextmenu.actions.SendEmailAction;
import com.tallerex.mobile2019.views.contextmenu.actions.SendMessageAction;
import com.tallerex.mobile2019.views.contextmenu.actions.ShareMessageAction;
import com.tallerex.mobile2019.views.contextmenu.actions.ViewRecentsAction;

public class MessageContextMenu {

   private final ChatFacade                 chatFacade;
   private       Contact                    contact;
   /**
    * Unlike contact and message, this flag is not cleared by reset, so it keeps its last value
    * across menus.
    */
   private       boolean                    chatEnabled;
   /**
    * This one action instance is reused: buildContactMenu overwrites its target on every contact
    * menu rather than creating a new action.
    */
   private MakeCallAction callAction;
   private       MessageItem                message;

   /**
    * The listener argument is accepted but not stored.
    */
   MessageContextMenu(ChatFacade chatApi, ContactSelectionListener listener, MakeCallAction action) {
      this.chatFacade = chatApi;
      this.callAction = action;
   }

   private void reset() {
      this.contact = null;
      this.message = null;
   }

   /**
    * If both targets are set, the contact menu replaces the message menu because it is built
    * second. If neither is set, an empty registry is returned.
    */
   private ActionRegistry buildMenu(ChatFacade context, Activity activity) {
      ActionRegistry registry = new ActionRegistry();
      if (message != null) {
         registry = buildMessageMenu(context, activity);
      }
      if (contact != null) {
         registry = buildContactMenu(activity);
      }
      return registry;
   }

   /**
    * The literal "Message" is also the title when neither target is set. The contact's name is
    * converted from a spannable to plain text.
    */
   private String getMenuTitle() {
      return contact != null ? ContactNameFormatter.toSpannableName(contact).toString() : "Message";
   }

   private ActionRegistry buildContactMenu(Activity activity) {
      ActionRegistry actionRegistry = new ActionRegistry();
      actionRegistry.register(new ContactDetailsAction(activity, contact.getInternalContactId(), ContactDetailsMode.SELECT_FAVORITE));
      actionRegistry.register(new ViewRecentsAction(activity, contact.getInternalContactId()));
      if (chatEnabled) {
         // The last argument true is passed as given to SendMessageAction.
         actionRegistry.register(new SendMessageAction(activity, contact.getChatUserId(), true));
      }
      // An empty email address leaves out the email action. getEmailAddress is dereferenced
      // without a null check.
      if (!contact.getPhoneNumbers().getEmailAddress().isEmpty()) {
         actionRegistry.register(new SendEmailAction(activity, contact.getPhoneNumbers().getEmailAddress()));
      }
      // A call entry is offered only when the contact has an important number. That number is
      // wrapped with the contact's source and tagged as coming from contacts before it becomes the
      // shared action's target.
      if (contact.getPhoneNumbers().getImportant() != null) {
         String number = contact.getPhoneNumbers().getImportant().getPhoneNumber();
         NumberDescriptor target = NumberDescriptor.create(contact.getSource(), number, NumberSource.CONTACTS);
         callAction.setTarget(target);
         actionRegistry.register(callAction);
      }
      return actionRegistry;
   }

   /**
    * Plain text messages (type MESSAGE) always get copy and share, and outgoing ones also get edit
    * and delete, registered first. Other message types get only delete, and only when outgoing, so
    * an incoming file yields an empty registry.
    */
   private ActionRegistry buildMessageMenu(ChatFacade facade, Activity activity) {
      ActionRegistry actionRegistry = new ActionRegistry();
      MessageSender messageSender = facade.getMessageSender();
      if (message.message.getMessageType() == SwyxChatMessage.MessageType.MESSAGE) {
         if (message.message.getDirection() == SwyxChatMessage.MessageDirection.OUTGOING) {
            actionRegistry.register(new EditMessageAction(activity, message, messageSender));
            actionRegistry.register(new DeleteMessageAction(message.message.getServerId(), messageSender));
         }
         actionRegistry.register(new CopyMessageAction(activity, message.message.getTextMessageData()));
         actionRegistry.register(new ShareMessageAction(activity, message.message.getTextMessageData()));
      } else if (message.message.getDirection() == SwyxChatMessage.MessageDirection.OUTGOING) {
         actionRegistry.register(new DeleteMessageAction(message.message.getServerId(), messageSender));
      }
      return actionRegistry;
   }

   public ActionRegistry populate(ContextMenu menu, Activity context, boolean isAvailable) {
      ActionRegistry registry = buildMenu(chatFacade, context);
      // The title must be read before reset, since it depends on contact.
      String title = getMenuTitle();
      ContextMenuBuilder contextMenu = ContextMenuBuilder.of(menu);
      contextMenu.setTitle(title);
      // isAvailable is passed on with the registry so the builder can set the state of each added
      // item.
      contextMenu.addRegistryActionsWithState(registry, isAvailable);
      // Clearing here stops a stale message or contact from shaping the next menu, which may be
      // opened for a different item.
      reset();
      return registry;
   }

   void setChatEnabled(boolean chatEnabled) {
      this.chatEnabled = chatEnabled;
   }

   void setContact(Contact contact) {
      this.contact = contact;
   }

   void setMessage(MessageItem message) {
      this.message = message;
   }
}
