/*
 * Drives the user's profile settings screen. It holds a UserProfileViewModel, registers itself as
 * the model's action handler, and turns those actions into presence changes sent through
 * PresenceManager. notifySelfPresenceChanged records the previous presence and then either pushes
 * a full presence state or, when leaving an offline state, asks PresenceManager to bring the user
 * online. The outcome returns through onChangePresenceSuccessful or onChangePresenceFailed, and
 * the failure path rolls back to the recorded presence. Connection events, user events and upload
 * success reload the profile through the PresenceBinder. Calls follow attach, then resume, and
 * detach unsubscribes from the event bus; most methods assume attach has already created the view
 * model.
 */
package com.tallerex.mobile2019.presenter.profile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.contact.presence.PresenceBinder;
import com.tallerex.mobile2019.config.SynchronizePresenceConfiguration;
import com.tallerex.mobile2019.presence.PresenceState;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.model.UserProfileViewModel;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.presence.callback.PresenceChangeSubscriber;
import com.tallerex.mobile2019.eventhandling.ConnectionCallbacks;
import com.tallerex.mobile2019.eventhandling.ConnectionEventHandler;
import com.tallerex.mobile2019.imagepick.ImagePicker;
import com.tallerex.mobile2019.views2.ProfileSettingsView;

/**
 * manage use presence status
 */
