package com.tallerex.mobile2019.sip.usecase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tallerex.mobile2019.logging.AppLog;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.CompositeException;
import rx.exceptions.OnErrorFailedException;
import rx.observers.SafeSubscriber;
import rx.subscriptions.Subscriptions;

/**
 * Abstract class for UseCases. Basically it is a wrapper for the Observable. It handles
 * the scheduler and Subscription.
 * <p/>
 *
 */
public abstract class BaseUseCase {
    private static final AppLog LOG = AppLog.forClass(BaseUseCase.class);

    /**
     * Holds null, so passing it to executeWithParams hands null to buildObservableWithParams.
     */
    public static final HashMap<String, Object> emptyParams = null;
    private final UseCaseSchedulers schedulers;
    /**
     * Must be set before execute(). While it is null, ErrorTolerantSubscriber drops every event.
     */
    private Subscriber subscriber;
    /**
     * Starts as an empty subscription, so unsubscribe() is valid before the first execute().
     */
    private Subscription subscription = Subscriptions.empty();

    protected BaseUseCase(final UseCaseSchedulers schedulers) {
        this.schedulers = schedulers;
    }

    /**
     * The previous run is cancelled first, so only the latest execution delivers results.
     */
    public final void execute() {
        unsubscribe();
        subscription = buildObservable()
                .subscribeOn(schedulers.getSubscribeScheduler())
                .observeOn(schedulers.getObserveScheduler())
                .subscribe(new ErrorTolerantSubscriber(subscriber));
    }

    /**
     * Subclasses that rely on execute() must override this. A null return fails as soon as
     * subscribeOn is chained on it.
     */
    protected Observable buildObservable() {
        return null;
    }

    @Deprecated
    protected Observable buildObservableWithParams(HashMap<String, Object> params) {
        return null;
    }

    @Deprecated
    public void executeWithParams(Subscriber subscriber, Map<String, Object> params) {
        unsubscribe();
        // params must be a HashMap or null, or the cast fails. The subscriber is attached
        // directly, without ErrorTolerantSubscriber.
        subscription = buildObservableWithParams((HashMap<String, Object>) params)
                .subscribeOn(schedulers.getSubscribeScheduler())
                .observeOn(schedulers.getObserveScheduler())
                .subscribe(subscriber);
    }

    /**
     * Sets the subscriber responsible for consuming emitted items from this Observable. When call to
     * {@link BaseUseCase#execute()} is triggered, the {@link Observable} will be subscribed to it, and
     * then those result items are handled by the subscriber set in this method.
     * <p/>
     *
     * @param subscriber  responsible for consuming the items emitted by the {@link Observable}.
     */
    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * Unsubscribes from the {@link Observable} and thus gracefully frees up resources.
     */
    public void unsubscribe() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Forwards events only while a subscriber is set; an exception thrown by the subscriber's onError() is logged
     * and its underlying runtime exception rethrown.
     */
    private static final class ErrorTolerantSubscriber extends SafeSubscriber {
        ErrorTolerantSubscriber(Subscriber<? super Object> subscriber) {
            super(subscriber);
        }

        @Override
        public void onCompleted() {
            // With no subscriber set, the event is dropped rather than forwarded.
            if (this.getActual() != null) {
                super.onCompleted();
            }
        }

        @Override
        public void onError(Throwable e) {
            try {
                if (this.getActual() != null) {
                    super.onError(e);
                }
            } catch (OnErrorFailedException errorCallbackError) {
                LOG.debugWithThrowable("Exception thrown while executing onError() -> %s", errorCallbackError);
                // SafeSubscriber wraps a throwing onError in OnErrorFailedException. Its cause is
                // a CompositeException of the original error followed by the callback's own
                // exception. Any other cause is only logged.
                final Throwable cause = errorCallbackError.getCause();
                if (cause instanceof CompositeException) {
                    final List<Throwable> exceptions = ((CompositeException) cause).getExceptions();
                    if (exceptions != null) {
                        // With two entries, index 1 is the exception the callback threw, and that
                        // one is rethrown. The cast requires a RuntimeException.
                        if (exceptions.size() >= 2) {
                            RuntimeException realError = (RuntimeException) exceptions.get(1);
                            throw realError;
                        } else if (!exceptions.isEmpty()) {
                            RuntimeException realError = (RuntimeException) exceptions.get(0);
                            throw realError;
                        }
                    }
                }
            }
        }

        @Override
        public void onNext(Object o) {
            if (this.getActual() != null) {
                super.onNext(o);
            }
        }
    }
}
