/*
 * Collects channel classes in call order, along with a socket provider, dependency providers,
 * per-class message callbacks and per-class listeners, and then build() turns them into a
 * ChannelStack. For each class, build() creates an instance by reflection, wires in every
 * collected piece and adds it to the stack. The stack subscribes each new channel to the one
 * before it, so joins run in sequence. Stack listeners are attached to the final channel only, so
 * they hear the outcome of the whole chain. The socket provider is copied into each instance when
 * it is created; if none was set, each channel gets null and its join reports an error.
 */
package io.summa.coligo.grid.channel;

import android.util.Log;
import android.util.Pair;

import io.summa.coligo.grid.SocketProvider;
import io.summa.coligo.grid.phoenix.IMessageCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelStackBuilder {

    private final String tag;

    /**
     * Order matters here: it fixes both construction order and join order. Duplicates are rejected
     * in channel().
     */
    private final List<Class<? extends GridChannel>> channels;
    private SocketProvider socketProvider;
    private Set<ChannelStackListener> stackListeners;
    /**
     * Keyed first by channel class, then by event name; a repeated name for the same class
     * replaces the earlier callback.
     */
    private final Map<Class<? extends GridChannel>, Map<String, IMessageCallback>> callbacks;
    private final Map<Class<? extends GridChannel>, Set<ChannelListener>> channelListeners;
    /**
     * Shared by every channel built: each instance receives all entries, keyed by dependency
     * class.
     */
    private HashMap<Class, GridChannelDependencyProvider> dependencyProviders;

    public ChannelStackBuilder() {
        tag = "ChannelStackBuilder";

        channels = new LinkedList<>();
        stackListeners = new HashSet<>();
        callbacks = new LinkedHashMap<>();
        channelListeners = new HashMap<>();
        dependencyProviders = new HashMap<>();
    }

    /**
     * Uses the first entry of getConstructors(), called either with no argument or with the single
     * invoker. A class without a public constructor fails with ArrayIndexOutOfBoundsException, and
     * an argument count that does not match the constructor surfaces as IllegalArgumentException
     * from newInstance.
     */
    private GridChannel instantiate(Class<? extends GridChannel> channelClass, Object... invoker) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if (invoker != null && invoker.length > 1) {
            throw new IllegalArgumentException("Only 1 invoker parameter acceptable.");
        }

        GridChannel channel;

        if (invoker == null || invoker.length == 0) {
            channel = (GridChannel) channelClass.getConstructors()[0].newInstance();
        } else {
            channel = (GridChannel) channelClass.getConstructors()[0].newInstance(invoker[0]);
        }
        channel.setSocketProvider(socketProvider);

        // Every registered provider goes to every channel, whatever its class.
        for (Class key : dependencyProviders.keySet()) {
            channel.registerDependencyProvider(key, dependencyProviders.get(key));
        }

        Map<String, IMessageCallback> mapCallbacks = callbacks.get(channelClass);
        if (mapCallbacks != null) {
            for (Map.Entry<String, IMessageCallback> messageCallbackEntry : mapCallbacks.entrySet()) {
                channel.addCallback(messageCallbackEntry.getKey(), messageCallbackEntry.getValue());
            }
        }

        Set<ChannelListener> channelListenerSet = channelListeners.get(channelClass);
        if (channelListenerSet != null) {
            for (ChannelListener listener : channelListenerSet) {
                // These are registered as internal subscribers, so they receive the JOINED and
                // ERROR notifications that GridChannel.join() raises.
                channel.subscribeInternal(listener);
            }
        }

        return channel;
    }

    public ChannelStackBuilder addChannelListener(Class<? extends GridChannel> channelClass, ChannelListener channelListener) {
        Set<ChannelListener> set = channelListeners.get(channelClass);
        if (set == null) {
            set = new HashSet<>();
            channelListeners.put(channelClass, set);
        }
        set.add(channelListener);
        return this;
    }

    public ChannelStackBuilder addMessageCallback(Class<? extends GridChannel> clazz, Pair<String, IMessageCallback> pair) {
        Map<String, IMessageCallback> callbackMap = callbacks.get(clazz);
        if (callbackMap == null) {
            callbackMap = new LinkedHashMap<>();
            callbacks.put(clazz, callbackMap);
        }

        callbackMap.put(pair.first, pair.second);

        return this;
    }

    public ChannelStackBuilder addStackListener(ChannelStackListener stackListener) {
        stackListeners.add(stackListener);
        return this;
    }

    /**
     * Instances are created fresh on each call, so building twice yields two independent stacks
     * with separate channel objects.
     */
    public ChannelStack build(Object... invoker) throws InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException {

        if (invoker != null && invoker.length > 1) {
            throw new IllegalArgumentException("Only 1 invoker parameter acceptable.");
        }
        Log.v(tag, "We are about to channel [ BUILD STACK ]: " + this);
        ChannelStack stack = new ChannelStack();
        for (Class<? extends GridChannel> channelClass : channels) {
            GridChannel channel = instantiate(channelClass, invoker);
            // Because channel() rejects duplicates, indexOf finds a single position. With classes
            // A, B, C, only C gets the stack listeners, and A's join success chains to B and then
            // to C before those listeners fire.
            if (channels.indexOf(channelClass) == channels.size() - 1) {
                for (ChannelStackListener listener : stackListeners) {
                    channel.subscribeInternal(listener);
                }
            }
            // add() also subscribes this channel to the previous one, after the listeners above
            // are already attached.
            stack.add(channel);
        }

        Log.v(tag, "We are about to channel [ STACK ]: " + stack);
        return stack;
    }

    public ChannelStackBuilder channel(Class<? extends GridChannel> channel) throws IllegalStateException, IllegalArgumentException {

        // The duplicate check runs before the null check; null is never in the list, so a null
        // argument still reaches the IllegalArgumentException below.
        if (this.channels.contains(channel)) {
            throw new IllegalStateException("Channel already appended: " + channel);
        }

        if (channel == null) {
            throw new IllegalArgumentException("Channel cannot be null.");
        }

        this.channels.add(channel);
        return this;
    }

    /**
     * Registering the same dependency class again replaces the earlier provider.
     */
    public ChannelStackBuilder registerDependencyProvider(Class dependencyClass, GridChannelDependencyProvider dependencyProvider) {
        dependencyProviders.put(dependencyClass, dependencyProvider);
        return this;
    }

    /**
     * Can be assigned only once per builder; a second call throws even if it passes the same
     * provider.
     */
    public ChannelStackBuilder socketProvider(SocketProvider socketProvider) throws IllegalStateException, IllegalArgumentException {
        if (this.socketProvider != null) {
            throw new IllegalStateException("Socket provider is already assigned to builder");
        }

        if (socketProvider == null) {
            throw new IllegalArgumentException("Socket provider cannot be null.");
        }

        this.socketProvider = socketProvider;
        return this;
    }
}
