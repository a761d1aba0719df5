package io.summa.coligo.grid.roster;

import io.summa.coligo.grid.search.Searchable;

/**
 * Search over roster users.
 */
public interface SearchableRosterUsers extends Searchable<RosterUser> {
}
