/*
 * Builds meeting URLs against the meetings Endpoint given at construction. A host URL is produced
 * asynchronously by appending an external token from the connection manager. The invite URL uses
 * the conference code saved from the first entry of the channel's join reply, and a join URL
 * appends the user's display name. Until a join reply with a code arrives, meetingId stays null,
 * which affects both the invite URL and the owner check.
 */
package io.summa.coligo.grid;

import android.net.Uri;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.auth.TokenCallback;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.configuration.Endpoint;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.meetings.GetMeetingUrlCallback;
import io.summa.coligo.grid.meetings.IMeetingsManager;
import io.summa.coligo.grid.meetings.MeetingsListener;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.settings.SettingsState;

public class MeetingsManager extends GridConnectedManager<MeetingsListener, MeetingsManager.MeetingsEvent> implements IMeetingsManager,
                                                                                                            ChannelStackListener {

    /**
     * Has no constants, so the notify methods below have nothing to dispatch.
     */
    enum MeetingsEvent {}

    private final String TAG = MeetingsManager.class.getSimpleName();

    /**
     * Appended straight to the endpoint URL: token abc gives the endpoint URL followed by
     * ?token=abc.
     */
    private final String SUFFIX_TOKEN_HOLDER = "?token=%s";

    private final Endpoint endpoint;

    /**
     * Code of the first conference in the latest join reply; it is replaced on each join whose
     * reply carries one.
     */
    private String meetingId;

    MeetingsManager(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public void getHostMeetingUrl(final GetMeetingUrlCallback getMeetingUrlCallback) {

        grid.getConnectionManager().generateExternalToken(new TokenCallback() {
            @Override
            public void onError(String message) {

                // The error message is dropped; callers receive null.
                getMeetingUrlCallback.onError(null);
            }

            @Override
            public void onSuccess(String token) {

                Log.d(TAG, "onSuccess");

                // Concatenation adds no separator, so the endpoint URL must already end where the
                // query can begin.
                String meetingUrl = MeetingsManager.this.endpoint.getUrl()
                            .concat(String.format(SUFFIX_TOKEN_HOLDER, token));

                getMeetingUrlCallback.onGetMeetingURLSuccess(meetingUrl);
            }
        });
    }

    @Override
    public String getInviteMeetingUrl() {

        // String.format renders a null meetingId as the text null, giving a URL ending in
        // meeting/null before any join.
        return endpoint.getUrl().concat(String.format("meeting/%s", meetingId));
    }

    @Override
    public String getJoinMeetingUrl(String inviteMeetingUrl) {

        final IConnectionManager connectionManager = grid.getConnectionManager();

        if (null != connectionManager) {

            final SettingsState settings = connectionManager.getUserSettings();

            if (null != settings) {
                // Only a non-null display name is appended; without one the invite URL is returned
                // unchanged.
                String displayName = settings.getValue(SettingsState.DISPLAY_NAME);

                if (null != displayName) {
                    // Uri.encode escapes the name, so Ann Lee becomes Ann%20Lee. The ? is added
                    // even if the URL already has a query.
                    inviteMeetingUrl = inviteMeetingUrl.concat(String.format("?userName=%s", Uri.encode(displayName)));
                }
            }
        }

        return inviteMeetingUrl;
    }

    @Override
    public boolean isMeetingRoomOwner(String url) {

        // Returns false while meetingId is still null, that is, before onJoin has
        // stored a code.
        return url.contains(endpoint.getUrl()) && null != meetingId && url.contains(meetingId) ? true : false;
    }

    @Override
    public void onJoin(Envelope envelope) {

        Log.d(TAG, "onJoin() called with: envelope = [" + envelope + "]");

        // {"response":{"conference_list":[{"code":"...","guest":true,"owner":true,"title":"..."}]},"status":"ok"}

        final JsonNode payload = envelope.getPayload();
        final JsonNode responseNode = payload.get("response");

        if (null != responseNode) {

            final JsonNode conferenceListNode = responseNode.get("conference_list");

            if (null != conferenceListNode && conferenceListNode.size() > 0) {

                // Only the first conference is used; later entries in the list are ignored.
                final JsonNode firstElement = conferenceListNode.get(0);
                final JsonNode codeElement = firstElement.get("code");

                if (null != codeElement) {

                    // asText returns the node's text form, so a numeric code is stored as its
                    // digits.
                    this.meetingId = codeElement.asText();
                }
            }
        }
    }

    @Override
    public void onError(GridError error) {
        // Channel errors are only logged, and meetingId keeps its last value.
        Log.e(TAG, "onError: ");
    }

    @Override
    protected void notifyInternalObservers(MeetingsEvent event, Object... args) {

    }

    @Override
    protected void notifyObservers(MeetingsEvent event, Object... args) {

    }
}
