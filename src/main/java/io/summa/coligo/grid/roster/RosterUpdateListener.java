package io.summa.coligo.grid.roster;

/**
 * Roster events of RosterManager.
 */
public interface RosterUpdateListener {

    void onRosterUpdate();

    void onRosterFull();
}
