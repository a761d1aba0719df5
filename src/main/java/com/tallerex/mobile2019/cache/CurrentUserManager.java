/*
 * Manages the logged-in user. It fetches user info and federation settings through the login API
 * when a connection exists, maps them to a ContactCurrentUser and keeps that user in
 * ContactStateStore. updateCurrentUser stores changes from both server and client, but only when
 * attributes differ, and then signals on a subject exposed by observePresence. Client edits of
 * presence or message are marked as client-set before they are written, and a pending online-again
 * presence replaces presence that comes from the server. Chat availability combines the
 * messaging-system value from user info with the federation confirmation.
 */
package com.tallerex.mobile2019.cache;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.config.ConnectionRole;
import com.tallerex.mobile2019.config.FederationInfo;
import com.tallerex.mobile2019.config.ForwardingConfiguration;
import com.tallerex.mobile2019.config.Location;
import com.tallerex.mobile2019.config.PresenceOverrideSource;
import com.tallerex.mobile2019.config.PresenceConfiguration;
import com.tallerex.mobile2019.config.UserInfo;
import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.core.exception.UserInfoException;
import com.tallerex.mobile2019.contactmapping.ContactUserMapper;
import com.tallerex.mobile2019.data.entity.eventbus.ChatFederationConfigReceivedEvent;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.event.EventBus;

