package io.summa.coligo.grid.roster;

import io.summa.coligo.grid.mapper.DiffOperation;
import java.util.List;

/**
 * A member_diff of the roster: users added to or removed from groups.
 */
public class DiffRosterMemberOperation extends DiffOperation<RosterMemberDiffOperationValue, String, List<String>> {
}
