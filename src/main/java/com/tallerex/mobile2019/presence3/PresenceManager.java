/*
 * Keeps the user's own presence in PresenceService and sends changes through presenceUseCase, with
 * this object as the result callback. executeChangePresence also applies the presence locally at
 * once. changePresence leaves local state alone and hands the result to a one-shot caller
 * listener. saveSelfPresence and restoreSelfPresence put back an earlier presence. setUserOnline
 * keeps the requested presence in pendingPresence for setNewPresenceAfterOffline.
 */
package com.tallerex.mobile2019.presence3;

import android.content.Context;
import android.os.Build;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.entity.eventbus.PresenceSyncEvent;
import com.tallerex.mobile2019.data.entity.eventbus.UserModifiedEvent;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.intent.PresenceIntent;
import com.tallerex.mobile2019.presence.callback.PresenceChangeSubscriber;
import com.tallerex.mobile2019.presence.callback.PresenceChangeSubscriber.PresenceChangeListener;
import com.tallerex.mobile2019.presence.callback.PresenceConfigSubscriber;
import com.tallerex.mobile2019.presence.callback.PresenceConfigSubscriber.PresenceConfigListener;
import com.tallerex.mobile2019.config.PresenceConfiguration;
import com.tallerex.mobile2019.config.SynchronizePresenceConfiguration;
import com.tallerex.mobile2019.presence.PresenceState;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.presence2.ContactPresenceUseCase;
import com.tallerex.mobile2019.presence2.PresenceUpdateUseCase;

public class PresenceManager implements PresenceChangeListener, PresenceConfigListener {

	private static final AppLog LOG = AppLog.forClass(PresenceManager.class);

	private final Context context;
	private final PresenceService selfContactStore;
	private final EventBus eventBus;
	private final PresenceUpdateUseCase presenceUseCase;
	private final ContactPresenceUseCase configUseCase;
	private final PresenceResetHandler resetHandler;
	private final ContactStateStore callSettings;
	/**
	 * Set by saveSelfPresence and cleared by restoreSelfPresence; null means nothing is saved.
	 */
	private ContactPresence savedPresence;
	/**
	 * Set by setUserOnline and cleared when a change succeeds without a caller listener.
	 */
	private ContactPresence pendingPresence;
	/**
	 * Caller listener from changePresence. While it is set, a result goes only to it and the
	 * internal bookkeeping is skipped; it is then cleared.
	 */
	private PresenceChangeListener listener;

	public PresenceManager(final Context context,
						   final PresenceUpdateUseCase presenceUseCase,
						   final ContactPresenceUseCase configUseCase,
						   final ContactStateStore callSettings,
						   final PresenceService selfContactStore,
						   final EventBus eventBus,
						   final PresenceResetHandler resetHandler) {
		this.context = context;
		this.presenceUseCase = presenceUseCase;
		this.configUseCase = configUseCase;
		this.callSettings = callSettings;
		this.selfContactStore = selfContactStore;
		this.eventBus = eventBus;
		this.resetHandler = resetHandler;
	}

	private void publishPresenceSync() {
		this.eventBus.sendEventSync(new PresenceSyncEvent());
	}

	private void postUserModified(String internalContactId) {
		LOG.debug("postUserModifiedIntent");
		eventBus.sendEventSync(new UserModifiedEvent(internalContactId));
	}

	/**
	 * Null and UNKNOWN are refused. LOGGED_OFF is stored with no flag changes, and MANUAL_OFFLINE
	 * turns manual offline on. Any other value, when manual offline or stop-retry is set, is kept
	 * for going back online and manual offline is cleared. Example: AVAILABLE while manual offline
	 * is on stores AVAILABLE for later and clears the flag. The current user must not be null.
	 */
	private void applyPresence(ContactPresence presence) {
		LOG.debug("processChangePresence(): " + presence);

		if (presence == null || presence == ContactPresence.UNKNOWN) {
			LOG.error("Cannot set " + presence);
			return;
		}

		switch (presence) {
			case LOGGED_OFF:
				break;
			default:
				if (callSettings.isManualOffline() || callSettings.isStopRetryConnection()) {
					selfContactStore.setUserPresenceStatusWhenOnlineAgain(presence);
					callSettings.setManualOfflineMode(false);
				}
				break;
			case MANUAL_OFFLINE:
				if (!callSettings.isManualOffline()) {
					callSettings.setManualOfflineMode(true);
				}
				break;
		}

		Contact user = selfContactStore.getCurrentUser();
		selfContactStore.setPresenceState(presence);
		postUserModified(user.getInternalContactId());
	}

	@Override
	public void onPresenceConfigurationRetrieved(final PresenceConfiguration presenceConfiguration) {
		LOG.debug("presenceConfigurationRetrieved: " + presenceConfiguration.toString());
		selfContactStore.setServiceInfo(presenceConfiguration);
	}

	@Override
	public void onPresenceConfigurationFailed(final Throwable throwable) {
		LOG.error("onPresenceConfigurationFailed(): " + throwable.toString());
	}

