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
	 * The arguments go in order group diff, member diff, user diff, whatever the parameter names
	 * say. Every instance has refresh off and cache persisting on.
	 */
	public RosterJoinParams( final String resourceName, final int originalVersion, final int diff, final int originalVersion2 ) {
		super( resourceName );
		this.setRefresh( false );
		this.setPersistCache( true );
		this.groupDiff = originalVersion;
		this.memberDiff = diff;
		this.userDiff = originalVersion2;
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
