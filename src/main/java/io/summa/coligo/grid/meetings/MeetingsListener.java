package io.summa.coligo.grid.meetings;

/**
 * Listener type of MeetingsManager; it reports no events yet.
 */
public interface MeetingsListener {
}
