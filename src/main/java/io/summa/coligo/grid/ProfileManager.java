/*
 * Fetches and updates user profiles over the grid's profile channel and reports outcomes to
 * listeners. getProfile and setProfile push get_profile or set_profile with a mapped payload;
 * their callbacks turn success into PROFILE_RECEIVED with the mapped Profile or PROFILE_SET, and
 * failure into an error event carrying the reply envelope. Channel join and error callbacks become
 * PROFILE_CONNECTED and PROFILE_DISCONNECTED. Error envelopes are converted to GridError by the
 * grid's error manager only when listeners are notified.
 */
package io.summa.coligo.grid;

import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.mapper.ProfileMapper;
import io.summa.coligo.grid.model.Profile;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.profile.IProfileManager;
import io.summa.coligo.grid.profile.ProfileUpdateListener;

public class ProfileManager extends GridConnectedManager<ProfileUpdateListener, ProfileManager.ProfileEvent>
		implements IProfileManager, ChannelStackListener {

	private String TAG = ProfileManager.class.getSimpleName();

	@Override
	public void getProfile() {
		// A null UID makes getProfile(String) send an empty payload instead of a UID payload.
		getProfile(null);
	}

	@Override
	public void onError(GridError e) {
		// Any channel error is reported as a disconnect; the GridError itself is not passed on.
		notifyObservers(ProfileEvent.PROFILE_DISCONNECTED);
	}

	@Override
	public void onJoin(Envelope envelope) {
		notifyObservers(ProfileEvent.PROFILE_CONNECTED);
	}

	enum ProfileEvent {
		PROFILE_RECEIVED,
		PROFILE_SET,
		PROFILE_RECEIVE_ERROR,
		PROFILE_SET_ERROR,
		PROFILE_CONNECTED,
		PROFILE_DISCONNECTED
	}

	@Override
	public void setProfile(Profile profile) {
		grid.getProfileChannelInternal().push("set_profile", ProfileMapper.mapProfileUpdateNode(profile), new EnvelopeCallback() {
			@Override
			public void onError(Envelope envelope) {
				// The base callback runs first, then public subscribers get the failing envelope
				// as args[0].
				super.onError(envelope);
				notifyObservers(ProfileEvent.PROFILE_SET_ERROR, envelope);
			}

			@Override
			public void onSuccess(Envelope envelope) {
				super.onSuccess(envelope);
				notifyObservers(ProfileEvent.PROFILE_SET);
			}
		});
	}

	@Override
	public void getProfile(String userUID) {
		grid.getProfileChannelInternal().push("get_profile",
				userUID == null ? ProfileMapper.mapEmptyNode() : ProfileMapper.mapProfileWithUID(userUID),
				new EnvelopeCallback() {
			@Override
			public void onError(Envelope envelope) {
				super.onError(envelope);
				notifyObservers(ProfileEvent.PROFILE_RECEIVE_ERROR, envelope);
			}

			@Override
			public void onSuccess(Envelope envelope) {
				super.onSuccess(envelope);
				// The reply payload is mapped to a Profile before notifying, so PROFILE_RECEIVED
				// listeners get the model rather than the raw envelope.
				Profile profile = ProfileMapper.mapProfile(envelope.getPayload());
				notifyObservers(ProfileEvent.PROFILE_RECEIVED, profile);
			}
		});
	}

	@Override
	protected void notifyInternalObservers(ProfileEvent event, Object... args) {
		// args[0] must be a Profile for PROFILE_RECEIVED and an Envelope for both error events;
		// the other events ignore args.
		for (ProfileUpdateListener subscriber : mSubscriberInternalList) {
			switch (event) {
				case PROFILE_RECEIVED:
					subscriber.onProfileReceived((Profile) args[0]);
					break;
				case PROFILE_SET:
					subscriber.onProfileSet();
					break;
				case PROFILE_RECEIVE_ERROR:
					subscriber.onProfileReceiveError(grid.getErrorManager().prepareGridError(((Envelope) args[0])));
					break;
				case PROFILE_SET_ERROR:
					subscriber.onProfileSetError(grid.getErrorManager().prepareGridError(((Envelope) args[0])));
					break;
				case PROFILE_CONNECTED:
					subscriber.onProfileConnected();
					break;
				case PROFILE_DISCONNECTED:
					subscriber.onProfileDisconnected();
					break;
			}
		}
	}

	@Override
	protected void notifyObservers(ProfileEvent event, Object... args) {
		// Same mapping as the internal list; this is the one of the two that the methods in this
		// class call.
		for (ProfileUpdateListener subscriber : mSubscriberList) {
			switch (event) {
				case PROFILE_RECEIVED:
					subscriber.onProfileReceived((Profile) args[0]);
					break;
				case PROFILE_SET:
					subscriber.onProfileSet();
					break;
				case PROFILE_RECEIVE_ERROR:
					subscriber.onProfileReceiveError(grid.getErrorManager().prepareGridError(((Envelope) args[0])));
					break;
				case PROFILE_SET_ERROR:
					subscriber.onProfileSetError(grid.getErrorManager().prepareGridError(((Envelope) args[0])));
					break;
				case PROFILE_CONNECTED:
					subscriber.onProfileConnected();
					break;
				case PROFILE_DISCONNECTED:
					subscriber.onProfileDisconnected();
					break;
			}
		}
	}
}
