/*
 * Gson target for a group object added by a group diff. Each field takes its JSON key from the
 * RosterGroup constants, so the keys match the model's field names. There are no setters, so the
 * fields are filled only by deserialization. RosterMapper copies each non-null field into a new
 * RosterGroup.
 */
package io.summa.coligo.grid.roster;

import com.google.gson.annotations.SerializedName;

/**
 * A group added by a group_diff.
 */
public class RosterGroupDiffOperationAddValue {

	/**
	 * May be empty or null; RosterMapper then takes the id from the first element of the diff
	 * path.
	 */
	@SerializedName( RosterGroup.ID )
	private String groupId;

	@SerializedName( RosterGroup.NAME )
	private String name;

	/**
	 * Kept as a String, the same form RosterGroup stores.
	 */
	@SerializedName( RosterGroup.ORDER )
	private String order;

	@SerializedName( RosterGroup.OWNER_ID )
	private String ownerId;

	@SerializedName( RosterGroup.TYPE )
	private String type;

	public String getGroupId() {
		return this.groupId;
	}

	public String getName() {
		return this.name;
	}

	public String getOrder() {
		return this.order;
	}

	public String getOwnerId() {
		return this.ownerId;
	}

	public String getType() {
		return this.type;
	}
}
