/*
 * Receives queued native messages and has each one dispatch itself onto the callbacks it was built
 * with; completion and stream errors are only logged.
 */
package com.tallerex.mobile2019.data.sip.messages;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.data.sip.NativeCalls;

import rx.Subscriber;

class NativeMessagesSubscriber extends Subscriber<NativeMessage> {
    private static final AppLog LOGGER = AppLog.forClass(NativeMessagesSubscriber.class);
    private final NativeCalls.SipCallbacks sipCallbacks;

    NativeMessagesSubscriber(NativeCalls.SipCallbacks sipCallbacks) {
        this.sipCallbacks = sipCallbacks;
    }


    @Override
    public void onCompleted() {
        LOGGER.debug("completed");
    }

    @Override
    public void onError(Throwable th) {
        LOGGER.errorWithThrowable("subscriber err", th);
    }


    @Override
    public void onNext(NativeMessage nativeMessage) {
        LOGGER.debug("onNext: " + nativeMessage);
        // Catching here keeps one failing callback from reaching onError, which in RxJava would
        // end the subscription and drop every later message.
        try {
            nativeMessage.process(sipCallbacks);
        } catch (Exception e) {
            LOGGER.errorWithThrowable("J2NInterface::Error handling pjSipNativeMessage", e);
        }
    }
}
