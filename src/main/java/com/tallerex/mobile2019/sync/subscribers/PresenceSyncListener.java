package com.tallerex.mobile2019.sync.subscribers;

/**
 * Listener interface for subscribers listening to a completed presence sync request
 */

public interface PresenceSyncListener {

    /**
     * Called after a presence sync request has been completed
     */
    void onPresenceSyncCompleted();

    /**
     * Receives the error text, which a reset broadcast may follow.
     */
    void onPresenceSyncError(String value);
}
