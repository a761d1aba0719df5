package io.summa.coligo.grid.socket;

/**
 * Marker of the SDK's socket owner (PhoenixSocket); its members are package-internal.
 */
public interface ISocketManager {
}
