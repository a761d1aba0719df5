/*
 * A plain Gson data holder for one roster user's profile and presence values. Each field is
 * serialized under the key string that RosterUser uses in its field map, so a decoded value has
 * the same name in both places. The accessors only read and write their fields.
 */
package io.summa.coligo.grid.roster;

import com.google.gson.annotations.SerializedName;

public class RosterUserDiffOperationAddValue {

	@SerializedName( RosterUser.AVATAR )
	private String avatar;

	@SerializedName( RosterUser.DISPLAY_NAME )
	private String displayname;

	@SerializedName( RosterUser.EXTENSION )
	private String extension;

	@SerializedName( RosterUser.JOB_TITLE )
	private String jobTitle;

	@SerializedName( RosterUser.PRESENCE_CODE )
	private String presenceCode;

	@SerializedName( RosterUser.PRESENCE_MESSAGE )
	private String presenceMessage;

	/**
	 * Keyed by RosterUser.ID, so the JSON name is user_id rather than the Java field name.
	 */
	@SerializedName( RosterUser.ID )
	private String userId;

	public String getAvatar() {
		return this.avatar;
	}

	public String getDisplayname() {
		return this.displayname;
	}

	public String getExtension() {
		return this.extension;
	}

	public String getJobTitle() {
		return this.jobTitle;
	}

	public String getPresenceCode() {
		return this.presenceCode;
	}

	public String getPresenceMessage() {
		return this.presenceMessage;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setAvatar( final  String avatar ) {
		this.avatar = avatar;
	}

	public void setDisplayname( final  String displayname ) {
		this.displayname = displayname;
	}

	public void setExtension( final  String extension ) {
		this.extension = extension;
	}

	public void setJobTitle( final  String jobTitle ) {
		this.jobTitle = jobTitle;
	}

	public void setPresenceCode( final  String presenceCode ) {
		this.presenceCode = presenceCode;
	}

	public void setPresenceMessage( final  String presenceMessage ) {
		this.presenceMessage = presenceMessage;
	}

	public void setUserId( final  String userId ) {
		this.userId = userId;
	}
}
