/*
 * Phonebook channel client whose join runs on the inherited executor, so the caller returns at
 * once and the socket lookup, version reads and join happen on that executor. The join payload
 * combines the API version with the last stored diff versions for groups, members and contacts,
 * plus a refresh flag derived from the cached phonebook, telling the server what the client
 * already holds. Outcomes reach internal observers as JOINED or ERROR events, and push sends one
 * event over the joined channel and reports the reply through the given callback.
 */
package io.summa.coligo.grid.channel.impl;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.PhonebookManager;
import io.summa.coligo.grid.base.CommonJoinParams;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.GridAuthChannel;
import io.summa.coligo.grid.diff.DiffVersion;
import io.summa.coligo.grid.diff.DiffVersionProvider;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.mapper.PhonebookJoinParamsMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;
import io.summa.coligo.grid.phonebook.PhonebookJoinParams;
import io.summa.coligo.grid.phonebook.PhonebookProvider;
import io.summa.coligo.grid.phonebook.clients.Phonebook;

import java.io.IOException;

public class PhonebookChannel extends GridAuthChannel {

    public static final String CHANNEL_NAME = "Summa.Contact.Api.Phonebook";

    @Override
    public void join() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.v(tag, "We are about to channel [ JOIN ]: " + getName());
                // When no socket is available the task ends after reporting an ERROR event with
                // the generic channel code.
                Socket socket = socketProvider.obtain();
                if (socket == null) {
                    notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
                    Log.e(tag, "Socket is null.");
                    return;
                }
                // Each diff version is looked up under PhonebookManager and a per-kind key, then
                // parsed with Integer.parseInt, so the stored values must be decimal integer
                // strings.
                DiffVersion diffVersion = DiffVersionProvider.INSTANCE.obtain();
                String groupDiffVersion = diffVersion.getVersion(PhonebookManager.class, PhonebookManager.ON_GROUP_DIFF);
                String memberDiffVersion = diffVersion.getVersion(PhonebookManager.class, PhonebookManager.ON_MEMBER_DIFF);
                String contactDiffVersion = diffVersion.getVersion(PhonebookManager.class, PhonebookManager.ON_CONTACT_DIFF);
                CommonJoinParams params = new PhonebookJoinParams(getChannelApiVersion(), Integer.parseInt(groupDiffVersion), Integer.parseInt(memberDiffVersion), Integer.parseInt(contactDiffVersion));
                Phonebook phonebook = PhonebookProvider.INSTANCE.obtain();
                // Refresh is requested only when the cached group list exists and is empty: an
                // empty list gives true, while a null list or a list holding any groups gives
                // false.
                params.setRefresh(phonebook.getGroups() != null && phonebook.getGroups().isEmpty());
                // Uses the phonebook-specific mapper so the diff versions and refresh flag are
                // serialized. It also sets the field that push relies on.
                channel = socket.chan(getName(), PhonebookJoinParamsMapper.MAP.toJson(params));
                try {
                    channel.join()
                            .receive("ok", new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.d(tag, "join() onMessage() called with: envelope = [" + envelope.toString() + "]");
                                    notifyInternalObservers(ChannelEvent.JOINED);
                                }
                            })
                            .receive("error", new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    // A server rejection is reported as SERVER_ERROR with this
                                    // channel's generic code; the reply envelope is not inspected,
                                    // unlike on the other channels.
                                    notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.SERVER_ERROR, getErrorCode()));
                                }
                            });
                } catch (IOException | IllegalStateException e) {
                    // Exceptions from joining are reported as an ERROR event with the IO error
                    // code instead of being thrown out of the executor task.
                    Log.e(tag, "join exception: ", e);
                    notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
                }
            }
        });
    }

    @Override
    public void onError(GridError error) {
        notifyInternalObservers(ChannelEvent.ERROR, error);
    }


    public void push(final String event, JsonNode payload, final PushCallback callback) {
        // The null channel is checked before canPush; either case fails the callback with the
        // generic code and sends nothing.
        if (channel == null) {
            Log.w(tag, "channel = [ null ]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
        } else if (!channel.canPush()) {
            Log.e(tag, "push() canPush = [" + channel.canPush() + "]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
        } else {
            Log.d(tag, "push() called with: command = [" + event + "], node = [" + payload + "], callback = [" + callback + "]");
            try {
                Log.d(tag, "push() called with: = [" + payload.toString() + "]");
                channel.push(event, payload)
                        .receive("ok", new IMessageCallback() {
                            @Override
                            public void onMessage(Envelope envelope) {
                                Log.d(tag, "push() onOK onMessage() called with: envelope = [" + envelope + "]");
                                // Success calls only the no-argument onSuccess, whatever the
                                // callback type.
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
                // IO failures while sending reach the callback with the IO error code.
                Log.e(tag, "push() called with: call ioException", e);
                callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
            }

        }
    }

    @Override
    public String getChannelApiVersion() {
        return "2.0";
    }

    @Override
    protected String getErrorCode() {
        return "11200";
    }

    @Override
    protected String getIoErrorCode() {
        return "11201";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
