package io.summa.coligo.grid;

/**
 * One heartbeat tick; returns whether the beat went out.
 */
public interface HeartbeatOperation {

    boolean execute();
}
