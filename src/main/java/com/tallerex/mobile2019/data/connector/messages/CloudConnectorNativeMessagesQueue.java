/*
 * Turns callback calls into message objects and replays them to a handler on a background thread.
 * Each callback method wraps its arguments in a message and pushes it into a PublishSubject.
 * startProcessingMessages subscribes a CloudConnectorNativeMessagesSubscriber, which calls the
 * matching method on the given handler, so the handler sees messages one at a time in arrival
 * order. Messages pushed while no subscription is active are not kept.
 */
package com.tallerex.mobile2019.data.connector.messages;

import com.tallerex.mobile2019.data.connector.CloudConnectorCallbacks;
import com.tallerex.mobile2019.data.connector.CloudConnectorImpl;

import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class CloudConnectorNativeMessagesQueue
    implements CloudConnectorCallbacks
{
    private Subscription messagesSubscription = null;
    private final PublishSubject<CloudConnectorNativeMessage> messagesQueue = PublishSubject.create();
    private final Scheduler messageQueueScheduler = Schedulers.from(Executors.newFixedThreadPool(1));
    /**
     * A single-thread pool, so handler callbacks never run concurrently and stay in order.
     */
    private final Scheduler messageCallbackScheduler = Schedulers.from(Executors.newFixedThreadPool(1));

    private void unsubscribeInternal() {
        if (messagesSubscription != null) {
            messagesSubscription.unsubscribe();
            messagesSubscription = null;
        }
    }

    /**
     * synchronized keeps onNext calls into the subject serialized, as the Rx contract requires
     * when several threads report at once.
     */
    @Override
    public synchronized void onPortsChanged(
        boolean ready,
        int sipPort,
        String message
    ) {
        this.messagesQueue.onNext(
            new CloudConnectorNativeMessagePortsChanged(ready, sipPort, message)
        );
    }

    @Override
    public synchronized void onSipCertificateErrorCallback() {
        this.messagesQueue.onNext(
            new CloudConnectorNativeMessageSipCertificateError()
        );
    }

    @Override
    public synchronized void onTLSStatusChanged(boolean connected) {
        this.messagesQueue.onNext(
            new CloudConnectorNativeMessageTlsStatusChanged(connected)
        );
    }

    public synchronized void startProcessingMessages(CloudConnectorImpl.CloudConnectorNativeMessageHandler callbacksHandler) {
        // Drops any earlier subscription, so only one handler receives messages at a time.
        unsubscribeInternal();

        messagesSubscription = this.messagesQueue
            .asObservable()
            .onBackpressureBuffer()
            .subscribeOn(messageQueueScheduler)
            .observeOn(this.messageCallbackScheduler)
            .subscribe(
                new CloudConnectorNativeMessagesSubscriber(callbacksHandler)
            );
    }

    public synchronized void stopProcessingMessages() {
        unsubscribeInternal();
    }
}
