package com.tallerex.mobile2019.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Class EventFilter.
 * 
 * Use builder to create a filter
 */
public final class EventFilter {

	/** The events. */
	public List<EventType> events;
	
	/**
	 * Instantiates a new event filter.
	 * 
	 * Use builder to create a filter
	 *
	 * @param builder the builder
	 */
	private EventFilter(Builder builder) {
		// Copies the builder's set, so events added to the builder after build() do not change
		// this filter. The order of the list is unspecified.
		events = new ArrayList<EventType>(builder.events);
	}

	/**
	 * The Class Builder is used to create a new filter object.
	 * @see EventFilter
	 */
	public static class Builder {

		/** The events. */
		Set<EventType> events = new HashSet<EventType>();

		/**
		 * Adds the event.
		 *
		 * @param eventType the event
		 * @return the builder
		 */
		public Builder addEvent(EventType eventType) {
			// The set collapses duplicates, so a listener is registered at most once per type
			// through one filter.
			events.add(eventType);

			return this;
		}
		
		/**
		 * Builds the filter.
		 *
		 * @return the event filter
		 */
		public EventFilter build() {
			return new EventFilter(this);
		}
	}

}
