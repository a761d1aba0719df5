/*
 * Declares profile reads and writes and listener registration. Every method returns void. The
 * ProfileUpdateListener type that subscribe takes declares the callbacks for received and set
 * profiles and for their errors.
 */
package io.summa.coligo.grid.profile;

import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.mapper.ProfileMapper;
import io.summa.coligo.grid.model.Profile;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.profile.IProfileManager;
import io.summa.coligo.grid.profile.ProfileUpdateListener;
import io.summa.coligo.grid.*;

/** Contract of ProfileManager, taken from the methods it implements. */
public interface IProfileManager {

    void getProfile();

    void setProfile(Profile profile);

    /**
     * Overload that names a user by UID; the no-argument getProfile names no user.
     */
    void getProfile(String userUID);

    void subscribe(ProfileUpdateListener listener);

    void unsubscribe(ProfileUpdateListener listener);
}
