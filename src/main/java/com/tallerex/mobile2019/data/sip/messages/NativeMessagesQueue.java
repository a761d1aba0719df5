package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.sip.NativeCalls;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * Buffers native events and delivers them, one at a time and in order, to a single set of
 * callbacks on the Android main thread.
 */
public class NativeMessagesQueue {
    private static final AppLog LOGGER = AppLog.forClass(NativeMessagesQueue.class);
    private final PublishSubject<NativeMessage> messagesQueue;
    private Subscription messagesSubscription;

    public NativeMessagesQueue() {
        this.messagesQueue = PublishSubject.create();
        this.messagesSubscription = null;
    }

    private void unsubscribeInternal() {
        LOGGER.debug("unsubscribeInternal");
        // The null check lets stop be called repeatedly, or before any start.
        if (this.messagesSubscription != null) {
            this.messagesSubscription.unsubscribe();
            this.messagesSubscription = null;
        }
    }

    public void addMessage(NativeMessage message) {
        LOGGER.debug("addMessage: " + message);
        // A PublishSubject keeps no history, so messages added while no subscription is active are
        // dropped.
        this.messagesQueue.onNext(message);
        LOGGER.debug("addMessage END");
    }

    public synchronized void startProcessingMessages(final NativeCalls.SipCallbacks sipCallbacks) {
        // Drop the old subscription first so each message reaches only one set of callbacks.
        unsubscribeInternal();
        // onBackpressureBuffer absorbs bursts from the native side that observeOn could otherwise
        // reject; callbacks always run on the main thread. The subject is subscribed on the calling
        // thread, so a message added right after this call is not dropped.
        this.messagesSubscription =
                this.messagesQueue.asObservable()
                        .onBackpressureBuffer()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NativeMessagesSubscriber(sipCallbacks));
    }

    public synchronized void stopProcessingMessages() {
        unsubscribeInternal();
    }
}
