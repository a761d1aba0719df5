package com.tallerex.mobile2019.event;

import android.content.Context;
import android.content.Intent;

import com.tallerex.mobile2019.logging.AppLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The event bus is the publisher that publishes the event objects to all subscribers of this bus.
 */
public class EventBus {
	/** The log. */
	private static final AppLog log = AppLog.forClass(EventBus.class);
	
	/** The subscribers. */
	private final ConcurrentHashMap<EventType, CopyOnWriteArrayList<EventListener>> subscribers;
	
	/** The subject. */
	private final PublishSubject<Event> subject;
	
	/** The context. */
	private final Context       context;

	/**
	 * Instantiates a new swyx event publisher.
	 */
	public EventBus(Context context) {
		this.context = context;
		// One list is created per EventType up front, so get() never returns null for a non-null
		// type. A null type throws NullPointerException, because ConcurrentHashMap rejects null
		// keys.
		this.subscribers = new ConcurrentHashMap<EventType, CopyOnWriteArrayList<EventListener>>();
		for (EventType type : EventType.values()) {
			this.subscribers.put(type, new CopyOnWriteArrayList<EventListener>());
		}
		subject = PublishSubject.create();

		// Serialized so emitters on several threads are safe. Backpressure is buffered, so no
		// event is dropped, and listeners always run on the main thread.
		subject.toSerialized()
		.onBackpressureBuffer()
		.subscribeOn(Schedulers.computation())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new EventSubscriber());
	}
	
	/**
	 * Broadcast a intent.
	 *
	 * @param intent the intent
	 */
	private void broadcastIntent(Intent intent) {
		log.debug("broadcastIntent: " + intent.getAction());
		context.sendBroadcast(intent);
	}
	
	/**
	 * Sends the event synchronously to all listeners subscribed to its swyxEvent and broadcasts its intent, if any. @see EventListener
	 *
	 * @param event the event
	 */
	public void sendEventSync(Event event) {
		log.debug("sendEvent()" + event.toString());
		// Runs on the caller's thread. CopyOnWriteArrayList iterates a snapshot, so a listener may
		// subscribe or unsubscribe during delivery without ConcurrentModificationException.
		for (EventListener eventListener : subscribers.get(event.swyxEvent)) {
			if (event.swyxEvent != null) {
				eventListener.onEvent(event);
			}
		}
		// Listeners are called before the broadcast is sent.
		if (event.getIntent() != null) {
			broadcastIntent(event.getIntent());
		}
		log.debug("done");
	}

	/**
	 * Posts the event to the subject; the listeners get it on the main thread.
	 *
	 * @param event the event
	 */
	public void sendEvent(Event event) {
		synchronized (subject) {
			subject.onNext(event);
		}
	}

	/**
	 * Subscribes an event listener to this event publisher.
	 *
	 * @param swyxEventListener the swyx-event listener
	 */
	public void subscribe(EventListener swyxEventListener) {
		log.debug("subscribe()");
		// getFilter() must return the same types here and at unsubscribe, or entries are left
		// behind. Subscribing the same listener twice delivers each event to it twice.
		for (EventType event : swyxEventListener.getFilter().events) {
			subscribers.get(event).add(swyxEventListener);
		}
	}

	/**
	 * Unsubscribes an event listener from this event publisher.
	 *
	 * @param swyxEventListener the swyx event listener
	 */
	public void unsubscribe(EventListener swyxEventListener) {
		log.debug("unsubscribe()");
		for (EventType event : swyxEventListener.getFilter().events) {
			// Removes only one occurrence per type, so a listener subscribed twice stays
			// registered once.
			subscribers.get(event).remove(swyxEventListener);
		}
	}
	
	/**
	 * The Class that receives the events.
	 */
	private class EventSubscriber extends Subscriber<Event> {
		
		@Override
		public void onNext(Event event) {
			log.debug("onNext(): event: " + event);
			// Same delivery as sendEventSync, but always on the main thread.
			for (EventListener eventListener : subscribers.get(event.swyxEvent)) {
				if(event.swyxEvent != null) {
					try {
						eventListener.onEvent(event);
					} catch (RuntimeException e) {
						log.errorWithThrowable("onNext(): listener failed ", e);
					}
				}
			}
			
			if(event.getIntent() != null) {
				broadcastIntent(event.getIntent());
			}
		}
		
		@Override
		public void onCompleted() {
			log.debug("onCompleted()");
		}
		
		@Override
		public void onError(Throwable e) {
			log.debugWithThrowable("onError() " , e);
		}
		
	}
}
