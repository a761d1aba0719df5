package com.tallerex.mobile2019.sync.subscribers;

/**
 * Listener interface for subscribers listening to a completed forwarding request
 */

public interface ForwardingListener {

    /**
     * Called after a forwarding request has been completed
     * @param forwardingActive Is forwarding active
     */
    void onForwardingResult (boolean forwardingActive);

    /**
     * Receives the failure's toString() text in place of a forwarding result.
     */
    void onForwardingError(String value);
}
