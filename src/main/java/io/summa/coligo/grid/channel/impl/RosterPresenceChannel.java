/*
 * Authenticated Phoenix channel for roster presence that sends events and reports each reply
 * through a PushCallback. push fails at once with a channel error when there is no channel or it
 * cannot push. Otherwise an ok reply calls onSuccess, handing over the envelope only when the
 * callback is an EnvelopeCallback, and an error reply is turned into a GridError. Both error codes
 * are the uncovered-error code.
 */
package io.summa.coligo.grid.channel.impl;

import com.fasterxml.jackson.databind.JsonNode;
import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.GridAuthChannel;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import java.io.IOException;

/**
 * Authenticated channel on topic "Summa.Contact.Api.Roster.Presence" (API version "2.0"), joined on every connect.
 */
public class RosterPresenceChannel extends GridAuthChannel {

    public static final String CHANNEL_NAME = "Summa.Contact.Api.Roster.Presence";

    @Override
    public void push(final String event, final JsonNode payload, final PushCallback callback)
            throws IllegalStateException, IllegalArgumentException {
        // Checked before sending, so the callback gets an error instead of the push being
        // attempted.
        if (channel == null || !channel.canPush()) {
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            return;
        }
        try {
            // Both reply handlers are registered on the returned push. An IOException while
            // sending ends in a channel error with the IO error code.
            channel.push(event, payload)
                    .receive("ok", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            // EnvelopeCallback callers get the whole reply envelope; a plain
                            // PushCallback only learns that the push succeeded.
                            if (callback instanceof EnvelopeCallback) {
                                ((EnvelopeCallback) callback).onSuccess(envelope);
                            } else {
                                callback.onSuccess();
                            }
                        }
                    })
                    .receive("error", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            // The error reply envelope is converted into a GridError by
                            // ErrorBuilder.transform.
                            callback.onError(ErrorBuilder.transform(envelope));
                        }
                    });
        } catch (IOException e) {
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    @Override
    public String getChannelApiVersion() {
        return "2.0";
    }

    /**
     * Both error-code hooks return the same uncovered code, so the code alone does not show
     * whether the precondition failed or an IOException occurred.
     */
    @Override
    protected String getErrorCode() {
        return ErrorBuilder.UNCOVERED_ERROR;
    }

    @Override
    protected String getIoErrorCode() {
        return ErrorBuilder.UNCOVERED_ERROR;
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
