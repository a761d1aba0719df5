/*
 * Base for a Phoenix channel wrapper that joins a named topic over a socket from SocketProvider
 * and reports the outcome to internal subscribers. join() creates the channel with a payload that
 * carries the API version. An ok reply registers the stored message callbacks and calls onJoin on
 * each internal subscriber, while an error reply or a failure calls onError. Because a GridChannel
 * is itself a ChannelListener whose onJoin joins and whose onError forwards the error, subscribing
 * one channel to another makes it join after that one and pass errors down the chain. Subclasses
 * supply the name, API version, error codes and push.
 */
package io.summa.coligo.grid.channel;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.BaseManager;
import io.summa.coligo.grid.SocketProvider;
import io.summa.coligo.grid.base.EmptyJoinParams;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.mapper.EmptyJoinParamsMapper;
import io.summa.coligo.grid.phoenix.Channel;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GridChannel extends BaseManager<ChannelListener, ChannelEvent> implements ChannelSubscription, ChannelListener {

    /**
     * Maps event names to callbacks and is filled before join. Entries are attached to the Phoenix
     * channel only when a join succeeds, so a callback added later takes effect on the next
     * successful join.
     */
    private final Map<String, IMessageCallback> callbacks;
    protected String tag;
    protected SocketProvider socketProvider;
    /**
     * Replaced on every join() call that obtains a socket, so it refers to the latest Phoenix
     * channel created.
     */
    protected Channel channel;
    private HashMap<Class, GridChannelDependencyProvider> dependencyProviders;
    protected ExecutorService executor;

    protected GridChannel() {
        super();
        // Each instance owns its own single-thread executor, exposed to subclasses through the
        // protected field.
        executor = Executors.newSingleThreadExecutor();
        callbacks = new HashMap<>();
        tag = getClass().getSimpleName();
        dependencyProviders = new HashMap<>();
    }

    private void setUpListeners() {
        for (Map.Entry<String, IMessageCallback> entry : callbacks.entrySet()) {
            Log.d(tag, "Listener, register: " + entry.getKey());
            channel.on(entry.getKey(), entry.getValue());
        }
    }

    void addCallback(String event, IMessageCallback callback) {
        callbacks.put(event, callback);
    }

    /**
     * Make current channel an observer of the target, so current channel joins after the target has joined.
     *
     * @param channel - target channel
     */
    public void dependOn(GridChannel channel) {
        channel.subscribeInternal(this);
    }

    /**
     * Asks the provider on each call rather than caching the result; returns null when no provider
     * was registered for that class.
     */
    protected Object getDependency(Class dependencyClass) {
        GridChannelDependencyProvider provider = dependencyProviders.get(dependencyClass);
        if (provider != null) {
            return provider.getDependency();
        }

        return null;
    }

    public abstract String getChannelApiVersion();

    /**
     * join payload
     */
    protected JsonNode getJoinPayload() {
        // The default payload holds only the API version; a subclass that needs more join data
        // overrides this method.
        EmptyJoinParams params = new EmptyJoinParams(getChannelApiVersion());
        return EmptyJoinParamsMapper.MAP.toJson(params);
    }

    /**
     * Only the JOINED and ERROR codes produce a callback. Other codes, such as subclass events
     * numbered from 2, pass silently unless a subclass overrides this method.
     */
    protected void handleEvent(ChannelEvent event, ChannelListener listener, Object[] payload) {
        if (event.getEvent() == ChannelEvent.JOINED.getEvent()) {
            if (payload != null && payload.length > 0) {
                listener.onJoin((Envelope) payload[0]);
            } else {
                // The ok handler in join() notifies JOINED with no payload, so a successful join
                // reaches listeners as an empty Envelope.
                listener.onJoin(new Envelope());
            }
        } else if (event.getEvent() == ChannelEvent.ERROR.getEvent()) {
            if (payload != null && payload.length > 0) {
                listener.onError((GridError) payload[0]);
            } else {
                // Fallback for when ERROR arrives without a GridError payload.
                GridError error = ErrorBuilder.transform(ErrorType.CHANNEL_ERROR, "Error with channel: " + this.channel);
                listener.onError(error);
            }
        }
    }


    /**
     * Channel join
     */
    public void join() {
        Log.v(tag, "We are about to channel [ JOIN ]: " + getName());
        // A missing provider or a null socket reports ERROR with getErrorCode() instead of
        // attempting to join.
        if (socketProvider != null && socketProvider.obtain() != null) {
            channel = socketProvider.obtain().chan(getName(), getJoinPayload());
            try {
                channel.join()
                        .receive("ok", new IMessageCallback() {
                            @Override
                            public void onMessage(final Envelope envelope) {
                                Log.d(tag, "join() onMessage() called with: envelope = [" + envelope.toString() + "]");
                                // Registers the stored callbacks and then triggers onJoin on each
                                // internal subscriber; dependent channels begin their own join
                                // from here.
                                notifyInternalObservers(ChannelEvent.JOINED);
                            }
                        }).receive("error", new IMessageCallback() {
                    @Override
                    public void onMessage(final Envelope envelope) {
                        // The server's error reply is converted into a GridError and handed to
                        // subscribers as it is.
                        notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.transform(envelope));
                    }
                });
            } catch (IOException | IllegalStateException e) {
                Log.e(tag, "join: ", e);
                // Exceptions raised while starting the join are reported with getIoErrorCode(),
                // which keeps them apart from the missing-socket code.
                notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
            }

        } else {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
        }
    }

    @Override
    public void onJoin(Envelope envelope) {
        Log.d(tag, "onJoin() called");
        // Runs when the channel this one subscribes to has joined; this is how a chain joins one
        // step at a time.
        join();
    }

    @Override
    public void onError(GridError error) {
        Log.d(tag, "onError() called with: error = [" + error + "]");
        // Passing the error on means a failure early in a chain reaches the stack listeners on the
        // last channel. With A, B, C, an error on B calls C.onError, which notifies C's listeners.
        notifyInternalObservers(ChannelEvent.ERROR, error);
    }

    protected abstract String getErrorCode();

    protected abstract String getIoErrorCode();

    public abstract String getName();

    public void registerDependencyProvider(Class dependencyClass, GridChannelDependencyProvider dependencyProvider) {
        dependencyProviders.put(dependencyClass, dependencyProvider);
    }

    void setSocketProvider(SocketProvider socketProvider) {
        this.socketProvider = socketProvider;
    }


    /**
     * Push event to Grid server
     *
     * @param event    - event to be pushed
     * @param payload  - payload to be delivered
     * @param callback - a callback which should be called after push has finished
     */
    public abstract void push(String event, JsonNode payload, PushCallback callback) throws IllegalStateException, IllegalArgumentException;


    @Override
    protected final void notifyInternalObservers(ChannelEvent event, Object... payload) {
        // Callbacks are attached before subscribers hear JOINED, so messages arriving right after
        // onJoin already reach the registered callbacks.
        if (event.getEvent() == ChannelEvent.JOINED.getEvent()) {
            setUpListeners();
        }

        for (ChannelListener listener : mSubscriberInternalList) {
            handleEvent(event, listener, payload);
        }
    }

    /**
     * Same dispatch as above, but to the other subscriber list and without attaching callbacks on
     * JOINED.
     */
    @Override
    protected final void notifyObservers(ChannelEvent event, Object... payload) {
        for (ChannelListener listener : mSubscriberList) {
            handleEvent(event, listener, payload);
        }
    }

}
