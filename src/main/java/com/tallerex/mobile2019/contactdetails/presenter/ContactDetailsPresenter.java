/*
 * Drives a contact details screen. attachView builds a ContactDetailsViewModel, sets this
 * presenter as its delegate, refresh handler, selection callback and recent-call listener, and
 * subscribes to contact and presence events on the event bus. Loading runs as a chain:
 * fetchContact asks contactLoader to fill the model, onContactLoaded refreshes the numbers and
 * starts the recent-calls load, and onLoadFinished clears the loading flag and redraws the recents
 * list. Number clicks are routed by the model's details mode to dialing, email, add-to-call,
 * redirect or returning a forwarding number. attachView must run before any call that reads model.
 * A long press sets a flag that makes the next click do nothing.
 */
package com.tallerex.mobile2019.contactdetails.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;

import com.tallerex.mobile2019.activities.CallDetailsActivity;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.chat.conversation.ChatConversationActivity;
import com.tallerex.mobile2019.contactevents.ContactEventListener;
import com.tallerex.mobile2019.contactevents.ContactsAndPresenceEventProcessor;
import com.tallerex.mobile2019.favorites2.CompletionListener;
import com.tallerex.mobile2019.favorites2.CompletionSubscriber;
import com.tallerex.mobile2019.favorites2.ContactListSubscriber;
import com.tallerex.mobile2019.favorites2.ContactListener;
import com.tallerex.mobile2019.favorites2.ContactSubscriber;
import com.tallerex.mobile2019.favorites2.RecentCallClickListener;
import com.tallerex.mobile2019.favorites2.FavoritesSubscriber;
import com.tallerex.mobile2019.favorites2.FavoritesView;
import com.tallerex.mobile2019.favorites2.GroupCallback;
import com.tallerex.mobile2019.favorites2.LoadListener;
import com.tallerex.mobile2019.favorites2.Refreshable;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.usecase.contacts.ContactListView;
import com.tallerex.mobile2019.usecase.contacts.ContactUpdater;
import com.tallerex.mobile2019.f.g.favorites.FavoriteContactUseCase;
import com.tallerex.mobile2019.usecase.sync.RemoveRecentsUseCase;
import com.tallerex.mobile2019.usecase.sync.ViewModelUseCase;
import com.tallerex.mobile2019.device.ContactCallStarter;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.device.RingtoneRepository;
import com.tallerex.mobile2019.dialogs.ChooseRingtoneDialog;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.intent.CallDialIntent;
import com.tallerex.mobile2019.intent.RedirectCallIntent;
import com.tallerex.mobile2019.intent.SimpleIntent;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;
import com.tallerex.mobile2019.model.ContactNumberItem;
import com.tallerex.mobile2019.model.SoundMedia;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views.contextmenu.ContextMenuBuilder;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.CopyNumberAction;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;
import com.tallerex.mobile2019.views2.ContactDetailsView;

import java.util.ArrayList;
import java.util.Collections;

