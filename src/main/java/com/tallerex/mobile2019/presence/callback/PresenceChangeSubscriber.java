/*
 * Hands presence-change results to a PresenceChangeListener: each emitted
 * SynchronizePresenceConfiguration goes to onChangePresenceSuccessful and an error goes to
 * onChangePresenceFailed.
 */
package com.tallerex.mobile2019.presence.callback;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.SynchronizePresenceConfiguration;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

public class PresenceChangeSubscriber extends BaseSubscriber<SynchronizePresenceConfiguration> {

	private static final AppLog LOG = AppLog.forClass(PresenceChangeSubscriber.class);

	private final PresenceChangeListener listener;

	public PresenceChangeSubscriber(PresenceChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onNext(SynchronizePresenceConfiguration synchronizePresenceConfiguration) {
		listener.onChangePresenceSuccessful(synchronizePresenceConfiguration);
	}

	/**
	 * The listener is told before the log line, so a listener that throws skips the log.
	 */
	@Override
	public void onError(Throwable e) {
		listener.onChangePresenceFailed(e);
		LOG.debug("onError(): " + e);
	}

	public interface PresenceChangeListener {
		void onChangePresenceSuccessful(SynchronizePresenceConfiguration synchronizePresenceConfiguration);

		void onChangePresenceFailed(Throwable throwable);
	}
}
