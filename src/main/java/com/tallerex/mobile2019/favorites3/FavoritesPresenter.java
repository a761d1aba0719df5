package com.tallerex.mobile2019.favorites3;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.widget.Toast;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.f.g.favorites.SaveFavoritesUseCase;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.model.ContactSelectionMode;
import com.tallerex.mobile2019.model.FavoritesModel;
import com.tallerex.mobile2019.model.SelectableContactItem;
import com.tallerex.mobile2019.model.SelectionListener;
import com.tallerex.mobile2019.favorites2.FavoritesView;
import com.tallerex.mobile2019.favorites.sync.FavoritesSyncCallbacks;
import com.tallerex.mobile2019.favorites.sync.FavoritesSyncListener;
import com.tallerex.mobile2019.favorites.sync.FavoritesSyncObserver;
import com.tallerex.mobile2019.favorites.sync.SyncRefreshCallback;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.views2.FavoritesListView;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views.contextmenu.ContextMenuBuilder;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.ContactDetailsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.CopyNumberAction;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;
import com.tallerex.mobile2019.views.contextmenu.actions.SendMessageAction;

/**
 * Presenter for the favorite contacts.
 */

public class FavoritesPresenter implements FavoritesSyncCallbacks, SyncRefreshCallback,
    FavoritesModel.UiDispatcher, SelectionListener, FavoritesView {

  private static final AppLog logger     = AppLog.forClass(FavoritesPresenter.class);

  private final Activity    activity;
  private FavoritesModel           viewModel;
  private FavoritesListView                  view;

  /** The event listener that subscribes to favorites changes. */
  private FavoritesSyncListener syncListener;

  /** Use case that queries the favorites. */
  private final SaveFavoritesUseCase<FavoritesModel> loader;
  /** The (sync) status manager. */
  private final SyncStatus                      syncStatus;
  /** Event bus to subscribe for events. */
  private final EventBus                        eventBus;

  /** Checks whether the client is registered. */
  private final PresenceService connectionChecker;
  /**
   * Set only through setMode. performAction switches on it, and onViewVisible passes it to the
   * model.
   */
  private ContactSelectionMode  mode;
  private Contact               contact;
  private String                contactId;
  /**
   * These five fields are filled after construction by FavoritesPresenterInjector, which is why
   * they are package-private and not final.
   */
  CallDialer iconLoader;
  FavoriteAction       menuItems;
  CallOptionsAction    actionMenu;
  AppSettings navigator;
  ChatFacade chatManager;

  public FavoritesPresenter(SaveFavoritesUseCase<FavoritesModel> loader, SyncStatus
      syncStatus, Activity activity, EventBus eventBus, PresenceService connectionChecker) {
    this.activity = activity;
    this.syncStatus = syncStatus;
    this.loader = loader;
    this.eventBus = eventBus;
    this.connectionChecker = connectionChecker;
  }

  /**
   * Adds chat action to action registry if the contact currently selected supports chat feature.
   *
   * @param actionMenu Registry of action items to show in the dialog.
   */
  private void addChatAction(ActionRegistry actionMenu) {
    if (contact.supportsChat()) {
      actionMenu.register(new SendMessageAction(activity, contact.getChatUserId(), false));
    }
  }

  /**
   * Builds the context menu action for the current contact.
   *
   * @param activity The activity to perform actions on.
   *
   * @return A populated registry instance of action items to show in a dialog.
   */
  private ActionRegistry buildContextMenu(Activity activity) {
    final ActionRegistry actionMenu = new ActionRegistry();

    // This local shadows the field. The details action gets the internal contact id, while the
    // actions below use the field, which holds the item's nickname.
    final String contactId = contact.getInternalContactId();
    actionMenu.register(new ContactDetailsAction(activity, contactId, ContactDetailsMode.SELECT_FAVORITE));

    // menuItems and actionMenu are single injected instances that are reconfigured each time a
    // menu is built, so the most recently built menu's settings apply.
    menuItems.setMode(FavoriteAction.FavoriteMode.REMOVE);
    menuItems.setSingleNumber(getContact(), getContact().findNumber(this.contactId));
    actionMenu.register(menuItems);


    actionMenu.register(new CopyNumberAction(activity, this.contactId));
    final NumberDescriptor number = NumberDescriptor
        .create(contact.getSource(), this.contactId, NumberSource.FAVORITES);
    this.actionMenu.setTarget(number);
    actionMenu.register(this.actionMenu);
    addChatAction(actionMenu);
    return actionMenu;
  }

  /**
   * Gets the contact object.
   *
   * @return The currently selected contact.
   */
  private Contact getContact() {
    return contact;
  }

  /**
   * Uses the favorite's selected number, and a null entry ends without action. Modes not listed,
   * such as UNDEFINED, do nothing.
   */
  private void performAction(Contact contact) {
    final ContactNumber selectedNumber = contact.findNumber(contactId);
    if (selectedNumber == null) {
      return;
    }

    switch (mode) {
      case ADD_TO_CALL:
        view.addToCall(contact, selectedNumber);
        break;
      case REDIRECT_CALL_TO:
        view.redirectCallTo(contact, selectedNumber.getPhoneNumber());
        break;
      case CALL_CONTACT:
        // getContact() returns the field, which onSelected sets to this same contact just
        // before calling.
        callContact(getContact(), selectedNumber);
        break;
      case SELECT_FORWARDING:
        view.returnForwardingNumber(selectedNumber.getPhoneNumber());
        break;
      case SELECT_CONTACT_AND_NUMBER:
        view.returnContactAndNumber(contact, selectedNumber);
        break;
      default:
        break;
    }

  }

  @Override
  public void onRefresh() {
    // Add-favorite is disabled here and re-enabled only in onViewVisible.
    viewModel.addFavoriteEnabled.set(false);
    viewModel.onContactsUpdated();
  }

  @Override public void onPresenceSync() {
    logger.debug("onPresenceSync()");
    loadFavorites();
  }

  @Override
  public void onFavoritesSync() {
    viewModel.addFavoriteEnabled.set(false);
    logger.debug("onFavoritesSync()");
    loadFavorites();
  }

  @Override
  public void runOnUiThread(Runnable action) {
    activity.runOnUiThread(action);
  }

  /**
   * Unregistered clients get the login dialog. The activity must be a SwyxActivity or the cast
   * throws ClassCastException.
   */
  public void onAddFavoriteClicked() {
    if (connectionChecker.isRegistered()) {
      view.openFavoriteChooser();
    } else {
      ((SwyxActivity) activity).showLoginRequiredDialog();
    }
  }

  /**
   * Selection and long click both store the item's contact and nickname. Only selection runs the
   * mode action, while long click just prepares createContextMenu.
   */
  @Override
  public void onSelected(SelectableContactItem item) {
      contact = item.contact;
      contactId = item.nickname;
      performAction(contact);
  }

  /**
   * A manual refresh takes the same path as a favorites sync event.
   */
  @Override public void requestRefresh() {
      onFavoritesSync();
  }

  @Override public void onDeselected(SelectableContactItem contactItem) {
    contact = contactItem.contact;
    contactId = contactItem.nickname;
  }

  @Override
  public void showFavorites() {
    loadFavorites();
  }

  @Override
  public void showError() {

  }

  /**
   * Creates context menu.
   *
   * @param activity The parent activity to create the menu for.
   * @param menu Native menu object to build.
   *
   * @return An object that can be used to set values to controls of this menu.
   */
  public ActionRegistry createContextMenu(Activity activity, ContextMenu menu) {
    ActionRegistry ret = buildContextMenu(activity);

    final ContextMenuBuilder builder = ContextMenuBuilder.of(menu);
    builder.setTitle(contactId);
    builder.addRegistryActions(ret);

    return ret;
  }

  public void onDestroyView() {
  }


  public void callContact(Contact contact, ContactNumber selectedNumber) {
    // While a sync is running, dialing is refused with a short toast.
    if (syncStatus.isRunning()) {
      Toast.makeText(activity,
          R.string.gmsactive,
          Toast.LENGTH_SHORT).show();
    } else {
      iconLoader.dialWithDialMode(contact, selectedNumber, NumberSource.FAVORITES);
    }

  }

  /**
   * Initializes and sets the ViewModel for the view.
   *
   * @param interfaceState The view instance state if the view was restored.
   */
  public void createViewModel(Bundle interfaceState) {
    // With saved state no model is created here, so restoreViewState must supply it.
    if (interfaceState == null) {
      viewModel = new FavoritesModel(this);
    }
  }

  /**
   * Saves the current state of the view.
   *
   * @param outBundle The bundle to save the state to.
   */
  public void saveViewState(Bundle outBundle) {
    logger.debug("onSaveViewState()");
    // The key must match the one read in restoreViewState.
    outBundle.putSerializable("favoritesViewModel", viewModel);
  }



  /**
   * Called when view is created.
   *
   * @param view The created view.
   */
  public void onViewCreated(final FavoritesListView view, Bundle savedInstanceState) {
    logger.debug("onViewCreated()");

    // The same listener is unsubscribed in onViewDestroyed, together with the loader.
    this.view = view;
    syncListener = new FavoritesSyncListener(this);
    eventBus.subscribe(syncListener);

  }

  public void onViewDestroyed(FavoritesListView view) {
    logger.debug("onViewDestroyed");
    eventBus.unsubscribe(syncListener);
    loader.unsubscribe();
  }

  public void restoreViewState(Bundle savedInstanceState) {
    logger.debug("saveInstanceState() " + savedInstanceState );
    if (savedInstanceState == null){
      return;
    }
    // The deserialized model gets its back-references pointed at this presenter and is reset
    // before use.
    viewModel = (FavoritesModel) savedInstanceState.getSerializable("favoritesViewModel");
    viewModel.selectionListener = this;
    viewModel.uiDispatcher = this;
    viewModel.reset();

  }

  public void onViewVisible(FavoritesListView view) {
    logger.debug("onViewVisible");
    viewModel.selectionListener = this;
    view.bindListModel(viewModel);

    // Order: bind the presenter, show navigation, enable add, push the current mode, then load.
    viewModel.addFavoriteEnabled.set(true);
    viewModel.onCallTypeChanged(mode);
    logger.debug("onViewVisible()");
    loadFavorites();
  }

  /**
   * Loads the current favorite contacts data.
   */
  public void loadFavorites() {
    logger.debug("queryFavorites()");
    // Each load sets a new observer, and every result it emits calls onRefresh.
    loader.setSubscriber(new FavoritesSyncObserver(this));
    loader.execute(viewModel);
  }

  public void setMode(ContactSelectionMode mode) {
    this.mode = mode;
    // The mode may arrive before the model exists, in which case onViewVisible passes it on later.
    if (viewModel != null){
      viewModel.onCallTypeChanged(mode);
    }

  }
}
