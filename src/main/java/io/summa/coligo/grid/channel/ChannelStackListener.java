/*
 * Marker subtype of ChannelListener; the builder subscribes these to the last channel only.
 */
package io.summa.coligo.grid.channel;

public interface ChannelStackListener extends ChannelListener {

}