public class ContactDetailsPresenter implements FavoritesView, ContactListener, LoadListener, Refreshable, GroupCallback,
    ContactNumberItem.ContactNumberDelegate, ContactEventListener, CompletionListener, RecentCallClickListener {

  private static final AppLog logger = AppLog.forClass(ContactDetailsPresenter.class);

  // set on a long click so that the click following it is ignored
  private boolean longPressHandled;
  /**
   * The number last long-pressed. populateMenu, buildContextMenu and createContextMenu dereference
   * it, so a context menu can only be built after onNumberLongClick has set it.
   */
  private ContactNumber selectedNumber;
  // the number whose favorite flag was flipped for the request still in flight
  private ContactNumber pendingFavorite;
  private final RemoveRecentsUseCase removeRecentsUseCase;
  private final ContactListView<ContactDetailsViewModel> contactLoader;
  private final RingtonePlayer ringtonePlayer;
  /**
   * These three fields are package-visible so ContactDetailsPresenterInjector can fill them after
   * construction; callOptionsAction and favoriteAction must be set before a context menu is built.
   */
  CallOptionsAction callOptionsAction;
  ChatFacade chatController;
  FavoriteAction favoriteAction;
  protected ContactsAndPresenceEventProcessor presenceSubscriber;
  protected ContactDetailsViewModel model;
  /**
   * Id of the shown contact. A null key marks a number with no contact behind it: buildContextMenu
   * then uses NumberSource.UNKNOWN and populateMenu leaves out the favorite action.
   */
  protected String contactKey;
  protected ContactDetailsView view;
  private final Activity activity;
  private final ContactCallStarter navigator;
  /**
   * True from fetchContact until onContactLoaded; while set, further fetchContact calls are
   * dropped, so events arriving during a load do not start overlapping requests.
   */
  private boolean fetching;

  private final FavoriteContactUseCase favoriteUseCase;
  private final ViewModelUseCase<ContactDetailsViewModel> recentCallsUseCase;
  private final ContactUpdater contactUpdater;
  private final EventBus eventBus;

  /**
   * Only stores collaborators; model and view stay null until attachView runs.
   */
  public ContactDetailsPresenter(Activity activity, ContactCallStarter navigator, RemoveRecentsUseCase removeRecentsUseCase,
      ContactListView<ContactDetailsViewModel> contactLoader, FavoriteContactUseCase favoriteUseCase,
      ViewModelUseCase<ContactDetailsViewModel> recentCallsUseCase, RingtonePlayer ringtonePlayer,
      EventBus eventBus, ContactUpdater contactUpdater) {
    this.activity = activity;
    this.navigator = navigator;
    this.removeRecentsUseCase = removeRecentsUseCase;
    this.contactLoader = contactLoader;
    this.favoriteUseCase = favoriteUseCase;
    this.recentCallsUseCase = recentCallsUseCase;
    this.ringtonePlayer = ringtonePlayer;
    this.eventBus = eventBus;
    this.contactUpdater = contactUpdater;
  }

  /**
   * The favorite action is offered only for a known contact, and its mode is the opposite of the
   * number's current flag: an already-favorite number gets REMOVE, any other gets ADD. The
   * listener is this presenter, so the outcome arrives in showFavorites or showError.
   */
  private void populateMenu(ActionRegistry registry) {
    if (contactKey != null) {
      if (selectedNumber.isFavorite()) favoriteAction.setMode(FavoriteAction.FavoriteMode.REMOVE);
      else favoriteAction.setMode(FavoriteAction.FavoriteMode.ADD);

      favoriteAction.setSingleNumber(model.contact.get(), selectedNumber);
      favoriteAction.setListener(this);
      registry.register(favoriteAction);
    }
  }

  /**
   * The three email types are skipped, so in forwarding mode only phone-like numbers are returned
   * as the result; an email click leaves the screen open and does nothing.
   */
  private void forwardIfPhoneNumber(ContactNumber number) {
    if (number.getType() != ContactNumberType.PRIVATEEMAILADDRESS && number.getType() != ContactNumberType.PUBLICEMAILADDRESS &&
        number.getType() != ContactNumberType.EMAILADDRESS) {
      returnForwardingNumber(number.getPhoneNumber());
    }
  }

  /**
   * A fresh subscriber wrapping this presenter is registered before the model is handed over;
   * onLoadFinished unsubscribes it again.
   */
  private void reloadRecentCalls() {
    logger.debug("getRecentsForContactDetails");
    recentCallsUseCase.setSubscriber(new ContactListSubscriber(this));
    recentCallsUseCase.setViewModel(model);
  }

  /**
   * Unlike fetchContact, this neither checks nor sets the fetching flag, and it passes one
   * specific number to the loader together with the key.
   */
  private void loadContact(String contactId, ContactNumber number) {
    logger.debugFormat("getContactById (contacktKey%s) (contactNumber%s)", contactId, number.toString());
    this.contactKey = contactId;
    contactLoader.setSubscriber(new ContactSubscriber(this));
    contactLoader.setContactNumber(contactId, model, number);
  }

  /**
   * The number source follows the contact: a contact whose source is UNKNOWN is dialed with
   * NumberSource.UNKNOWN, any other with NumberSource.CONTACTS.
   */
  private void startCall(ContactNumber number) {
    if (model.contact.get().getSource() == ContactSource.UNKNOWN) {
      navigator.dial(activity, model.contact.get(), number, NumberSource.UNKNOWN);
    } else {
      navigator.dial(activity, model.contact.get(), number, NumberSource.CONTACTS);
    }
  }

  private void openEmailChooser(ContactNumber number) {
    logger.debug("openEmailChooser");
    // For email types the number's value holds the address; it is URI-encoded for the mailto data
    // and also passed unencoded in EXTRA_EMAIL.
    String emailAddress = number.getPhoneNumber();
    /* Create the Intent */
    Intent emailIntent = new Intent(Intent.ACTION_SEND);
    /* Fill it with Data */
    emailIntent.setData(Uri.parse("mailto:" + Uri.encode(emailAddress)));
    emailIntent.setType("message/rfc822");
    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { emailAddress });
    // NEW_TASK is set on the send intent, and the chooser wrapping it is started from the
    // activity.
    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    activity.startActivity(Intent.createChooser(emailIntent, "Email"));
  }

  /**
   * Broadcasts a redirect carrying the contact's internal id and the chosen number, then finishes
   * the screen. Email types are ignored, so the screen stays open.
   */
  private void redirectCall(ContactNumber number) {
    if (number.getType() != ContactNumberType.PRIVATEEMAILADDRESS && number.getType() != ContactNumberType.PUBLICEMAILADDRESS &&
        number.getType() != ContactNumberType.EMAILADDRESS) {
      Contact contact = model.contact.get();
      NumberDescriptor contactNumber = NumberDescriptor.create(contact.getSource(), number.getPhoneNumber(), NumberSource.CONTACTS);
      RedirectCallIntent redirect = new RedirectCallIntent(contact.getInternalContactId(), contactNumber);
      activity.sendBroadcast(redirect);
      activity.finish();
    }
  }

  /**
   * Broadcasts a dial intent for the number, reports RESULT_OK to the caller and finishes. Email
   * types fall through and nothing happens.
   */
  private void addToCall(ContactNumber number) {
    if (number.getType() != ContactNumberType.PRIVATEEMAILADDRESS && number.getType() != ContactNumberType.PUBLICEMAILADDRESS &&
        number.getType() != ContactNumberType.EMAILADDRESS) {
      NumberDescriptor contactNumber = NumberDescriptor.create(model.contact.get().getSource(), number.getPhoneNumber(), NumberSource.CONTACTS);
      CallDialIntent intent = new CallDialIntent(contactNumber);
      activity.sendBroadcast(intent);
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    }
  }

  /**
   * Dispatches on getType: phone-like types start a call, email types open a mail chooser, and any
   * other type does nothing, though the log line after the switch still runs.
   */
  private void callNumber(ContactNumber number) {
    switch (number.getType()) {
      case INTERNALSWYXPHONENUMBER:
      case PRIVATEPHONENUMBER:
      case PUBLICPHONENUMBER:
      case PHONENUMBER:
        startCall(number);
        break;

      case PRIVATEEMAILADDRESS:
      case PUBLICEMAILADDRESS:
      case EMAILADDRESS:
        openEmailChooser(number);
        break;

      default:
        break;
    }
    logger.debug("Try to call numbertype " + number.getType().getValue());
  }

  /**
   * Saves only when the id differs from the current ringtone; a null current ringtone counts as
   * different. The contact object is changed locally first, and when the save completes onComplete
   * re-fetches the contact.
   */
  private void changeRingtone(Contact contact, String soundMediaId) {
    logger.debug("changeRingtone");
    if (contact.getRingtone() == null || !contact.getRingtone().equals(soundMediaId)) {
      contact.setRingtone(soundMediaId);
      contactUpdater.setSubscriber(new CompletionSubscriber(this));
      contactUpdater.saveRingtone(contact, soundMediaId);
    }
  }

  /**
   * Actions are registered in a fixed order: favorite (only with a contact key), copy number, then
   * call options aimed at the selected number.
   */
  private ActionRegistry buildContextMenu(Activity activity) {
    ActionRegistry registry = new ActionRegistry();
    populateMenu(registry);
    registry.register(new CopyNumberAction(activity, selectedNumber.getPhoneNumber()));
    NumberSource source = contactKey == null ? NumberSource.UNKNOWN : NumberSource.CONTACTS;
    NumberDescriptor contactNumber = NumberDescriptor.create(model.contact.get().getSource(), selectedNumber.getPhoneNumber(), source);
    callOptionsAction.setTarget(contactNumber);
    registry.register(callOptionsAction);
    return registry;
  }

  /**
   * A second call while a load is running is ignored, including the key it carries, so the first
   * request's key stays in effect.
   */
  public void fetchContact(String contactId) {
    if (!fetching) {
      logger.debugFormat("getContactById (contactKey%s)", contactId);
      this.contactKey = contactId;
      fetching = true;
      contactLoader.setSubscriber(new ContactSubscriber(this));
      contactLoader.setContact(contactId, model);
    }
  }

  public boolean isSelectionMode() {
    return model.isSelectionMode();
  }

  /**
   * Unsubscribes the four use cases that take subscribers here; the event bus subscription is
   * dropped separately in detachView.
   */
  public void release() {
    logger.debug("onProxyDestroyed");
    contactLoader.unsubscribe();
    recentCallsUseCase.unsubscribe();
    favoriteUseCase.unsubscribe();
    contactUpdater.unsubscribe();
  }

  /**
   * Each call creates a new model, so any earlier selection, numbers or loading state is
   * discarded. The views are initialised before the presence processor is subscribed to the bus.
   */
  public void attachView(ContactDetailsView view, Bundle extras) {
    logger.debug("onViewCreated");
    this.view = view;
    model = new ContactDetailsViewModel();
    model.delegate = this;
    model.refreshable = this;
    model.selectionCallback = this;
    model.recentClickListener = this;
    this.view.initViews();

    presenceSubscriber = new ContactsAndPresenceEventProcessor(this);
    eventBus.subscribe(presenceSubscriber);
  }

  /**
   * Only the event bus subscription is removed; the view and model fields keep their values.
   */
  public void detachView(ContactDetailsView view) {
    logger.debug("onViewDestroyed");
    eventBus.unsubscribe(presenceSubscriber);
  }

  /**
   * Marks the model as loading before handing it to the view; onLoadFinished clears the flag once
   * recent calls arrive.
   */
  public void resumeView(ContactDetailsView view) {
    logger.debug("onViewVisible");
    model.isLoading.set(true);
    this.view.showContactDetails(model);
  }

  public void selectAll() {
    model.selectAll();
  }

  public void setDetailsMode(ContactDetailsMode mode) {
    logger.debug("setDetailsMode");
    model.detailsMode = mode;
  }

  /**
   * Hands the number back to the calling activity under the key PARAMETER_NUMBERCHOOSEN with
   * RESULT_OK and closes this screen.
   */
  public void returnForwardingNumber(String phoneNumber) {
    logger.debug("result: setForwardingNumber: " + phoneNumber);
    Intent result = new Intent();
    result.putExtra("PARAMETER_NUMBERCHOOSEN", phoneNumber);
    activity.setResult(Activity.RESULT_OK, result);
    activity.finish();
  }

  /**
   * Recents visibility is stored as the model's selection mode.
   */
  public void setRecentsVisible(boolean visible) {
    model.setSelectionMode(visible);
  }

  // region forwarding
  public void showForwardingNumber(String number) {
    // Builds a contact with no other data holding the given number as its only PRIVATEPHONENUMBER
    // entry, shows it in the model, then asks the loader to resolve that number using the current
    // contactKey, which may be null, and reloads the recent calls.
    Contact contact = new Contact();
    ContactNumber contactNumber = new ContactNumber();
    contactNumber.setPhoneNumber(number);
    contactNumber.setContactNumberType(ContactNumberType.PRIVATEPHONENUMBER);
    ContactNumberItem item = new ContactNumberItem();
    item.number = contactNumber;
    ArrayList<ContactNumberItem> list = new ArrayList<>();
    list.add(item);
    contact.getPhoneNumbers().add(contactNumber);
    model.contact.set(contact);
    model.setNumbers(list);
    loadContact(contactKey, contactNumber);
    reloadRecentCalls();
  }

  // endregion

  public void deleteCalls() {
    logger.debug("triggerCallsDeletion()");
    // The selected ids are copied into a new list before being passed to the use case, then the
    // recent calls are reloaded.
    removeRecentsUseCase.setIds(new ArrayList<>(model.getSelectedIds()));
    reloadRecentCalls();
  }

  // region callbacks

  @Override
  public void onContactsModified() {
    logger.debug("onContactsModified");
    fetchContact(contactKey);
  }

  @Override
  public void onPresenceSync() {
    logger.debug("onPresenceSync");
    fetchContact(contactKey);
  }

  @Override
  public void onCountChanged(int count) {
    // Any positive count enables the delete-selection button; zero disables it.
    view.setDeleteSelectionEnabled(count > 0);
  }

  @Override
  public void onLoggedInUserModified() {
    logger.debug("onLoggedInUserModified");
  }

  @Override
  public void onEnabledChanged(boolean enabled) {
    view.updateDeleteRecentsPanel();
  }

  @Override
  public void onComplete() {
    logger.debug("onContactUpdated");
    fetchContact(contactKey);
  }

  @Override
  public void refresh() {
    logger.debug("onRingToneClicked()");
    ChooseRingtoneDialog.RingtoneListener ringtoneListener = new ChooseRingtoneDialog.RingtoneListener() {
      @Override public void onRingtoneSelected(String soundMediaId) {
        logger.debug("SoundMedia isSelected " + soundMediaId);
        ringtonePlayer.playRingtoneById(soundMediaId);
      }

      @Override public void onRingtoneConfirmed(String soundMediaId) {
        logger.debug("SoundMedia confirmed " + soundMediaId);
        changeRingtone(model.contact.get(), soundMediaId);
        ringtonePlayer.stop();
      }
    };
    RingtoneRepository ringtoneRepository = new RingtoneRepository();
    SoundMedia customMedia = ringtoneRepository.findById(model.contact.get().getRingtone());
    String preSelectedMedia = customMedia == null ? ringtoneRepository.getDefaultRingtone().getRingtoneId() : customMedia.getRingtoneId();
    ChooseRingtoneDialog.createDialog(activity, preSelectedMedia, ringtoneListener).show();
  }

  @Override
  public void onRecentCallClicked(RecentCall call) {
    new CallDetailsActivity.CallDetailsStarter().start(activity, call);
  }

  @Override
  public void onFavoriteClick(ContactNumber contactNumber) {
    if (longPressHandled) {
      longPressHandled = false;
      return;
    }
    logger.debug("onFavoriteClick()");
    contactNumber.setIsFavorite(!contactNumber.isFavorite());
    pendingFavorite = contactNumber;
    favoriteUseCase.setSubscriber(new FavoritesSubscriber(this));
    favoriteUseCase.addFavorite(model.contact.get(), contactNumber);
  }

  @Override
  public void onActionClick(ContactNumber number) {
    if (longPressHandled) {
      longPressHandled = false;
      return;
    }
    logger.debug("onCallViewClicked()");
    switch (number.getContactNumberType()) {
    case INTERNALSWYXPHONENUMBER:
    case PRIVATEPHONENUMBER:
    case PUBLICPHONENUMBER:
    case PHONENUMBER:
      startCall(number);
      break;

    case PRIVATEEMAILADDRESS:
    case PUBLICEMAILADDRESS:
    case EMAILADDRESS:
      // Email entries go through onNumberClick, which dispatches on the details mode. The
      // long-press flag is already cleared by then.
      onNumberClick(number);
      break;

    default:
      break;
    }
  }

  @Override
  public boolean onNumberLongClick(ContactNumber number) {
    longPressHandled = true;
    selectedNumber = number;
    logger.debug("onNumberLongClicked()");
    return false;
  }

  @Override
  public void onContactLoaded() {
    logger.debug("contactFetched: " + model.toString());
    contactLoader.unsubscribe();
    fetching = false;
    model.refreshNumbers();
    reloadRecentCalls();
  }

  @Override
  public void showError() {
    logger.debug("onContactFavoriteStatusChangeFailed");
    if (pendingFavorite != null) {
      pendingFavorite.setIsFavorite(!pendingFavorite.isFavorite());
      pendingFavorite = null;
    }
    SimpleIntent intent = new SimpleIntent();
    activity.sendBroadcast(intent);
    if (model != null) model.refresh();
  }

  @Override
  public void showFavorites() {
    logger.debug("onContactFavoriteStatusChanged");
    pendingFavorite = null;
    SimpleIntent intent = new SimpleIntent();
    activity.sendBroadcast(intent);
    if (model != null) model.refresh();
  }

  @Override
  public void onLoadFinished() {
    logger.debug("onRecentCallsFetched");
    recentCallsUseCase.unsubscribe();
    model.isLoading.set(false);
    model.recentsAdapter.notifyDataSetChanged();
  }

  @Override
  public void onSendMessageClick() {
    logger.debug("onSendMessageClicked()" + model.contact.get().getChatUserId());
    Intent intent = new Intent(activity, ChatConversationActivity.class);
    intent.putStringArrayListExtra("CHAT_ID_TAG", new ArrayList<>(Collections.singletonList(model.contact.get().getChatUserId())));
    activity.startActivity(intent);
  }

  @Override
  public void onNumberClick(ContactNumber number) {
    if (longPressHandled) {
      longPressHandled = false;
      return;
    }
    logger.debug("onNumberClicked()");
    switch (model.detailsMode) {
    case CALL:
      callNumber(number);
      break;

    case ADD_TO_CALL:
      addToCall(number);
      break;

    case REDIRECT_CALL_TO:
      redirectCall(number);
      break;

    case SELECT_FAVORITE:
      break;

    case FORWARDING_RULE_CONTACT:
      forwardIfPhoneNumber(number);
      break;

    default:
      logger.debug("Unknown contact list mode " + model.detailsMode + ".");
      break;
    }
  }

  @Override
  public void onQuitAllCalls() {
    logger.debug("onQuitAllCalls");
  }

  // endregion

  public ActionRegistry createContextMenu(Activity activity, ContextMenu menu) {
    ActionRegistry registry = buildContextMenu(activity);
    ContextMenuBuilder builder = ContextMenuBuilder.of(menu);
    builder.setTitle(selectedNumber.getPhoneNumber());
    builder.addRegistryActions(registry);
    longPressHandled = false;
    return registry;
  }
}
