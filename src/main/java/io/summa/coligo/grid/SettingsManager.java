/*
 * Keeps settings in step with server-side diffs and sends job-title and presence updates over the
 * settings channel. A settings_diff message first reads the current SettingsState from the shared
 * SettingsStateProvider. It then parses the payload into a SettingsDiffOperation with Gson and
 * applies it to that state. When that succeeds, the state is written back and both external and
 * internal subscribers are notified with the stored result. Update requests report their outcome
 * only to external subscribers, through the SettingsEvent they pass to notifyObservers.
 */
package io.summa.coligo.grid;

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

/**
 * Settings manager
 */
public class SettingsManager extends GridConnectedManager<SettingsListener, ChannelEvent> implements ISettingsManager {

  private String tag = SettingsManager.class.getSimpleName();
  private final Gson gson = new Gson();

  /**
   * Builds a fresh map on each call; settings_diff is the only channel event this class handles.
   */
  Map<String, IMessageCallback> getListenerMap() {
    Map<String, IMessageCallback> map = new HashMap<>();

    map.put("settings_diff", mSettingsDiff);

    return map;
  }

  private IMessageCallback mSettingsDiff = new IMessageCallback() {
    @Override
    public void onMessage(final Envelope envelope) {
      Log.d(tag, "ON_SETTINGS_DIFF called with: envelope = [" + envelope + "]");

      SettingsStateProvider.INSTANCE.getSettings(new SettingsStateProviderCallback() {
        @Override
        public void onError() {
        }

        @Override
        public void onSuccess(SettingsState currentState) {
          // The payload is turned back into text with toString and parsed by Gson, so its field
          // names must match SettingsDiffOperation.
          SettingsDiffOperation operation = gson.fromJson(envelope.getPayload().toString(), SettingsDiffOperation.class);
          // The operation is applied against currentState, and that same object is then handed to
          // updateSettings. If the mapper reports failure, nothing is stored or notified.
          boolean success = SettingsMapper.MAP.performSettingsDiffOperation(operation, currentState);
          if (success) {
            SettingsStateProvider.INSTANCE.updateSettings(currentState, new SettingsStateProviderCallback() {
              @Override
              public void onError() {
                // The failure is logged on whichever thread runs this provider callback.
                Log.w(tag, "Failed to update settings state");
              }

              @Override
              public void onSuccess(SettingsState updatedState) {
                // Subscribers receive the state the provider returned from the update, not
                // currentState.
                notifyObservers(SettingsEvent.SETTINGS_STATE, updatedState);
                notifyInternalObservers(SettingsEvent.SETTINGS_STATE, updatedState);
              }
            });
          } else {
            Log.w(tag, "Diff operation unsuccessful");
          }
        }
      });
    }
  };

  @Override
  public void setJobTitle(final String jobTitle) {
    grid.getSettingsChannelInternal().push("settings_update", SettingsPresenceMapper.mapJobTitle(jobTitle), new PushCallback() {
      @Override
      public void onError(GridError error) {
        Log.w(tag, "onError: " + error.toString());
        // The error payload is the message string, which matches the String cast in the
        // JOB_TITLE_UPDATE_ERROR branches.
        notifyObservers(SettingsEvent.JOB_TITLE_UPDATE_ERROR, error.getErrorMessage());
      }

      @Override
      public void onSuccess() {
        notifyObservers(SettingsEvent.JOB_TITLE_UPDATED, jobTitle);
      }
    });
  }

  @Override
  public void setPresenceState(final boolean visible) {
    // Maps the boolean onto the two SettingsState constants: true sends VISIBLE and false sends
    // NOT_VISIBLE.
    String presenceState = SettingsState.NOT_VISIBLE;
    if (visible) {
      presenceState = SettingsState.VISIBLE;
    }
    grid.getSettingsChannelInternal().push("settings_update", SettingsPresenceMapper.mapPresenceState(presenceState), new PushCallback() {
      @Override
      public void onError(GridError error) {
        Log.w(tag, "onError: " + error.toString());
        // Reports the opposite of the requested value: for example, a failed request for
        // visible=true delivers false to onPresenceUpdateError.
        notifyObservers(SettingsEvent.PRESENCE_UPDATE_ERROR, !visible);
      }

      @Override
      public void onSuccess() {
        notifyObservers(SettingsEvent.PRESENCE_UPDATED, visible);
      }
    });
  }

  @Override
  protected void notifyInternalObservers(ChannelEvent event, Object... objects) {
    // Mirrors notifyObservers, but over the internal subscriber list.
    for (SettingsListener listener : mSubscriberInternalList) {

      if (event.getEvent() == SettingsEvent.PRESENCE_UPDATED.getEvent())
        listener.onPresenceUpdated((Boolean) objects[0]);

      if (event.getEvent() == SettingsEvent.PRESENCE_UPDATE_ERROR.getEvent())
        listener.onPresenceUpdateError((Boolean) objects[0]);

      if (event.getEvent() == SettingsEvent.SETTINGS_STATE.getEvent()) {
        listener.onSettingsReceived((SettingsState) objects[0]);
      }

      if (event.getEvent() == SettingsEvent.JOB_TITLE_UPDATED.getEvent()) {
        listener.onJobTitleUpdated((String) objects[0]);
      }

      if (event.getEvent() == SettingsEvent.JOB_TITLE_UPDATE_ERROR.getEvent()) {
        listener.onJobTitleUpdateError((String) objects[0]);
      }

    }
  }

  /**
   * Deliver settings states or success and error responses
   */
  @Override
  protected void notifyObservers(ChannelEvent event, Object... objects) {
    for (SettingsListener listener : mSubscriberList) {

      // Each check is independent and matches on getEvent(). objects[0] must be a Boolean for the
      // presence events, a SettingsState for SETTINGS_STATE and a String for the job-title events,
      // or the cast fails.
      if (event.getEvent() == SettingsEvent.PRESENCE_UPDATED.getEvent())
        listener.onPresenceUpdated((Boolean) objects[0]);

      if (event.getEvent() == SettingsEvent.PRESENCE_UPDATE_ERROR.getEvent())
        listener.onPresenceUpdateError((Boolean) objects[0]);

      if (event.getEvent() == SettingsEvent.SETTINGS_STATE.getEvent()) {
        listener.onSettingsReceived((SettingsState) objects[0]);
      }

      if (event.getEvent() == SettingsEvent.JOB_TITLE_UPDATED.getEvent()) {
        listener.onJobTitleUpdated((String) objects[0]);
      }

      if (event.getEvent() == SettingsEvent.JOB_TITLE_UPDATE_ERROR.getEvent()) {
        listener.onJobTitleUpdateError((String) objects[0]);
      }

    }
  }
}
