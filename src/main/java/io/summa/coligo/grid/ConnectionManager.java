/*
 * Manages the client's session with the server: connecting with credentials or a token,
 * reconnecting from a stored auth model, logging out, and turning socket events into connection
 * states that are reported to two listener lists. Most state-changing work is queued on one
 * single-thread executor, so connect, reconnect, disconnect and error handling tasks run one at a
 * time in submission order. The channel stack calls onJoin and onError: onJoin marks the session
 * connected, stores the auth model and sets the logged-in preference, while handleError chooses
 * offline mode and reports ERROR followed by DISCONNECTED. The logged-in preference decides the
 * initial state at registration and whether reconnect may run, and the heartbeat is started and
 * stopped by notifyInternalObservers on CONNECTED and DISCONNECTED.
 */
package io.summa.coligo.grid;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.auth.AuthListener;
import io.summa.coligo.grid.auth.AuthModel;
import io.summa.coligo.grid.auth.AuthModelProvider;
import io.summa.coligo.grid.auth.AuthModelProviderCallback;
import io.summa.coligo.grid.auth.IAuthModelProvider;
import io.summa.coligo.grid.auth.TokenCallback;
import io.summa.coligo.grid.base.Callback;
import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.callhistory.CallLogHelper;
import io.summa.coligo.grid.callhistory.CallLogProvider;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.chat.client.ChatMessageProvider;
import io.summa.coligo.grid.chatroom.ChatRoomProvider;
import io.summa.coligo.grid.diff.DiffVersionProvider;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.SharedPreferencesManagerImpl;
import io.summa.coligo.grid.helper.UUIDHelper;
import io.summa.coligo.grid.helper.YodaTimeHelper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phonebook.PhonebookProvider;
import io.summa.coligo.grid.roster.RosterProvider;
import io.summa.coligo.grid.settings.SettingsState;

import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class responsible for managing the connection with the Grid server,
 * generating external tokens and handling connection errors.<br>
 * Each connection error will be reported with {@link GridError} object
 * and user will be notified with {@link AuthListener}.
 *
 * @see GridConnectedManager
 * @see IConnectionManager
 */
public class ConnectionManager extends GridConnectedManager<AuthListener, ConnectionManager.ConnState> implements IConnectionManager, ChannelStackListener {

  private final String tag = ConnectionManager.class.getSimpleName();
  /**
   * Set true by reconnect and by handleError when a logged-in user hits code 10500 or a connection
   * failure; set false by a fresh connect, by logout and by the remaining error paths.
   */
  private final AtomicBoolean isOfflineMode = new AtomicBoolean(false);
  /**
   * Single thread, so queued tasks never overlap; a handleError call made inside a running task is
   * queued and runs only after that task returns.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * Model for the current connection attempt; it is written to the auth store only when onJoin
   * confirms the join.
   */
  private AuthModel authModel;
  /**
   * Written only through setState; connect tasks and getConnectionState read it directly.
   */
  private ConnState state;

  ConnectionManager() {
    super();
  }

  /**
   * Replaces a null message, or any message containing "failed to connect" in any letter case,
   * with one fixed text; "Socket FAILED TO CONNECT" becomes "Failed to connect.".
   */
  private void formatGridError(GridError error) {
    if (error.getErrorMessage() == null || error.getErrorMessage().toLowerCase().contains("failed to connect")) {
      error.setErrorMessage("Failed to connect.");
    }
  }

  /**
   * Queued on the executor, so the error is handled after any task already running. Codes 10401
   * and 12100 skip the ERROR report and only announce DISCONNECTED; code YFZ01007 retries instead
   * of reporting; every other case sets offline mode and then reports ERROR followed by
   * DISCONNECTED.
   */
  private void handleError(final GridError error) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        Log.d(tag, "handleError: " + error.getErrorMessage());

        ConnState state;
        logGridError(error);

        if (Objects.equals(error.getErrorCode(), "10401") ||
                Objects.equals(error.getErrorCode(), "12100")) {
          state = setState(ConnState.DISCONNECTED);
          notifyObservers(state);
          notifyInternalObservers(state);
          return;
        }

