/*
 * Callbacks for fetching and saving a profile, each with a GridError failure variant, plus connect
 * and disconnect events.
 */
package io.summa.coligo.grid.profile;

import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.model.Profile;

/**
 * Profile events of ProfileManager.
 */
public interface ProfileUpdateListener {

    void onProfileReceived(Profile profile);

    void onProfileSet();

    void onProfileReceiveError(GridError error);

    void onProfileSetError(GridError error);

    void onProfileConnected();

    void onProfileDisconnected();
}
