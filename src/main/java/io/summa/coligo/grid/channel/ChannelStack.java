package io.summa.coligo.grid.channel;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Channel stack to join all channels as queue, and manage those channels.
 */


public class ChannelStack implements Runnable {

    /**
     * List of channels to start
     */
    private final LinkedList<GridChannel> channels = new LinkedList<>();

    /**
     * Tag for logs
     */
    private final String tag;

    /**
     * Keyed by concrete class, so a stack holds at most one channel per class. LinkedHashMap keeps
     * insertion order.
     */
    private final Map<Class<? extends GridChannel>, GridChannel> channelsMap;


    ChannelStack() {
        tag = getClass().getSimpleName();
        channelsMap = new LinkedHashMap<>();
    }


    synchronized void add(GridChannel channel) {
        // A second channel of the same class is skipped and never chained into the stack.
        if (!channelsMap.containsKey(channel.getClass())) {
            channels.add(channel);
            channelsMap.put(channel.getClass(), channel);
            Log.d(tag, String.format("We are about to channel [ PUT ]: %s , size: %d", channel, channelsMap.size()));

            // Subscribe current channel to the previous channel in stack, so it joins after that one
            int index = channels.indexOf(channel);
            // The first channel has no predecessor; run() joins it directly.
            if (index > 0) {
                // On the predecessor's JOINED, this channel's onJoin() runs join(). On ERROR, its
                // onError() passes the error to its own internal subscribers, so one failure
                // reaches every later channel and the stack listeners.
                channels.get(index - 1).subscribeInternal(channel);
            }

        } else {
            Log.w(tag, "We are about to channel [ SKIP ]: " + channel);
        }
    }

    public GridChannel getChannel(Class<? extends GridChannel> klass) {
        return channelsMap.get(klass);
    }

    public GridChannel getLast() {
        // Throws NoSuchElementException when the stack is empty.
        return channels.getLast();
    }


    /**
     * Runnable method - start the stack.
     */
    @Override
    public void run() {
        // Stack starts from first channel only, next channels will be joined after previous one.
        GridChannel channel = channels.get(0);
        if (channel != null) {
            channel.join();
        }
    }

}
