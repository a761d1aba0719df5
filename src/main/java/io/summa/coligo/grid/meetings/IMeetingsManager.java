/*
 * Declares the meetings operations: getting the host meeting url asynchronously through a
 * callback, reading the invite and join urls directly, checking room ownership for a url, and
 * registering MeetingsListener objects.
 */
package io.summa.coligo.grid.meetings;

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
import io.summa.coligo.grid.*;

/** Contract of MeetingsManager, taken from the methods it implements. */
public interface IMeetingsManager {

    /**
     * The result comes back through onGetMeetingURLSuccess or onError, not as a return value.
     */
    void getHostMeetingUrl(GetMeetingUrlCallback getMeetingUrlCallback);

    String getInviteMeetingUrl();

    /**
     * This derives a join url from an invite url.
     */
    String getJoinMeetingUrl(String inviteMeetingUrl);

    boolean isMeetingRoomOwner(String url);

    void subscribe(MeetingsListener listener);

    void unsubscribe(MeetingsListener listener);
}
