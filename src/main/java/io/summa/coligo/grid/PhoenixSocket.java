/*
 * Manages a single Phoenix websocket connection for the grid. The two connect methods build a ws
 * or wss URI with credentials as query parameters, and connect() replaces any current Socket,
 * attaches five callbacks and starts it. Each socket callback is forwarded first to internal
 * subscribers and then to public ones as a PhoenixSocketEvent, and OPEN, CLOSING, CLOSE, ERROR and
 * MESSAGE each map to the matching listener method. CLOSING, CLOSE and ERROR also run
 * socketCleanup, which detaches the socket and sets the field to null, so the next connect starts
 * without a reset. The connect, disconnect and cleanup methods are synchronized on this manager
 * and share the socket field.
 */
package io.summa.coligo.grid;

import android.net.Uri;
import android.util.Log;

import io.summa.coligo.grid.channel.impl.AuthChannel;
import io.summa.coligo.grid.configuration.Endpoint;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IErrorCallback;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.ISocketCloseCallback;
import io.summa.coligo.grid.phoenix.ISocketClosingCallback;
import io.summa.coligo.grid.phoenix.ISocketOpenCallback;
import io.summa.coligo.grid.phoenix.Socket;
import io.summa.coligo.grid.socket.ISocketManager;
import io.summa.coligo.grid.socket.PhoenixSocketListener;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class PhoenixSocket extends GridConnectedManager<PhoenixSocketListener, PhoenixSocket.PhoenixSocketEvent>
		implements ISocketManager {

	private static final String DOMAIN = "domain";
	private static final String USERNAME = "username";
	private static final String PASS = "password";
	private static final String APP_NAME = "app_name";
	private static final String APP_VERSION = "app_ver";
	private static final String DEVICE_ID = "device_id";
	private static final String TOKEN = "token";

	private final String tag = this.getClass().getSimpleName();

	private Socket socket;

	/**
	 * Package-private, so instances are created only from code in this package.
	 */
	PhoenixSocket() {
	}

	@Override
	public void registerGridController(Grid grid) throws GeneralSecurityException {
		super.registerGridController(grid);
	}

	private final ISocketOpenCallback socketOpenCallback = new ISocketOpenCallback() {
		@Override
		public void onOpen() {
			Log.d(tag, "socket event: onOpen() called");
			notifyInternalObservers(PhoenixSocket.PhoenixSocketEvent.OPEN);
			notifyObservers(PhoenixSocket.PhoenixSocketEvent.OPEN);
		}
	};

	private final ISocketClosingCallback socketClosingCallback = new ISocketClosingCallback() {
		@Override
		public void onClosing() {
			Log.d(tag, "socket event: onClosing() called");
			// CLOSING carries error code 12100 to both subscriber lists, and the socket is then
			// detached so its callbacks no longer reach this manager.
			notifyInternalObservers(PhoenixSocket.PhoenixSocketEvent.CLOSING,
					ErrorBuilder.build(ErrorType.SOCKET_ERROR, "12100"));
			notifyObservers(PhoenixSocket.PhoenixSocketEvent.CLOSING, ErrorBuilder.build(ErrorType.SOCKET_ERROR, "12100"));
			socketCleanup();
		}
	};

	private final ISocketCloseCallback socketCloseCallback = new ISocketCloseCallback() {
		@Override
		public void onClose() {
			Log.d(tag, "socket event: onClose() called");
			// Same sequence as closing but with code 10401; after cleanup, disconnect() and
			// isConnected() see a null socket until the next connect.
			notifyInternalObservers(PhoenixSocket.PhoenixSocketEvent.CLOSE,
					ErrorBuilder.build(ErrorType.SOCKET_ERROR, "10401"));
			notifyObservers(PhoenixSocket.PhoenixSocketEvent.CLOSE, ErrorBuilder.build(ErrorType.SOCKET_ERROR, "10401"));
			socketCleanup();
		}
	};

	private final IErrorCallback errorCallback = new IErrorCallback() {
		@Override
		public void onError(String reason) {
			Log.d(tag, "socket event: onError() called with: reason = [" + reason + "]");
			// Unlike the fixed codes above, this error is built from the reason text the socket
			// reports.
			notifyInternalObservers(PhoenixSocket.PhoenixSocketEvent.ERROR,
					ErrorBuilder.transform(ErrorType.SOCKET_ERROR, reason));
			notifyObservers(PhoenixSocket.PhoenixSocketEvent.ERROR, ErrorBuilder.transform(ErrorType.SOCKET_ERROR, reason));
			socketCleanup();
		}
	};

	private final IMessageCallback messageCallback = new IMessageCallback() {
		@Override
		public void onMessage(Envelope envelope) {
			Log.d(tag, "onMessage() called with: envelope = [" + envelope.toString() + "]");
			// The Envelope is passed as the only vararg, so listeners receive it as element 0 of
			// the array given to onMessage.
			notifyInternalObservers(PhoenixSocket.PhoenixSocketEvent.MESSAGE, envelope);
			notifyObservers(PhoenixSocket.PhoenixSocketEvent.MESSAGE, envelope);
		}
	};

	/**
	 * Each call builds a fresh Socket. Any current one, connected or still connecting, is reset
	 * first so its cleared callbacks can no longer reach this manager. When the network check fails,
	 * observers get ERROR 10500 and the new socket is left with no endpoint or callbacks.
	 */
	private synchronized void connect(Uri.Builder builder) {

		if (socket != null) {
			Log.v(tag, "socket event: socket already present.");
			this.resetSocket();
		}

		this.initSocket();

		// Any exception from the connectivity check counts as offline, so the attempt ends with
		// the 10500 error rather than throwing.
		boolean isConnected = false;
		try {
			isConnected = ConnectivityInfo.INSTANCE.isNetworkConnected();
		} catch (Exception e) {
			Log.e(tag, "socket event: error: " + e);
		}

		if (!isConnected) {
			notifyObservers(PhoenixSocketEvent.ERROR, ErrorBuilder.build(ErrorType.SOCKET_ERROR, "10500"));
			notifyInternalObservers(PhoenixSocketEvent.ERROR, ErrorBuilder.build(ErrorType.SOCKET_ERROR, "10500"));
			return;
		}

		Uri uri = builder.build();
		String endpointUri = uri.toString();
		// Only the masked form is logged, so token and password values are not written to this log
		// line.
		Log.d(tag, "connect - endpoint uri: " + maskedUri(uri));

		socket.setEndpointUri(endpointUri);
		// Callbacks are registered before connect() so events raised from the start of the
		// connection reach this manager.
		socket.onOpen(socketOpenCallback);
		socket.onClosing(socketClosingCallback);
		socket.onClose(socketCloseCallback);
		socket.onError(errorCallback);
		socket.onMessage(messageCallback);
		socket.setReconnectOnFailure(true);

		// A failed connect() is only logged; no event reaches subscribers from this path.
		try {
			socket.connect();
		} catch (IOException e) {
			Log.e(tag, "socket event: connect() failed IOException():: ", e);
		}
	}

	private void initSocket() {
		socket = new Socket();
	}

	/**
	 * Rebuilds the URI with an empty query and re-adds every parameter, replacing each value of
	 * token or password with ***; for a query domain=user&username=a&password=b the result holds
	 * domain=user, username=a and password=***. Repeated names keep all their values.
	 */
	private String maskedUri(Uri uri) {
		Uri.Builder masked = uri.buildUpon().clearQuery();
		for (String name : uri.getQueryParameterNames()) {
			boolean hidden = TOKEN.equals(name) || PASS.equals(name);
			for (String value : uri.getQueryParameters(name)) {
				masked.appendQueryParameter(name, hidden ? "***" : value);
			}
		}
		return masked.build().toString();
	}

	/**
	 * Unlike socketCleanup, this disconnects the socket but leaves the field set; connect()
	 * overwrites it right after with a new instance.
	 */
	private void resetSocket() {
		Log.i(tag, "socket event: reset()");
		if (socket != null) {
			socket.clearCallbacks();
			socket.removeAllChannels();
			socket.disconnect();
		}
	}

	/**
	 * Does not disconnect; it runs only from the closing, close and error callbacks, and nulls the
	 * field so isConnected() reports false.
	 */
	private synchronized void socketCleanup() {
		Log.i(tag, "socket event: socketCleanup()");
		if (socket != null) {
			socket.clearCallbacks();
			socket.removeAllChannels();
			socket = null;
		}
	}

	synchronized void connectWithToken(Endpoint endpoint, String token, String appName, String appVersion, String
			deviceId) {
		Log.i(tag, String.format("socket event: connectWithToken() called: %s\n%s\n%s\n%s\n%s", endpoint.getUrl(), "***",
				appName, appVersion, deviceId));

		Uri.Builder builder = new Uri.Builder();

		builder
				.scheme(endpoint.isSsl() ? "wss" : "ws")
				.encodedAuthority(endpoint.getUrl())
				.appendPath("socket")
				.appendPath("websocket")
				.appendQueryParameter(DOMAIN, "user")
				.appendQueryParameter(TOKEN, token)
				.appendQueryParameter(APP_NAME, appName)
				.appendQueryParameter(APP_VERSION, appVersion)
				.appendQueryParameter(DEVICE_ID, deviceId);

		connect(builder);
	}

	synchronized void connectWithUsernameAndPassword(Endpoint endpoint, String username, String password, String appName,
	                                                 String appVersion, String deviceId) {
		Log.i(tag, String.format("socket event: connectWithUsernameAndPassword() called: %s\n%s\n%s\n%s\n%s\n%s", endpoint
				.getUrl(), username, "***", appName, appVersion, deviceId));

		Uri.Builder builder = new Uri.Builder();

		// Same shape as the token URI, with username and password in place of token; maskedUri
		// hides only the password, and the username also appears in the log above.
		builder
				.scheme(endpoint.isSsl() ? "wss" : "ws")
				.encodedAuthority(endpoint.getUrl())
				.appendPath("socket")
				.appendPath("websocket")
				.appendQueryParameter(DOMAIN, "user")
				.appendQueryParameter(USERNAME, username)
				.appendQueryParameter(PASS, password)
				.appendQueryParameter(APP_NAME, appName)
				.appendQueryParameter(APP_VERSION, appVersion)
				.appendQueryParameter(DEVICE_ID, deviceId);

		connect(builder);
	}

	/**
	 * Leaves the socket field and its callbacks in place; the field is cleared only when the
	 * socket later reports closing, close or error.
	 */
	synchronized void disconnect() {
		Log.i(tag, "socket event: disconnect()");
		if (socket != null)
			socket.disconnect();
	}

	Socket getSocket() {
		return socket;
	}

	@Override
	public void notifyInternalObservers(PhoenixSocketEvent event, Object... args) {
		// ERROR expects a GridError as args[0]; MESSAGE forwards the whole args array rather than
		// its first element.
		for (PhoenixSocketListener subscriber : mSubscriberInternalList) {
			switch (event) {
				case OPEN:
					subscriber.onOpen();
					break;
				case CLOSE:
					subscriber.onClose();
					break;
				case CLOSING:
					subscriber.onClosing();
					break;
				case ERROR:
					subscriber.onError((GridError) args[0]);
					break;
				case MESSAGE:
					subscriber.onMessage(args);
					break;
			}
		}
	}

	@Override
	public void notifyObservers(PhoenixSocketEvent event, Object... args) {
		// Same mapping as notifyInternalObservers, applied to the public subscriber list; within
		// each socket callback the internal list is notified first.
		for (PhoenixSocketListener subscriber : mSubscriberList) {
			switch (event) {
				case OPEN:
					subscriber.onOpen();
					break;
				case CLOSE:
					subscriber.onClose();
					break;
				case CLOSING:
					subscriber.onClosing();
					break;
				case ERROR:
					subscriber.onError((GridError) args[0]);
					break;
				case MESSAGE:
					subscriber.onMessage(args);
					break;
			}
		}
	}

	boolean isConnected() {
		AuthChannel authChannel = grid.getAuthChannelInternal();
		// All three must hold, so an open socket whose auth channel has not joined still reports
		// false.
		return socket != null && socket.isConnected() && authChannel.isJoined();
	}

	protected enum PhoenixSocketEvent {
		OPEN,
		CLOSE,
		CLOSING,
		MESSAGE,
		ERROR
	}
}
