/*
 * Joins the alerter channel on the socket from socketProvider with version-only join params,
 * reports the join result to internal observers, and sends pushes whose replies go to a
 * PushCallback. Pushes run as tasks on executor and fail through the callback when no channel
 * exists or it cannot push, so join must have created channel first. When an error with code 11802
 * reaches onError, the channel sends phx_leave through its own push path and only logs the
 * outcome.
 */
package io.summa.coligo.grid.channel.impl;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.base.EmptyJoinParams;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.GridChannel;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.mapper.EmptyJoinParamsMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;

import java.io.IOException;

/**
 * Grid channel implementation for the AlerterChannel
 * that extends {@link GridChannel}.
 */

public class AlerterChannel extends GridChannel {

    /**
     * Topic name handed to socket.chan by join through getName.
     */
    static final String CHANNEL_NAME = "Summa.Switch.Api.Alerter";

    /**
     * Sends phx_leave with a null payload through push, which skips payload logging when the
     * payload is null; the outcome is only logged and no observer is told.
     */
    private void leave() {
        push("phx_leave", null, new PushCallback() {
            @Override
            public void onError(GridError gridError) {
                Log.e(tag, "leave alerter onError: " + gridError.getErrorMessage());

            }

            @Override
            public void onSuccess() {
                Log.d(tag, "onSuccess: leave alerter");
            }
        });
    }

    @Override
    public void join() {
        // A missing socket is reported as a CHANNEL_ERROR with code 10800 and join stops, leaving
        // channel as it was.
        Socket socket = socketProvider.obtain();
        if (socket == null) {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            Log.e(tag, "Socket is null.");
            return;
        }
        EmptyJoinParams params = new EmptyJoinParams(getChannelApiVersion());
        // channel is assigned before the join is sent, so push, which reads the same field, works
        // against this channel object from here on.
        channel = socket.chan(getName(), EmptyJoinParamsMapper.MAP.toJson(params));
        try {
            channel.join()
                    .receive("ok", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            Log.d(tag, "onMessage() called with: envelope = [" + envelope.toString() + "]");
                            // Unlike the error branch, observers receive the raw reply envelope
                            // along with JOINED.
                            notifyInternalObservers(ChannelEvent.JOINED, envelope);
                        }
                    })
                    .receive("error", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            Log.d(tag, "onMessage: join error " + envelope.toString());
                            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.transform(envelope));
                        }
                    });
        } catch (IOException | IllegalStateException e) {
            // Failing to send the join, by IOException or IllegalStateException, becomes a
            // CHANNEL_ERROR with the I/O code 10801, distinct from the 10800 used when the socket
            // is missing.
            Log.e(tag, "register: join io exception", e);
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    @Override
    public void onError(GridError gridError) {
        // The base handling runs first for every error; only then is the code compared.
        super.onError(gridError);
        // leave the channel on error code 11802
        if (gridError.getErrorCode().equals("11802")) {
            leave();
        }
    }

    @Override
    public void push(final String event, final JsonNode payload,
                     final PushCallback callback)
            throws IllegalStateException, IllegalArgumentException {
        Log.v(tag, "We are about to channel [ PUSH ]: " + this);
        // All checks and the push run inside a task on executor, so failures are reported through
        // callback rather than thrown, and push may return before any reply arrives.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (channel == null) {
                    Log.w(tag, "channel = [ null ]");
                    callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR,
                            getErrorCode()));
                    return;
                }
                // A channel that exists but reports it cannot push fails with the same code 10800
                // as a missing one.
                if (!channel.canPush()) {
                    Log.e(tag, "push() canPush = [" + channel.canPush() + "]");
                    callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR,
                            getErrorCode()));
                    return;
                }
                Log.d(tag, "push() called with: command = [" + event + "], node = [" + payload
                        + "], callback = [" + callback
                        + "]");
                try {
                    if (payload != null) {
                        Log.d(tag, "push() called with: = [" + payload.toString() + "]");
                    }
                    channel.push(event, payload)
                            .receive("ok", new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.d(tag,
                                            "push() onOK onMessage() called with: envelope = [" + envelope
                                                    + "]");
                                    callback.onSuccess();
                                }
                            })
                            .receive("error", new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.e(tag,
                                            "push() onError onMessage() called with: envelope = [" + envelope
                                                    + "]");
                                    // Server error replies are turned into a GridError by
                                    // ErrorBuilder.transform before reaching the callback.
                                    callback.onError(
                                            ErrorBuilder.transform(envelope));
                                }
                            });
                } catch (IOException e) {
                    Log.e(tag, "push() called with: call ioException", e);
                    // Only IOException is caught here; the send failure is reported with code
                    // 10801.
                    callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
                }
            }
        });
    }

    @Override
    public String getChannelApiVersion() {
        // Sent as the version in the join params built by join.
        return "1.0";
    }

    @Override
    protected String getErrorCode() {
        return "10800";
    }

    @Override
    protected String getIoErrorCode() {
        return "10801";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
