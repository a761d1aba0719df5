/*
 * Supplies GridAuthChannel with this channel's topic name, returned by getName, and its API
 * version 1.0.
 */
package io.summa.coligo.grid.channel.impl;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.GridAuthChannel;

public class CallHistoryChannel extends GridAuthChannel {

    /**
     * Topic name returned by getName.
     */
    private static final String CHANNEL_NAME = "Summa.Pbx.Api.CallHistory";


    @Override
    public void push(String event, JsonNode jsonNode, PushCallback pushCallback) throws IllegalStateException, IllegalArgumentException {

    }

    @Override
    public String getChannelApiVersion() {
        // Same API version as the alerter and avatar channels; the authentication channel uses
        // 2.0.
        return "1.0";
    }

    @Override
    protected String getErrorCode() {
        return null;
    }

    @Override
    protected String getIoErrorCode() {
        return null;
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