	/**
	 * The use case is unsubscribed first in both paths. Without a caller listener, the held
	 * presence becomes UNKNOWN and events go out if a user is logged in. A manual-offline result
	 * then leads to setUserOffline, and pendingPresence is cleared.
	 */
	@Override
	public void onChangePresenceSuccessful(SynchronizePresenceConfiguration synchronizePresenceConfiguration) {
		presenceUseCase.unsubscribe();
		if (listener != null) {
			listener.onChangePresenceSuccessful(synchronizePresenceConfiguration);
			listener = null;
		} else {
			selfContactStore.setUserPresenceStatusWhenOnlineAgain(ContactPresence.UNKNOWN);
			Contact loggedInUser = selfContactStore.getCurrentUser();
			if (loggedInUser != null) {
				LOG.debug("loggedInUser: " + loggedInUser.toString());
				postUserModified(loggedInUser.getInternalContactId());
				publishPresenceSync();
			}
			if (synchronizePresenceConfiguration.presenceManualOffline) {
				LOG.debug("onChangePresenceSuccessful() call unregister");
				setUserOffline();
			}
			pendingPresence = null;
		}
	}

	/**
	 * Without a caller listener a failure only unsubscribes, and anything executeChangePresence
	 * applied locally stays as it is.
	 */
	@Override
	public void onChangePresenceFailed(final Throwable throwable) {
		presenceUseCase.unsubscribe();
		if (listener != null) {
			listener.onChangePresenceFailed(throwable);
			listener = null;
		}
	}

	/**
	 * Records the current presence as the one before sign-out and sends the request with the
	 * user's message as status. It then applies the presence locally without waiting for the
	 * result. The current user must not be null.
	 */
	public void executeChangePresence(ContactPresence presence) {
		LOG.debug("executeChangePresenceUseCase " + presence);

		selfContactStore.setPresenceBeforeSignOut(selfContactStore.getPresenceState());
		Contact user = selfContactStore.getCurrentUser();
		PresenceState presenceState = new PresenceState();
		presenceState.setPresence(presence);
		presenceState.setStatus(user.getUserMessage());

		presenceUseCase.setSubscriber(new PresenceChangeSubscriber(this));
		presenceUseCase.start(presenceState);
		applyPresence(presence);
	}

	/**
	 * A second call before the first result arrives replaces the listener.
	 */
	public void changePresence(PresenceChangeListener listener, PresenceState presenceState) {
		this.listener = listener;
		selfContactStore.setPresenceBeforeSignOut(selfContactStore.getPresenceState());
		presenceUseCase.setSubscriber(new PresenceChangeSubscriber(this));
		presenceUseCase.start(presenceState);
	}

	public void updateLocalPresence(ContactPresence presence) {
		selfContactStore.setPresenceState(presence);
	}

	/**
	 * When the user is now MANUAL_OFFLINE or the presence is unchanged, the saved value is only
	 * dropped; otherwise it is applied. Either way savedPresence ends null, so the next save
	 * captures again.
	 */
	public void restoreSelfPresence() {
		if (savedPresence == null) {
			return;
		}

		ContactPresence presence = selfContactStore.getPresenceState();
		LOG.debug("Restore self presence state after call: " + savedPresence + " current PresenceState: " + presence);

		if (presence == ContactPresence.MANUAL_OFFLINE || presence == savedPresence) {
			LOG.debug("Restore self presence state ignored because of MANUALOFFLINE or not changed.");
			savedPresence = null;
			return;
		}

		applyPresence(savedPresence);
		savedPresence = null;
	}

	public void retrievePresenceConfiguration() {
		LOG.debug("retrievePresenceConfiguration");
		configUseCase.setSubscriber(new PresenceConfigSubscriber(this));
		configUseCase.start();
	}

	/**
	 * Later calls return early until a restore clears the value. A missing user saves null, which
	 * counts as nothing saved.
	 */
	public void saveSelfPresence() {
		if (savedPresence != null) {
			return;
		}

		Contact user = selfContactStore.getCurrentUser();
		ContactPresence presence = user == null ? null : user.getPresenceState();
		LOG.debug("Save self presence state before call: " + presence);
		savedPresence = presence;
	}

	public void startResetHandler() {
		resetHandler.start();
	}

	public void setNewPresenceAfterOffline() {
		LOG.debug("setNewPresenceAfterOffline");
		if (pendingPresence != null) {
			executeChangePresence(pendingPresence);
		}
	}

	public void setPresenceToAvailable() {
		LOG.debug("setPresenceToAvailable");
		final ContactPresence presence = ContactPresence.AVAILABLE;
		selfContactStore.setUserPresenceStatusWhenOnlineAgain(presence);
		executeChangePresence(presence);
	}

	public void setUserOffline() {
		LOG.debug("setUserOffline");
		// setUserOnline clears this busy flag and the held presence again.
		selfContactStore.setStopRetryConnection(true);
		selfContactStore.setUserPresenceStatusWhenOnlineAgain(ContactPresence.MANUAL_OFFLINE);
		// startForegroundService exists from Android O; older versions use startService.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(PresenceIntent.createOfflineIntent(context));
		} else {
			context.startService(PresenceIntent.createOfflineIntent(context));
		}
	}

	/**
	 * Stores the presence, clears stop-retry, marks sign-in clicked and keeps the presence in
	 * pendingPresence before starting the online service.
	 */
	public void setUserOnline(ContactPresence presence) {
		LOG.debug("setUserOnline setStopRetryConnection false");
		selfContactStore.setPresenceState(presence);
		selfContactStore.setStopRetryConnection(false);
		selfContactStore.setUserPresenceStatusWhenOnlineAgain(presence);
		selfContactStore.setSignInClicked(true);
		pendingPresence = presence;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(PresenceIntent.createOnlineIntent(context));
		} else {
			context.startService(PresenceIntent.createOnlineIntent(context));
		}
	}
}
