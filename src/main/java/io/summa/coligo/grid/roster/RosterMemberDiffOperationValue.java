package io.summa.coligo.grid.roster;

import c.b.d.y.c_2;

/**
 * The annotation values reuse the group and user ID key constants, so changing those constants
 * changes these too.
 */
public class RosterMemberDiffOperationValue {

	@c_2( RosterGroup.ID )
	String groupId;

	@c_2( RosterUser.ID )
	String userId;
}
