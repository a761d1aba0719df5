package io.summa.coligo.grid;

import io.summa.coligo.grid.auth.AuthListener;
import io.summa.coligo.grid.auth.TokenCallback;
import io.summa.coligo.grid.base.Callback;
import io.summa.coligo.grid.settings.SettingsState;

/**
 * Connection operations reached through Grid.getConnectionManager. GridService and
 * LifecycleStatusManager call reconnect and setDisconnected in response to network and lifecycle
 * events.
 */
public interface IConnectionManager {

    /**
     * Gets the last logged username to external grid callback.
     *
     * @param callback the callback
     */
    void getLastLoggedUsername(final GetUsernameCallback callback);

    /**
     * Gets a {@link SettingsState} object that holds basic user settings. 
     * 
     * @return settings {@link SettingsState}
     */
    SettingsState getUserSettings();

    /**
     * Generate an external token.
     * 
     * <p></p>
     * 
     * The result can be received in the callback method {@link TokenCallback#onSuccess} or onError call
     * 
     * @param callback the generate token grid callback.
     */
    void generateExternalToken(final TokenCallback callback);

    /**
     * Connect to the Grid with provided credentials.
     *
     * @param appUsername the grid username
     * @param appPassword the grid password
     * @param appName the app name
     * @param appVersion the app version
     *
     * @see AuthListener
     */
    void connect(final String appUsername, final String appPassword, final String appName, final String appVersion);

    /**
     * Login to the Grid with access token.
     *
     * @param token the access token
     * @param appName the app name
     * @param appVersion the app version
     *
     * @see AuthListener
     */
    void connectWithToken(final String token, final String appName, final String appVersion);

    /**
     * Attempts to reconnect to the Grid.
     */
    void reconnect();

    /**
     * Gracefully disconnect from the Grid.
     *
     * @param callback the callback receiving the result
     */
    void disconnect(final Callback callback);

    /**
     * Temporarily disconnects from the Grid.
     */
    void disconnectTemporarily();

    /**
     * Gets the connection state of {@link Grid}
     *
     * @return One of the defined {@link io.summa.coligo.grid.ConnectionManager.ConnState}.
     */
    ConnectionManager.ConnState getConnectionState();

    /**
     * Starts the heartbeat handling.
     */
    void startHeartBeat();

    /**
     * Stops the handling of the heartbeat.
     */
    void stopHeartBeat();

    /**
     * Determines whether the manager is connected to the Grid server.
     *
     * @return true if connected, false otherwise
     */
    boolean isConnected();

    /**
     * GridService calls this when the network drops, through getConnectionManagerInternal.
     */
    void setDisconnected();

    /**
     * Reports whether the manager is working without a server connection.
     */
    boolean isOfflineMode();

    /**
     * Registers for AuthListener events; pair with unsubscribe to stop them.
     */
    void subscribe(AuthListener listener);

    void unsubscribe(AuthListener listener);
}
