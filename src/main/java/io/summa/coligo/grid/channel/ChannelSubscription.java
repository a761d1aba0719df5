/*
 * Package-private contract for adding and removing a ChannelListener subscriber.
 */
package io.summa.coligo.grid.channel;

interface ChannelSubscription {

    void subscribe(ChannelListener subscriber);

    void unsubscribe(ChannelListener subscriber);
}
