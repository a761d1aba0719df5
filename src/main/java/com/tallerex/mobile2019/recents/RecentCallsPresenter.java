/*
 * Presenter for the recent calls screen. Lifecycle hooks (onProxyCreated, onProxyResumed,
 * onProxyStopped) build the view model, bind it to the RecentsView, subscribe a
 * PresenceEventHandler to the event bus, and start or stop the use cases. Recent calls are loaded
 * through recentCallsUseCase behind the fetchingRecents guard, presence data through
 * presenceUseCase, contact lookups through contactUseCase, and seen-marking through seenUseCase.
 * The unseenRepository flag set in markAllAsSeen makes the next onResumed or RecentsModified
 * intent refetch the list and clear the flag. callMenu, favoriteActions, dialer and chat are not
 * set by the constructor and must be injected before the menu or dialing paths run.
 */
package com.tallerex.mobile2019.recents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.CallDetailsActivity;
import com.tallerex.mobile2019.activities.ContactDetailsActivity;
import com.tallerex.mobile2019.calllog.RecentCallState;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.calllog.ValueList;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.usecase.contacts.ContactSearchInteractor;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.usecase.sync.RemoveRecentsUseCase;
import com.tallerex.mobile2019.usecase.sync.MarkRecentsSeenUseCase;
import com.tallerex.mobile2019.usecase.sync.MappedListUseCase;
import com.tallerex.mobile2019.callbacks.CallDetailsListener;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.data.entity.eventbus.RecentsModifiedEvent;
import com.tallerex.mobile2019.data.entity.intents.ContactsModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.QuitAllCallsIntent;
import com.tallerex.mobile2019.data.entity.intents.RecentsModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.UserModifiedIntent;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.contactevents.ContactLookupListener;
import com.tallerex.mobile2019.contactevents.ContactLookupSubscriber;
import com.tallerex.mobile2019.contactevents.ListListener;
import com.tallerex.mobile2019.contactevents.ListSubscriber;
import com.tallerex.mobile2019.contactevents.NumberListListener;
import com.tallerex.mobile2019.contactevents.NumberListSubscriber;
import com.tallerex.mobile2019.presence.sync.CompletionCallback;
import com.tallerex.mobile2019.presence.sync.CompletionObserver;
import com.tallerex.mobile2019.presence.sync.PresenceCallback;
import com.tallerex.mobile2019.presence.sync.PresenceEventHandler;
import com.tallerex.mobile2019.views2.RecentsView;
import com.tallerex.mobile2019.views.contextmenu.ActionRegistry;
import com.tallerex.mobile2019.views.contextmenu.ContextMenuBuilder;
import com.tallerex.mobile2019.views.contextmenu.actions.CallDetailsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.ContactDetailsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.CopyNumberAction;
import com.tallerex.mobile2019.views.contextmenu.actions.EditRecentsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;
import com.tallerex.mobile2019.views.contextmenu.actions.SendMessageAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecentCallsPresenter implements ContactLookupListener, CompletionCallback, ListListener, PresenceCallback, com.tallerex.mobile2019.recentcalls.RecentCallsPresenter.CallActions, com.tallerex.mobile2019.recentcalls.RecentCallsPresenter.ViewCallbacks, CallDetailsListener, NumberListListener, EditRecentsAction.EditRecentsCallback {

    private static final AppLog LOG = AppLog.forClass(RecentCallsPresenter.class);

    /**
     * These four fields are filled by RecentCallsPresenterInjector after construction and stay
     * null until then; buildMenu needs callMenu and favoriteActions, and the dialing paths need
     * dialer.
     */
    CallOptionsAction callMenu;
    FavoriteAction favoriteActions;
    CallDialer dialer;
    ChatFacade chat;

    /**
     * model and navigator stay null until onProxyCreated assigns them, so no method that reads
     * them may run before it.
     */
    com.tallerex.mobile2019.recentcalls.RecentCallsPresenter model;
    RecentsView navigator;

    /**
     * True while a recent-calls load is in flight. onListLoaded, onListError and stopAllUseCases
     * clear it; while it is set, further fetchRecentCalls calls are dropped rather than queued.
     */
    private boolean fetchingRecents;
    /**
     * Null between onProxyStopped and the next onProxyResumed, which is how onProxyResumed knows
     * to subscribe a new handler.
     */
    private PresenceEventHandler presenceEventHandler;

    private final RemoveRecentsUseCase deleteUseCase;
    private final MarkRecentsSeenUseCase seenUseCase;
    private final ContactSearchInteractor contactUseCase;
    private final MappedListUseCase<List<com.tallerex.mobile2019.recentcalls.RecentCall>> recentCallsUseCase;
    private final MappedListUseCase<List<com.tallerex.mobile2019.recentcalls.RecentCall>> presenceUseCase;
    /**
     * Holds the recents-updated flag shared by markAllAsSeen, onResumed and handleIntent, plus the
     * call ids written in onCompleted.
     */
    private final CallSettings unseenRepository;
    private final EventBus eventBus;
    private final SyncStatus playServices;

    RecentCallsPresenter(MarkRecentsSeenUseCase seenUseCase, RemoveRecentsUseCase deleteUseCase,
                         ContactSearchInteractor contactUseCase,
                         MappedListUseCase<List<com.tallerex.mobile2019.recentcalls.RecentCall>> recentCallsUseCase,
                         MappedListUseCase<List<com.tallerex.mobile2019.recentcalls.RecentCall>> presenceUseCase,
                         SyncStatus playServices, CallSettings unseenRepository,
                         EventBus eventBus) {
        this.deleteUseCase = deleteUseCase;
        this.seenUseCase = seenUseCase;
        this.contactUseCase = contactUseCase;
        this.recentCallsUseCase = recentCallsUseCase;
        this.presenceUseCase = presenceUseCase;
        this.playServices = playServices;
        this.unseenRepository = unseenRepository;
        this.eventBus = eventBus;
    }

    private void dialVoiceMail(Activity activity) {
        // While playServices reports running, the view model's callCount is set to the gmsactive
        // string resource instead of dialing the service code.
        if (playServices.isRunning()) {
            model.callCount.set(R.string.gmsactive);
        } else {
            LOG.debug("dialSwyx :  VOICE MAIL NUMBER");
            dialer.dialServiceCode();
        }
    }

    private void markCallsAsSeen(Collection<RecentCall> calls) {
        // The subscriber is attached before setSelected hands over the calls to mark.
        seenUseCase.setSubscriber(new CompletionObserver(this));
        seenUseCase.setSelected(calls);
    }

    /**
     * Undoes the setRecentsUpdated(true) from markAllAsSeen.
     */
    private void resetRecentsUpdated() {
        LOG.debug("resetRecentsUpdated()");
        unseenRepository.setRecentsUpdated(false);
    }

    private void stopAllUseCases() {
        LOG.debug("stopAllUseCases()");
        // Clearing the flag here stops a load cancelled by unsubscribe from blocking every later
        // fetchRecentCalls.
        fetchingRecents = false;
        seenUseCase.unsubscribe();
        contactUseCase.unsubscribe();
        recentCallsUseCase.unsubscribe();
        presenceUseCase.unsubscribe();
    }

    private void refreshView() {
        // The context menu is available only once loading has finished, so long presses during a
        // load open nothing.
        if (model.loading.get()) {
            navigator.unregisterRecentsContextMenu();
        } else {
            navigator.registerRecentsContextMenu();
        }
    }

    private void addChatAction(ActionRegistry actions, Activity activity) {
        if (model.hasContact() && model.getContact().supportsChat()) {
            actions.register(new SendMessageAction(activity, model.getContact().getChatUserId(), false));
        }
    }

    private ActionRegistry buildMenu(Activity activity) {
        ActionRegistry actions = new ActionRegistry();
        // Actions are registered in menu order: call details, contact details, copy number, call
        // options, an optional favorite, an optional chat, then edit.
        actions.register(new CallDetailsAction(activity, model.getLastCall()));
        actions.register(new ContactDetailsAction(activity, model.getContactId(), model.getRawName(), ContactDetailsMode.CALL));
        actions.register(new CopyNumberAction(activity, model.getRawName()));
        actions.register(callMenu);
        // With no contact the source falls back to ContactSource.UNKNOWN, and the raw name is
        // passed as the number.
        NumberDescriptor contactNumber = NumberDescriptor.create(
                model.getContact() != null ? model.getContact().getSource() : ContactSource.UNKNOWN,
                model.getRawName(),
                NumberSource.RECENTS
        );
        // callMenu is one shared instance, so its target is retargeted to the current entry each
        // time a menu is built.
        callMenu.setTarget(contactNumber);
        // The favorite entry appears only when the entry has a contact and that contact has a
        // matching number.
        if (model.hasContact() && model.findContactNumber() != null) {
            actions.register(favoriteMenuItem(model.getContact(), model.findContactNumber()));
        }
        addChatAction(actions, activity);
        actions.register(new EditRecentsAction(activity, this));
        return actions;
    }

    private FavoriteAction favoriteMenuItem(Contact contact, ContactNumber number) {
        // The shared favoriteActions instance is reconfigured on each use: an existing favorite
        // gets REMOVE, any other number gets ADD.
        if (number.isFavorite()) {
            favoriteActions.setMode(FavoriteAction.FavoriteMode.REMOVE);
        } else {
            favoriteActions.setMode(FavoriteAction.FavoriteMode.ADD);
        }
        favoriteActions.setSingleNumber(contact, number);
        return favoriteActions;
    }

    private void fetchPresenceForRecentCalls() {
        LOG.debug("fetchPresenceForRecentCalls()");
        // A new NumberListSubscriber is attached on every refresh, with no in-flight guard like
        // the one fetchRecentCalls has.
        presenceUseCase.setSubscriber(new NumberListSubscriber(this));
        presenceUseCase.refresh();
    }

    private void fetchRecentCalls() {
        LOG.debug("fetchRecentCalls()");
        // A second call during a load is a no-op; for example, handleIntent firing twice before
        // onListLoaded starts only one refresh.
        if (!fetchingRecents) {
            fetchingRecents = true;
            recentCallsUseCase.setSubscriber(new ListSubscriber(this));
            recentCallsUseCase.refresh();
        }
    }

    private void fetchContactForCall(String number, String rawName) {
        contactUseCase.setSubscriber(new ContactLookupSubscriber(this, number, rawName));
        contactUseCase.setPhoneNumber(number);
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        // getAction() is dereferenced directly, and each flag compares the action to one broadcast
        // action string.
        boolean userModified = action.equals(UserModifiedIntent.ACTION);
        boolean quitCalls = action.equals(QuitAllCallsIntent.ACTION);
        boolean fetchContacts = action.equals(ContactsModifiedIntent.ACTION);
        boolean recentsUpdated = action.equals(RecentsModifiedIntent.ACTION);
        if (userModified || quitCalls || fetchContacts || recentsUpdated) {
            fetchRecentCalls();
            // Only the RecentsModified action also clears the recents-updated flag; the other
            // three just refetch.
            if (recentsUpdated) {
                resetRecentsUpdated();
            }
        }

    }

    public void onProxyDestroyed() {
        LOG.debug("onProxyDestroyed()");
    }

    /**
     * The model is built first because bindViewModel receives it. autoRefresh stays true until the
     * first load or load error clears it.
     */
    public void onProxyCreated(RecentsView navigator, Bundle savedInstanceState) {
        this.model = new com.tallerex.mobile2019.recentcalls.RecentCallsPresenter(this, navigator.getActivity());
        this.navigator = navigator;
        navigator.bindViewModel(model);
        navigator.initViews();
        model.autoRefresh.set(true);
        presenceEventHandler = new PresenceEventHandler(this);
        // Paired with unsubscribe in onProxyStopped.
        eventBus.subscribe(presenceEventHandler);
    }

    public void onProxyStopped(RecentsView navigator) {
        stopAllUseCases();
        // After this the handler field is null, so onProxyResumed subscribes a fresh one.
        eventBus.unsubscribe(presenceEventHandler);
        presenceEventHandler = null;
    }

    public void onProxyResumed(RecentsView navigator) {
        // After onProxyCreated the handler already exists, so the first resume does not subscribe
        // it twice.
        if (presenceEventHandler == null) {
            presenceEventHandler = new PresenceEventHandler(this);
            eventBus.subscribe(presenceEventHandler);
        }
        fetchRecentCalls();
    }

    public void onResumed() {
        // The adapter is reset on every resume; the list is refetched only when markAllAsSeen or
        // another writer set the recents-updated flag.
        model.resetAdapter();
        if (unseenRepository.isRecentsUpdated()) {
            fetchRecentCalls();
            resetRecentsUpdated();
        }
    }

    public void markAllAsSeen() {
        Collection<RecentCall> unseenCalls = getUnseenCalls();
        // With nothing unseen, no use case runs and the flag stays as it was.
        if (!unseenCalls.isEmpty()) {
            LOG.debug("markCallsAsSeen");
            markCallsAsSeen(unseenCalls);
            // Setting the flag makes the next onResumed refetch the list and clear it again.
            unseenRepository.setRecentsUpdated(true);
        }
    }

    @Override
    public void onOpenCallDetails(RecentCall lastCall) {
        // This path dials the other party rather than opening details; while playServices reports
        // running it only sets callCount to gmsactive.
        if (playServices.isRunning()) {
            model.callCount.set(R.string.gmsactive);
        } else {
            String phoneNumber;
            // For an incoming call the other party is the caller, for an outgoing call the callee;
            // any other direction gives null.
            switch (lastCall.getDirection()) {
                case INCOMING:
                    phoneNumber = lastCall.getCallingNumber();
                    break;
                case OUTGOING:
                    phoneNumber = lastCall.getCalledNumber();
                    break;
                default:
                    phoneNumber = null;
            }
            // An empty or null number dials nothing; the descriptor has no contact source and is
            // marked as coming from recents.
            if (!TextUtils.isEmpty(phoneNumber)) {
                NumberDescriptor contactNumber = NumberDescriptor.create(null, phoneNumber, NumberSource.RECENTS);
                dialer.dialWithDefaultMode(contactNumber);
            }
        }

    }

    @Override
    public void onContactsModified() {
        LOG.debug("onContactsModified fetch recent calls");
        fetchRecentCalls();
    }

    @Override
    public void onPresenceSync() {
        LOG.debug("onPresenceSync fetch recent calls");
        fetchPresenceForRecentCalls();
    }

    @Override
    public void dial(RecentCall recentCall) {
        String number;
        // Despite the name, INCOMING and OUTGOING entries start a contact lookup, whose result
        // leads to goToContactDetails; other directions do nothing.
        switch (recentCall.getDirection()) {
            case INCOMING:
                // An incoming call forwarded to voicemail goes to dialVoiceMail and skips the
                // contact lookup.
                if (recentCall.getState() == RecentCallState.FORWARDED_TO_VOICEMAIL) {
                    dialVoiceMail(navigator.getActivity());
                    break;
                }
                number = recentCall.getCallingNumber();
                fetchContactForCall(number, recentCall.getCallingName());
                break;
            case OUTGOING:
                number = recentCall.getCalledNumber();
                fetchContactForCall(number, recentCall.getCalledName());
                break;
        }
    }

    @Override
    public void onContactFound(Contact contact, String number, String name) {
        goToContactDetails(contact, number, name);
    }

    @Override
    public void onSelectionCleared() {
        navigator.registerRecentsContextMenu();
    }

    @Override
    public void onItemsLoaded(List<com.tallerex.mobile2019.recentcalls.RecentCall> items) {
        LOG.debug("onPresenceForRecentCallsFetched: " + items.size());
        // Presence results update the calls in place through bindCalls; unlike onListLoaded this
        // leaves fetchingRecents, autoRefresh and the context menu alone.
        model.bindCalls(items);
    }

    @Override
    public void onListLoaded(List<com.tallerex.mobile2019.recentcalls.RecentCall> recentCalls) {
        LOG.debug("onRecentCallsFetched: " + recentCalls.size());
        // A finished load turns off autoRefresh, releases the fetch guard, stores the new list and
        // re-registers the context menu through refreshView.
        model.autoRefresh.set(false);
        fetchingRecents = false;
        model.setCalls(recentCalls);
        refreshView();
    }

    @Override
    public void onError(Throwable throwable) {
        LOG.debugWithThrowable("onUpdateUnseenCallsFailed: ", throwable);
    }

    @Override
    public void onListError(Throwable throwable) {
        LOG.debugWithThrowable("onRecentCallsFetchError: ", throwable);
        // A failed load keeps the old list but still clears autoRefresh and the guard, so the next
        // fetch can run.
        model.autoRefresh.set(false);
        fetchingRecents = false;
        refreshView();
    }

    @Override
    public void onLoadError(Throwable throwable) {
        LOG.debugWithThrowable("onPresenceForRecentCallsFetchError: ", throwable);
    }

    @Override
    public void showMenu(RecentCall lastCall) {
        goToCallDetails(lastCall);
    }

    @Override
    public void onDeleteRequested() {
        navigator.showDeleteRecentsDialog();
    }

    @Override
    public void onCompleted() {
        LOG.debug("onUpdateUnseenCallsSuccess()");
        // The model has not been refetched yet, so getUnseenCalls still returns the calls just
        // marked; their ids are stored before the event is sent.
        List<RecentCall> lastCalls = getUnseenCalls();
        List<Integer> removedIds = new ArrayList<>();
        for (RecentCall lastCall : lastCalls) {
            removedIds.add(lastCall.getCallId());
        }
        unseenRepository.setRemovedCallIds(removedIds);
        // The event is sent synchronously and carries an empty ValueList.
        eventBus.sendEventSync(new RecentsModifiedEvent(new ValueList(new ArrayList<>())));
    }

    @Override
    public void onContactError(Throwable throwable, String number, String name) {
        LOG.error("onContactFetched()");
        // A failed lookup still opens contact details, built from the raw number and name without
        // a contact.
        goToContactDetails(null, number, name);
    }

    /**
     * unregisterRecentsContextMenu runs before beginSelection.
     */
    @Override
    public void onEdit() {
        navigator.unregisterRecentsContextMenu();
        model.beginSelection();
    }

    public ActionRegistry createContextMenu(Activity activity, ContextMenu menu) {
        ActionRegistry actions = buildMenu(activity);
        ContextMenuBuilder builder = ContextMenuBuilder.of(menu);
        builder.setTitle(model.getRawName());
        builder.addRegistryActions(actions);
        return actions;
    }

    public void deleteRecentCalls() {
        // The selected ids are read before resetCalls clears the model; the refetch is skipped if
        // a load is already running.
        deleteUseCase.setIds(model.getSelectedIds());
        model.resetCalls();
        LOG.debug("deleteRecentCalls() fetch recent calls");
        fetchRecentCalls();
    }

    List<RecentCall> getUnseenCalls() {
        List<RecentCall> unseenCalls = new ArrayList<>();
        for (com.tallerex.mobile2019.recentcalls.RecentCall recentCall : model.calls.get()) {
            // A call counts as unseen when its viewed-at value is empty, null, or the literal text
            // "null"; both the grouped entry's lastCall and each of its calls are checked.
            if (TextUtils.isEmpty(recentCall.lastCall.getViewedAt()) || recentCall.lastCall.getViewedAt().equals("null")) {
                unseenCalls.add(recentCall.lastCall);
            }
            for (RecentCall call : recentCall.calls) {
                if (TextUtils.isEmpty(call.getViewedAt()) || call.getViewedAt().equals("null")) {
                    unseenCalls.add(call);
                }
            }
        }
        return unseenCalls;
    }

    void goToCallDetails(RecentCall lastCall) {
        LOG.debug("goToContactDetails()");
        Activity activity = navigator.getActivity();
        CallDetailsActivity.CallDetailsStarter starter = new CallDetailsActivity.CallDetailsStarter();
        // A null call is logged and no screen is started.
        if (lastCall != null) {
            starter.start(activity, lastCall);
        } else {
            LOG.error("error recent call is null");
        }
    }

    void goToContactDetails(Contact contact, String number, String name) {
        LOG.debug("goToContactDetails()");
        Activity activity = navigator.getActivity();
        ContactDetailsActivity.ContactDetailsLauncher launcher = new ContactDetailsActivity.ContactDetailsLauncher();
        // A known contact opens by its internal id; otherwise the details screen is built from the
        // name and number alone.
        if (contact != null) {
            launcher.launch(activity, contact.getInternalContactId(), ContactDetailsMode.CALL);
        } else {
            launcher.launchWithContactDetails(activity, null, ContactDetailsMode.CALL, name, number);
        }
    }
}
