/*
 * RxJava 1 retryWhen function that delays each resubscription after an error according to a
 * numbered policy. After a fixed number of attempts it gives up by re-emitting the error.
 */
package com.tallerex.mobile2019.core.network;

import com.tallerex.mobile2019.core.exception.UnsupportedRetryPolicyException;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

public class RetryWithDelay implements Func1<rx.Observable<? extends Throwable>, rx.Observable<?>> {

    private final int maxAttempts;
    private final int baseDelay;
    private final int policy;
    /**
     * Never reset, so a single instance reused across several chains counts attempts from all of
     * them together.
     */
    int attempts;

    public RetryWithDelay(int retryPolicy) {
        policy = retryPolicy;
        maxAttempts = 3;
        baseDelay = 3;
        attempts = 0;
    }

    @Override
    public rx.Observable<?> call(rx.Observable<? extends Throwable> observable) {
        return observable.flatMap(new Func1<Throwable, rx.Observable<?>>() {
            @Override
            public rx.Observable<?> call(Throwable throwable) {
                // Pre-increment with maxAttempts 3 allows two delayed retries; the third error
                // passes straight through.
                if (++attempts < maxAttempts) {
                    return rx.Observable.timer(computeDelay(), TimeUnit.SECONDS);
                }
                return rx.Observable.error(throwable);
            }
        });
    }

    int computeDelay() {
        switch (policy) {
            case 1:
                // With baseDelay 3, retry 1 waits 3 s and retry 2 waits 6 s; policy 2 always waits
                // 3 s.
                return attempts * baseDelay; // linear
            case 2:
                return baseDelay; // fixed
            default:
                // Thrown inside the flatMap function, where RxJava turns it into an error on the
                // retry stream.
                throw new UnsupportedRetryPolicyException();
        }
    }

}
