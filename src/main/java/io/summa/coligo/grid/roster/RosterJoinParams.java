package io.summa.coligo.grid.roster;

import io.summa.coligo.grid.base.CommonJoinParams;

public class RosterJoinParams extends CommonJoinParams {

	public static final String DIFF_INDEX = "diff_index";

	public static final String GROUP_DIFF = "roster_groups";

	public static final String MEMBER_DIFF = "roster_members";

	public static final String USER_DIFF = "roster_users";

	private final int groupDiff;

	private final int memberDiff;

	private final int userDiff;

	/**
	 * The arguments go in order group diff, member diff, user diff. Every instance has refresh off
	 * and cache persisting on.
	 */
	public RosterJoinParams( final String resourceName, final int groupDiff, final int memberDiff, final int userDiff ) {
		super( resourceName );
		this.setRefresh( false );
		this.setPersistCache( true );
		this.groupDiff = groupDiff;
		this.memberDiff = memberDiff;
		this.userDiff = userDiff;
	}

	public int getGroupDiff() {
		return this.groupDiff;
	}

	public int getMemberDiff() {
		return this.memberDiff;
	}

	public int getUserDiff() {
		return this.userDiff;
	}
}
