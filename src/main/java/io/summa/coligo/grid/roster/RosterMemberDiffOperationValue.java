/*
 * Gson target pairing a group ID with a user ID under the roster key names.
 */
package io.summa.coligo.grid.roster;

import com.google.gson.annotations.SerializedName;

public class RosterMemberDiffOperationValue {

	@SerializedName( RosterGroup.ID )
	String groupId;

	@SerializedName( RosterUser.ID )
	String userId;
}
