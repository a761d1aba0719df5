package io.summa.coligo.grid.meetings;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of asking for the host meeting url.
 */
public interface GetMeetingUrlCallback {

    void onGetMeetingURLSuccess(String meetingUrl);

    void onError(GridError error);
}
