/*
 * Reports a retrieved PresenceConfiguration, or the failure to get one, to a
 * PresenceConfigListener, logging both.
 */
package com.tallerex.mobile2019.presence.callback;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.PresenceConfiguration;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

public class PresenceConfigSubscriber extends BaseSubscriber<PresenceConfiguration> {

	private static final AppLog LOG = AppLog.forClass(PresenceConfigSubscriber.class);

	private final PresenceConfigListener listener;

	public PresenceConfigSubscriber(final PresenceConfigListener listener) {
		this.listener = listener;
	}

	/**
	 * toString is called for the log, so a null configuration throws before the listener is
	 * reached.
	 */
	@Override
	public void onNext(final PresenceConfiguration presenceConfiguration) {
		LOG.debug("onNext: " + presenceConfiguration.toString());
		listener.onPresenceConfigurationRetrieved(presenceConfiguration);
	}

	/**
	 * Only the message goes to the error log; the listener receives the whole throwable.
	 */
	@Override
	public void onError(final Throwable throwable) {
		LOG.error("onError: " + throwable.getMessage());
		listener.onPresenceConfigurationFailed(throwable);
	}

	public interface PresenceConfigListener {
		void onPresenceConfigurationRetrieved(PresenceConfiguration presenceConfiguration);

		void onPresenceConfigurationFailed(Throwable throwable);
	}
}