        final IAuthModelProvider authModelProvider = AuthModelProvider.INSTANCE;
        // With no stored active model there is nothing to work offline with, so offline mode is
        // always switched off here.
        if (authModelProvider.fetchActiveModel() == null) {
          isOfflineMode.set(false);
        } else {
          if (Objects.equals(error.getErrorCode(), "YFZ01006")) {
            isOfflineMode.set(false);
          } else if (Objects.equals(error.getErrorCode(), "YFZ01007")) {//reconnect
            // The cleared token makes reconnect fall back to username and password, because it
            // chooses the token path only when the token is non-empty.
            authModel.clearToken();
            authModelProvider.updateModel(authModel);
            // Must come before reconnect, which returns at once while the state is CONNECTING or
            // CONNECTED; observers are not told of this DISCONNECTED.
            setState(ConnState.DISCONNECTED);
            reconnect();
            return;
          }

          boolean notLoggedIn = false;
          try {
            // If the preference cannot be read, notLoggedIn stays false and the user is treated as
            // logged in.
            notLoggedIn = !grid.getSharedPreferencesManagerInternal().getBooleanSharedPreference(SharedPreferencesManagerImpl.PREF_USER_LOGGED_IN,
                    false);
          } catch (GeneralSecurityException e) {
            Log.e(tag, e.getMessage(), e);
          }
          if (notLoggedIn) {
            isOfflineMode.set(false);
          } else {
            if (Objects.equals(error.getErrorCode(), "10500")) {
              isOfflineMode.set(true);
            } else {
              // A non-null message without the connection-failure phrase switches offline mode
              // off. A null message, or one with that phrase, is normalised and switches offline
              // mode on; for example a logged-in user with a null message gets "Failed to
              // connect." and offline mode true.
              if (error.getErrorMessage() != null && !error.getErrorMessage().toLowerCase().contains("failed to connect")) {
                isOfflineMode.set(false);
              } else {
                formatGridError(error);
                isOfflineMode.set(true);
              }
            }
          }
        }
        // Both lists get ERROR with the error and then DISCONNECTED without it; the internal
        // DISCONNECTED also stops the heartbeat.
        state = setState(ConnState.ERROR);
        notifyObservers(state, error);
        notifyInternalObservers(state, error);
        state = setState(ConnState.DISCONNECTED);
        notifyObservers(state);
        notifyInternalObservers(state);
      }
    });
  }

  /**
   * Active is set to 1 because reconnect refuses models whose active flag is 0, and the
   * environment is the main endpoint URL, which reconnect later compares to detect a server
   * change.
   */
  private AuthModel initAuthModel(String appUsername, String appPassword, String appName, String appVersion) throws GeneralSecurityException {
    AuthModel authModel = new AuthModel();
    authModel.setUsername(appUsername);
    authModel.setPassword(appPassword);
    authModel.setActive(1);
    authModel.setAppName(appName);
    authModel.setAppVersion(appVersion);
    authModel.setEnvironment(grid.getMainEndpoint().getUrl());

    return authModel;
  }

  /**
   * Username and password stay null; the generation time is the current UTC time and the expiry
   * interval is stored as the given constant.
   */
  private AuthModel initAuthModelWithToken(String token, String appName, String appVersion) throws GeneralSecurityException {
    AuthModel authModel = initAuthModel(null, null, appName, appVersion);
    authModel.setToken(token);
    authModel.setTokenGeneratedTime(YodaTimeHelper.getCurrentTimeUTC());
    authModel.setTokenExpiryInterval(8640000);
    return authModel;
  }

  private void logGridError(GridError error) {
    Log.w(tag, String.format("Handle error: [ %s ][ %s ]", error.getErrorCode(), error.getErrorMessage()));
  }

  /**
   * Only a successful logout push changes local state; on a push error only callback.onError runs
   * and the connection state is left unchanged.
   */
  private void performLogout(final Callback callback) {
    final ObjectNode payload = new ObjectMapper().createObjectNode();

    grid.getAuthChannelInternal().push("logout", payload, new PushCallback() {
      @Override
      public void onError(GridError error) {
        Log.v(tag, "Auth channel NOT logged out");
        callback.onError();
      }

      @Override
      public void onSuccess() {
        Log.v(tag, "Auth channel logged out SUCCESS");
        try {
          grid.getSharedPreferencesManagerInternal().setSharedPreference(SharedPreferencesManagerImpl.PREF_USER_LOGGED_IN, false);
        } catch (GeneralSecurityException e) {
          Log.e(tag, e.getMessage(), e);
        }
        isOfflineMode.set(false);
        // NOT_LOGGED_IN is set without notifying observers; from then on reconnect returns
        // immediately until a new connect succeeds.
        setState(ConnState.NOT_LOGGED_IN);
        grid.getPhoenixSocketInternal().disconnect();
        UUIDHelper.clearUniqueIdentifier();
        callback.onSuccess();
      }
    });

  }

  /**
   * Synchronized so state writes do not interleave; it returns the new value so callers notify
   * with it, and those notifications run outside this lock.
   */
  private synchronized ConnState setState(ConnState newState) {
    Log.d(tag, "setState() called with: newState = [" + newState + "]");
    state = newState;
    return state;
  }

  /**
   * Clears the local stores, including the auth model and shared preferences; it is called when
   * the login details differ from the stored ones, when the server URL has changed, or when stored
   * credentials cannot be read.
   */
  private void wipeData() {
    CallLogHelper.getInstance().reset();
    RosterProvider.INSTANCE.delete(null);
    PhonebookProvider.INSTANCE.delete(null);
    ChatRoomProvider.INSTANCE.delete(null);
    CallLogProvider.INSTANCE.delete(null);
    DiffVersionProvider.INSTANCE.deleteVersions();
    AuthModelProvider.INSTANCE.deleteModel();
    ChatMessageProvider.INSTANCE.deleteAllChatMessages();
    grid.getSharedPreferencesManagerInternal().resetSharedPreferences();
  }

  @Override
  public synchronized void connect(final String appUsername, final String appPassword, final String appName, final String appVersion) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // Either value empty is reported as error 10601 through handleError, which runs after this
        // task ends.
        if (TextUtils.isEmpty(appUsername) || TextUtils.isEmpty(appPassword)) {
          handleError(ErrorBuilder.build(ErrorType.CLIENT_ERROR, "10601"));
          return;
        }

        // A second connect while one is connecting or connected is ignored without notification.
        if (state == ConnState.CONNECTED || state == ConnState.CONNECTING) {
          return;
        }
        Log.d(tag, "Connecting...");

        // Only public observers hear CONNECTING here; the internal list is not notified.
        ConnState state = setState(ConnState.CONNECTING);
        notifyObservers(state);

        isOfflineMode.set(false);
        final AuthModel storedModel = AuthModelProvider.INSTANCE.fetchActiveModel();

        try {
          // Trimmed inputs are compared with the stored model, and any difference in username,
          // password, app name or version wipes all local data. For example stored "user1" and
          // input " user1 " match, so the stored model, and with it its device id, is reused.
          if (storedModel == null || (!appUsername.trim().equals(storedModel.getUsername()) || !appPassword.trim().equals(storedModel.getPassword())) || !storedModel.getAppName().equals(appName.trim()) || !storedModel.getAppVersion().equals(appVersion.trim())) {
            wipeData();
            authModel = initAuthModel(appUsername, appPassword, appName, appVersion);
          } else {
            authModel = storedModel;
          }
        } catch (GeneralSecurityException e) {
          Log.e(tag, e.getMessage(), e);
          handleError(ErrorBuilder.build(ErrorType.CLIENT_ERROR, "10601"));
          return;
        }

        // The untrimmed values are sent; the model's device id travels with the login so the
        // stored model is reused on the server side.
        grid.getPhoenixSocketInternal().connectWithUsernameAndPassword(grid.getMainEndpoint(), appUsername, appPassword, appName, appVersion, authModel.getDeviceId());
      }
    });
  }

  @Override
  public synchronized void connectWithToken(final String token, final String appName, final String appVersion) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (TextUtils.isEmpty(token)) {
          handleError(ErrorBuilder.build(ErrorType.CLIENT_ERROR, "10604"));
          return;
        }

        if (state == ConnState.CONNECTED || state == ConnState.CONNECTING) {
          return;
        }
        Log.d(tag, "Connecting...");

        ConnState state = setState(ConnState.CONNECTING);
        notifyObservers(state);

        isOfflineMode.set(false);
        final AuthModel storedModel = AuthModelProvider.INSTANCE.fetchActiveModel();
        // A stored model is kept with the new token, with no wipe and no comparison of app name or
        // version; a failing setToken is only printed and the connect still proceeds.
        if (storedModel != null) {
          authModel = storedModel;
          try {
            authModel.setToken(token);
          } catch (GeneralSecurityException e) {
            e.printStackTrace();
          }
        } else {
          try {
            authModel = initAuthModelWithToken(token, appName, appVersion);
          } catch (GeneralSecurityException e) {
            Log.e(tag, e.getMessage(), e);
            handleError(ErrorBuilder.build(ErrorType.CLIENT_ERROR, "10601"));
            return;
          }
        }

        grid.getPhoenixSocketInternal().connectWithToken(grid.getMainEndpoint(), token, appName, appVersion, authModel.getDeviceId());
      }
    });
  }

  @Override
  public synchronized void disconnect(final Callback callback) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // Queued behind earlier tasks; the push is itself asynchronous, so the callback fires
        // later from the auth channel.
        performLogout(callback);
      }
    });
  }

  @Override
  public synchronized void disconnectTemporarily() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // Only stops the heartbeat; the state and the socket are left as they are.
        stopHeartBeat();
      }
    });
  }

  /**
   * Not queued on the executor; the token is read from payload.response.token of the reply
   * envelope.
   */
  @Override
  public void generateExternalToken(final TokenCallback callback) {
    final ObjectNode payload = new ObjectMapper().createObjectNode();

    grid.getAuthChannelInternal().push("generate_external_token", payload, new EnvelopeCallback() {

      @Override
      public void onError(GridError error) {
        Log.v(tag, "Auth channel generateExternalToken onError - " + error.getErrorMessage());
        callback.onError(error.getErrorMessage());
      }

      @Override
      public void onSuccess(Envelope envelope) {
        Log.v(tag, "Auth channel generateExternalToken SUCCESS - " + envelope.toString());
        final String tokenExternal = envelope.getPayload().get("response").get("token").asText();
        callback.onSuccess(tokenExternal);
      }

      @Override
      public void onError(Envelope envelope) {
        // An error envelope is reported to the caller as the envelope's text, while a GridError is
        // reported as its message.
        super.onError(envelope);
        Log.v(tag, "Auth channel generateExternalToken onError - " + envelope.toString());
        callback.onError(envelope.toString());
      }
    });
  }

  @Override
  public ConnState getConnectionState() {
    // Returns the field as last written by setState; it may differ from the socket's own status
    // returned by isConnected.
    return state;
  }

  @Override
  public void getLastLoggedUsername(final GetUsernameCallback callback) {
    Log.w(tag, "We are about to obtain auth. information");

    // The callback runs only when a model is found and its username can be read; in every other
    // case it is never called.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          final AuthModel authModel = AuthModelProvider.INSTANCE.fetchActiveModel();
          if (authModel != null) {
            try {
              final String username = authModel.getUsername();
              callback.onGetUsername(username);
            } catch (GeneralSecurityException e) {
              Log.e(tag, e.getMessage(), e);
            }
          } else {
            Log.w(tag, "No auth. model obtained");
          }
        } catch (IllegalStateException e) {
          Log.e(tag, e.getMessage());
        }
      }
    });

  }

  @Override
  public SettingsState getUserSettings() {
    return grid.getSettingsChannelInternal().getSettingsState();
  }

  @Override
  public boolean isConnected() {
    // Asks the socket itself rather than the tracked state field.
    final boolean isConnected = grid.getPhoenixSocketInternal().isConnected() ;
    if (isConnected) Log.v(tag,"Connected: true");
    else Log.w(tag, "Connected: false");
    return isConnected;
  }

  @Override
  public boolean isOfflineMode() {
    return isOfflineMode.get();
  }

  @Override
  public void onError(GridError error) {
    handleError(error);
  }

  /**
   * Called by the channel stack on a successful join, on the caller's thread rather than the
   * executor. Internal observers are told first so the heartbeat starts before public observers
   * hear CONNECTED.
   */
  @Override
  public void onJoin(Envelope envelope) {
    ConnState state = setState(ConnState.CONNECTED);
    notifyInternalObservers(state);
    notifyObservers(state);
    // Copied so that a later connect replacing authModel cannot change which model this callback
    // stores.
    final AuthModel tempModel = authModel;
    if (tempModel != null) {
      AuthModelProvider.INSTANCE.getActiveModel(new AuthModelProviderCallback() {
        @Override
        public void onFailure() {
          Log.e(tag, "onFailure: fetching auth model from db");
        }
        @Override
        public void onSuccess(AuthModel model) {
          // An equal stored model is updated in place; otherwise the joined model is added as a
          // new entry.
          if (Objects.equals(model, tempModel))
            AuthModelProvider.INSTANCE.updateModel(tempModel);
          else
            AuthModelProvider.INSTANCE.addModel(tempModel);
        }
      });
    } else {
      Log.e(tag, "onJoin: auth model null");
    }
    try {
      // This flag lets reconnect proceed and makes registerGridController start in DISCONNECTED
      // rather than NOT_LOGGED_IN.
      grid.getSharedPreferencesManagerInternal().setSharedPreference(SharedPreferencesManagerImpl.PREF_USER_LOGGED_IN, true);
    } catch (GeneralSecurityException e) {
      Log.e(tag, e.getMessage(), e);
    }
  }

  @Override
  public synchronized void reconnect() {
    Log.d(tag, "reconnect() called");
    // Checked on the calling thread before queuing, so a user who has logged out, or a connection
    // already in progress, causes no queued work.
    if (getConnectionState() == ConnState.NOT_LOGGED_IN || getConnectionState() == ConnState.CONNECTING || getConnectionState() == ConnState.CONNECTED) {
      Log.d(tag, "reconnect() already called");
      return;
    }

    try {
      // A missing or unreadable logged-in flag moves to NOT_LOGGED_IN without notifying observers.
      if (!grid.getSharedPreferencesManagerInternal().getBooleanSharedPreference(SharedPreferencesManagerImpl.PREF_USER_LOGGED_IN, false)) {
        setState(ConnState.NOT_LOGGED_IN);
        return;
      }
    } catch (GeneralSecurityException e) {
      Log.e(tag, e.getMessage(), e);
      setState(ConnState.NOT_LOGGED_IN);
      return;
    }

    executor.execute(new Runnable() {
      @Override
      public void run() {
        // Checked again because a connect may have run between queuing and this task starting.
        if (getConnectionState() == ConnState.CONNECTING || getConnectionState() == ConnState.CONNECTED) {
          Log.d(tag, "reconnect() thread already called");
          return;
        }
        stopHeartBeat();
        final AuthModel storedModel = AuthModelProvider.INSTANCE.fetchActiveModel();

        if (storedModel == null) {
          Log.e(tag, "Attempting reconnect and auth model is null");
          ConnState state = setState(ConnState.DISCONNECTED);
          notifyObservers(state);
          return;
        }

        // An empty environment is filled with the current endpoint in memory; a different
        // non-empty one means the server URL changed, so all local data is wiped and the user must
        // log in again.
        if (TextUtils.isEmpty(storedModel.getEnvironment())) {
          storedModel.setEnvironment(grid.getMainEndpoint().getUrl());
        } else if (!Objects.equals(storedModel.getEnvironment(), grid.getMainEndpoint().getUrl())) {
          Log.e(tag, "wrong environment - server url changed");
          wipeData();
          setState(ConnState.NOT_LOGGED_IN);
          return;
        }

        if (storedModel.getActive() == 0) {
          Log.e(tag, "Auth model should never be inactive.");
          ConnState state = setState(ConnState.DISCONNECTED);
          notifyObservers(state);
          return;
        }

        Log.w(tag, "Reconnecting.");
        ConnState state = setState(ConnState.CONNECTING);
        notifyObservers(state);

        // Unlike a fresh connect, a reconnect starts in offline mode so cached data can be used
        // until the join completes.
        isOfflineMode.set(true);

        authModel = storedModel;

        try {
          // A stored token takes precedence; only an empty token falls back to the saved username
          // and password.
          if (TextUtils.isEmpty(authModel.getToken())) {
            grid.getPhoenixSocketInternal().connectWithUsernameAndPassword(grid.getMainEndpoint(), authModel.getUsername(), authModel.getPassword(), authModel.getAppName(), authModel.getAppVersion(), authModel.getDeviceId());
          } else {
            grid.getPhoenixSocketInternal().connectWithToken(grid.getMainEndpoint(), authModel.getToken(), authModel.getAppName(), authModel.getAppVersion(), authModel.getDeviceId());
          }
        } catch (GeneralSecurityException e) {
          // Unreadable stored credentials wipe local data and require a fresh login; observers are
          // not notified of NOT_LOGGED_IN.
          Log.e(tag, e.getMessage(), e);
          wipeData();
          setState(ConnState.NOT_LOGGED_IN);
        }

      }
    });
  }

  @Override
  public void registerGridController(Grid grid) throws GeneralSecurityException {
    super.registerGridController(grid);
    // The initial state follows the persisted flag: a user logged in earlier starts DISCONNECTED
    // so reconnect can run, otherwise NOT_LOGGED_IN blocks it.
    if (this.grid.getSharedPreferencesManagerInternal().getBooleanSharedPreference(SharedPreferencesManagerImpl.PREF_USER_LOGGED_IN, false)) {
      setState(ConnState.DISCONNECTED);
    } else {
      setState(ConnState.NOT_LOGGED_IN);
    }
  }

  @Override
  public synchronized void setDisconnected() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // Only public observers hear DISCONNECTED here, so the heartbeat is not stopped by this
        // path.
        grid.getPhoenixSocketInternal().disconnect();
        ConnState state = setState(ConnState.DISCONNECTED);
        notifyObservers(state);
      }
    });
  }

  @Override
  public synchronized void startHeartBeat() {
    Log.d(tag, "Start HeartBeat: " + this);
    // Each beat returns the grid's heartbeat result, or false when no grid is registered.
    HeartBeat.INSTANCE.startHeartBeat(new HeartbeatOperation() {
      @Override
      public boolean execute() {
        if (grid != null) {
          return grid.heartBeat();
        } else {
          Log.e(tag, "No Grid available.");
          return false;
        }
      }
    });
  }

  @Override
  public synchronized void stopHeartBeat() {
    Log.d(tag, "Stop HeartBeat: " + this);
    HeartBeat.INSTANCE.stopHeartBeat();
  }

  /**
   * Besides notifying internal listeners, it drives the heartbeat: CONNECTED starts it and
   * DISCONNECTED stops it. ERROR expects a GridError as the first extra argument, and
   * NOT_LOGGED_IN calls no listener.
   */
  @Override
  protected void notifyInternalObservers(ConnState state, Object... arg) {
    Iterator<AuthListener> it = mSubscriberInternalList.iterator();

    if (state == ConnState.CONNECTED) {
      startHeartBeat();
    }
    if (state == ConnState.DISCONNECTED) {
      stopHeartBeat();
    }
    while (it.hasNext()) {
      AuthListener subscriber = it.next();
      switch (state) {
        case CONNECTED:
          subscriber.onConnected();
          break;
        case DISCONNECTED:
          subscriber.onDisconnected();
          break;
        case CONNECTING:
          subscriber.onConnecting();
          break;
        case ERROR:
          subscriber.onError((GridError) arg[0]);
          break;
      }
    }
  }

  /**
   * Public listeners receive errors after the error manager prepares them, while internal
   * listeners get the raw GridError; ERROR needs the error as the first extra argument.
   */
  @Override
  protected void notifyObservers(ConnState state, Object... arg) {
    for (AuthListener subscriber : mSubscriberList) {
      switch (state) {
        case CONNECTED:
          subscriber.onConnected();
          break;
        case DISCONNECTED:
          subscriber.onDisconnected();
          break;
        case CONNECTING:
          subscriber.onConnecting();
          break;
        case ERROR:
          GridError error = (GridError) arg[0];
          GridError preparedError = grid.getErrorManager().prepareGridError(error);
          subscriber.onError(preparedError);
          break;
      }
    }
  }

  /**
   * NOT_LOGGED_IN is reported to neither listener list; ERROR is only reported, directly followed
   * by DISCONNECTED in handleError.
   */
  public enum ConnState {
    NOT_LOGGED_IN, CONNECTED, CONNECTING, DISCONNECTED, ERROR
  }
}