import java.util.Objects;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class CurrentUserManager implements PresenceService {
	private static final AppLog log = AppLog.forClass(CurrentUserManager.class);
	/**
	 * Built here rather than injected.
	 */
	private final ContactUserMapper userMapper;
	/**
	 * get() may return null when no connection is available; each use here checks it first.
	 */
	private final ConnectionProvider<LoginApi> federationService;
	private final ContactStateStore currentUserCache;
	private final AppSettings chatSettings;
	private final EventBus eventBus;

	/**
	 * connectionInfo and messagingSystem are filled from user info in observeCurrentUser,
	 * chatFederationEnabled from getFederationConfiguration; all are held in memory, not in the
	 * store.
	 */
	private ContactNameFormatter userSettings;
	private Location connectionInfo;
	private Integer messagingSystem;
	private boolean chatFederationEnabled;

	/**
	 * Emits true on each stored user change or removal; a PublishSubject gives subscribers only
	 * events sent after they subscribe.
	 */
	private PublishSubject<Boolean> userChangedSubject = PublishSubject.create();

	public CurrentUserManager(
			ConnectionProvider<LoginApi> federationService,
			ContactStateStore currentUserCache,
			ContactNameFormatter userSettings,
			AppSettings chatSettings,
			EventBus eventBus) {
		this.federationService = federationService;
		this.currentUserCache = currentUserCache;
		this.chatSettings = chatSettings;
		this.userMapper = new ContactUserMapper();
		this.userSettings = userSettings;
		this.eventBus = eventBus;
	}

	/**
	 * Only users matched by equals are compared further, on name, presence with message, and image
	 * id; users that equals rejects count as different, so the new one gets stored.
	 */
	private boolean hasSameUserAttributes(ContactCurrentUser cached, ContactCurrentUser coming){
		boolean sameUserAttributes = false;
		if (cached.equals(coming)) {
			log.debug("attr compare \n"+cached+"\n"+coming);;
			boolean sameName = (Objects.equals(cached.firstname, coming.firstname) &&
					Objects.equals(cached.lastname, coming.lastname));
			boolean samePresence = Objects.equals(cached.presenceState, coming.presenceState) &&
					Objects.equals(cached.message, coming.message);
			boolean sameImage = Objects.equals(cached.getImageID(),coming.getImageID());
			sameUserAttributes = sameName && samePresence && sameImage;

		}
		return sameUserAttributes;
	}

	/**
	 * False when no user or no chat id is cached, so putChatConfiguration goes on. Once a chat id is cached,
	 * a null configured throws here.
	 */
	private boolean isChatUserIdEqual(String configured) {
		if (currentUserCache.getCurrentUser() == null) {
			log.debug("isUserChatIdEqual getCurrentUser null");
			return false;
		}
		if (currentUserCache.getCurrentUser().getChatUserId() == null) {
			log.debug("isUserChatIdEqual getChatUserId null");
			return false;
		}
		log.warn("isUserChatIdEqual chatId - " + configured + "cache.getChatUserId - " + currentUserCache.getCurrentUser().getChatUserId());
		return configured.equals(currentUserCache.getCurrentUser().getChatUserId());
	}

	private void publishUserChanged() {
		log.info("publishUserChangedEvent()");
		userChangedSubject.onNext(true);
	}

	/**
	 * Tags the user with the fixed contact source, stores it as a server change, then fetches the
	 * federation configuration.
	 */
	private void saveLoggedInUser(ContactCurrentUser entityData) {
		log.debug("saveLoggedInUser()");
		entityData.setSource(ContactSource.SWYX);
		updateCurrentUser(entityData, ConnectionRole.SERVER);
		getFederationConfiguration();
	}

	/**
	 * Caches location and messaging-system value for getServiceState and isMessagingEnabled.
	 */
	private void setConnectionInfo(Location connectionInfo, ForwardingConfiguration forwardConfig,
	                               Integer messagingSystem) {
		this.connectionInfo = connectionInfo;
		this.messagingSystem = messagingSystem;
	}

	/**
	 * Does nothing without a connection. An error turns chat off in the settings; each result
	 * stores the federation confirmation, enables chat only when messaging is enabled too, and
	 * posts an event.
	 */
	public void getFederationConfiguration() {
		log.debug("getFederationConfiguration(): ");
		if (federationService.get() != null) {
			federationService.get().getFederationConfig()
					.subscribe(new Subscriber<FederationInfo>() {
						@Override
						public void onCompleted() {
							log.debug("getFederationConfiguration: onCompleted");
						}

						@Override
						public void onError(Throwable e) {
							chatSettings.setChatEnabled(false);
							log.error("getFederationConfiguration: onError()" + e);
						}

						@Override
						public void onNext(FederationInfo federationInfo) {
							log.debug("getFederationConfiguration: onNext: " + federationInfo.toString());
							chatFederationEnabled = federationInfo.isConfirmed();
							chatSettings.setChatEnabled(isMessagingEnabled() && chatFederationEnabled);
							eventBus.sendEventSync(new ChatFederationConfigReceivedEvent());
						}
					});
		}
	}

	/**
	 * Until user info has supplied a value, falls back to the stored chat setting; afterwards 1
	 * gives true and any other value, 0 for example, gives false.
	 */
	public boolean isMessagingEnabled() {
		if(messagingSystem == null) {
			return chatSettings.isChatEnabled();
		}
		return messagingSystem == 1;
	}

	@Override
	public void setSignInClicked(boolean available) {
		currentUserCache.setSignInClicked(available);
	}

	@Override
	public void setStopRetryConnection(boolean doNotDisturb) {
		log.debug("setStopRetryConnection: " + doNotDisturb);
		currentUserCache.setStopRetryConnection(doNotDisturb);
	}

	@Override
	public boolean isSignInClicked() {
		return currentUserCache.isSignInClicked();
	}

	@Override
	public void setPresenceBeforeSignOut(ContactPresence presence) {
		currentUserCache.setPresenceBeforeSignOut(presence);
	}

	@Override
	public void setUserPresenceStatusWhenOnlineAgain(ContactPresence presence) {
		currentUserCache.setUserPresenceStatusWhenOnlineAgain(presence);

	}

	@Override
	public ContactPresence getPresenceBeforeSignOut() {
		return currentUserCache.getPresenceBeforeSignOut();
	}

	@Override
	public boolean isStopRetryConnection() {
		return currentUserCache.isStopRetryConnection();
	}

	@Override
	public ContactPresence getPresenceState() {
		if (currentUserCache.getCurrentUser() != null)
			return currentUserCache.getCurrentUser().getPresenceState();
		return ContactPresence.UNKNOWN;
	}

	@Override
	public Version getServiceVersion() {
		return currentUserCache.getServiceVersion();
	}

	@Override
	public void setServiceInfo(PresenceConfiguration info) {
	}

	@Override
	public void setUserMessage(String message) {
		log.debug("setUserMessage()");
		ContactCurrentUser currentUser = currentUserCache.getCurrentUser();
		if (currentUser == null) {
			log.debug("Unable to change user message to " + message + " of not edisting self user.");
			return;
		}
		if (message != null && !message.equals(currentUser.getUserMessage())) {
			currentUser.setUserMessageSync(PresenceOverrideSource.SETBYCLIENT);
			currentUser.setUserMessage(message);
			updateCurrentUser(currentUser, ConnectionRole.CLIENT);
		}
	}

	@Override
	public String getImageUri() {
		return currentUserCache.getImageUri();
	}

	@Override
	public void setPresenceState(ContactPresence state) {
		ContactCurrentUser modifiedUser = currentUserCache.getCurrentUser();
		log.debug("setPresenceState(): " + state);
		if (modifiedUser == null) {
			log.debug("Unable to change presence state to " + state + " of non existing self user.");
			return;
		}
		// An unchanged state does nothing. MANUAL_OFFLINE is stored on the user but is not passed
		// to setPresenceBeforeSignOut.
		if (modifiedUser.getPresenceState() == state) {
			return;
		} else {
			if (state != ContactPresence.MANUAL_OFFLINE) {
				setPresenceBeforeSignOut(state);
			}
			modifiedUser.setPresenceStateSync(PresenceOverrideSource.SETBYCLIENT);
			modifiedUser.setPresenceState(state);
			updateCurrentUser(modifiedUser, ConnectionRole.CLIENT);
		}
	}

	@Override
	public void setNickname(String userImageId) {
		currentUserCache.setImageUri(userImageId);
	}

	@Override
	public ContactCurrentUser getCurrentUser() {
		return currentUserCache.getCurrentUser();
	}

	@Override
	public void updateCurrentUser(final ContactCurrentUser modifiedUser, ConnectionRole modifiedBy) {
		log.debug("updateLoggedInUser: " + modifiedUser + ", modBy " + modifiedBy.name());

		if (currentUserCache.getCurrentUser() == null) {
			log.debug("cacheCurrentUser: updateLoggedInUser " + modifiedUser.toString());
			currentUserCache.setCurrentUser(modifiedUser);
			publishUserChanged();
		} else {
			// a presence kept in the cache wins over one sent by the server
			if (currentUserCache.getUserPresenceStatusWhenOnlineAgain() != ContactPresence.UNKNOWN && modifiedBy == ConnectionRole.SERVER) {
				log.debug("do not set presence from server");
				modifiedUser.setPresenceState(currentUserCache.getUserPresenceStatusWhenOnlineAgain());
			}
			if (!hasSameUserAttributes(currentUserCache.getCurrentUser(), modifiedUser)) {
				currentUserCache.setCurrentUser(modifiedUser);
				publishUserChanged();
			} else {
				log.debug("no new info to update");
			}
		}
	}

	@Override
	public boolean isRegistered() {
		return currentUserCache.getCurrentUser() != null;
	}

	@Override
	public boolean isSyncing() {
		return this.chatSettings.isChatEnabled();
	}

	@Override
	public boolean isChatFeatureEnabled() {
		log.debug("isChatFeatureEnabled: messagingSystem - " + messagingSystem + " , chatFederation - " + chatFederationEnabled);
		return isMessagingEnabled() && this.chatFederationEnabled;
	}


	@Override
	public Observable<PresenceConfiguration> observeServiceInfo() {
		// Not connected yields an error stream rather than an empty one.
		if (federationService.get() == null) {
			return Observable.error(new Throwable("RestService not available."));
		}
		return federationService.get().getPresenceConfiguration();
	}

	@Override
	public Location getServiceState() {
		return connectionInfo;
	}

	@Override
	public void removeLoggedInUser() {
		log.info("removeLoggedInUser()");
		this.currentUserCache.clearUser();
		publishUserChanged();
	}

	/**
	 * Checks whether the given data belongs to the logged in user ore not
	 *
	 * @param contact Data that should be checked to be related to the logged in user
	 * @return true if the contact has the internal id of the logged in user
	 */
	@Override
	public boolean isContactPresent(Contact contact) {
		return contact.getInternalContactId().equals(currentUserCache.getCurrentUser().getInternalContactId());
	}

	@Override
	public Observable<ContactCurrentUser> observeCurrentUser() {
		log.debug("is logged in user: " + (this.currentUserCache.getCurrentUser() != null));

		if (federationService.get() != null) {
			return federationService.get().getUserInfo()
					.map(new Func1<UserInfo, ContactCurrentUser>() {
						@Override
						public ContactCurrentUser call(UserInfo o) {
							if (o == null) {
								log.debug("getLoggedInUserObservable first call:  no user info");
								throw Exceptions.propagate(new UserInfoException());
							}
							log.debug("getLoggedInUserObservable fist call: " + o.toString());
							// Runs before saveLoggedInUser, so isMessagingEnabled already sees the
							// new messaging system when the federation result is applied.
							setConnectionInfo(o.getLocation(), o.getForwardingConfiguration(),
									o.getMessagingSystem());
							log.debug("call mapper: " + o.toString());
							return userMapper.buildCurrentUser(o, currentUserCache, userSettings);
						}
					}).
							doOnNext(new Action1<ContactCurrentUser>() {
								@Override
								public void call(ContactCurrentUser o) {
									log.debug("getLoggedInUserObservable second call: " + o.toString());
									log.debug("call " + o.toString());
									saveLoggedInUser(o);
								}
							});
		} else if (currentUserCache.getCurrentUser() != null) {
			return Observable.just(currentUserCache.getCurrentUser());
		} else {
			return Observable.error(new Throwable("RestService not available."));
		}
	}

	@Override
	public Observable<Boolean> observePresence() {
		return this.userChangedSubject.asObservable();
	}

	@Override
	public void putChatConfiguration(String configured) {
		log.debug("putChatConfiguration(): " + configured);
		if (isChatUserIdEqual(configured)) {
			return;
		}
		log.debug("putChatConfiguration ids not equal(): " + configured);
		// if logged in
		if (currentUserCache.getCurrentUser() != null) {
			currentUserCache.getCurrentUser().setChatUserId(configured);
		}
		if (federationService.get() != null) {
			federationService.get().putChatConfiguration(configured)
					.subscribe(new Subscriber<Boolean>() {
						@Override
						public void onCompleted() {
							log.debug("putChatConfiguration: onCompleted");
						}

						@Override
						public void onError(Throwable e) {
							log.error("putChatConfiguration: onError()" + e);
						}

						@Override
						public void onNext(Boolean aBoolean) {
							log.debug("putChatConfiguration: onNext: " + aBoolean);

						}
					});
		}
	}

	@Override
	public void reset() {
		// Unlike removeLoggedInUser, this clears the cache without notifying observePresence subscribers.
		currentUserCache.clearCache();
	}

}
