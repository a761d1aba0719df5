/*
 * Mapping channel that joins through the inherited GridChannel logic but accepts only a leave as a
 * pushed event. When an error with code 11802 reaches onError, the channel sends phx_leave to the
 * server itself, and the outcome is only logged. Any other pushed event is rejected with
 * IllegalStateException before the channel is touched.
 */
package io.summa.coligo.grid.channel.impl;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.GridChannel;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;

import java.io.IOException;
import java.util.Objects;

public class MappingChannel extends GridChannel {

    public static final String CHANNEL_NAME = "Summa.Switch.Api.Mapping";

    /**
     * Sends phx_leave with no payload; the result is only logged, so nothing outside learns
     * whether the leave succeeded.
     */
    private void leave() {
        push("phx_leave", null, new PushCallback() {
            @Override
            public void onError(GridError error) {
                Log.e(tag, "leave mapping onError: " + error.getErrorMessage());
            }

            @Override
            public void onSuccess() {
                Log.d(tag, "onSuccess: leave Mapping");
            }
        });
    }

    @Override
    public void onError(GridError error) {
        // The superclass handling runs first for every error, and the leave is an extra step only
        // for the one matching code.
        super.onError(error);
        if (error.getErrorCode().equals("11802")) {
            leave();
        }
    }

    @Override
    public void push(String event, JsonNode payload, final PushCallback callback)
            throws IllegalStateException, IllegalArgumentException {
        // Objects.equals tolerates a null event, which falls to the else branch and throws like
        // any other unsupported event.
        if (Objects.equals(event, "phx_leave")) {
            Log.v(tag, "We are about to channel [ PUSH ]: " + this);
            if (channel == null) {
                Log.w(tag, "channel = [ null ]");
                callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            } else if (!channel.canPush()) {
                Log.e(tag, "push() canPush = [" + channel.canPush() + "]");
                callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            } else {
                Log.d(tag, "push() called with: command = [" + event + "], node = [" + payload + "], callback = [" + callback + "]");
                try {
                    // The payload is null when leave() calls this, so it is checked before
                    // toString to keep the logging from failing.
                    if (payload != null) {
                        Log.d(tag, "push() called with: = [" + payload.toString() + "]");
                    }
                    channel.push(event, payload)
                            .receive("ok", new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.d(tag, "push() onOK onMessage() called with: envelope = [" + envelope + "]");
                                    // Success never passes the envelope on, whatever the callback
                                    // type.
                                    callback.onSuccess();
                                }
                            })
                            .receive("error", new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.e(tag, "push() onError onMessage() called with: envelope = [" + envelope + "]");
                                    callback.onError(ErrorBuilder.transform(envelope));
                                }
                            });
                } catch (IOException e) {
                    Log.e(tag, "push() called with: call ioException", e);
                    callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
                }
            }
        } else {
            // Unsupported events are thrown to the caller rather than reported through the
            // callback.
            throw new IllegalStateException("Push not supported, except for leave.");
        }
    }

    @Override
    public String getChannelApiVersion() {
        return "1.0";
    }

    @Override
    protected String getErrorCode() {
        return "10100";
    }

    @Override
    protected String getIoErrorCode() {
        return "10101";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
