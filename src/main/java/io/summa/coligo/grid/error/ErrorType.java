package io.summa.coligo.grid.error;

/**
 * Where an error came from.
 */
public enum ErrorType {
    SERVER_ERROR,
    CLIENT_ERROR,
    CHANNEL_ERROR,
    SOCKET_ERROR
}
