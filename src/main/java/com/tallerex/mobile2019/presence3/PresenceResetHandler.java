/*
 * start subscribes a ConnectionChangedSubscriber to useCase. When that subscriber reports a
 * disconnect, the subscription is dropped and a PresenceSyncEvent is sent through sendEventSync.
 * PresenceManager.startResetHandler calls start.
 */
package com.tallerex.mobile2019.presence3;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.entity.eventbus.PresenceSyncEvent;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.presence.callback.ConnectionChangedSubscriber;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;

public class PresenceResetHandler implements ConnectionChangedSubscriber.ConnectionListener {

	private static final AppLog LOG = AppLog.forClass(PresenceResetHandler.class);

	private final EventBus eventBus;
	private final ObservableUseCase useCase;

	public PresenceResetHandler(final ObservableUseCase useCase,
								final EventBus eventBus) {
		this.useCase = useCase;
		this.eventBus = eventBus;
	}

	private void publishPresenceSync() {
		this.eventBus.sendEventSync(new PresenceSyncEvent());
	}

	/**
	 * Unsubscribing before publishing means only the first disconnect is handled until start runs
	 * again.
	 */
	@Override
	public void onDisconnected() {
		LOG.debug("notifyUpdateAllPresenceStatesToUndefinedDone");
		useCase.unsubscribe();
		publishPresenceSync();
	}

	public void start() {
		useCase.setSubscriber(new ConnectionChangedSubscriber(this));
		useCase.refresh();
	}
}
