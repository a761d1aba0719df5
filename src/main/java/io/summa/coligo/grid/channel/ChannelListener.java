/*
 * Callback contract for channel outcomes: onJoin receives an Envelope, and onError receives a
 * GridError describing the failure.
 */
package io.summa.coligo.grid.channel;

import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Envelope;

public interface ChannelListener {

    /**
     * phoenix join callback
     */
    void onJoin(Envelope envelope);

    void onError(GridError error);
}