public class UserProfilePresenter implements ImageUploadListener,
        UserProfileViewModel.UserProfileActions, ConnectionCallbacks, PresenceChangeSubscriber.PresenceChangeListener {

    private ProfileSettingsView view;

    /**
     * Created or restored in attach and saved by saveViewState under the key "viewModel"; most
     * methods require it to exist.
     */
    protected UserProfileViewModel viewModel;

    /**
     * The presence in effect before the last change, kept so that onChangePresenceFailed can
     * restore it.
     */
    private ContactPresence currentPresence;

    private EventBus eventBus;

    private ConnectionEventHandler eventSubscriber;

    private ConnectionState connectionMonitor;

    private ImagePicker imageChooser;

    private ImagePickerView imagePickerView;

    private PresenceBinder<UserProfileViewModel> useCase;

    private static final AppLog logger = AppLog.forClass(UserProfilePresenter.class);
    private PresenceManager presenceManager;
    private Activity activity;


    public UserProfilePresenter(final Activity activity,
                                EventBus eventBus,
                                ImagePicker imageChooser,
                                ImagePickerView imagePickerView,
                                PresenceBinder<UserProfileViewModel> useCase,
                                PresenceManager presenceManager,
                                ConnectionState monitor) {
        this.activity = activity;
        this.eventBus = eventBus;
        this.imageChooser = imageChooser;
        this.imagePickerView = imagePickerView;
        this.useCase = useCase;
        this.presenceManager = presenceManager;
        this.connectionMonitor = monitor;

        // Registering here means upload success and upload failure from the picker reach
        // onUploadSuccess and onUploadError of this presenter.
        imagePickerView.setUploadListener(this);
    }

    /**
     * configure layout on view visible
     */
    private void configureLayout() {
        logger.debug("configureLayout");

        view.showProfileSettings(viewModel);
    }

    /**
     * update presence configuration on total change
     */
    private void updatePresenceConfiguration() {
        logger.debug("executeChangePresenceConfigurationUseCase()");

        // Marks a change as in progress and refreshes icons and visibility before the request is
        // sent; onChangePresenceSuccessful or onChangePresenceFailed clears the flag again.
        viewModel.isPresenceInProgress.set(true);
        viewModel.updatePresenceIcons();
        viewModel.updatePresenceVisibility();

        PresenceState presenceState = new PresenceState();
        // Sends the temporary message whenever its holder is non-null, otherwise the current user
        // message; the presence is taken from the model as the caller already updated it.
        if (viewModel.temporaryUserMessage != null) {
            presenceState.setStatus(viewModel.temporaryUserMessage.get());
        } else {
            presenceState.setStatus(viewModel.userMessage.get());
        }

        presenceState.setPresence(viewModel.presence.get());

        presenceManager.changePresence(this, presenceState);
    }

    /**
     * fetch logged in user profile
     */
    private void fetchUserProfile() {
        logger.debug("fetchUserProfile()");

        // Hands the current view model to the PresenceBinder; resume, connection and user events,
        // and upload success all reload through here.
        useCase.bind(this.viewModel);
    }

    private boolean isUserMessageChanged( String newUserMessage ) {
        if (viewModel == null) return false;

        logger.debug("isUserMessageChanged(): message: " + newUserMessage + " userMsg: " + viewModel.userMessage.get());

        boolean ischanged = false;

        // A change counts only while connected, and only when the new text is non-null and
        // differs. With userMessage "Busy", passing "Busy" gives false and "Lunch" gives true.
        // While disconnected, as after a manual offline, every edit gives false.
        if (viewModel.isConnected.get()) {
            if (newUserMessage != null && !newUserMessage.equals(viewModel.userMessage.get())) {
                ischanged = true;
            }
        }

        return ischanged;
    }

    private void notifySelfPresenceChanged(ContactPresence newPresence) {
        currentPresence = viewModel.presence.get();

        viewModel.presence.set(newPresence);

        viewModel.updatePresenceIcons();

        logger.debug("notifySelfPresenceChanged() currentUserPresence: " + currentPresence + " newPresence: " + newPresence);

        // For example, AVAILABLE to AWAY takes the first branch, and so does MANUAL_OFFLINE to
        // MANUAL_OFFLINE, while MANUAL_OFFLINE or LOGGED_OFF to AVAILABLE takes the else branch.
        if ((currentPresence != ContactPresence.MANUAL_OFFLINE && currentPresence != ContactPresence.LOGGED_OFF)
            || newPresence == ContactPresence.MANUAL_OFFLINE) {

        // unless coming back from offline, push the new presence configuration
            updatePresenceConfiguration();

        } else {
            logger.info("notifySelfPresenceChanged: going from MANUAL_OFFLINE to " + newPresence.name());

            // Clears stopRetrying and then asks PresenceManager to set the user online with the
            // new presence; no presence configuration is pushed on this path.
            viewModel.stopRetrying.set(false);

            presenceManager.setUserOnline(newPresence);
        }
    }

    public void detach(final ProfileSettingsView view) {
        logger.debug("onViewDestroyed");

        // Only the connection handler is unsubscribed; the view and view model stay referenced
        // until a later attach replaces both.
        this.eventBus.unsubscribe(eventSubscriber);
    }

    public void resume(final ProfileSettingsView view) {
        logger.debug("onViewVisible");

        // Shows the model before fetching, so the view and the binder work on the same model
        // object.
        configureLayout();

        this.fetchUserProfile();
    }

    public void attach(final ProfileSettingsView view, Bundle savedInstanceState) {
        logger.debug("onViewCreated()");

        this.view = view;

        view.initViews();

        // A new handler is subscribed on each attach, and detach unsubscribes the most recent one.
        eventSubscriber = new ConnectionEventHandler(this);
        eventBus.subscribe(eventSubscriber);

        if (savedInstanceState != null) {
            // Restores the model that saveViewState stored under the same key; a missing entry or
            // a null bundle yields a fresh model.
            viewModel = (UserProfileViewModel) savedInstanceState.getSerializable("viewModel");
            if (viewModel == null) {
                this.viewModel = new UserProfileViewModel();
            }
        }
        else {
            this.viewModel = new UserProfileViewModel();
        }

        // Routes the model's actions, such as onSave and onGoOnline, back to this presenter.
        viewModel.actions = this;
    }

    public void setMessageVisible(boolean visible) {
        // model is always created in onViewCreated
        if (viewModel != null) {
            viewModel.presenceVisible.set(visible);
        }
    }

    /**
     * set temporary user message
     *
     * @param message the message to be set
     */
    public void updateTemporaryUserMessage(final String message) {
        logger.debug("updateTemporaryUserMessage: " + message);

        // The message is only stored here; it is sent the next time updatePresenceConfiguration
        // runs.
        this.viewModel.temporaryUserMessage.set(message);
    }

    @Override
    public void onUploadError() {
        this.view.showImageUploadError();
    }

    @Override
    public void onForwardPreferencesModified() {
        logger.debug("onForwardPreferencesModified");

        this.fetchUserProfile();
    }

    @Override
    public void onChangePresenceFailed(Throwable cause) {
        logger.debug("onError: " + cause);

        // Rolls the model back to the presence that notifySelfPresenceChanged recorded.
        viewModel.presence.set(currentPresence);

        viewModel.updatePresenceIcons();

        // presence update in progress is finished now
        viewModel.isPresenceInProgress.set(false);

        viewModel.updatePresenceVisibility();

        if (cause.getMessage() != null && cause.getMessage().contains("AccessToken not available")) {
            presenceManager.updateLocalPresence(currentPresence);
        }
    }

    @Override
    public void onLoggedInUserModified() {
        // reload the logged in user object

        logger.debug("onLoggedInUserModified");

        this.fetchUserProfile();
    }

    @Override
    public void onRetry() {
        // Launches the image picker only when storage permission is held; otherwise it requests
        // the permission and does nothing more here.
        if (this.view.hasStoragePermissions()) {
            this.imagePickerView.onImageProfileClicked();
        } else {
            this.view.requestStoragePermissions();
        }
    }

    @Override
    public void onChangePresenceSuccessful(SynchronizePresenceConfiguration config) {
        // presence update in progress is finished now
        viewModel.isPresenceInProgress.set(false);
        viewModel.updatePresenceVisibility();

        // Manual offline also unregisters the phone and marks the model disconnected, so
        // isUserMessageChanged rejects message edits until the connection returns.
        if (config.presenceManualOffline) {
            // set phone unregistered
            logger.debug("onChangePresenceSuccessful() call unregister");

            presenceManager.setUserOffline();

            viewModel.isConnected.set(false);
        }
    }

    @Override
    public void onGoOnline() {
        // Each model action maps to a fixed presence: onGoOnline to AWAY, onSave to AVAILABLE,
        // onForwardBusy to MANUAL_OFFLINE and onForwardAll to DO_NOT_DISTURB.
        notifySelfPresenceChanged(ContactPresence.AWAY);
    }

    @Override
    public void onForwardNoReply() {
        // check if we are connected before forwarding
        if (this.connectionMonitor.getStatus() == com.tallerex.mobile2019.config.ConnectionState.CONNECTED) {
            this.imageChooser.startForwarding();
        }
    }

    @Override
    public void onUploadSuccess() {
        logger.debug("onUploadImageSuccessful()");

        fetchUserProfile();
    }

    @Override
    public void onConnectionModified() {
        logger.debug("onConnectionModified");

        fetchUserProfile();
    }

    @Override
    public void onSave() {
        notifySelfPresenceChanged(ContactPresence.AVAILABLE);
    }

    @Override
    public void onForwardBusy() {
        notifySelfPresenceChanged(ContactPresence.MANUAL_OFFLINE);
    }

    @Override
    public void onForwardAll() {
        notifySelfPresenceChanged(ContactPresence.DO_NOT_DISTURB);
    }

    public boolean isMessageVisible() {
        return this.viewModel.presenceVisible.get();
    }

    /**
     * check status length and display warning message if it reaches 140 characters
     */
    public void checkStatusLength(String userMessage) {
        // The toast fires only on an exact match: a message of 139 or 141 characters shows no
        // toast.
        if (140 == userMessage.length()) {
            Toast.makeText(activity, R.string.profile_statustext_maxlimit, Toast.LENGTH_LONG).show();
        }
    }

    public void onProxyDestroyed() {
        logger.debug("onProxyDestroyed");

        this.imageChooser = null;
    }

    public void saveViewState(Bundle outState) {
        // Requires attach to have created the model; the key must match the one that attach reads.
        logger.debug("onSaveViewState(): " + viewModel.toString());

        outState.putSerializable("viewModel", viewModel);
    }

    public void pickProfileImage() {
        this.imagePickerView.onImageProfileClicked();
    }

    public void onStoragePermissionDenied() {
        logger.info("onStoragePermissionNotGranted");
    }

    /**
     * update status text on user input
     */
    public void updateSelfMessage(final String message) {
        logger.debug("onUpdateSelfMessage()");

        // When isUserMessageChanged accepts the edit, the whole presence state is pushed, not only
        // the message.
        if (isUserMessageChanged(message)) {
            updatePresenceConfiguration();
        }
    }
}
