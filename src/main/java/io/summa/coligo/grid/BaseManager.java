package io.summa.coligo.grid;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Publisher base of the SDK's managers and channels: two subscriber sets, one for public
 * listeners and one for the SDK's own (internal) listeners, each notified by the subclass.
 */
public abstract class BaseManager<L, E> {

    protected final Set<L> mSubscriberList = new CopyOnWriteArraySet<>();

    protected final Set<L> mSubscriberInternalList = new CopyOnWriteArraySet<>();

    public void subscribe(L subscriber) {
        if (subscriber != null) {
            mSubscriberList.add(subscriber);
        }
    }

    public void unsubscribe(L subscriber) {
        mSubscriberList.remove(subscriber);
    }

    public void subscribeInternal(L subscriber) {
        if (subscriber != null) {
            mSubscriberInternalList.add(subscriber);
        }
    }

    public void unsubscribeInternal(L subscriber) {
        mSubscriberInternalList.remove(subscriber);
    }

    protected abstract void notifyObservers(E event, Object... args);

    protected void notifyInternalObservers(E event, Object... args) {
    }
}
