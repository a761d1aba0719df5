/*
 * Meetings conference channel: join opens the channel on the shared socket with the inherited join
 * payload and reports the result to internal observers. Unlike the other channels, a successful
 * join passes the reply envelope along with the JOINED event, so observers can read data from the
 * join response.
 */
package io.summa.coligo.grid.channel.impl;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.GridAuthChannel;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;

import java.io.IOException;

public class MeetingsChannel extends GridAuthChannel {

    public static final String CHANNEL_NAME = "Summa.Meeting.Api.Conference";

    @Override
    public void join() {
        Log.v(tag, "We are about to channel [ JOIN ]: " + getName());
        // With no socket the join stops before any channel is created, and an ERROR event with the
        // generic code is sent.
        Socket socket = socketProvider.obtain();
        if (socket == null) {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            Log.e(tag, "Socket is null.");
            return;
        }
        // getJoinPayload comes from the parent class; this channel builds no join params of its
        // own.
        channel = socket.chan(getName(), getJoinPayload());
        try {
            channel.join()
                    .receive("ok", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            Log.d(tag, "join() ReachChannel onMessage() called with: envelope = [" + envelope.toString() + "]");
                            notifyInternalObservers(ChannelEvent.JOINED, envelope);
                        }
                    })
                    .receive("error", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            // Server-side join failures are converted from the reply envelope,
                            // keeping the server's error details.
                            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.transform(envelope));
                        }
                    });
        } catch (IOException | IllegalStateException e) {
            // Local exceptions during the join become an ERROR event with the IO error code
            // instead of reaching the caller.
            Log.e(tag, "join exception: ", e);
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    @Override
    public void push(String event, JsonNode payload, PushCallback callback)
            throws IllegalStateException, IllegalArgumentException {

    }


    @Override
    public String getChannelApiVersion() {
        return "1.2";
    }

    @Override
    protected String getErrorCode() {
        return "12200";
    }

    @Override
    protected String getIoErrorCode() {
        return "12201";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
