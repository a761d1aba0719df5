/*
 * Receives settings outcomes: the full SettingsState, plus success or error callbacks for presence
 * and job-title changes, each carrying the boolean or string involved.
 */
package io.summa.coligo.grid.channel;

import io.summa.coligo.grid.settings.SettingsState;

public interface SettingsListener {
    void onSettingsReceived(SettingsState settings);

    void onPresenceUpdated(boolean enabled);

    void onPresenceUpdateError(boolean enabled);

    void onJobTitleUpdated(String jobTitle);

    void onJobTitleUpdateError(String jobTitle);
}
