package com.tallerex.mobile2019.event;

/**
 * Receives the events of the event bus whose types match its filter.
 *
 * @see EventBus
 */
public abstract class EventListener {
	
	/**
	 * On event.
	 *
	 * @param event the event
	 */
	protected abstract void onEvent(Event event);
	
	/**
	 * Gets the filter.
	 *
	 * @return the filter
	 */
	protected abstract EventFilter getFilter();
}
