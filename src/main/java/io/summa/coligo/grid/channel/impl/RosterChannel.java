/*
 * Joins the roster channel on a background executor and sends the locally stored diff versions in
 * the join payload. push() runs on the same executor. The join task reads the group, member and
 * user diff versions kept for RosterManager and packs them with API version "2.0" into
 * RosterJoinParams. It sets the refresh flag when the stored roster has no groups, then opens the
 * channel, stores it in the inherited channel field, and reports JOINED or ERROR to internal
 * observers. Both join() and push() return before their work runs, so every result arrives later,
 * through observers or through the PushCallback.
 */
package io.summa.coligo.grid.channel.impl;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.RosterManager;
import io.summa.coligo.grid.base.CommonJoinParams;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.GridAuthChannel;
import io.summa.coligo.grid.diff.DiffVersion;
import io.summa.coligo.grid.diff.DiffVersionProvider;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.mapper.RosterJoinParamsMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;
import io.summa.coligo.grid.roster.RosterJoinParams;
import io.summa.coligo.grid.roster.RosterProvider;
import io.summa.coligo.grid.roster.clients.Roster;

import java.io.IOException;

public class RosterChannel extends GridAuthChannel {

    /**
     * Returned by getName(), so this is the topic passed to socket.chan().
     */
    private static final String CHANNEL_NAME = "Summa.Contact.Api.Roster.Coligo";


    @Override
    public void join() {
        // join() only queues this task and returns. The socket lookup, the provider reads and the
        // channel creation all happen on the executor.
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.v(tag, "We are about to channel [ JOIN ]: " + getName());
                        final Socket socket = socketProvider.obtain();
                        // Without a socket the task stops after an ERROR with getErrorCode(), and
                        // channel keeps its previous value.
                        if (socket == null) {
                            notifyInternalObservers(
                                    ChannelEvent.ERROR,
                                    ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode())
                            );

                            Log.e(tag, "Socket is null.");
                            return;
                        }

                        // Constructing join parameters here.
                        DiffVersion diffVersion = DiffVersionProvider.INSTANCE.obtain();
                        // Each version is looked up by the RosterManager class and an event key,
                        // one key for each diff stream: groups, members and users.
                        String currentGroupDiffVersion = diffVersion.getVersion(RosterManager.class, RosterManager.ON_GROUP_DIFF);
                        String currentMemberDiffVersion = diffVersion.getVersion(RosterManager.class, RosterManager.ON_MEMBER_DIFF);
                        String currentUserDiffVersion = diffVersion.getVersion(RosterManager.class, RosterManager.ON_USER_DIFF);

                        // Each version string must be a decimal integer, or Integer.parseInt
                        // throws NumberFormatException before any channel is opened. For example,
                        // stored versions "12", "7" and "30" go into the payload as the ints 12, 7
                        // and 30.
                        CommonJoinParams joinParams = new RosterJoinParams(
                                getChannelApiVersion(),
                                Integer.parseInt(currentGroupDiffVersion),
                                Integer.parseInt(currentMemberDiffVersion),
                                Integer.parseInt(currentUserDiffVersion)
                        );

                        Roster existingRoster = RosterProvider.INSTANCE.obtain();

                        // Refresh is true only when the stored roster has no groups. An empty
                        // roster sends refresh = true; a roster holding 3 groups sends false.
                        joinParams.setRefresh(existingRoster.getGroups().isEmpty());

                        // The channel field is written here on the executor thread, and push()
                        // reads it inside its own executor task.
                        channel = socket.chan(
                                getName(),
                                RosterJoinParamsMapper.MAP.toJson(joinParams)
                        );

                        try {
                            // Each chained receive call attaches a handler to the join request for
                            // the "ok" or the "error" reply.
                            channel.join()
                                    .receive(
                                            "ok",
                                            new IMessageCallback() {
                                                @Override
                                                public void onMessage(Envelope envelope) {
                                                    Log.d(tag, "join() onMessage() called with: envelope = [" + envelope.toString() + "]");
                                                    // JOINED carries no argument; the reply envelope is
                                                    // only logged.
                                                    notifyInternalObservers(
                                                            ChannelEvent.JOINED
                                                    );
                                                }
                                            }
                                    )
                                    .receive(
                                            "error",
                                            new IMessageCallback() {
                                                @Override
                                                public void onMessage(Envelope envelope) {
                                                    // A server-side join error is converted from the
                                                    // envelope by ErrorBuilder.transform.
                                                    notifyInternalObservers(
                                                            ChannelEvent.ERROR,
                                                            ErrorBuilder.transform(envelope)
                                                    );
                                                }
                                            }
                                    );
                        } catch (IOException | IllegalStateException e) {
                            // An IOException or IllegalStateException from join() is caught inside
                            // the task and becomes ERROR with the I/O code.
                            Log.e(tag, "join exception: ", e);
                            notifyInternalObservers(
                                    ChannelEvent.ERROR,
                                    ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode())
                            );
                        }
                    }
                }
        );
    }


    @Override
    public void push(final String command, final JsonNode node, final PushCallback callback) {
        // push() returns at once. The checks and the send run in an executor task, and the
        // callback fires from that task or from the reply handlers.
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.v(tag, "We are about to channel [ PUSH ]: " + this);
                        // channel is read when the task runs, not when push() was called. If no
                        // join has created it by then, the callback gets an error with
                        // getErrorCode().
                        if (channel == null) {
                            Log.w(tag, "channel = [ null ]");
                            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
                            return;
                        }

                        // A channel that exists but cannot push is rejected with the same code,
                        // and nothing is sent.
                        if (!channel.canPush()) {
                            Log.e(tag, "push() canPush = [" + channel.canPush() + "]");
                            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
                            return;
                        }
                        Log.d(tag, "push() called with: command = [" + command + "], node = [" + node + "], callback = [" + callback + "]");

                        try {
                            Log.d(tag, "push() called with: = [" + node.toString() + "]");

                            channel.push(command, node)
                                    .receive(
                                            "ok",
                                            new IMessageCallback() {
                                                @Override
                                                public void onMessage(Envelope envelope) {
                                                    Log.d(tag, "push() onOK onMessage() called with: envelope = [" + envelope + "]");
                                                    // Only the plain PushCallback methods are used here,
                                                    // so even an EnvelopeCallback gets onSuccess()
                                                    // without the envelope.
                                                    callback.onSuccess();
                                                }
                                            })
                                    .receive(
                                            "error",
                                            new IMessageCallback() {
                                                @Override
                                                public void onMessage(Envelope envelope) {
                                                    Log.e(tag, "push() onError onMessage() called with: envelope = [" + envelope + "]");
                                                    // An error reply always reaches the callback as an
                                                    // error converted by ErrorBuilder, never as the raw
                                                    // envelope.
                                                    callback.onError(ErrorBuilder.transform(envelope));
                                                }
                                            }
                                    );
                        } catch (IOException e) {
                            // An IOException while sending reaches the callback with the I/O code.
                            Log.e(tag, "push() called with: call ioException", e);
                            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
                        }
                    }
                }
        );
    }

    @Override
    public String getChannelApiVersion() {
        // Placed in RosterJoinParams as the channel API version.
        return "2.0";
    }

    @Override
    protected String getErrorCode() {
        // Used for a missing socket, a null channel, or a channel that cannot push.
        return "11100";
    }

    @Override
    protected String getIoErrorCode() {
        // Used when join() or push() throws while sending.
        return "11101";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
