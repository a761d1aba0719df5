/*
 * Declares what a settings manager offers: setting the user's job title, switching presence
 * visibility, and adding or removing SettingsListener objects for settings events. subscribe and
 * unsubscribe form a pair, and a listener added with one is expected to be given back to the other
 * when it should no longer be told.
 */
package io.summa.coligo.grid.settings;

import android.util.Log;
import com.google.gson.Gson;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.SettingsEvent;
import io.summa.coligo.grid.channel.SettingsListener;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.settings.ISettingsManager;
import io.summa.coligo.grid.settings.SettingsDiffOperation;
import io.summa.coligo.grid.settings.SettingsMapper;
import io.summa.coligo.grid.settings.SettingsPresenceMapper;
import io.summa.coligo.grid.settings.SettingsState;
import io.summa.coligo.grid.settings.SettingsStateProvider;
import io.summa.coligo.grid.settings.SettingsStateProviderCallback;
import java.util.HashMap;
import java.util.Map;
import io.summa.coligo.grid.*;

/** Contract of SettingsManager, taken from the methods it implements. */
public interface ISettingsManager {

    /**
     * No callback or return value is declared, so a caller learns nothing here about whether the
     * change took effect.
     */
    void setJobTitle(String jobTitle);

    /**
     * Takes only a visible/hidden flag; like setJobTitle it reports no outcome to the caller.
     */
    void setPresenceState(boolean visible);

    void subscribe(SettingsListener listener);

    void unsubscribe(SettingsListener listener);
}
