package io.summa.coligo.grid.chat;

import io.summa.coligo.grid.phoenix.Envelope;

/**
 * Events of an open chat room channel.
 */
public interface ChatRoomChannelListener {

    void onChatMessage(Envelope envelope);

    void onChatMessageStatus(Envelope envelope);
}
