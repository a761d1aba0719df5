/*
 * Passes a true value from a Boolean stream to its ConnectionListener as onDisconnected; a false
 * value is only logged.
 */
package com.tallerex.mobile2019.presence.callback;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

public final class ConnectionChangedSubscriber extends BaseSubscriber<Boolean> {

	private static final AppLog LOG = AppLog.forClass(ConnectionChangedSubscriber.class);
	private final ConnectionListener listener;

	public ConnectionChangedSubscriber(ConnectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onNext(Boolean connected) {
		LOG.debug("ConnectionChanged to false and updateAllPresenceStatesToUndefined: " + connected);
		if (connected) {
			listener.onDisconnected();
		}
	}

	/**
	 * Implemented by PresenceResetHandler, which is handed to this subscriber in its start method.
	 */
	public interface ConnectionListener {
		void onDisconnected();
	}
}
